package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families;

/**
 * <h3>Form Family Keyed</h3>
 * <p>Defines an object that is uniquely identified by a form family key.
 * 
 * @stereotype Interface
 * 
 */
public interface FormFamilyKeyed {

	/**
	 * Accesses the form family key associated with this object
	 * @return the form family key associated with this object
	 * 
	 */
	public FormFamilyKey getFormFamilyKey();
}
