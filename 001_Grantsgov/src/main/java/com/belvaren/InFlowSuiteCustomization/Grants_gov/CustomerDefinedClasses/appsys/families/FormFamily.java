package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

/**
 * <h3>Form Family</h3>
 * <p>A container for all the forms that participate in the same solicitation process. 
 * 		 For clarification, even if, in a particular program, multiple forms,
 *       for instance A and B, are by default deployed together, or are by default
 *       used interchangeably, then A should be in one form
 *       family, and B should be optional in another form family. If the user is bound to use A or B,
 *       this can be specified via report parameters.</p>
 * 
 * <p>A form family provides an easy way to access the forms of a 
 * 		 particular grant program, and to derive other structures (such as forms
 *       lists and release sets) from a particular grant program.</p>
 *
 * @stereotype Value
 * 
 */
public class FormFamily implements FormFamilyKeyed {
    
    private FormFamilyKey	    _formFamilyKey;
    private Agency              _owningAgency;
    private String			    _name;
    private FormKey             _parent;
    
    /**
     * @return the key of this form family
     */
    public FormFamilyKey getFormFamilyKey() {
        return _formFamilyKey;
    }
    /**
     * @param familyKey
     */
    public void setFormFamilyKey(FormFamilyKey familyKey) {
        _formFamilyKey = familyKey;
    }
    
    /**
     * @return the name of this form family
     */
    public String getName() {
        return _name;
    }
    /**
     * @param name
     */
    public void setName(String name) {
        _name = name;
    }
    /**
     * @return the agency owning this form family
     */
    public Agency getOwningAgency() {
        return _owningAgency;
    }
    /**
     * @param agency
     */
    public void setOwningAgency(Agency agency) {
        _owningAgency = agency;
    }
    /**
     * @return The parent form of this form family
     * 
     */
    public FormKey getParent() {
        return _parent;
    }
    /**
     * Sets this form family's parent.
     * @param form The parent form; a null attachment indicates that this form family is orphaned
     * 
     */
    public void setParent(FormKey form) {
        _parent = form;
    }
    
    /**
     * Two form families are considered to be equal if their name and the key are equivalent.
     * The keys are only compared when both families have one.
     * @param 	obj 	The object to be tested for form family equivalency
     * @return	'true' if the object is a form family with the same name and key; 'false' otherwise
     */
    public boolean equals(Object obj) {
	    if (obj == null) {
	        return false;
	    }
	    // Subclasses such as FormFamilyData also pass this test; their extra lists are not
	    // compared.
	    if (obj instanceof FormFamily) {
	        FormFamily form = (FormFamily) obj;
	        boolean familiesEqual = true;
	        
	        // A family without a key matches on name alone. For example, key 5 "X" equals key null
	        // "X", but key 5 "X" does not equal key 6 "X".
	        if ((getFormFamilyKey() == null) || (form.getFormFamilyKey() == null)) {
	            // Can't check Keys equivalency
	        }
	        else {
	            familiesEqual = (ObjectEqualityUtils.objectsEqual(_formFamilyKey, form.getFormFamilyKey()));
	        }
	        familiesEqual = familiesEqual && (ObjectEqualityUtils.objectsEqual(getName(), form.getName()));
	        return familiesEqual;
	    }
	    return false;
    }

    /**
     * Convenience method to obtain a <code>String</code> describing this instance.
     * @return The name of the form family
     */
    public String toString() {
        // Returns null when no name has been set.
        return _name;
    }
    
}
