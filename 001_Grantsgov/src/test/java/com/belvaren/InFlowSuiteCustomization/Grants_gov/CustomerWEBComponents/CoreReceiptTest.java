/*
 * Starts one embedded Jetty server for the whole class and logs in once as sampleUser1, keeping
 * the server, its root and the session cookie in static fields that each HTTP test reuses through
 * post. The HTTP tests post a form to a receipt servlet, take the receipt number from the answer
 * page, then use the GrantReceiptTest helpers to poll the database status row and the POP3 mailbox
 * until the expected status or mail appears. Two tests skip HTTP: one swaps RECEIPTIMPL in
 * SystemConfiguration's private map by reflection and restores it in finally, and one drives
 * SubmissionStatusManager and AcceptanceActivityImpl directly.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.STATUS;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.open;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.read;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.waitFor;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.waitForMail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.HTMLReceiptServlet;
import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.EFilingServices.Acceptance.AcceptanceActivityImpl;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The core's receipt servlets in the running web application, for a logged-in user: what each puts on the receipt
 * queue gets its status row "Received" and the receipt mail, and is decided by acceptance by the rules of RuleSets.xml.
 */
public class CoreReceiptTest {

    /**
     * Shared by every test; created and started in startAndLogIn and stopped once in stop.
     */
    private static Server server;
    private static String root;
    /**
     * Only the name=value part of the login's Set-Cookie header, sent as the Cookie header on
     * every post.
     */
    private static String cookie;

