/*
 * Checked exception for processing failures; each of its three constructors passes its arguments
 * unchanged to AppSysException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;

public class AppSysProcessingException
	extends AppSysException
{

	public AppSysProcessingException()
	{
		super();
	}

	public AppSysProcessingException(String message)
	{
		super(message);
	}

	public AppSysProcessingException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
