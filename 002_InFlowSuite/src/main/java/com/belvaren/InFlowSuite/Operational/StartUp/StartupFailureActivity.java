package com.belvaren.InFlowSuite.Operational.StartUp;

/**
 * Interface for a handler used to react to a failure during the
 * execution of the DTRADE.war.  This interface is used when the servlet
 * used to kick off startup of DTRADE finds an abnormal condition that
 * is considered fatal to the continuing execution of DTRADE such
 * as a missing JAR file.
 **/
public interface StartupFailureActivity 
{
    /**
     * Handles a failure of some sort during server startup.
     * @param result the result wrapper object detailing the failure
     */
    public void handleStartupFailure(StartupResult result);
}