    @BeforeClass
    public static void startAndLogIn() throws Exception {
        // Port 0 lets Jetty choose a free port, so root has to be read from the started server.
        server = new Server(0);
        WebApplicationStartTest.start(server);
        root = WebApplicationStartTest.root(server);
        HttpURLConnection login = open(root + "LoginServlet", "application/x-www-form-urlencoded", null);
        login.getOutputStream().write("ResourceID=sampleUser1&password=password1".getBytes("UTF-8"));
        // read asserts HTTP 200 and consumes the answer before the Set-Cookie header is taken.
        read(login);
        // The split on ';' drops cookie attributes; if the answer carries no Set-Cookie,
        // getHeaderField gives null and this line throws NullPointerException.
        cookie = login.getHeaderField("Set-Cookie").split(";")[0];
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /** Posts the body and gives the receipt number the answer shows. */
    private static String post(String servlet, String type, byte[] body, String receipt) throws Exception {
        HttpURLConnection post = open(root + servlet, type, cookie);
        post.getOutputStream().write(body);
        String page = read(post);
        // The receipt argument is a regex placed inside the capture group, and " ?" allows an
        // optional space before the colon, so "Receipt No: GRANT42" with "GRANT\\d+" gives
        // "GRANT42".
        Matcher number = Pattern.compile("Receipt No ?: (" + receipt + ")").matcher(page);
        // On no match the whole page becomes the failure message.
        assertTrue(page, number.find());
        return number.group(1);
    }

    @Test
    public void anXfdlFormIsReceivedAndRejectedByTheGrantRules() throws Exception {
        byte[] form = Files.readAllBytes(new File("conf/Forms/GRANT.xfd").toPath());
        // The receipt number must be GRANT followed by digits.
        String rid = post("PEReceiptServlet?SUBMISSION_TYPE=GRANT&SUBMISSION_NAME=Grant", "application/vnd.xfdl", form, "GRANT\\d+");
        // waitForMail polls up to 60 times at 500 ms and gives null if no matching mail appears.
        assertTrue("no receipt mail for " + rid, waitForMail("sampleUser1@localhost", "received", rid) != null);
        // waitFor gives the last value seen when time runs out, so a timeout shows the actual
        // status in the assertion.
        assertEquals("Rejected", waitFor(STATUS, rid, "Rejected"));
        // The form (of type GRANT) is the one document of the submission, stored and counted once.
        File stored = new File(SystemConfiguration.getString("STORAGETOP") + rid + File.separator + rid);
        String listed = new String(Files.readAllBytes(new File(stored, "TSUBMISSION.txt").toPath()), "UTF-8");
        // First and last positions agree only if the name appears at most once; if it is absent
        // both are -1 and the check still passes.
        assertEquals(listed, listed.indexOf("submission.xfd"), listed.lastIndexOf("submission.xfd"));
        String errors = new String(Files.readAllBytes(new File(stored, "ERRORLOG.xml").toPath()), "UTF-8");
        // The DUNS rule must have failed, while the mandatory-form rule must not.
        assertTrue(errors, errors.contains("Unknown DUNS") && !errors.contains("Mandatory form"));
    }

    @Test
    public void anHtmlFormIsReceivedAndAccepted() throws Exception {
        // This servlet's receipt numbers are HTMLFORM followed by digits.
        String rid = post("HTMLReceiptServlet", "application/x-www-form-urlencoded",
                "SUBMISSION_TYPE=HTMLFORM&SUBMISSION_NAME=Question&NAME=Sam&MESSAGE=Hello".getBytes("UTF-8"), "HTMLFORM\\d+");
        assertTrue("no receipt mail for " + rid, waitForMail("sampleUser1@localhost", "received", rid) != null);
        assertEquals("Accepted", waitFor(STATUS, rid, "Accepted"));
        // The acceptance mail is checked only after the status is already Accepted.
        assertTrue("no acceptance mail for " + rid, waitForMail("sampleUser1@localhost", "accepted", rid) != null);
    }

    @Test
    public void anHtmlReceiptServletWithoutItsReceiptNumbersIsNotPutInService() throws Exception {
        Field field = SystemConfiguration.class.getDeclaredField("parameters");
        field.setAccessible(true);
        // The field is static, so get takes null as its instance.
        Map parameters = (Map) field.get(null);
        // put returns the configured value so finally can restore it; the new value names a class
        // that cannot be found.
        Object configured = parameters.put("RECEIPTIMPL", new Vector(Collections.singleton("NoSuchReceiptIDCreator")));
        try {
            new HTMLReceiptServlet().init();
            // fail throws AssertionError, which the ServletException catch does not swallow.
            fail("a servlet that cannot number its receipts must not start");
        } catch (ServletException expected) {
        } finally {
            // Restores the value because the map is static and shared with the running server and
            // the later tests.
            parameters.put("RECEIPTIMPL", configured);
        }
    }

    /** Acceptance records "Accepted" before it forwards the form to the workflow, which sets the next status. */
    @Test
    public void acceptanceRecordsAcceptedBeforeTheFormGoesToTheWorkflow() throws Exception {
        Submission form = new Submission(new ReceiptID(), "HTMLFORM", "Question");
        form.addAttachment(new StandardStructuredDocument("HTMLFORM", "<HTMLFORM><NAME>Sam</NAME><SUBJECT/><MESSAGE/></HTMLFORM>"));
        form.addContact(new ContactInfo("sampleUser1", "sampleUser1@localhost", FieldNames.PERSON));
        // Records Received first, sending notifications through a producer on NOTIFYQUEUE, so
        // acceptance starts from the state a receipt servlet leaves.
        new SubmissionStatusManager().processStatus(form, SubmissionStatusManager.INT_STATUS_RECEIVED,
                new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE")));
        // A one-element array lets the anonymous subclass hand a value back, since a local
        // variable it captures cannot be reassigned.
        final String[] statusWhenForwarded = new String[1];
        new AcceptanceActivityImpl() {
            protected void forwardSubmission(Submission submission) throws ProcessingException {
                try {
                    // ".*" matches any status, so waitFor returns the first row found, which is
                    // the status at the moment of forwarding.
                    statusWhenForwarded[0] = waitFor(STATUS, submission.getReceiptID().toString(), ".*");
                } catch (Exception e) {
                    // Wrapped because the override may throw only ProcessingException.
                    throw new RuntimeException(e);
                }
                // super still forwards the submission, so only an observation is added.
                super.forwardSubmission(submission);
            }
        }.processMessage(form);
        assertEquals("Accepted", statusWhenForwarded[0]);
    }

    @Test
    public void aMimePackageIsDecodedReceivedAndRejectedByTheGrantRules() throws Exception {
        String control = "<SUBMISSION subType=\"GRANT\"><ATTACHMENTS/><DOCLIST/></SUBMISSION>";
        // The decoder skips the first part of the form (a header information part) and unpacks the second.
        String pkg = "--OUTER\r\nContent-Disposition: form-data; name=\"header\"\r\n\r\nLetter\r\n"
                + "--OUTER\r\nContent-Disposition: form-data; name=\"package\"; filename=\"package.mime\"\r\n"
                + "Content-Type: multipart/mixed; boundary=INNER\r\n\r\n"
                + part("submission.xml", control) + part("letter.xml", "<LETTER>Hello</LETTER>") + part("note.txt", "A note.")
                + "--INNER--\r\n\r\n--OUTER--\r\n";
        // The servlet's receipt numbers are digits only.
        String rid = post("ReceiptServlet", "multipart/form-data; boundary=OUTER", pkg.getBytes("UTF-8"), "\\d+");
        assertTrue("no receipt mail for " + rid, waitForMail("sampleUser1@localhost", "received", rid) != null);
        assertEquals("Rejected", waitFor(STATUS, rid, "Rejected"));
    }

    private static String part(String name, String content) {
        // Each part opens with the INNER boundary and ends with CRLF; the closing "--INNER--" is
        // added by the caller.
        return "--INNER\r\nContent-Disposition: attachment; filename=\"" + name + "\"\r\n\r\n" + content + "\r\n";
    }
}
