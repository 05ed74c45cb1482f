package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvaren.InFlowSuite.Operational.StartUp.Startup;
import com.belvaren.InFlowSuite.Operational.StartUp.StartupResult;
import com.belvaren.InFlowSuite.Operational.StartUp.StartupServlet;
import com.belvaren.InFlowSuite.Operational.StartUp.VersionChecker;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ControlParameters;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.log4j.Logger;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Starts the web application in Jetty from the shipped web.xml and configuration directory.
 */
public class WebApplicationStartTest {

    @Test
    public void startsTheShippedWebApplicationAndRunsItsStartupSteps() throws Exception {
        Server server = new Server(0);
        WebAppContext webapp = start(server);
        try {
            assertTrue(String.valueOf(webapp.getUnavailableException()), webapp.isAvailable());
            // The Log4jInitW step of Startup.xml installed the file appender of LoggingConfiguration.xml.
            assertNotNull(Logger.getRootLogger().getAppender("LogFile"));
            String root = root(server);
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(root + "StartupServlet").openConnection();
            assertEquals(200, connection.getResponseCode());
            // Every servlet of web.xml loads.
            ServletHolder[] holders = webapp.getServletHandler().getServlets();
            for (int i = 0; i < holders.length; i++) {
                if (holders[i].getClassName() != null) {
                    Class.forName(holders[i].getClassName(), true, webapp.getClassLoader());
                    assertTrue(holders[i].getName(), holders[i].isAvailable());
                }
            }
            // A user of the directory seed logs in on the first page's form and reaches the work list; each good
            // login raises its success count in TLOGINS, each bad one its bad count (seen by the program's reader).
            String page = AgencyAdministrationTest.post(root + "LoginServlet", null, "ResourceID=sampleUser1&password=password1");
            assertTrue(page, page.contains("Work list of sampleUser1"));
            assertTrue(page, page.contains("ACTIVITY=ApplicantTrackStatus"));
            String[] counts = loginCounts();
            AgencyAdministrationTest.post(root + "LoginServlet", null, "ResourceID=sampleUser1&password=password1");
            page = AgencyAdministrationTest.post(root + "LoginServlet", null, "ResourceID=sampleUser1&password=wrong");
            assertTrue(page, page.contains("Login failed"));
            String[] after = loginCounts();
            assertEquals(Long.parseLong(counts[0]) + 1, Long.parseLong(after[0]));
            assertEquals(Long.parseLong(counts[1]) + 1, Long.parseLong(after[1]));
        } finally {
            server.stop();
        }
    }

    /**
     * A step of Startup.xml that cannot be loaded is a failed step (a warning here: the next step runs); a startup
     * file that cannot be read fails the start.
     */
    @Test
    public void aStepThatCannotStartFailsByItsSeverityAndAnUnreadableStartupFileFailsTheStart() throws Exception {
        File top = Files.createTempDirectory("startup").toFile();
        File startup = new File(top, "SystemData/Startup.xml");
        startup.getParentFile().mkdir();
        Files.write(startup.toPath(), ("<Startup><CheckClass><Class>NoSuchStep</Class><Severity>warning</Severity></CheckClass>"
                + "<CheckClass><Class>" + Step.class.getName() + "</Class></CheckClass></Startup>").getBytes("UTF-8"));
        String configured = ControlParameters.DATATOP;
        ControlParameters.DATATOP = top.getPath() + File.separator;
        try {
            new StartupServlet().init(CONFIG);
            assertEquals(1, Step.runs);
            Files.write(startup.toPath(), "Startup".getBytes("UTF-8"));
            try {
                new StartupServlet().init(CONFIG);
                fail("a startup file that cannot be read must fail the start");
            } catch (Exception expected) {
                assertTrue(expected.toString(), expected instanceof ServletException);
            }
        } finally {
            ControlParameters.DATATOP = configured;
            startup.delete();
            startup.getParentFile().delete();
            top.delete();
        }
    }

    /** The configuration of a StartupServlet without init parameters. */
    private static final ServletConfig CONFIG = new ServletConfig() {
        public String getServletName() { return "StartupServlet"; }
        public ServletContext getServletContext() { return null; }
        public String getInitParameter(String name) { return null; }
        public Enumeration getInitParameterNames() { return Collections.emptyEnumeration(); }
    };

    /** A startup step that counts its runs. */
    public static class Step implements Startup {
        static int runs;

        public StartupResult start(Properties properties) {
            runs++;
            return new StartupResult(StartupResult.SUCCESS, "Step ran");
        }
    }

    /** The root URL of the web application in the started server. */
    static String root(Server server) {
        return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/InFlowSuite/";
    }

    /** Starts the shipped web application in the server. */
    public static WebAppContext start(Server server) throws Exception {
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/InFlowSuite");
        webapp.setParentLoaderPriority(true);
        // The pages are JSP, as in the jetty-maven-plugin.
        webapp.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
        server.setHandler(webapp);
        server.start();
        return webapp;
    }

    private static String[] loginCounts() throws Exception {
        return ToolRows.first("SELECT MANUALSUCCESSCOUNT, MANUALBADCOUNT FROM TLOGINS WHERE LOGINID = ?",
            new Object[] {"sampleUser1"});
    }


    @Test
    public void versionCheckReadsTheShippedAPIVersionFile() {
        StartupResult result = new VersionChecker().start(new Properties());
        assertTrue(result.getMessage(), result.isSuccessful());
        assertTrue(result.getMessage(), result.getMessage().contains("Class org.jdom.input.SAXBuilder loaded successfully."));
    }
}
