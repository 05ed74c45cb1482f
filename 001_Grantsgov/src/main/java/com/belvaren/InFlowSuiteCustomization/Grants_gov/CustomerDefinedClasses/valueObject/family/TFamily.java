/*
 * Carries one form family row as four nullable properties: the id, name, owning agency code and
 * parent form id, all set and read without checks.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family;

import java.io.Serializable;

/**
 * A form family row: its assigned id, name, owning agency code and the id of its parent form.
 */
public class TFamily implements Serializable {
    /**
     * A wrapper Long, so null means the id has not been set, unlike FormFamily's primitive id.
     */
    private Long familyID;
    private String familyName;
    private String familyOwningAgency;
    /**
     * Holds only the parent form's id, not the form object itself.
     */
    private Long parentFormID;

    public Long getFamilyID() {
        return familyID;
    }

    public void setFamilyID(Long familyID) {
        this.familyID = familyID;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyOwningAgency() {
        return familyOwningAgency;
    }

    public void setFamilyOwningAgency(String familyOwningAgency) {
        this.familyOwningAgency = familyOwningAgency;
    }

    public Long getParentFormID() {
        return parentFormID;
    }

    public void setParentFormID(Long parentFormID) {
        this.parentFormID = parentFormID;
    }
}
