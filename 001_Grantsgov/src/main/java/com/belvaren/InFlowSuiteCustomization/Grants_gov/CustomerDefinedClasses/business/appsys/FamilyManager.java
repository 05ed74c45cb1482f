/*
 * Fetches the list of form families by passing the named query "FamilyListQuery" to the list
 * lookup DAO, and hands its raw List and any exception straight back to the caller.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;

import java.util.List;

import org.apache.log4j.Logger;

public class FamilyManager {

    private Logger _log = Logger.getLogger(FamilyManager.class);

    public List getFamilyList() throws Exception{
        if (_log.isDebugEnabled())
            _log.debug("Getting form families from the database ...");
        return DAOFactory.getDAOFactory().getListLookupDAO().lookup("FamilyListQuery");
    }
    
}
