package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.open;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.read;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.submit;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The core's form pages in the running web application: the blank form of a form activity, the file download, and
 * on a grant received and accepted into workflow, its document shown, its workflow step done through the form
 * type's definition form and a changed copy stored as its update.
 */
public class FormPagesTest {

    private Server server;
    private String root;

    @Before
    public void start() throws Exception {
        server = new Server(0);
        WebApplicationStartTest.start(server);
        root = WebApplicationStartTest.root(server);
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void aSubmitterDownloadsTheBlankFormOfHisFormActivity() throws Exception {
        String cookie = login("LoginServlet", "ResourceID=sampleUser1&password=password1");
        String form = get("SubmissionPEDownloadServlet?activityID=SubmitGrant", cookie);
        assertTrue(form, form.contains("<opt_LinkURL>") && form.contains("SubmitServlet</opt_LinkURL>") && form.contains("sid=\"SubmissionDef\""));
        form = get("SubmissionPEDownloadServlet?activityID=SubmitGrant", null);
        assertTrue(form, form.contains("Login failed"));
        // the same form through the link of the work list's main page
        Matcher link = Pattern.compile("href=\"[^\"]*/(SubmissionPEDownloadServlet[^\"]*)\"").matcher(get("jsp/WorkMain.jsp", cookie));
        assertTrue(link.find());
        form = get(link.group(1).replace("&amp;", "&"), cookie);
        assertTrue(form, form.contains("SubmitServlet</opt_LinkURL>") && form.contains("sid=\"SubmissionDef\""));
    }

    @Test
    public void aFileOfTheDownloadsFolderIsStreamedAndAMissingOneGetsTheErrorPage() throws Exception {
        String cookie = login("LoginServlet", "ResourceID=sampleUser1&password=password1");
        String file = get("FileDownloaderServlet?ACTIVITY=SubmitGrant&fileName=readme.txt", cookie);
        assertTrue(file, file.startsWith("Files of this folder"));
        file = get("FileDownloaderServlet?ACTIVITY=SubmitGrant&fileName=missing.txt", cookie);
        assertTrue(file, file.contains("Unable to open the file"));
    }

    @Test
    public void aStoredGrantIsShownAndItsWorkflowStepDoneThroughTheDefinitionForm() throws Exception {
        String opportunity = "OPP-" + System.nanoTime();
        GrantReceiptTest.publish(opportunity, "SAMPLE", 30);
        String rid = submit(root, GrantReceiptTest.sample(opportunity, "987654321"));
        assertEquals("new", waitFor("SELECT STATUS FROM TACTIVITYINSTANCE WHERE WORKITEMID = ?", rid, "new"));
        String cookie = login("AgencyLoginServlet", "ResourceID=agencyUser1&password=agencypassword1");

        String page = get("DisplayServlet?ACTIVITY=ViewApplications&RID=" + rid + "&DID=" + rid + ".xfd&TYPE=readonly", cookie);
        assertTrue(page, page.contains("<h1>Grant application</h1>") && page.contains("987654321"));
        page = get("DisplayServlet?ACTIVITY=ViewApplications&RID=" + rid + "&DID=" + rid + ".xfd&TYPE=readwrite", cookie);
        assertTrue(page, page.contains("GrantApplication") && page.contains("987654321"));
        // a URL that no document of the grant is stored with is not fetched
        HttpURLConnection other = (HttpURLConnection) new java.net.URL(root + "DisplayServlet?ACTIVITY=ViewApplications&RID=" + rid
                + "&ISSTRUCTURED=false&INTERNALURL=" + URLEncoder.encode(new File("pom.xml").toURI().toString(), "UTF-8")).openConnection();
        other.setRequestProperty("Cookie", cookie);
        assertEquals(500, other.getResponseCode());

        // From the work list's "Modify an application" the agency modifies the application twice: the stored form
        // comes with its number, a changed copy is stored as its update and comes back on the next download.
        Matcher link = Pattern.compile("openPage\\('(PEDownloadForModifyServlet[^']*WORKITEMID=" + rid + ")'").matcher(get("jsp/WorkList.jsp?ACTIVITY=ModifyApplication", cookie));
        assertTrue(link.find());
        String stored = get(link.group(1), cookie);
        assertTrue(stored, stored.contains("<field sid=\"APPLICATION_NUMBER\"><value>" + rid + "</value>") && stored.contains("Sample Applicant"));
        page = post("PEReceiptForModifyServlet?ACTIVITY=ModifyApplication", stored.replace("Sample Applicant", "Changed Applicant"), cookie);
        assertTrue(page, page.contains("successfully modified"));
        File update = new File(SystemConfiguration.getString("DOSBUREAUPATH") + rid, "submission_update.xfd");
        assertTrue(new String(Files.readAllBytes(update.toPath()), "UTF-8").contains("Changed Applicant"));
        assertEquals("submission_update.xfd", waitFor("SELECT NAME FROM TATTACHMENTS WHERE PROCESSID = ?", rid, "submission_update.xfd"));
        stored = get(link.group(1), cookie);
        assertTrue(stored, stored.contains("Changed Applicant"));
        post("PEReceiptForModifyServlet?ACTIVITY=ModifyApplication", stored.replace("Changed Applicant", "Again Applicant"), cookie);
        assertTrue(get(link.group(1), cookie).contains("Again Applicant"));
        // the grant keeps its row and stays in View applications
        assertEquals("987654321", waitFor("SELECT DUNSNUMBER FROM TFORMDATA WHERE PROCESSID = ?", rid, "987654321"));
        assertTrue(get("jsp/WorkList.jsp?ACTIVITY=ViewApplications", cookie).contains(rid));

        String step = "project=GRANT;workitemID=" + rid + ";processID=0;activityName=RetrieveApplications;activitySeqNum=0";
        String definition = get("WorkFlowPEDownloadServlet?ACTIVITY=RetrieveApplications&SUBMISSION_TYPE=GRANT&WORKITEMID=" + rid
                + "&WORKFLOWID=" + URLEncoder.encode(step, "UTF-8"), cookie);
        assertTrue(definition, definition.contains("<value>" + rid + "</value>") && definition.contains("WorkflowPESaveServlet"));
        // a form type whose definition is no such form gets the error page
        page = get("WorkFlowPEDownloadServlet?ACTIVITY=RetrieveApplications&SUBMISSION_TYPE=HTMLFORM&WORKITEMID=" + rid, cookie);
        assertTrue(page, page.contains("The form could not be loaded"));
        // The download opened the work item: the form sent back completes it, a second time it is refused.
        page = post("WorkflowPESaveServlet", definition, cookie);
        assertTrue(page, page.contains("Your submission has been received"));
        assertEquals("closed", waitFor("SELECT STATUS FROM TACTIVITYINSTANCE WHERE WORKITEMID = ?", rid, "closed"));
        page = post("WorkflowPESaveServlet", definition, cookie);
        assertTrue(page, page.contains("This activity has already been completed"));
    }

    /** Posts the form (an XFDL) in the session; gives the answer. */
    private String post(String path, String form, String cookie) throws Exception {
        HttpURLConnection post = open(root + path, "application/vnd.xfdl", cookie);
        post.getOutputStream().write(form.getBytes("UTF-8"));
        return read(post);
    }

    /** Logs in on the servlet; gives the session cookie. */
    private String login(String servlet, String form) throws Exception {
        HttpURLConnection post = open(root + servlet, "application/x-www-form-urlencoded", null);
        post.getOutputStream().write(form.getBytes("UTF-8"));
        read(post);
        return post.getHeaderField("Set-Cookie").split(";")[0];
    }

    private String get(String path, String cookie) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new java.net.URL(root + path).openConnection();
        if (cookie != null)
            get.setRequestProperty("Cookie", cookie);
        return read(get);
    }
}
