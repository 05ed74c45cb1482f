/*
 * Subtype of the platform's base exception that also carries a flag telling whether the service
 * involved is still available.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

public class InFlowSuiteServiceException extends InFlowSuiteException {

    /**
     * Defaults to true, so the constructors that take no flag report the service as available.
     */
    protected boolean serviceAvailable = true;

    public InFlowSuiteServiceException(String pMessage)
    {
        super(pMessage);
    } // end public InFlowSuiteServiceException

    public InFlowSuiteServiceException(boolean serviceAvailable, String pMessage)
    {
        super(pMessage);
        this.serviceAvailable = serviceAvailable;
    } // end public InFlowSuiteServiceException

	public InFlowSuiteServiceException(String pMessage, Throwable pCausedByThrowable)
	{
		super(pMessage, pCausedByThrowable);
    } // end public InFlowSuiteServiceException

	public InFlowSuiteServiceException(boolean serviceAvailable, String pMessage, Throwable pCausedByThrowable)
	{
		super(pMessage, pCausedByThrowable);
        this.serviceAvailable = serviceAvailable;
    } // end public InFlowSuiteServiceException

    public boolean isServiceAvailable() {
        return serviceAvailable;
    }

    /**
     * The flag can still change after construction, for example when a handler learns more about
     * the service.
     */
    public void setServiceAvailable(boolean serviceAvailable) {
        this.serviceAvailable = serviceAvailable;
    }
} // end InFlowSuiteServiceException
