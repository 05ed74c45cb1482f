package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;

/**
 * A checked exception thrown when an application-service XML document does not have the shape
 * its class requires, or cannot be read or written.
 */
public class AppSysXMLException
	extends AppSysException
{

	public AppSysXMLException(String message)
	{
		super(message);
	}

	public AppSysXMLException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
