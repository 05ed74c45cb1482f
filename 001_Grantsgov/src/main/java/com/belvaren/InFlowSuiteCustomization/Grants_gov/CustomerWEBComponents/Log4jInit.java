/*
 * Locates a Log4j properties file at servlet start-up, configures Log4j from it, and forces the
 * ConnectionFactory singleton to load so that a Hibernate set-up failure is reported early. The
 * file is looked up first as given, then under the application's data area. After configuration, a
 * start marker is logged at every Log4j priority, and destroy logs a matching marker.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.ConnectionFactory;

import java.io.File;
import java.util.Date;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

/*
 * Initializes Log4j with a configuration file and directs any initialization
 * exceptions to standard error.
 */

public class Log4jInit extends HttpServlet {
    
    /**
     * Passes the message once for each priority level, so it reaches whichever levels the
     * configuration enables; the null check guards the loop if no priorities come back.
     */
    private void logAtAllPriorities(String message) {
        Category logger = Logger.getLogger("Logging Initialization");
        Priority[] priorities = Priority.getAllPossiblePriorities();
        for (int i = 0; ((priorities != null) && (i < priorities.length)); i++) {
            logger.log(priorities[i], message);
        }
    }
    
    public void init(ServletConfig servletConfig) {        
        File   propertiesFile = null;
        String filename = servletConfig.getInitParameter("log4j-init-file");
        String filename2 = null;
        
        // The log4j-init-file init parameter must be set, because the File constructor throws
        // NullPointerException on null.
        propertiesFile = new File(filename);
        if (! propertiesFile.exists()) {
            // The fallback path is plain concatenation, so separators must already be part of the
            // parts; for example "/data/" + "sys/" + "log4j.properties" gives
            // "/data/sys/log4j.properties".
            filename2 = ControlParameters.getDataTop() + 
                        SystemConfiguration.getString("SYSTEMDATA") +
                        filename;
            propertiesFile = new File(filename2);
        }
        if (propertiesFile.exists()) {
            System.out.println("Log4j Configuration file: " + propertiesFile.getPath());
            PropertyConfigurator.configure(propertiesFile.getPath());
            // Log Hibernate init problem if it exists
            try {
                // Called only for its start-up side effect. Any exception is cut down to one
                // stderr line without detail, and start-up goes on.
                ConnectionFactory.getInstance();
            } catch (Exception e) {
                System.err.println("Hibernate configuration problem.");
            }
            // Runs after configure so the marker goes through the configured appenders.
            logAtAllPriorities("Initializing InFlowSuite Web Application Logging: " + new Date());
        } else {
            System.err.println("Log4j Configuration file found at neither \"" +
                               filename + "\" nor \"" + filename2 + "\"");
        }
    }
    
    public void destroy() {
        super.destroy();
        logAtAllPriorities("Destroying InFlowSuite Web Application Logging Initializer: " + new Date());
    }
    
}
