/*
 * Startup step that configures log4j from an XML file named by the inflowsuite-configdir
 * parameter. It then writes an info line to the root logger and reports which file the "LogFile"
 * appender writes to. Without the parameter the step reports FAILURE and log4j is left
 * unconfigured.
 */
package com.belvaren.InFlowSuite.Operational.StartUp;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;

import java.io.File;
import java.util.Properties;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.xml.DOMConfigurator;

public class Log4jInitW implements Startup 
{

    private final static String _inflowconfigdir = "inflowsuite-configdir";

    private static final String _infoMessage = "Initializing D-Trade application logging.\n";

    public StartupResult start (Properties prop)
    {
        String message = "";
        int resultCode = StartupResult.FAILURE;

        // The parameter value is the path of the log4j XML file; a relative path is taken under
        // the configuration directory.
        String configfilestr = prop.getProperty(_inflowconfigdir);
        if(null != configfilestr)
        {
            if(!new File(configfilestr).isAbsolute())
                configfilestr = ControlParameters.getDataTop() + configfilestr;
            DOMConfigurator.configure(configfilestr);
            // The configuration must give the root logger a FileAppender named "LogFile".
            // Otherwise this line or the next throws, and StartupServlet turns that into a failed
            // step.
            FileAppender rfa = (FileAppender)Logger.getRootLogger().getAppender("LogFile");
            String filestr = rfa.getFile();
            Logger.getRootLogger().log(Priority.INFO, _infoMessage);
            message = "Log4j Initialized successfully.  Logging to file: " + filestr;
            resultCode = StartupResult.SUCCESS;
        }
        else
        {
            message = "Log4j could not initialize.  File to log to not specified in LoggingConfiguration.xml.";
        }

        return new StartupResult(resultCode, "\n" + message + "\n");
        
    }
}
