package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OpportunityManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.FormFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.MapPEPageItemHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.PEPageParser;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity;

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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The receipt of a grant in the running web application: the form is posted to GGReceiptServlet, the applicant
 * logs in on the ID page (GGProcessServlet behind ReceiptAuthFilter) and gets a receipt number; the receipt queue
 * listener started by Startup.xml writes the status row and mails the receipt through the notification queue, reads
 * the application package and passes it to acceptance, whose rules (the opportunity, its closing date, the DUNS and
 * the submitter) reject it (errors mailed) or accept it into workflow.
 */
public class GrantReceiptTest {

    @Test
    public void aPostedGrantIsReceivedStoredAndDecided() throws Exception {
        String opportunity = "OPP-" + System.nanoTime();
        Long published = publish(opportunity, "SAMPLE", 30);
        byte[] form = sample(opportunity, "123456789");
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = WebApplicationStartTest.root(server);
            String rid = submit(root, form);
            assertArrayEquals(form, Files.readAllBytes(new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY"), rid + ".submission").toPath()));
            assertTrue("no receipt mail for " + rid, waitForMail("orcUser1@localhost", "received", rid) != null);

            // The application's DUNS has no group, nor is the applicant in one: the acceptance rules reject it and mail the errors.
            assertEquals("Rejected", waitFor(STATUS, rid, "Rejected"));
            String mail = waitForMail("orcUser1@localhost", "rejected", rid);
            assertTrue(mail, mail != null && mail.contains("Unknown DUNS") && mail.contains("not authorized"));

            // For the organization whose DUNS group (seed) the applicant is in, the application is accepted into workflow.
            rid = submit(root, sample(opportunity, "987654321"));
            // Validated, and ReadyForDownload once the workflow has packed it for the agency of its opportunity.
            assertTrue(waitFor(STATUS, rid, "Validated|ReadyForDownload").matches("Validated|ReadyForDownload"));
            String errors = new String(Files.readAllBytes(new File(SystemConfiguration.getString("STORAGETOP") + rid + File.separator + rid, "ERRORLOG.xml").toPath()), "UTF-8");
            assertFalse(errors, errors.contains("ProcessingError"));
            assertEquals("GRANT", waitFor("SELECT PROJECT FROM TPROCESSINSTANCE WHERE WORKITEMID = ?", rid, "GRANT"));

            // Its work item goes to the group AgencyUser; the agency user (seed) logs in, sees it and downloads it.
            assertEquals("RetrieveApplications", waitFor("SELECT ACTIVITYNAME FROM TACTIVITYINSTANCE WHERE WORKITEMID = ?", rid, "RetrieveApplications"));
            HttpURLConnection login = open(root + "AgencyLoginServlet", "application/x-www-form-urlencoded", null);
            login.getOutputStream().write("ResourceID=agencyUser1&password=agencypassword1".getBytes("UTF-8"));
            String page = read(login);
            assertTrue(page, page.contains("Retrieve applications"));
        } finally {
            server.stop();
            new OpportunityManager().deleteOpportunity(published);
        }
    }

    @Test
    public void anApplicationForAnOpportunityNotPublishedOrClosedIsRejected() throws Exception {
        String closed = "OPP-" + System.nanoTime();
        Long published = publish(closed, "SAMPLE", -(GRACE_DAYS + 2));
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = WebApplicationStartTest.root(server);
            String rid = submit(root, sample(closed + "X", "987654321"));
            assertEquals("Rejected", waitFor(STATUS, rid, "Rejected"));
            String mail = waitForMail("orcUser1@localhost", "rejected", rid);
            assertTrue(mail, mail != null && mail.contains("Opportunity not found"));

            // Closed longer ago than its grace period.
            rid = submit(root, sample(closed, "987654321"));
            assertEquals("Rejected", waitFor(STATUS, rid, "Rejected"));
            mail = waitForMail("orcUser1@localhost", "rejected", rid);
            assertTrue(mail, mail != null && mail.contains("not open") && !mail.contains("not found"));
        } finally {
            server.stop();
            new OpportunityManager().deleteOpportunity(published);
        }
    }

    /** The page parser's map handler keeps every valued cell of a group, by the cell's identifier. */
    @Test
    public void everyValuedCellOfAGroupIsKeptByTheMapHandler() throws Exception {
        String xfdl = "<XFDL version=\"5.1.0\"><page sid=\"P\"><cell sid=\"A\"><group>G</group><value>a</value></cell>"
            + "<cell sid=\"B\"><group>G</group><value>b</value></cell></page></XFDL>";
        Map items = new HashMap();
        new PEPageParser(new MapPEPageItemHandler(items)).parse(new FormFactory().loadForm(xfdl.getBytes("UTF-8")).getPage("P"));
        assertEquals("{A=a, B=b}", String.valueOf(items.get("G")));
    }

    private static final int GRACE_DAYS = 3;

    /**
     * Publishes an opportunity of the agency with the sample's CFDA number and competition, open since 30 days and
     * closing in the given number of days (a grace period of GRACE_DAYS), into TOPPORTUNITY as the publishing job
     * stores it; gives its id.
     */
    static Long publish(String number, String agency, int closingInDays) throws Exception {
        long day = 24 * 3600 * 1000L;
        TOpportunity opportunity = new TOpportunity();
        opportunity.setOppNumber(number);
        opportunity.setCfdaNumber("00.000");
        opportunity.setCompetitionID("COMP-1");
        opportunity.setOppTitle("Sample opportunity");
        opportunity.setOwningAgency(agency);
        opportunity.setDialect(Dialect.XFDL22_DIALECT.getName());
        opportunity.setListed("L");
        opportunity.setOpeningDate(new Date(System.currentTimeMillis() - 30 * day));
        opportunity.setClosingDate(new Date(System.currentTimeMillis() + closingInDays * day));
        opportunity.setGracePeriod(new Long(GRACE_DAYS));
        new OpportunityManager().insertOrUpdateOpportunity(opportunity);
        return opportunity.getOpportunityID();
    }

    /** The sample application for the opportunity and the applicant's DUNS. */
    static byte[] sample(String opportunity, String duns) throws Exception {
        String form = new String(Files.readAllBytes(new File("src/test/resources/SampleApplication.xfd").toPath()), "UTF-8");
        return form.replace(">OPP-1<", ">" + opportunity + "<").replace("123456789", duns).getBytes("UTF-8");
    }

    /** Posts the form and logs the applicant in on the ID page; gives the receipt number. */
    static String submit(String root, byte[] form) throws Exception {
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

    /** The value the query gives for the receipt id, once it matches the expected pattern or after 30 seconds. */
    public static String waitFor(String sql, String rid, String expected) throws Exception {
        Connection db = DriverManager.getConnection(SystemConfiguration.getString("DBCONNSTR"),
                SystemConfiguration.getString("DBUSERID"), SystemConfiguration.getString("DBUSERPWD"));
        try {
            PreparedStatement query = db.prepareStatement(sql);
            query.setString(1, rid);
            String found = null;
            for (int i = 0; i < 60 && (found == null || !found.matches(expected)); i++, Thread.sleep(500)) {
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
