package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

/**
 * Holds one shared string constant, FORMFAMILYNAMES, with value FormFamilyNames.
 */
public class PageFwdParams {

    public static final String FORMFAMILYNAMES = "FormFamilyNames";

}
