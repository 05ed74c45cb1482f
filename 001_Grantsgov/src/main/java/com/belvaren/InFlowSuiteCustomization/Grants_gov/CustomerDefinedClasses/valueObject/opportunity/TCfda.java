/*
 * Carries a CFDA number with its agency and program title as plain strings; unlike most types here
 * it does not implement Serializable.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

public class TCfda {
    
    /**
     * All three fields start null and stay null until set.
     */
    private String cfdaNumber;
    private String agency;
    private String programTitle;

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getCfdaNumber() {
        return cfdaNumber;
    }

    public void setCfdaNumber(String cfdaNumber) {
        this.cfdaNumber = cfdaNumber;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

}
