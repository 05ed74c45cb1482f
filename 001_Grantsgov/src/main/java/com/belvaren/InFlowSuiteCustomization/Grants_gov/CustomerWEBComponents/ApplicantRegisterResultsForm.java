/*
 * Holds an applicant type string: the no-argument constructor starts it as the empty string, while
 * the other constructor stores whatever value it is given, null included.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

/**
 * Holds the applicant type for registration results.
 */
public class ApplicantRegisterResultsForm {

    String applicantType;

    public ApplicantRegisterResultsForm() {
        applicantType = "";
    }

    public ApplicantRegisterResultsForm(String aType) {
        setApplicantType(aType);
    }

    public String getApplicantType() {
        return applicantType;
    }

    public void setApplicantType(String aType) {
        applicantType = aType;

    }


}
