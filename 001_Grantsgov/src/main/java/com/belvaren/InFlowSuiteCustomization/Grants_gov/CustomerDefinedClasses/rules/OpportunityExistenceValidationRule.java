/*
 * Checks that the submission's form data names an opportunity that exists. init may replace the
 * form keys for the CFDA number, opportunity number and competition ID with names from the rule
 * configuration. checkRule reads the three values under those keys, builds an OpportunityKey and
 * asks the OpportunityManager whether it exists. init has to run before checkRule for configured
 * names to take effect; otherwise the defaults below are read. A lookup exception is logged and
 * counts as a failed check.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules;

import com.belvaren.InFlowSuite.Operational.RuleClasses.FVRule;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OpportunityManager;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public class OpportunityExistenceValidationRule extends FVRule {
    /**
     * These three constants are keys into the rule configuration map, not into formInfo. The
     * non-final fields below hold the formInfo keys that are actually read.
     */
    private final String OPPORTUNITY_FIELD = "OpportunityFieldName";
    private final String CFDA_FIELD = "CfdaFieldName";
    private final String CID_FIELD= "CidFieldName";
    private String cfdaFieldName = "CFDANumber";
    private String opportunityFieldName = "OpportunityNumber";
    private String cidFieldName = "CompetitionID";

    private static Logger _log = Logger.getLogger(OpportunityExistenceValidationRule.class);
    /**
     * A single manager is created per rule instance and reused by every checkRule call on it.
     */
    private OpportunityManager mgr = new OpportunityManager();


    public void init(HashMap ruleInfo) {
        ruleInfo_ = ruleInfo;
        Vector v = null;

        if (ruleInfo.containsKey(OPPORTUNITY_FIELD)) {
            v = (Vector) ruleInfo.get(OPPORTUNITY_FIELD);
            // Each configured value is a Vector and the loop keeps overwriting, so the last
            // element wins: ["A","B"] leaves "B". An empty Vector or an absent key keeps the
            // default.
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

        if (ruleInfo.containsKey(CID_FIELD)) {
            v = (Vector) ruleInfo.get(CID_FIELD);
            for (int i = 0; i < v.size(); i++) {
                cidFieldName = (String) v.get(i);
            }
        }
    }

    public boolean checkRule(String args, HashMap formInfo, String[] attachments, HashMap[] attachmentsInfo) {
        boolean ret = false;
        _log.debug("Validating Existence of Submission Opportunity");
        if (formInfo == null) {
            _log.warn("Opportunity Existence Validation failed: no formInfo");
            return false;
        } else {
            // A key missing from formInfo yields null, and that null is passed into the
            // OpportunityKey as it is.
            String cfda = (String) formInfo.get(cfdaFieldName);
            String opportunity = (String) formInfo.get(opportunityFieldName);
            String cid = (String) formInfo.get(cidFieldName);
            OpportunityKey key = new OpportunityKey(opportunity, cfda, cid);
            try {
                ret = mgr.opportunityExists(key);
            } catch (Exception e) {
                _log.error("Failed to check if opportunity exists " + key, e);
                ret = false;
            }
            if (!ret) {
                _log.warn("Opportunity Existence Validation failed: No Opportunity " + key);
                return false;
            }
        }
        _log.debug("Submission Opportunity Existence Validated!!");
        return true;
    }
}
