/*
 * Composite key pairing a template ID with a form ID. Two keys are equal exactly when both IDs are
 * equal, and hashCode combines the same two values, so equal keys hash alike and can serve in
 * hash-based maps and sets.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template;

import java.io.Serializable;

public class TTemplateFormPK implements Serializable {

    private Long templateID;
    private Long formID;

    /** default constructor of this Class */
    public TTemplateFormPK() {
        // do nothing really
    }

    /** Full Parameter constructor of this Class */
    public TTemplateFormPK(Long templateID, Long formID) {
        // set in the fields
        this.templateID = templateID;
        this.formID = formID;
    }

    public Long getTemplateID() {
        return templateID;
    }

    public void setTemplateID(Long templateID) {
        this.templateID = templateID;
    }

    public Long getFormID() {
        return formID;
    }

    public void setFormID(Long formID) {
        this.formID = formID;
    }

    public boolean equals(Object o){
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof TTemplateFormPK)) {
            return false;
        }

        TTemplateFormPK pk = (TTemplateFormPK)o;
        // Both IDs must be non-null here and in hashCode, otherwise a NullPointerException is
        // thrown; the default constructor leaves them null, so set both first.
        if (!templateID.equals(pk.getTemplateID())) {
            return false;
        }
        if (!formID.equals(pk.getFormID())) {
            return false;
        }
        return true;
    }

    public int hashCode(){
        int result = 14;

        // For template 1 and form 2: 29*14+1 = 407, then 29*407+2 = 11805.
        result = 29 * result + templateID.hashCode();
        result = 29 * result + formID.hashCode();

        return (result);
    }

}
