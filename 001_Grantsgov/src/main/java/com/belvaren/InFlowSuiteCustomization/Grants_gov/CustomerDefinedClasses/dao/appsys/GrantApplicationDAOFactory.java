package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.TableRowBeans.GrantApplicationFileBeanDAO;

/**
 * This factory is used to get a reference to the DAO that persists Grant Applications.
 *
 */
public class GrantApplicationDAOFactory {
  /**
   * This method instantiates a GrantApplicationDAO based on the config setting GrantApplicationDAO.
   *
   * @return - The GrantApplicationDAO.
   */
  public static GrantApplicationDAO getGrantApplicationDAO()
    throws AppSysRuntimeException
  {
    try
    {
      // The GrantApplicationDAO setting holds a fully qualified class name. An empty value selects
      // GrantApplicationFileBeanDAO.
      String daoClassName = SystemConfiguration.getString("GrantApplicationDAO");
      if ( "".equals( daoClassName ) )
      {
        return new GrantApplicationFileBeanDAO();
      }

      // The class needs a public no-argument constructor and must implement GrantApplicationDAO.
      // Each call returns a fresh instance.
      return ( GrantApplicationDAO )Class.forName( daoClassName ).newInstance();
    }
    catch (Exception e)
    {
      // Lookup, instantiation and cast failures all surface as AppSysRuntimeException with the
      // cause kept.
      throw new AppSysRuntimeException( "While instantiating a GrantApplicationDAO Caught Exception: " +
                                        e.getLocalizedMessage(), e);
    }
  }
}
