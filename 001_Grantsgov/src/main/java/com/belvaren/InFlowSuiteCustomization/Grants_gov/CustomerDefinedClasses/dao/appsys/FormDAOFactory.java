package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.xml.FormXMLDAO;

/**
 * Factory for getting the FormDAO.
 *
 */
public class FormDAOFactory {

  /**
   * Gets a FormDAO based on the configuration setting FormDAO.
   *
   * @return - The FormDAO
   * @throws AppSysRuntimeException
   *           - Any exception thrown while getting the FormDAO.
   */
  public static FormDAO getFormDAO()
    throws AppSysRuntimeException
  {
    try
    {
      // The FormDAO setting holds a fully qualified class name. An empty value selects FormXMLDAO.
      String daoClassName = SystemConfiguration.getString( "FormDAO" );
      if ( "".equals( daoClassName ) )
      {
        return new FormXMLDAO();
      }

      // The named class needs a public no-argument constructor and must implement FormDAO. A new
      // instance is made on every call.
      return ( FormDAO )Class.forName( daoClassName ).newInstance();
    }
    catch ( Exception ex )
    {
      // Any failure, including a missing class or a failed cast, surfaces as
      // AppSysRuntimeException with the cause attached.
      throw new AppSysRuntimeException( "While instantiating a FormDAO Caught Exception: " +
          ex.getLocalizedMessage(), ex);
    }
  }

}
