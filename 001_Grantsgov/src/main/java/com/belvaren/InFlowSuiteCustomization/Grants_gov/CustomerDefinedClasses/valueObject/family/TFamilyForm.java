/*
 * Links a form to a family through a composite key and adds a status string and an order number;
 * the key object supplies the identity.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family;

import java.io.Serializable;

public class TFamilyForm implements Serializable {
    /**
     * Two entries are the same entry when these keys match on familyID and formID together.
     */
    private TFamilyFormPK familyFormPK;
    private String status;
    private Integer formOrder;

    public TFamilyForm() {
    }

    public TFamilyFormPK getFamilyFormPK() {
        return familyFormPK;
    }

    public void setFamilyFormPK(TFamilyFormPK familyFormPK) {
        this.familyFormPK = familyFormPK;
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
