package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

/**
 * A grant application with a tracking number; SubmittedApplication reads it from its footer.
 */
public interface ReceivedGrantApplication extends GrantApplication
{
	public String getTrackingNumber();
}
