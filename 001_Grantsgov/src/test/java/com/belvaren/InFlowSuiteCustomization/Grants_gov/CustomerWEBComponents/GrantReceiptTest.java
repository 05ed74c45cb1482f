package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.Test;

/**
 * The receipt of a grant in the running web application: the form is posted to GGReceiptServlet, the applicant
 * logs in on the ID page (GGProcessServlet behind ReceiptAuthFilter) and gets a receipt number; the receipt queue
 * listener started by Startup.xml writes the status row and mails the receipt through the notification queue, reads
 * the application package and passes it to acceptance, whose rules reject it (errors mailed) or accept it into workflow.
 */
public class GrantReceiptTest {

    @Test
    public void aPostedGrantIsReceivedStoredAndDecided() throws Exception {
        byte[] form = Files.readAllBytes(new File("src/test/resources/SampleApplication.xfd").toPath());
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/InFlowSuite/";
            String rid = submit(root, form);
            assertArrayEquals(form, Files.readAllBytes(new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY"), rid + ".submission").toPath()));
            assertTrue("no receipt mail for " + rid, waitForMail("orcUser1@localhost", "received", rid) != null);

            // The applicant is not in the group of the application's DUNS: the acceptance rules reject it and mail the errors.
            assertEquals("Rejected", waitFor(STATUS, rid, "Rejected"));
            String mail = waitForMail("orcUser1@localhost", "rejected", rid);
            assertTrue(mail, mail != null && mail.contains("not authorized"));

            // For the organization whose DUNS group (seed) the applicant is in, the application is accepted into workflow.
            rid = submit(root, new String(form, "UTF-8").replace("123456789", "987654321").getBytes("UTF-8"));
            assertEquals("Validated", waitFor(STATUS, rid, "Validated"));
            assertEquals("GRANT", waitFor("SELECT PROJECT FROM TPROCESSINSTANCE WHERE WORKITEMID = ?", rid, "GRANT"));

            // Its work item goes to the group AgencyUser; the agency user (seed) logs in, sees it and downloads it.
            assertEquals("RetrieveApplications", waitFor("SELECT ACTIVITYNAME FROM TACTIVITYINSTANCE WHERE WORKITEMID = ?", rid, "RetrieveApplications"));
            HttpURLConnection login = open(root + "AgencyLoginServlet", "application/x-www-form-urlencoded", null);
            login.getOutputStream().write("ResourceID=agencyUser1&password=agencypassword1".getBytes("UTF-8"));
            String page = read(login);
            assertTrue(page, page.contains("Retrieve applications"));
        } finally {
            server.stop();
        }
    }

    /** Posts the form and logs the applicant in on the ID page; gives the receipt number. */
    private static String submit(String root, byte[] form) throws Exception {
        HttpURLConnection post = open(root + "GGReceiptServlet?SUBMISSION_TYPE=GRANT&SUBMISSION_NAME=SampleApplication", "application/vnd.xfdl", null);
        post.getOutputStream().write(form);
        String page = read(post);
        assertTrue(page, page.contains("GGProcessServlet"));
        String cookie = post.getHeaderField("Set-Cookie").split(";")[0];

        post = open(root + "GGProcessServlet", "application/x-www-form-urlencoded", cookie);
        post.getOutputStream().write("ResourceID=orcUser1&password=orcpassword1&SUBMISSION_TYPE=GRANT&SUBMISSION_NAME=SampleApplication".getBytes("UTF-8"));
        page = read(post);
        Matcher receipt = Pattern.compile("GRANT\\d+").matcher(page);
        assertTrue(page, page.contains("Your submission has been received") && receipt.find());
        return receipt.group();
    }

    static HttpURLConnection open(String url, String type, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        if (cookie != null)
            connection.setRequestProperty("Cookie", cookie);
        return connection;
    }

    static String read(HttpURLConnection connection) throws Exception {
        assertEquals(200, connection.getResponseCode());
        InputStream in = connection.getInputStream();
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    static final String STATUS = "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?";

    /** The value the query gives for the receipt id, once it is the one expected or after 30 seconds. */
    static String waitFor(String sql, String rid, String expected) throws Exception {
        Connection db = DriverManager.getConnection(SystemConfiguration.getString("DBCONNSTR"),
                SystemConfiguration.getString("DBUSERID"), SystemConfiguration.getString("DBUSERPWD"));
        try {
            PreparedStatement query = db.prepareStatement(sql);
            query.setString(1, rid);
            String found = null;
            for (int i = 0; i < 60 && !expected.equals(found); i++, Thread.sleep(500)) {
                ResultSet row = query.executeQuery();
                if (row.next())
                    found = row.getString(1);
            }
            return found;
        } finally {
            db.close();
        }
    }

    static String waitForMail(String to, String subject, String rid) throws Exception {
        for (int i = 0; i < 60; i++, Thread.sleep(500)) {
            Store store = Session.getInstance(new Properties()).getStore("pop3");
            store.connect("localhost", 3110, to, to);
            Folder inbox = store.getFolder("INBOX");
            inbox.open(Folder.READ_ONLY);
            Message[] messages = inbox.getMessages();
            for (int m = 0; m < messages.length; m++)
                if (String.valueOf(messages[m].getSubject()).contains(rid) && messages[m].getSubject().contains(subject))
                    return String.valueOf(messages[m].getContent());
            store.close();
        }
        return null;
    }
}
