/*
 * Passes exactly when SystemRuleUtilities.checkEqual finds the field value and comparison value
 * different.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckNotEqual extends FVFieldCheck {

    protected boolean checkFields(
        Object fieldVal,
        Object compVal)
        throws Exception {

        return (!(SystemRuleUtilities.checkEqual(fieldVal, compVal)));
    }
}
