/*
 * Pairs a key string with a value string through setters and getters, with no checks and no
 * Serializable support.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

public class TGroups {
    
    private String keyfield;
    private String value;

    public String getKeyfield() {
        return keyfield;
    }

    public void setKeyfield(String keyfield) {
        this.keyfield = keyfield;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
