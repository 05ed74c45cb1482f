/*
 * Validation rule that passes a submission only when its submitter holds two roles: a configured
 * submitter role, and a role built from a prefix plus the form's DUNS number. checkRule reads the
 * DUNS from the form's field map. It prefers the configured field and falls back to the legacy
 * SF424.OrgDuns key. It then normalizes the number and scans the roles that User.getRoles returns
 * for the first contact. init can replace three defaults from the rule configuration before checks
 * run.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.RuleClasses.SValidationRule;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StringUtils;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class AuthorizedApplicantRule extends SValidationRule {
    
    static Class applicantRuleClass;

    private static Logger _log = Logger.getLogger(applicantRuleClass != null ? applicantRuleClass : (applicantRuleClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules.AuthorizedApplicantRule")));
    
    /**
     * Defaults that stay in force until init finds a matching configuration entry; prefix + DUNS
     * forms the role name checked for the organization.
     */
    private String prefix = "DUNS_";
    private String roleName = "AuthorizedApplicant";
    private String dunsFieldName = "DUNS";
    
    public AuthorizedApplicantRule() {
        super();
    }
    
    public boolean checkRule(Submission aSubmission) {
        _log.debug("Authorized Applicant Check");
        
        boolean result = false;
        
        boolean authorized = false;
        boolean isAuthorizedDUNS = false;
        
        int i = 0;
        
        String DUNS = "";
        String userRole = "";
        
        
        StructuredDocument form = (StructuredDocument)aSubmission.getDocumentDefinition();
        
        HashMap info = form.getHashMap();
        
        
        String dunsNum = "";
        
        // A null map, or one that lacks both DUNS keys, fails the rule at once.
        if (info != null && info.containsKey(dunsFieldName)) {
            dunsNum = (String)info.get(dunsFieldName);
        }
        else {
            if (info != null && info.containsKey("SF424.OrgDuns")) {
                if (_log.isEnabledFor(Priority.WARN)) _log.warn("Using legacy DUNS field for Rules Validation!");
                dunsNum = (String)info.get("SF424.OrgDuns");
            }
            else {
                if (_log.isEnabledFor(org.apache.log4j.Priority.WARN)) _log.error("Unable to verify submitter authorization: ");
                return result;
            }
        }
        
        
        // Dashes are removed and the result is trimmed, and any value shorter than 10 characters
        // gets "0000" appended: "12-345-6789" becomes "123456789" and then "1234567890000", while
        // a 13-digit value is left as it is.
        DUNS = StringUtils.stripChars(dunsNum,'-').trim();
        if (DUNS.length() < 10) DUNS += "0000";
        
        
        
        
        // The first contact on the submission is taken as the submitter whose roles are checked.
        ContactInfo submitter = (ContactInfo) aSubmission.getContacts().get(0);
        
        String[] priveleges = User.getRoles(submitter.id_);
        
        if (_log.isDebugEnabled()) _log.debug("Verifying authorization for submitter : "+submitter.id_+" DUNS : "+DUNS);
        
        // Matching ignores case and role order; a role equal to roleName is never also tested as a
        // DUNS role, so the two flags must come from different entries.
        for (i=0;i<priveleges.length;i++) {
            if (priveleges[i].equalsIgnoreCase(roleName)) {
                authorized = true;
            } else {
                if (priveleges[i].equalsIgnoreCase(prefix + DUNS)) {
                    isAuthorizedDUNS = true;
                }
            }
        }
        
        if (isAuthorizedDUNS && authorized) {
            if (_log.isEnabledFor(org.apache.log4j.Priority.DEBUG)) _log.debug("User "+submitter.id_+" has permission to submit for DUNS : "+DUNS);
        }
        else {
            if (_log.isEnabledFor(org.apache.log4j.Priority.WARN)) _log.warn("User "+submitter.id_+" doesn't have permission to submit for DUNS : "+DUNS);
            
        }
        
        // Both flags must be set; either one alone returns false.
        return (isAuthorizedDUNS && authorized);
    }
    
    /**
     * Each setting is a Vector of strings. When a Vector holds several entries, the loop leaves
     * the last one in force, and an empty Vector keeps the default.
     */
    public void init(HashMap aSet) {
        this.ruleInfo_ = aSet;
        Vector rule = null;
        if (aSet.containsKey("SubmitterRole")) {
            rule = (Vector)(aSet.get("SubmitterRole"));
            for (int i=0; i < rule.size(); i++) {
                roleName = (String)rule.get(i);
                if (_log.isDebugEnabled()) _log.debug("Found submitter role : "+roleName);
            }
        }
        
        if (aSet.containsKey("DunsRolePrefix")) {
            rule = (Vector)(aSet.get("DunsRolePrefix"));
            for (int i=0; i < rule.size(); i++) {
                prefix = (String)rule.get(i);
                if (_log.isDebugEnabled()) _log.debug("Found prefix : "+prefix);
            }
        }
        
        if (aSet.containsKey("DunsFieldName")) {
            rule = (Vector)(aSet.get("DunsFieldName"));
            for (int i=0; i < rule.size(); i++) {
                dunsFieldName = (String)rule.get(i);
                if (_log.isDebugEnabled()) _log.debug("Found dunsFieldName : "+dunsFieldName);
            }
        }
        
    }
    
    
    /**
     * Converts ClassNotFoundException to NoClassDefFoundError, so the static logger initializer
     * needs no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
