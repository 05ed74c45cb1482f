package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.open;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.read;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.submit;
import static com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.GrantReceiptTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;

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

        String step = "project=GRANT;workitemID=" + rid + ";processID=0;activityName=RetrieveApplications;activitySeqNum=0";
        String definition = get("WorkFlowPEDownloadServlet?ACTIVITY=RetrieveApplications&SUBMISSION_TYPE=GRANT&WORKITEMID=" + rid
                + "&WORKFLOWID=" + URLEncoder.encode(step, "UTF-8"), cookie);
        assertTrue(definition, definition.contains("<value>" + rid + "</value>") && definition.contains("WorkflowPESaveServlet"));
        // The agency user opens the work item (as the package download does), then sends the form back.
        WorkflowManager.getInstance("GG-agencyUser1").openWorkItem(step);
        HttpURLConnection post = open(root + "WorkflowPESaveServlet", "application/vnd.xfdl", cookie);
        post.getOutputStream().write(definition.getBytes("UTF-8"));
        page = read(post);
        assertTrue(page, page.contains("Your submission has been received"));
        assertEquals("closed", waitFor("SELECT STATUS FROM TACTIVITYINSTANCE WHERE WORKITEMID = ?", rid, "closed"));

        // The agency modifies the application: the stored form comes with its number, a changed copy is stored as its update.
        String stored = get("PEDownloadForModifyServlet?ACTIVITY=ModifyApplication&WORKITEMID=" + rid, cookie);
        assertTrue(stored, stored.contains("<field sid=\"APPLICATION_NUMBER\"><value>" + rid + "</value>") && stored.contains("Sample Applicant"));
        post = open(root + "PEReceiptForModifyServlet?ACTIVITY=ModifyApplication", "application/vnd.xfdl", cookie);
        post.getOutputStream().write(stored.replace("Sample Applicant", "Changed Applicant").getBytes("UTF-8"));
        page = read(post);
        assertTrue(page, page.contains("successfully modified"));
        File update = new File(SystemConfiguration.getString("DOSBUREAUPATH") + rid, "submission_update.xfd");
        assertTrue(new String(Files.readAllBytes(update.toPath()), "UTF-8").contains("Changed Applicant"));
        assertEquals("submission_update.xfd", waitFor("SELECT NAME FROM TATTACHMENTS WHERE PROCESSID = ?", rid, "submission_update.xfd"));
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
