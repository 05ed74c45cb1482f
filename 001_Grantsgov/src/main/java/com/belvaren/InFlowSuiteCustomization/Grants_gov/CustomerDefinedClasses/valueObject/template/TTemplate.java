/*
 * Holds the descriptive fields of one template (numeric template and family IDs plus name, dialect
 * and owning agency) as a plain mutable bean whose getters return exactly what the matching
 * setters stored.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template;

public class TTemplate {

    /**
     * The IDs are wrapper Longs, so each reads null until its setter is called; nothing here
     * checks or defaults the values.
     */
    private Long templateID, familyID;
    private String templateName, dialect, owningAgency;

    // get set methods

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public Long getFamilyID() {
        return familyID;
    }

    public void setFamilyID(Long familyID) {
        this.familyID = familyID;
    }

    public String getOwningAgency() {
        return owningAgency;
    }

    public void setOwningAgency(String owningAgency) {
        this.owningAgency = owningAgency;
    }

    public Long getTemplateID() {
        return templateID;
    }

    public void setTemplateID(Long templateID) {
        this.templateID = templateID;
    }

    public String getTemplateName() {
        return templateName;
    }
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
