/*
 * Unchecked counterpart of the processing exception, so callers such as getOpportunityKey need not
 * catch it; each constructor forwards unchanged to AppSysRuntimeException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;

public class AppSysProcessingRuntimeException
	extends AppSysRuntimeException
{

	public AppSysProcessingRuntimeException()
	{
		super();
	}

	public AppSysProcessingRuntimeException(String message)
	{
		super(message);
	}

	public AppSysProcessingRuntimeException(String message, Throwable cause)
	{
		super(message, cause);
	}

}
