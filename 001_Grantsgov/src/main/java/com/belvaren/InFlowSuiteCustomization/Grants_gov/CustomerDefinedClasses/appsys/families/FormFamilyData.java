package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;

import java.util.List;

/**
 * <h3>Form Family Data</h3>
 * <p>Contains all the data relevant to a particular form family.
 * 
 * @stereotype Value
 * 
 */
public class FormFamilyData extends FormFamily {

    /**
     * The forms that are available to be attached to applications in the family
     */
    private List				_availableForms;
    /**
     * The forms that _must_ be attached to applications in the family as a required
     * form of the family
     */
    private List				_requiredMandatoryForms;
    /**
     * The forms that _may_ be attached to applications in the family, as well as their
     * additional properties
     */
    private List				_requiredOptionalForms;

    /**
     * All three lists start as null. getParent and setParent need setRequiredMandatoryForms to be
     * called first.
     */
    public FormFamilyData() {
        super();
    }
    
    /**
     * The parent is the first of the required mandatory forms.
     * @return the parent form key
     * 
     */
    public FormKey getParent() {
        // The parent lives in element 0 of the mandatory list, not in the superclass field. A null
        // list throws NullPointerException, and for the standard List implementations an empty
        // list throws IndexOutOfBoundsException.
        return _requiredMandatoryForms.get(0) != null ? (FormKey) _requiredMandatoryForms.get(0) : null;
    }
    
    /**
     * Replaces the first of the required mandatory forms.
     * @param form
     * 
     */
    public void setParent(FormKey form) {
        // This replaces element 0 rather than inserting, so the list must already hold at least
        // one element.
        _requiredMandatoryForms.set(0, form);
    }

    /**
     * Get a <code>List</code> containing all forms that are available to be attached to applications of the family.
     * @return A <code>List</code> of <code>FormKey</code> objects that are available to be attached to all applications of this family
     */
    public List getAvailableForms() {
        return _availableForms;
    }
    /**
     * Set a <code>List</code> containing all forms that are available to be attached to applications of the family.
     * @param forms A <code>List</code> of <code>FormKey</code> objects that are available to be attached to all applications of this family
     */
    public void setAvailableForms(List forms) {
        _availableForms = forms;
    }
    /**
     * Get a <code>List</code> containing all forms that _must_ be attached to applications of the family.
     * @return A <code>List</code> of <code>FormKey</code> objects that are required to be attached to all applications of this family
     */
    public List getRequiredMandatoryForms() {
        return _requiredMandatoryForms;
    }
    /**
     * Set a <code>List</code> containing all forms that _must_ be attached to applications of the family.
     * @param forms A <code>List</code> of <code>FormKeys</code> objects that are required to be attached to all applications of this family
     */
    public void setRequiredMandatoryForms(List forms) {
        // The caller's list is kept by reference, so later changes the caller makes to it also
        // change getParent's result.
        _requiredMandatoryForms = forms;
    }
    /**
     * Get a <code>List</code> containing all forms that _may_ be attached to applications of the family, along with their properties.
     * @return A <code>List</code> of <code>FormKey</code> objects that are optional to be attached to all applications of this family
     */
    public List getRequiredOptionalForms() {
        return _requiredOptionalForms;
    }
    /**
     * Set a <code>List</code> containing all forms that _may_ be attached to applications of the family, along with their properties.
     * @param forms A <code>List</code> of <code>FormKey</code> objects that are optional to be attached to all applications of this family
     */
    public void setRequiredOptionalForms(List forms) {
        _requiredOptionalForms = forms;
    }
}
