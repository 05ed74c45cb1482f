/*
 * Extends the platform's person record with a registration level that starts as UNKNOWN and can be
 * replaced through the setter, which stores whatever it is given, null included.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;

public class ApplicantInfo extends IFSOrgPerson {
	private ApplicantRegistrationLevel registrationLevel = ApplicantRegistrationLevel.UNKNOWN;
	
	public ApplicantInfo() {
		super();
	}
	public ApplicantRegistrationLevel getRegistrationLevel() {
		return registrationLevel;
	}
	public void setRegistrationLevel(ApplicantRegistrationLevel level) {
		registrationLevel = level;
	}
}
