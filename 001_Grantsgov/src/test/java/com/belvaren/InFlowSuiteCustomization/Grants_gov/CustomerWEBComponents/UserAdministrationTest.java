/*
 * Runs the core web application on a fresh Jetty server for each test, started in @Before and
 * stopped in @After. It drives the login, user administration and work-list servlets and pages
 * over HTTP, then checks the pages, the directory through LDAP, and the TLOGINS and TSTATUS rows.
 * Certificate logins name a file by path in ccValue. The private post asserts a 200 answer and
 * returns the connection, so that cookie can take its session. Tests that create a user remove it
 * first, so reruns start from the same state.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.IFSCertificate;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The core's logins by certificate, its user administration and its work lists (Activity.xml, Role.xml), in the
 * running web application with the directory seed.
 */
public class UserAdministrationTest {

    /**
     * Sent as the content type on every request, GETs of the JSP pages included.
     */
    private static final String FORM = "application/x-www-form-urlencoded";
    private Server server;
    private String root;

    /**
     * A new server on a free port for each test; root is its base URL for all requests.
     */
    @Before
    public void start() throws Exception {
        server = new Server(0);
        WebApplicationStartTest.start(server);
        root = WebApplicationStartTest.root(server);
    }

    /**
     * Paired with start so that no test leaves a server running.
     */
    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void theValidCertificateLogsItsUserInThroughEachCertificateServletTheExpiredOneIsRefusedAndAnUnknownOneCountedBad() throws Exception {
        // Resolved against the working directory, so the test expects the module folder to sit
        // beside 002_InFlowSuite.
        String certs = new File("../002_InFlowSuite/src/test/resources/certs").getAbsolutePath();
        String[] servlets = {"CertificateLoginServlet", "CertificateInternalLoginServlet", "SubmitServlet"};
        for (int i = 0; i < servlets.length; i++) {
            // ccValue names the certificate file by absolute path.
            HttpURLConnection login = GrantReceiptTest.open(root + servlets[i] + "?ccValue=" + certs + "/valid.cer", FORM, null);
            assertEquals(200, login.getResponseCode());
            // WorkMain is opened with this login's cookie; the work list proves which user the
            // certificate logged in.
            String page = GrantReceiptTest.read(GrantReceiptTest.open(root + "jsp/WorkMain.jsp", FORM, cookie(login)));
            assertTrue(servlets[i] + ": " + page, page.contains("Work list of Sample User One") && page.contains("ACTIVITY=TrackStatus"));

            page = GrantReceiptTest.read(GrantReceiptTest.open(root + servlets[i] + "?ccValue=" + certs + "/expired.cer", FORM, null));
            assertTrue(servlets[i] + ": " + page, page.contains("Your request failed because your certificate has expired"));

            // The count before the attempt: no row yet means the attempt must create it with 1,
            // otherwise the value must rise by one (for example "4" becomes "5").
            Object[] unknown = {"Unknown Cert User"};
            String[] count = ToolRows.first("select CERTBADCOUNT from TLOGINS where LOGINID = ?", unknown);
            GrantReceiptTest.read(GrantReceiptTest.open(root + servlets[i] + "?ccValue=" + certs + "/unknown.cer", FORM, null));
            assertEquals(servlets[i], String.valueOf(count == null ? 1 : Long.parseLong(count[0]) + 1),
                    ToolRows.first("select CERTBADCOUNT from TLOGINS where LOGINID = ?", unknown)[0]);
        }
    }

