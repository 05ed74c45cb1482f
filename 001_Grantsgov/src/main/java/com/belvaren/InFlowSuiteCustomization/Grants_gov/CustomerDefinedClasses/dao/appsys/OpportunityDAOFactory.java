package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.hibernate.OpportunityHibernateDAO;

/**
 * Factory for getting the OpportunityDAO.
 *
 */
public class OpportunityDAOFactory {

  /**
   * Gets the Hibernate-based OpportunityDAO.
   *
   * @return - The OpportunityDAO
   */
  public static OpportunityDAO getOpportunityDAO()
    throws AppSysRuntimeException
  {
    // Reads no configuration setting, unlike the other DAO factories. A new Hibernate-based DAO is
    // built on each call.
    return new OpportunityHibernateDAO();
  }
}
