/*
 * Validation rule that passes a submission only if the opportunity it names was open at the
 * submission's timestamp. checkRule builds an OpportunityKey from three form fields: the
 * opportunity number, the CFDA number and the competition ID. It then asks an OpportunityManager,
 * created once per rule instance, whether that opportunity was open at that time. Any failure
 * during the lookup is logged and counted as a failed check rather than thrown.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules;

import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.RuleClasses.SValidationRule;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OpportunityManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ObjectNotFoundException;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class OpenOpportunityValidationRule extends SValidationRule {
    
    static Class openOpportunityRuleClass;

    private static Logger _log = Logger.getLogger(openOpportunityRuleClass != null ? openOpportunityRuleClass : (openOpportunityRuleClass = loadClass("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules.OpenOpportunityValidationRule")));
    
    private OpportunityManager mgr = new OpportunityManager();
    
    public OpenOpportunityValidationRule() {
        super();
    }
    
    public boolean checkRule(Submission aSubmission) {
        _log.debug("Validating Open Opportunity");
        
        boolean result = false;
        
        StructuredDocument form = (StructuredDocument)aSubmission.getDocumentDefinition();
                
        HashMap info = form.getHashMap();
        
        // HashMap.get returns null for a missing key, and that null goes into the key unchanged.
        String cfdaNumber = (String) info.get("CFDANumber");
        String oppNum = (String)info.get("OpportunityNumber");
        String competitionID = (String)info.get("CompetitionID");
        
        OpportunityKey oppKey = new OpportunityKey(oppNum, cfdaNumber, competitionID);
        
        if (_log.isEnabledFor(Priority.INFO)) _log.info("Checking to see if opportunity is open :" + oppKey);
        
        // The submission's own timestamp is used, so the check reflects when the application was
        // submitted rather than when the rule runs.
        Date submitTime = aSubmission.getTimeStamp();
        
        try {
            // Both exception paths leave the result false: an unknown opportunity is logged as a
            // warning, and any other failure as an error with its stack trace.
            if (!mgr.opportunityIsOpen(oppKey, submitTime)) {
                _log.warn("Application was submitted on '" + submitTime +". Validation of Open Opportunity Failed for " + oppKey);
            } else {
                result = true;
                _log.info("Validation of Open Opportunity succeeded!! " + oppKey);
            }
        } catch (ObjectNotFoundException e) {
            _log.warn("Unable to find opporunity : " + oppKey);
        } catch (Exception e) {
            _log.error( e.getLocalizedMessage() + " " +oppKey, e);
        }
        return result;
    }
    
    /**
     * No settings are read here; the configuration is only stored.
     */
    public void init(HashMap aSet) {
        this.ruleInfo_ = aSet;
    }
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }
}
