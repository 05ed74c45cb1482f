/*
 * One startup step, run by StartupServlet with the step's Parameter values.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import java.util.Properties;

public interface Startup 
{
    public StartupResult start (Properties prop);
}
