package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

/**
 * Holds one shared string constant, FORMFAMILYLIST, for page forwarding.
 */
public class PageFwdNames {

    public static final String FORMFAMILYLIST = "FORMFAMILYLISTPAGE";

}
