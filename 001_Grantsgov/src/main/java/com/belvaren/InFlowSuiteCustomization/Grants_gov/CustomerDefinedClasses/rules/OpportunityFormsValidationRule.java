/*
 * Checks that the mandatory and optional form id lists declared in a submission hold the same
 * forms as the lists stored for the matching opportunity's application. checkRule finds the
 * opportunity by the CFDA number, opportunity ID and competition ID read from formInfo, under keys
 * that init may override from configuration. It parses the submission's two list strings with
 * CoverSheet and fetches the opportunity's mandatory (true) and optional (false) form lists
 * through FormBean. Mandatory lists are compared before optional ones, and the first mismatch in
 * size or content returns false. An opportunity that cannot be found fails the rule with an error
 * log.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules;

import com.belvaren.InFlowSuite.Operational.RuleClasses.FVRule;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OpportunityFormsValidationRule extends FVRule {
    private final String OPPORTUNITY_FIELD = "OpportunityFieldName";
    private final String CFDA_FIELD = "CfdaFieldName";
    private final String CID_FIELD= "CidFieldName";
    /**
     * The defaults carry the "SubmissionDef." prefix, so they name different formInfo entries from
     * the bare names used by the existence rule.
     */
    private String cfdaFieldName = "SubmissionDef.CFDANumber";
    private String opportunityFieldName = "SubmissionDef.OpportunityID";
    private String cidFieldName = "SubmissionDef.field_CompetitionID";


    public void init(HashMap ruleInfo) {
        ruleInfo_ = ruleInfo;
        Vector v = null;

        if (ruleInfo.containsKey(OPPORTUNITY_FIELD)) {
            v = (Vector) ruleInfo.get(OPPORTUNITY_FIELD);
            // As in the other rules, the last element of the configured Vector wins, and an empty
            // Vector or missing key keeps the default.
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
        IFSLogger.getLogger().debug("Validating Opportunity Forms listed in Submission");
        if (formInfo == null) {
            IFSLogger.getLogger().warn("Opportunity Forms Validation failed: no formInfo");
            return false;
        }
        String cfda = (String) formInfo.get(cfdaFieldName);
        String opportunity = (String) formInfo.get(opportunityFieldName);
        // The competition ID is read inline. Any of the three values can be null when its key is
        // absent from formInfo.
        OpportunityBean opportunity_ = OpportunityBean.queryForCFDAOpportunityCID(cfda, opportunity,(String)formInfo.get(cidFieldName));
        if (opportunity_ == null) {
            IFSLogger.getLogger().error("Opportunity Forms Validation failed: No Opportunity with CFDA=" + cfda + " Opportunity=" + opportunity
                + " this should already have been checked!!");
            return false;
        }
        // These two list keys are fixed and cannot be changed through init, unlike the three
        // lookup field names.
        String sub_MandatoryFormIdList = ((String) formInfo.get("SubmissionDef.MandatoryFormIdList")); //get the submission form id list info
        String sub_OptionalFormIdList= ((String) formInfo.get("SubmissionDef.OptionalFormIdList")); //get the submission form id list info
        List submissionMList = CoverSheet.formIdStringtoList(sub_MandatoryFormIdList);
        List submissionOList = CoverSheet.formIdStringtoList(sub_OptionalFormIdList);
        // Both queries use the same application id, and the boolean picks mandatory (true) or
        // optional (false) forms.
        List opportunityMList = FormBean.queryForFormListByApplicationId(opportunity_.getApplicationid(),true);
        List opportunityOList = FormBean.queryForFormListByApplicationId(opportunity_.getApplicationid(),false);
        
        //check if the right number of mandatory forms was attached
        if (submissionMList.size() != opportunityMList.size()) {
            // The size test runs first, so a count mismatch fails before any element comparison.
            // For example, 3 forms on the cover sheet against 2 in the opportunity stops here.
            IFSLogger.getLogger().warn("Opportunity Forms Validation failed: number of mandatory forms on CoverSheet not equal to number in opportunity");
            return false;
        }
        else if (!(opportunityMList.containsAll(submissionMList) && submissionMList.containsAll(opportunityMList))) {
            // With the sizes already equal, containsAll in both directions ignores order, so [1,2]
            // against [2,1] passes.
            IFSLogger.getLogger().warn("Opportunity Forms Validation failed: Mandatory forms not the same on CoverSheet and in Opportunity\n"+
                    " On CoverSheet : '" + CoverSheet.formIdListtoString(submissionMList) +"'" + "\n" +
                    " In Opportunity: '" + CoverSheet.formIdListtoString(opportunityMList)+"'" );
            return false;
        }
        //check if the right number of optional forms was attached
        if (opportunityOList.size() != submissionOList.size()) {
            // An optional-count mismatch is logged at error level, while the mandatory-count
            // mismatch above is logged as a warning.
            IFSLogger.getLogger().error("Opportunity Forms Validation failed: number of optional forms on CoverSheet not equal to number in opportunity!!");
            return false;
        }
        else if (!(opportunityOList.containsAll(submissionOList) && submissionOList.containsAll(opportunityOList))) {
            // The optional check is reached only after both mandatory checks have passed.
            IFSLogger.getLogger().warn("Opportunity Forms Validation failed: Optional forms not the same on CoverSheet and in Opportunity\n"+
                    " On CoverSheet :'" + CoverSheet.formIdListtoString(submissionOList)+ "\n" +
                    " In Opportunity:'" + CoverSheet.formIdListtoString(opportunityOList) );
            return false;
        }
        IFSLogger.getLogger().debug("Validation of Opportunity Forms listed in Submission succeeded!!");
        return true; //everything checks out - fine with me!
    }

    /**
     * Matches the form id of a FormBean or Long against the elements of forms.
     */
    private boolean ignoreTypeContains(Object form,List forms) {
        Long formid = form instanceof FormBean ? ((FormBean) form).getFormid() : (Long) form;
        Long r ;
        boolean ret = true;
        for(Iterator tor = forms.iterator(); tor.hasNext() && !ret;) {
            Object next = tor.next();
            r = next instanceof FormBean ? ((FormBean) next).getFormid() : (Long) next;
            ret = formid.equals(r);
        }
        return ret;
    }

    private boolean compareLists(List l1,List l2) {
        boolean ret = true;
        for(Iterator tor = l1.iterator(); tor.hasNext() && ret ;) {
            ret = ignoreTypeContains(tor.next(),l2);
        }
        for(Iterator tor = l1.iterator(); tor.hasNext()&& ret;) {
            ret = ignoreTypeContains(tor.next(),l1);
        }
         return ret;
    }
}