    @Test
    public void aCertificateFileOutsideTheCertificateFolderIsNotRead() throws Exception {
        // A copy with the same content as valid.cer, so only its location differs from the
        // accepted file.
        File copy = File.createTempFile("valid", ".cer");
        Files.copy(new File("../002_InFlowSuite/src/test/resources/certs/valid.cer").toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String page = GrantReceiptTest.read(GrantReceiptTest.open(root + "CertificateLoginServlet?ccValue=" + copy.getAbsolutePath(), FORM, null));
        // Deleted before the assertion so that a failing check does not leave the copy behind.
        copy.delete();
        assertTrue(page, page.contains("Login failed"));
    }

    @Test
    public void eachLoginKeepsItsOwnCertificateAndItsValues() throws Exception {
        String certs = "../002_InFlowSuite/src/test/resources/certs/";
        User valid = new User();
        // Reads each certificate on its own User; the expired one is read too, though its result
        // is not kept.
        IFSCertificate certificate = valid.getCertType(new FileInputStream(certs + "valid.cer"), "IIS");
        final IFSCertificate unknown = new User().getCertType(new FileInputStream(certs + "unknown.cer"), "IIS");
        new User().getCertType(new FileInputStream(certs + "expired.cer"), "IIS");
        assertTrue(valid.isCertValid());
        // another request's login, on its own thread, leaves this one's certificate values
        User.getCertLogin(certificate);
        // The other thread logs in with the unknown certificate and is joined before the check.
        // The UID read afterwards must still be the valid certificate's.
        Thread other = new Thread() { public void run() { User.getCertLogin(unknown); } };
        other.start();
        other.join();
        assertEquals("Sample User One", User.getCertUID());
    }

    @Test
    public void theAdministratorRemovesAUserChangesHisGroupsAndSetsHimSuperUser() throws Exception {
        String uid = "adminTestUser";
        // Clears a user left by an earlier run before registering it again.
        User.removeUser(uid);
        // The user registers into the administrator's organization (SampleOrg of the seed).
        post("CoreAddNewUserServlet", null, "uid=" + uid + "&firstname=Test&lastname=Member&common=Test+Member&email=t@localhost&telephone=1&Group1=SampleOrg");
        // the directory user gets a generated password, so a blank one does not log him in
        assertFalse(new LDAP().isLoginValid(uid, " "));
        // The administrator's session, used for all the administration steps below.
        String admin = cookie(post("LoginServlet", null, "ResourceID=adminUser1&password=adminpassword1"));
        // Each user in the delete list carries the value common|last|uid, which RemoveUsersServlet
        // later receives as workitem.
        String page = GrantReceiptTest.read(GrantReceiptTest.open(root + "jsp/WorkList.jsp?ACTIVITY=DeleteUsers", FORM, admin));
        assertTrue(page, page.contains("value=\"Test Member|Member|" + uid + "\"") && page.contains("formaction=\"RemoveUsersServlet\""));

        // CurrentGroups is repeated to send both groups; afterwards the user must belong to each.
        GrantReceiptTest.read(post("CoreReassignUserGroupsServlet", admin, "userID=" + uid + "&CurrentGroups=SampleOrg&CurrentGroups=TPanel"));
        List groups = Arrays.asList(new LDAP().getUserGroups(uid));
        assertTrue(groups.toString(), groups.contains("TPanel") && groups.contains("SampleOrg"));

        // Naming the user in currentSuperUsers puts him in the AORManager group.
        GrantReceiptTest.read(post("SuperUserServlet", admin, "userID=adminUser1&groupingId=SampleOrg&currentSuperUsers=" + uid));
        assertTrue(new LDAP().isUserInGroup(uid, "AORManager"));

        // The workitem uses the same format as the list value; afterwards the user must have no
        // groups and no person entry.
        page = GrantReceiptTest.read(post("RemoveUsersServlet", admin, "ACTIVITY=DeleteUsers&workitem=Test+Member|Member|" + uid));
        assertFalse(page, page.contains(uid));
        assertEquals(0, new LDAP().getUserGroups(uid).length);
        assertFalse(new LDAP().isThisAPerson(uid));
    }

    @Test
    public void aSuperUserIsSentToTheIntroPageOfHisRole() throws Exception {
        String uid = "suTestUser";
        User.removeUser(uid);
        // The user is registered straight into AORManager, whose intro page is checked below.
        post("CoreAddNewUserServlet", null, "uid=" + uid + "&firstname=Test&lastname=Manager&common=Test+Manager&email=t@localhost&telephone=1&Group1=AORManager");
        try {
            String admin = cookie(post("LoginServlet", null, "ResourceID=adminUser1&password=adminpassword1"));
            HttpURLConnection connection = GrantReceiptTest.open(root + "SuperUserServlet", FORM, admin);
            // Redirects are not followed, so the 302 and its Location can be read.
            connection.setInstanceFollowRedirects(false);
            connection.getOutputStream().write(("userID=" + uid + "&groupingId=SampleOrg").getBytes("UTF-8"));
            assertEquals(302, connection.getResponseCode());
            // AORManager's own intro page (Role.xml), not INTROPAGE
            assertEquals(root + "jsp/AorMgrWorkMain.jsp", connection.getHeaderField("Location"));
        } finally {
            // Removed in finally so that a failed check does not leave the user behind.
            User.removeUser(uid);
        }
    }

    @Test
    public void anActivitysListShowsItsHeadersAndRowsAndSortsByAHeader() throws Exception {
        // Deletes the rows of an earlier run before inserting them again.
        ToolRows.update("DELETE FROM TSTATUS WHERE PROCESSID IN ('LISTTEST1', 'LISTTEST2')", new Object[0]);
        // Two submissions of sampleUser2, Beta a year newer than Alpha, so the default order and
        // the sorted order differ.
        ToolRows.update("INSERT INTO TSTATUS (PROCESSID, NAME, SUBTYPE, TIMESTAMP, UPDATE_TIME, STATUS, OWNER) VALUES"
            + " ('LISTTEST1', 'Alpha', 'GRANT', '2020-01-01 10:00:00', '2020-01-02 10:00:00', 'Received', 'sampleUser2'),"
            + " ('LISTTEST2', 'Beta', 'GRANT', '2021-01-01 10:00:00', '2021-01-02 10:00:00', 'Received', 'sampleUser2')", new Object[0]);
        String user = cookie(post("LoginServlet", null, "ResourceID=sampleUser2&password=password2"));

        // The statuses of the user's submissions, newest first; the header "Filing Name" sorts them by name.
        String page = GrantReceiptTest.read(GrantReceiptTest.open(root + "jsp/WorkList.jsp?ACTIVITY=TrackStatus", FORM, user));
        // The header link carries the sort spec "0,2,ASC", which the next request passes as SORT.
        assertTrue(page, page.contains("<th><A HREF=\"javascript:reSort('0,2,ASC', '/jsp/WorkList.jsp')\" Title=\"Sort by Filing Name\">Filing Name</A></th>"));
        // Newest first by default, so Beta comes before Alpha.
        assertTrue(page, page.indexOf("<td>Beta</td>") < page.indexOf("<td>Alpha</td>") && page.contains("<td>2020-01-01 10:00:00</td>"));
        page = GrantReceiptTest.read(GrantReceiptTest.open(root + "jsp/WorkList.jsp?ACTIVITY=TrackStatus&SORT=0,2,ASC", FORM, user));
        // The check indexOf > 0 keeps a missing Alpha (index -1) from passing the order
        // comparison.
        assertTrue(page, page.indexOf("<td>Alpha</td>") > 0 && page.indexOf("<td>Alpha</td>") < page.indexOf("<td>Beta</td>"));

        // The user's login counts, under their headers.
        page = GrantReceiptTest.read(GrantReceiptTest.open(root + "jsp/WorkList.jsp?ACTIVITY=MyLogins", FORM, user));
        // The expected count is read from TLOGINS, because the logins in this and earlier runs
        // raise it.
        String[] counts = ToolRows.first("SELECT MANUALSUCCESSCOUNT FROM TLOGINS WHERE LOGINID = ?", new Object[] {"sampleUser2"});
        assertTrue(page, page.contains("Title=\"Sort by Man Logins-success\">") && page.contains("<td>" + counts[0] + "</td>"));
    }

    /**
     * getResponseCode sends the request, and anything other than 200 fails the test at once.
     */
    private HttpURLConnection post(String servlet, String cookie, String form) throws Exception {
        HttpURLConnection connection = GrantReceiptTest.open(root + servlet, FORM, cookie);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
        return connection;
    }

    /**
     * Keeps only the name=value pair before the first ';', which later requests send back as their
     * cookie.
     */
    private static String cookie(HttpURLConnection connection) throws Exception {
        return connection.getHeaderField("Set-Cookie").split(";")[0];
    }
}
