/*
 * Joins an opportunity to a form through a composite key, with a status string and an order number
 * for that pairing.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

import java.io.Serializable;

public class TOpportunityForm implements Serializable {
    private TOpportunityFormPK opportunityFormPK;
    private String status;
    /**
     * Boxed, so the order may be null when not set, and any sorting by it must handle that.
     */
    private Integer formOrder;

    public TOpportunityForm() {
    }

    public TOpportunityFormPK getOpportunityFormPK() {
        return opportunityFormPK;
    }

    public void setOpportunityFormPK(TOpportunityFormPK opportunityFormPK) {
        this.opportunityFormPK = opportunityFormPK;
    }

    public Integer getFormOrder() {
        return formOrder;
    }

    public void setFormOrder(Integer formOrder) {
        this.formOrder = formOrder;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
