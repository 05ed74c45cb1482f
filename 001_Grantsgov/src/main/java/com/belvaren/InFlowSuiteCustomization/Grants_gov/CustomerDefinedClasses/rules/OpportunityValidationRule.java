/*
 * Keeps the same configurable CFDA and opportunity field names as the other opportunity rules,
 * with the same last-element-wins handling in init. checkRule looks only at the fixed keys
 * "CFDANumber" and "OpportunityNumber" and returns true for any input, including null formInfo.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules;

import com.belvaren.InFlowSuite.Operational.RuleClasses.FVRule;

import java.util.HashMap;
import java.util.Vector;

/*
 * Currently does nothing; every submission passes.
 */
public class OpportunityValidationRule extends FVRule {
    private final String OPPORTUNITY_FIELD = "OpportunityFieldName";
    private final String CFDA_FIELD = "CfdaFieldName";
    private String cfdaFieldName = "SubmissionDef.CFDANumber";
    private String opportunityFieldName = "SubmissionDef.OpportunityID";


    public void init(HashMap ruleInfo) {
        ruleInfo_ = ruleInfo;
        Vector v = null;

        // The last element of the configured Vector wins, and a missing key keeps the
        // "SubmissionDef." default.
        if (ruleInfo.containsKey(OPPORTUNITY_FIELD)) {
            v = (Vector) ruleInfo.get(OPPORTUNITY_FIELD);
            for (int i = 0; i < v.size(); i++) {
                opportunityFieldName = (String) v.get(i);
            }
        }
        if (ruleInfo.containsKey(CFDA_FIELD)) {
            v = (Vector) ruleInfo.get(CFDA_FIELD);
            for (int i = 0; i < v.size(); i++) {
                cfdaFieldName = (String) v.get(i);
            }
        }
    }

    public boolean checkRule(String args, HashMap formInfo, String[] attachments, HashMap[] attachmentsInfo) {
        String cfda = "";
        String opportunity = "";
        // Null formInfo skips both reads and does not fail the rule.
        if (formInfo != null) {
            if (formInfo.containsKey("CFDANumber")) {
                cfda = (String) formInfo.get("CFDANumber");
            }
            if (formInfo.containsKey("OpportunityNumber")) {
                opportunity = (String) formInfo.get("OpportunityNumber");
            }

        }

        return true;
    }
}
