/*
 * Passes when SystemRuleUtilities.checkEqual finds the field value equal to the comparison value.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

public class FVCheckEqual extends FVFieldCheck {

    protected boolean checkFields(
        Object fieldVal,
        Object compVal)
        throws Exception {

        return (SystemRuleUtilities.checkEqual(fieldVal, compVal));
    }
}
