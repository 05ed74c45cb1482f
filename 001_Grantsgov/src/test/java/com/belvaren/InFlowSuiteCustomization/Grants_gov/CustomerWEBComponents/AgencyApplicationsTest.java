/*
 * Covers the agency side of accepted applications through the work list pages and through the
 * GGWSWrapper calls, as well as mail by notification preference and the failures of the zip
 * writer. Applications go in through GrantReceiptTest.submit on a freshly started server. Each
 * test waits until the workflow has opened RetrieveApplications (query OPENED) before acting,
 * because the agency package is stored only by then. sampleOfAgencySample publishes OPP-1 and sets
 * the SAMPLE agency's download preference before the form is read. publish skips an opportunity
 * key that already exists and is shared with the web-service submission test. Stored rows are read
 * with ToolRows.first, and zips are flattened to text by entries for substring checks.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.open;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.read;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.submit;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.CreateZIP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGWSWrapper;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OpportunityManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * The agency side of an accepted grant: the agency user of its opportunity's agency sees it in "Retrieve
 * applications" and "View applications", downloads its agency package, acknowledges the download and assigns
 * an agency tracking number; an application of another agency stays out of the lists.
 */
public class AgencyApplicationsTest {

    @Test
    public void theAgencyRetrievesDownloadsAcknowledgesAndTracksItsApplications() throws Exception {
        // OPP-2 belongs to the agency OTHER, so the second submission is an application that the
        // SAMPLE agency user must not see.
        publish("OPP-2", "OTHER");
        String form = sampleOfAgencySample();
        Server server = new Server(0);
        try {
            String root = start(server);
            String rid = submit(root, form.getBytes("UTF-8"));
            // The same form is moved to the other agency by swapping the opportunity number.
            String other = submit(root, form.replace("OPP-1", "OPP-2").getBytes("UTF-8"));
            assertEquals("RetrieveApplications", waitFor(OPENED, rid, "RetrieveApplications"));
            assertEquals("RetrieveApplications", waitFor(OPENED, other, "RetrieveApplications"));

            String cookie = login(root);
            String page = AgencyAdministrationTest.post(root + "jsp/WorkList.jsp", cookie, "ACTIVITY=RetrieveApplications");
            // The list row must show the receipt id, the program title and CFDA 00.000 of the
            // published opportunity.
            assertTrue(page, page.contains(rid) && page.contains("Sample program") && page.contains("00.000"));
            assertFalse(page, page.contains(other));
            String view = AgencyAdministrationTest.post(root + "jsp/WorkList.jsp", cookie, "ACTIVITY=ViewApplications");
            // (?s) lets . cross newlines, so the status may appear anywhere after the receipt id
            // on the page.
            assertTrue(view, view.matches("(?s).*" + rid + ".*(ReadyForDownload|Validated).*"));
            assertFalse(view, view.contains(other));

            // The item's checkbox of the work list, as its buttons post it.
            Matcher checkbox = Pattern.compile("name=\"workitem\" value=\"([^\"]*WORKITEMID=" + rid + ")\"").matcher(page);
            // Group 1 captures the checkbox value, which ends with WORKITEMID=<rid>; the page must
            // also offer the download button.
            assertTrue(page, checkbox.find() && page.contains("formaction=\"DownloadPackageServlet\""));
            // The page writes & as &amp;, so the value is unescaped and then URL-encoded, giving
            // the servlet the value a browser would post.
            String item = "activityID=RetrieveApplications&workitem=" + URLEncoder.encode(checkbox.group(1).replace("&amp;", "&"), "UTF-8");
            HttpURLConnection download = open(root + "DownloadPackageServlet", "application/x-www-form-urlencoded", cookie);
            download.getOutputStream().write(item.getBytes("UTF-8"));
            // The response is a zip of zips: its one entry checked here is named <rid>.zip, and
            // its bytes are that application's package.
            ZipInputStream packages = new ZipInputStream(download.getInputStream());
            ZipEntry entry = packages.getNextEntry();
            assertEquals(rid + ".zip", entry.getName());
            // bytes reads the outer entry to its end, and entries lists the inner files;
            // 987654321, written into the form by sampleOfAgencySample, shows the package carries
            // this application's data.
            String entries = entries(bytes(packages));
            assertTrue(entries, entries.contains("GrantApplication.xml") && entries.contains("987654321"));

            // The acknowledgement closes the item, dates its receipt and opens the tracking number assignment.
            page = AgencyAdministrationTest.post(root + "UpdateWorkFlowServlet", cookie, item);
            // After the acknowledgement the retrieve page no longer lists the item.
            assertTrue(page, page.contains("Retrieve applications") && !page.contains(rid));
            // The acknowledgement also dated the receipt in TFORMDATA.
            assertTrue(ToolRows.first("SELECT AGENCYRCVDDATE FROM TFORMDATA WHERE PROCESSID = ?", new Object[] {rid})[0] != null);
            page = AgencyAdministrationTest.post(root + "jsp/WorkList.jsp", cookie, "ACTIVITY=AssignTrackingNumber");
            // The assignment page has an input named PI-<rid> for the item.
            assertTrue(page, page.contains("PI-" + rid));

            // The tracking number is posted under that input's name: for receipt id R the form is
            // PI-R=AG-R.
            page = AgencyAdministrationTest.post(root + "AddTrackingNumberServlet", cookie, "activityID=AssignTrackingNumber&PI-" + rid + "=AG-" + rid);
            assertFalse(page, page.contains("PI-" + rid));
            // One row gives both the tracking number and the acceptance date that the assignment
            // stored.
            String[] row = ToolRows.first("SELECT AGENCYTRACKINGNUMBER, AGENCYACCPTDATE FROM TFORMDATA WHERE PROCESSID = ?", new Object[] {rid});
            assertEquals("AG-" + rid, row[0]);
            assertTrue(row[1] != null);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theAgencyWebServiceCallsListGetAssignAndConfirmItsApplications() throws Exception {
        String form = sampleOfAgencySample();
        Server server = new Server(0);
        try {
            // The same sample flow, but every step after submission uses the web-service calls
            // instead of the pages.
            String rid = submit(start(server), form.getBytes("UTF-8"));
            assertEquals("RetrieveApplications", waitFor(OPENED, rid, "RetrieveApplications"));
            String user = "GG-agencyUser1";
            // An empty Vector is passed as the second argument; the list's text form must show the
            // receipt id followed by a comma.
            String list = GGWSWrapper.getApplicationList(user, new Vector()).toString();
            assertTrue(list, list.contains(rid + ", "));
            Map application = GGWSWrapper.getApplication(user, rid);
            // The map holds the application XML as bytes under GRANT_APPLICATION_XML_KEY.
            assertTrue(new String((byte[]) application.get(GGWSWrapper.GRANT_APPLICATION_XML_KEY), "UTF-8").contains("987654321"));
            String entries = entries(GGWSWrapper.getApplicationZip(user, rid));
            assertTrue(entries, entries.contains("GrantApplication.xml") && entries.contains("987654321"));

            // Confirming delivery must close the RetrieveApplications activity of the item, as the
            // next query checks.
            GGWSWrapper.confirmApplicationDelivery(user, rid);
            String closed = "SELECT STATUS FROM TACTIVITYINSTANCE WHERE WORKITEMID = ? AND ACTIVITYNAME = ?";
            assertEquals("closed", ToolRows.first(closed, new Object[] {rid, "RetrieveApplications"})[0]);
            // Assigning the number stores it in TFORMDATA and closes AssignTrackingNumber.
            GGWSWrapper.assignAgencyTrackingNumber(user, rid, "WS-" + rid);
            assertEquals("WS-" + rid, ToolRows.first("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", new Object[] {rid})[0]);
            assertEquals("closed", ToolRows.first(closed, new Object[] {rid, "AssignTrackingNumber"})[0]);
            try {
                // For an id that is not among this user's applications, the message taken out of
                // the exception must be "Authorization Failure".
                GGWSWrapper.confirmApplicationDelivery(user, "GRANT999999999");
                fail();
            } catch (Exception e) {
                assertEquals("Authorization Failure", GGWSWrapper.getExceptionMessage(e.getMessage()));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * The contact of an agency that asks for it (notification preference "3") is mailed that its applications are
     * ready for retrieval, once for each; that of an agency that asks for none ("1") is not.
     */
    @Test
    public void theAgencyContactIsMailedByItsNotificationPreference() throws Exception {
        // nanoTime gives each agency code a unique suffix; the N3 and N1 prefixes mirror the
        // preference each gets.
        String always = "N3" + System.nanoTime(), never = "N1" + System.nanoTime(), form = sampleOfAgencySample();
        // agency creates each agency group and an opportunity numbered by its code, and keeps the
        // opportunity ids for cleanup.
        Long[] opportunities = {agency(always, "3"), agency(never, "1")};
        Server server = new Server(0);
        try {
            String root = start(server);
            // One submission goes to the never agency and two to the always agency, so two mails
            // are expected for the latter.
            String[] rids = {submit(root, form.replace("OPP-1", never).getBytes("UTF-8")),
                    submit(root, form.replace("OPP-1", always).getBytes("UTF-8")), submit(root, form.replace("OPP-1", always).getBytes("UTF-8"))};
            for (int i = 0; i < rids.length; i++)
                assertEquals("ReadyForDownload", waitFor(GrantReceiptTest.STATUS, rids[i], "ReadyForDownload"));
            // Mail may arrive after the status changes: the loop polls up to 60 times at 500 ms
            // (30 s) until two arrive. The exact count of 2 is then asserted, so a third mail
            // still fails the test.
            for (int i = 0; i < 60 && mails(always) < 2; i++)
                Thread.sleep(500);
            assertEquals(2, mails(always));
            // The never agency is checked only after that wait, so it had the same time to receive
            // a mail.
            assertEquals(0, mails(never));
        } finally {
            server.stop();
            Group.deleteGroup("Agency" + Group.separator + always);
            Group.deleteGroup("Agency" + Group.separator + never);
            for (int i = 0; i < opportunities.length; i++)
                new OpportunityManager().deleteOpportunity(opportunities[i]);
        }
    }

    /** An entry of the agency package that cannot be written (a name already in the zip, an input that cannot be read) fails. */
    @Test
    public void anAgencyPackageEntryThatCannotBeWrittenFails() throws Exception {
        CreateZIP zip = new CreateZIP();
        ZipOutputStream out = zip.createZipFile(new ByteArrayOutputStream());
        // The first entry of a name is written; the same name again below must raise an
        // IOException.
        zip.generateZipFile("GrantApplication.xml", new byte[] {1}, out);
        try {
            zip.generateZipFile("GrantApplication.xml", new byte[] {2}, out);
            fail("a second entry of one name is not written");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof IOException);
        }
        // The stream is closed and its file deleted before use, so reading it must fail with an
        // IOException.
        File file = File.createTempFile("entry", ".xml");
        FileInputStream closed = new FileInputStream(file);
        closed.close();
        file.delete();
        try {
            zip.generateZipFile("manifest.txt", closed, out);
            fail("an input that cannot be read is not copied");
        } catch (Exception expected) {
            assertTrue(expected.toString(), expected instanceof IOException);
        }
    }

    /**
     * The agency of the code (download preference "1", the notification preference, a contact mail) and its
     * opportunity of that number; gives the opportunity's id.
     */
    private static Long agency(String code, String notify) throws Exception {
        // The agency group is named Agency, the separator and the code, with the code as its label
        // and as its contact's address.
        Group agency = new Group("Agency" + Group.separator + code);
        agency.setLabel(code);
        agency.setString("AgencyDownload", "1");
        agency.setString("AgencyNotify", notify);
        agency.setString("AgencyContactEMail", code + "@localhost");
        // The opportunity's number and agency are both the code, so a form with OPP-1 replaced by
        // the code reaches this agency.
        return GrantReceiptTest.publish(code, code, 30);
    }

    /** The number of "ready for retrieval" mails of the agency's contact. */
    private static int mails(String agency) throws Exception {
        // Reads the contact's mailbox over POP3 on localhost port 3110, where user and password
        // are both the address.
        Store store = Session.getInstance(new Properties()).getStore("pop3");
        store.connect("localhost", 3110, agency + "@localhost", agency + "@localhost");
        Folder inbox = store.getFolder("INBOX");
        inbox.open(Folder.READ_ONLY);
        int n = 0;
        for (Message m : inbox.getMessages())
            if (String.valueOf(m.getSubject()).contains("ready for retrieval"))
                n++;
        store.close();
        return n;
    }

    /** The activity opened for the receipt id: the workflow has stored its agency package then. */
    private static final String OPENED = "SELECT ACTIVITYNAME FROM TACTIVITYINSTANCE WHERE WORKITEMID = ?";

    /**
     * The sample application for the seed's DUNS group (accepted), with its opportunity published for the agency
     * SAMPLE, which takes its packages with the application XML (download preference "1").
     */
    private static String sampleOfAgencySample() throws Exception {
        publish("OPP-1", "SAMPLE");
        // The preference is set again on each call, even when the opportunity already existed.
        new Group("Agency" + Group.separator + "SAMPLE").setString("AgencyDownload", "1");
        // The sample's 123456789 is replaced by 987654321, which later checks look for inside the
        // package.
        return new String(Files.readAllBytes(new File("src/test/resources/SampleApplication.xfd").toPath()), "UTF-8")
                .replace("123456789", "987654321");
    }

    /** Starts the web application; gives its root URL. */
    private static String start(Server server) throws Exception {
        WebApplicationStartTest.start(server);
        return WebApplicationStartTest.root(server);
    }

    /** Puts the sample's opportunity (CFDA 00.000, competition COMP-1) with this number and agency in TOPPORTUNITY. */
    public static void publish(String number, String agency) throws Exception {
        OpportunityManager opportunities = new OpportunityManager();
        // An opportunity with this key (number, 00.000, COMP-1) is published only once, so
        // repeated calls across tests are harmless.
        if (opportunities.opportunityExists(new OpportunityKey(number, "00.000", "COMP-1")))
            return;
        // The 30 is handed on exactly as GrantReceiptTest.publish takes it.
        GrantReceiptTest.publish(number, agency, 30);
    }

    static String login(String root) throws Exception {
        HttpURLConnection login = open(root + "AgencyLoginServlet", "application/x-www-form-urlencoded", null);
        // Logs in with the fixed agencyUser1 account; the retrieve page must follow before the
        // cookie is taken.
        login.getOutputStream().write("ResourceID=agencyUser1&password=agencypassword1".getBytes("UTF-8"));
        assertTrue(read(login).contains("Retrieve applications"));
        return login.getHeaderField("Set-Cookie").split(";")[0];
    }


    /** The names and texts of the entries of a zip. */
    private static String entries(byte[] zip) throws Exception {
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
        String entries = "";
        // Writes one line for each entry: its name, then its content as UTF-8 text.
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry())
            entries += e.getName() + " " + new String(bytes(in), "UTF-8") + "\n";
        return entries;
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at the end of the stream or zip entry.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
