/*
 * Interface that returns applicant information for a given Duns, reporting access problems as
 * DataAccessException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.Duns;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap.ApplicantInfo;

public interface UserDAO {

	public ApplicantInfo[] getUsersInfoForDuns(Duns dun) throws DataAccessException;
	
}
