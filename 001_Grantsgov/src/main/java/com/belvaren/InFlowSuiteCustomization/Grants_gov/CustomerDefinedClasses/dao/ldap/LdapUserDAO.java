/*
 * Looks up the applicants tied to a DUNS. It wraps the DUNS as an LdapDuns, takes that object's
 * group name and asks LdapUtils for the users of that group. A NamingException from the lookup is
 * rethrown as DataAccessException with the original cause kept.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ldap;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.Duns;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.LdapDuns;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.DataAccessException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.UserDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap.ApplicantInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;

import javax.naming.NamingException;

/************************************************************************************************************************************
 *
 * LdapUserDAO is a DAO responsible for interacting with the ldap tree.
 *
 ************************************************************************************************************************************/

public class LdapUserDAO implements UserDAO {

	public ApplicantInfo[] getUsersInfoForDuns(Duns duns) throws DataAccessException {
		LdapDuns ldapDuns = new LdapDuns(duns);
		ApplicantInfo infos[];
    
        try {
        	// A new LdapUtils is built on every call, and this DAO holds no fields of its own, so
        	// nothing is kept between lookups.
        	infos = new LdapUtils().getUsersInfoForDuns(ldapDuns.getDunsGroupName());
        }
        catch(NamingException e) {
           throw new DataAccessException("Error during users for DUNS lookup ", e);
        }
        
        // Whatever LdapUtils returns is passed through unchanged, whether an empty array or null.
        return(infos);
    }

    
}
