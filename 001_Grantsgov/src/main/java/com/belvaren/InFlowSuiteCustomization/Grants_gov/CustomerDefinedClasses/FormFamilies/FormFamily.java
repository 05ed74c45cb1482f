/*
 * Holds one form family: a numeric id, a name, an owning agency and four nested parts, namely the
 * required mandatory part, the required optional part, the available forms and the cover sheets.
 * Every field is set and read as is, with no checks. Each nested part stays null until its setter
 * is called, so code that walks a family checks for null before going into a part.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * A form family of the form family list: its id, name and owning agency, its required
 * mandatory, required optional and available forms, and its cover sheets.
 */
public class FormFamily implements java.io.Serializable {

    /**
     * Primitive, so a family whose id was never set reads 0.
     */
    private long _id;

    private java.lang.String _name;

    private java.lang.String _owningAgency;

    private RequiredMandatory _requiredMandatory;

    private RequiredOptional _requiredOptional;

    /**
     * Typed as FormListType, whose forms are read by index, as a count or as a copied array.
     */
    private FormListType _available;

    private Coversheets _coversheets;

    public long getId() {
        return this._id;
    }

    public void setId(long id) {
        this._id = id;
    }

    public java.lang.String getName() {
        return this._name;
    }

    public void setName(java.lang.String name) {
        this._name = name;
    }

    public java.lang.String getOwningAgency() {
        return this._owningAgency;
    }

    public void setOwningAgency(java.lang.String owningAgency) {
        this._owningAgency = owningAgency;
    }

    public RequiredMandatory getRequiredMandatory() {
        return this._requiredMandatory;
    }

    public void setRequiredMandatory(RequiredMandatory requiredMandatory) {
        this._requiredMandatory = requiredMandatory;
    }

    public RequiredOptional getRequiredOptional() {
        return this._requiredOptional;
    }

    public void setRequiredOptional(RequiredOptional requiredOptional) {
        this._requiredOptional = requiredOptional;
    }

    public FormListType getAvailable() {
        return this._available;
    }

    public void setAvailable(FormListType available) {
        this._available = available;
    }

    public Coversheets getCoversheets() {
        return this._coversheets;
    }

    public void setCoversheets(Coversheets coversheets) {
        this._coversheets = coversheets;
    }
}
