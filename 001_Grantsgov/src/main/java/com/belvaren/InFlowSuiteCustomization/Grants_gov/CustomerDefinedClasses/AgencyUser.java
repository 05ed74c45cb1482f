/*
 * Holds a user id and resolves that user's Agency on demand: each getAgency call looks up the
 * user's organization through User.getUserOrganization and builds a new Agency from it.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

public class AgencyUser {

	// ------------------------------ FIELDS --------------------------------
	private String uid;

	// -------------------------- OTHER METHODS --------------------------

	public AgencyUser(String id) {
		this.uid = id;
	}

	public String getId() {
		return this.uid;
	}

	public Agency getAgency() {
		return new Agency(User.getUserOrganization(uid));
	}

}
