/*
 * Composite key of a family ID and a form ID whose equality and hash both depend on the two
 * values, so it can identify a row or serve as a map key.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family;

import java.io.Serializable;

public class TFamilyFormPK implements Serializable {
    private Long familyID;
    private Long formID;

    public TFamilyFormPK() {
    }

    public TFamilyFormPK(Long familyID, Long formID) {
        this.familyID = familyID;
        this.formID = formID;
    }

    public Long getFamilyID() {
        return familyID;
    }

    public void setFamilyID(Long familyID) {
        this.familyID = familyID;
    }

    public Long getFormID() {
        return formID;
    }

    public void setFormID(Long formID) {
        this.formID = formID;
    }

    /**
     * Both IDs of this key must be non-null, because a null one here throws NullPointerException;
     * a mismatch on either ID gives false.
     */
    public boolean equals(Object accountUserPK) {
        if (this == accountUserPK) {
            return true;
        }
        if (accountUserPK == null) {
            return false;
        }
        if (!(accountUserPK instanceof TFamilyFormPK)) {
            return false;
        }
        TFamilyFormPK pk = (TFamilyFormPK) accountUserPK;

        if (!familyID.equals(pk.getFamilyID())) {
            return false;
        }

        if (!formID.equals(pk.getFormID())) {
            return false;
        }

        return true;
    }

    /**
     * For family 3 and form 5, hash becomes 29*14+3=409, then 409*29+5=11866.
     */
    public int hashCode() {
        int hash = 14;

        hash = 29 * hash + familyID.hashCode();
        hash = 29 * hash + formID.hashCode();
        return hash;
    }
}
