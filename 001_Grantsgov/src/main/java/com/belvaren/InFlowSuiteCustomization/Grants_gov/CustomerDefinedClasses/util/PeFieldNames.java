/*
 * Name constants for data fields, some built by joining a parent and child name with a dot.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

public class PeFieldNames {

    public static final String CFDA_NUMBER = "CFDANumber";
    public static final String OPPORTUNITY_ID = "OpportunityID";
    public static final String SUBMISSION_DEF = "SubmissionDef";
    public static final String SF424 = "SF424";
    public static final String ORG_DUNS = "OrgDuns";
    /**
     * Resolves to SF424.OrgDuns, and DUNSNUMBER below to SubmissionDef.DUNSNUMBER.
     */
    public static final String LEGACY_DUNS = SF424 + "." + ORG_DUNS;
    public static final String DUNSNUMBER = SUBMISSION_DEF + "." + "DUNSNUMBER";
    /**
     * The XSL_ names pair with the plain ones; the CFDA names share one value, while the
     * opportunity and DUNS names differ.
     */
    public static final String XSL_CFDA_NUMBER = "CFDANumber";
    public static final String XSL_OPPORTUNITY_ID = "OpportunityNumber";
    public static final String XSL_DUNSNUMBER = "DUNS";
    public static final String XSL_COMPETITION_ID = "CompetitionID";

}
