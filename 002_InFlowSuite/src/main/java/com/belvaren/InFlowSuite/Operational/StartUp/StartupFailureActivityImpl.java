package com.belvaren.InFlowSuite.Operational.StartUp;

/**
 * Handles a failure discovered during startup of DTRADE.war.
 * The handling in this case is to display a terse message to System.out
 * and then exit the JVM.
 */
public class StartupFailureActivityImpl implements StartupFailureActivity
{
    public void handleStartupFailure(StartupResult result) 
    {
        debug(result.getMessage());
        debug("**********************************************");
        debug("* Shutting down system...");
        debug("* Server could not startup properly");
        debug("* See log file for details");
        debug("**********************************************");
        // Stops the whole JVM, including the servlet container. The exit status is non-zero
        // because startup failed.
        System.exit(1);
    }

    /**
     * For right now we just print to System.out
     */
    public static void debug(String str)
    {
        System.out.println(str);
    }
}
