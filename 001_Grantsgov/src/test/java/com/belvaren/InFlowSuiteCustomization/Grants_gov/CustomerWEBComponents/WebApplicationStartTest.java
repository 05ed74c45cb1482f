package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.StartUp.StartupResult;
import com.belvaren.InFlowSuite.Operational.StartUp.VersionChecker;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Starts the web application in Jetty from the shipped web.xml and configuration directory.
 */
public class WebApplicationStartTest {

    @Test
    public void startsTheShippedWebApplicationAndRunsItsStartupSteps() throws Exception {
        Server server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/InFlowSuite");
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        try {
            assertTrue(webapp.isAvailable());
            // The Log4jInitW step of Startup.xml installed the file appender of LoggingConfiguration.xml.
            assertNotNull(Logger.getRootLogger().getAppender("LogFile"));
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection connection = (HttpURLConnection)
                    new URL("http://localhost:" + port + "/InFlowSuite/StartupServlet").openConnection();
            assertEquals(200, connection.getResponseCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void versionCheckReadsTheShippedAPIVersionFile() {
        StartupResult result = new VersionChecker().start(new Properties());
        assertTrue(result.getMessage(), result.isSuccessful());
        assertTrue(result.getMessage(), result.getMessage().contains("Class org.jdom.input.SAXBuilder loaded successfully."));
    }
}
