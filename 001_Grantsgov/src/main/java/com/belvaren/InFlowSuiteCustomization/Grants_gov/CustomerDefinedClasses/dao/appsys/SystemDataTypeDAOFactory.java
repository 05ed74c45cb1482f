/*
 * Picks the SystemDataTypeDAO implementation each time it is called. It reads a class name from
 * SystemConfiguration, uses the XML-backed DAO when that name is empty, and otherwise creates the
 * named class by reflection. Any failure surfaces as AppSysRuntimeException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.xml.SystemDataTypeXMLDAO;

public class SystemDataTypeDAOFactory
{
	public static SystemDataTypeDAO getSystemDataTypeDAO() throws AppSysRuntimeException
	{
		try
		{
			String className = SystemConfiguration.getString("SystemDataTypeDAO");
			
			// no configured implementation: fall back to the XML-backed DAO
			if("".equals(className)) return new SystemDataTypeXMLDAO();
			
			// Each call builds a new instance, and nothing is cached. The class needs an
			// accessible no-argument constructor and must implement SystemDataTypeDAO, or the cast
			// fails. A null name does not match the empty test and fails inside Class.forName;
			// that failure is also wrapped below.
			return (SystemDataTypeDAO) Class.forName(className).newInstance();
		}
		catch (Exception e)
		{
			throw new AppSysRuntimeException("While instantiating a SystemDataTypeDAO Caught Exception: " + e.getLocalizedMessage(), e);
		}
	}
}
