/*
 * Composite key of an opportunity ID and a form ID; two keys are equal only when both IDs match,
 * and the hash mixes both.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

import java.io.Serializable;

public class TOpportunityFormPK implements Serializable {
    private Long opportunityID;
    private Long formID;

    public TOpportunityFormPK() {
    }

    /**
     * Sets both key parts at once; the no-argument constructor leaves them null until the setters
     * run.
     */
    public TOpportunityFormPK(Long opportunityID, Long formID) {
        this.opportunityID = opportunityID;
        this.formID = formID;
    }

    public Long getOpportunityID() {
        return opportunityID;
    }

    public void setOpportunityID(Long opportunityID) {
        this.opportunityID = opportunityID;
    }

    public Long getFormID() {
        return formID;
    }

    public void setFormID(Long formID) {
        this.formID = formID;
    }

    /**
     * Neither ID may be null in this object, since equals on a null field throws
     * NullPointerException; nulls on the other side simply give false.
     */
    public boolean equals(Object accountUserPK) {
        if (this == accountUserPK) {
            return true;
        }
        if (accountUserPK == null) {
            return false;
        }
        if (!(accountUserPK instanceof TOpportunityFormPK)) {
            return false;
        }
        TOpportunityFormPK pk = (TOpportunityFormPK) accountUserPK;

        if (!opportunityID.equals(pk.getOpportunityID())) {
            return false;
        }

        if (!formID.equals(pk.getFormID())) {
            return false;
        }

        return true;
    }

    /**
     * For opportunity 7 and form 1: 29*14+7=413, then 413*29+1=11978.
     */
    public int hashCode() {
        int hash = 14;

        hash = 29 * hash + opportunityID.hashCode();
        hash = 29 * hash + formID.hashCode();
        return hash;
    }
}
