/*
 * Holds the scalar columns of a form version as nullable properties with no checks: id, name,
 * version text, active value, description, owning agency and XML root. TForm extends it with three
 * byte arrays, so code that needs only these fields can work with this lighter type.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms;

import java.io.Serializable;

/**
 * A form version row without its three byte arrays, read from the same table as TForm.
 */
public class TFormInfo implements Serializable {
    private Long formID;
    private String formName;
    /**
     * Kept as text, exactly as stored.
     */
    private String version;
    /**
     * A Long rather than a boolean: it holds whatever number is stored, and null when unset, so
     * the caller decides what counts as active.
     */
    private Long active;
    private String description;
    private String owningAgency;
    /**
     * Plain text with no checks.
     */
    private String xmlRoot;

    public Long getFormID() {
        return formID;
    }

    public void setFormID(Long formID) {
        this.formID = formID;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Long getActive() {
        return active;
    }

    public void setActive(Long active) {
        this.active = active;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwningAgency() {
        return owningAgency;
    }

    public void setOwningAgency(String owningAgency) {
        this.owningAgency = owningAgency;
    }

    public String getXmlRoot() {
        return xmlRoot;
    }

    public void setXmlRoot(String xmlRoot) {
        this.xmlRoot = xmlRoot;
    }
}
