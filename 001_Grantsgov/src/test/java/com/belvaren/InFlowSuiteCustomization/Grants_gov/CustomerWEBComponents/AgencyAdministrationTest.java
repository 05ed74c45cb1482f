/*
 * Drives agency administration end to end against a Jetty server on a free port: the administrator
 * logs in, creates an agency, enrolls its manager and hands him ManageAgencies; the manager then
 * enrolls, lists and modifies an agency user, and deletion is tried with and without users. Every
 * servlet call goes through post, which writes a url-encoded body and returns the page, and the
 * sessions come from login, which asserts the work list appeared and returns the session cookie.
 * Both lean on GrantReceiptTest.open and read and are reused by the other test classes of this
 * package.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGLoadAgencies;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.LDAPLoader;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.junit.Test;

/**
 * Agency administration in the running web application: the administrator of LDAPLoader creates an agency
 * (AddNewAgencyServlet) and its manager (AddNewAgencyUserServlet, ReassignUserGroupsServlet); the manager enrolls an
 * agency user with the enrolment code, lists and modifies it; an agency with users cannot be deleted
 * (DeleteAgencyServlet), one without is removed with its TGROUPS rows.
 */
public class AgencyAdministrationTest {

    @Test
    public void anAgencyGetsItsUsersAndIsDeletedOnlyWithoutThem() throws Exception {
        LDAPLoader.main(new String[0]);
        // The current milliseconds make the agency code and both user ids unique per run, so
        // entries left by an earlier run do not collide: run 42 gives code T42, manager GG-mgr42
        // and user GG-usr42.
        String run = Long.toString(System.currentTimeMillis());
        String code = "T" + run, manager = "GG-mgr" + run, user = "GG-usr" + run;
        LDAP ldap = new LDAP();
        // Port 0 lets the server pick a free port; WebApplicationStartTest.root reads the actual
        // URL back.
        Server server = new Server(0);
        WebApplicationStartTest.start(server);
        try {
            String root = WebApplicationStartTest.root(server);
            String admin = login(root + "LoginServlet", "GrantsGovAdmin1", "admin1");
            post(root + "AddNewAgencyServlet", admin, "activitySubType=Create&agencyname=Agency+" + run + "&agencycode=" + code
                    + "&email=agency" + run + "@localhost");
            // The enrolment mail to the agency address is polled for, and it must carry the new
            // agency code.
            String mail = GrantReceiptTest.waitForMail("agency" + run + "@localhost", "Enrollment Code", "");
            assertTrue(mail, mail != null && mail.contains(code));
            assertTrue(post(root + "jsp/WorkList.jsp?ACTIVITY=ManageAgencies", admin, "").contains("Agency " + run));
            // The agency codes loaded for the administrator must now include the new one.
            assertTrue(Arrays.asList(new GGLoadAgencies().loadData("GrantsGovAdmin1")).contains(code));

            // The administrator enrolls the agency's manager and gives him the agency's management.
            post(root + "AddNewAgencyUserServlet", admin, enrol("Create", "mgr" + run, code));
            // CurrentGroups repeats once per group, so the posted set is the agency code,
            // AgencyUser and ManageAgencies.
            post(root + "ReassignUserGroupsServlet", admin, "activityID=ManageAgencyUsers&userID=" + manager
                    + "&CurrentGroups=" + code + "&CurrentGroups=AgencyUser&CurrentGroups=ManageAgencies");
            assertTrue(ldap.isUserInGroup(manager, "ManageAgencies"));

            // The enrolment form posts uid mgr42 with password password42, while the directory
            // checks use GG-mgr42, the id with the GG- prefix.
            String session = login(root + "AgencyLoginServlet", "mgr" + run, "password" + run);
            post(root + "AddNewAgencyUserServlet", session, enrol("Create", "usr" + run, code));
            assertTrue(ldap.isUserInGroup(user, code) && ldap.isUserInGroup(user, "AgencyUser"));
            assertNotNull(GrantReceiptTest.waitForMail("mgr" + run + "@localhost", "New User Enrollment", ""));
            assertTrue(login(root + "AgencyLoginServlet", "usr" + run, "password" + run) != null);
            // A wrong password is posted with no cookie and returns a page with "Please verify";
            // login is not used here because it asserts success.
            assertTrue(post(root + "AgencyLoginServlet", null, "ResourceID=usr" + run + "&password=wrong").contains("Please verify"));
            assertTrue(post(root + "jsp/WorkList.jsp?ACTIVITY=ManageAgencyUsers", session, "").contains(user));
            // Modify reuses the enrolment form with only the title swapped, and the user is then
            // read back from the directory to see the change.
            post(root + "AddNewAgencyUserServlet", session, enrol("Modify", user, code).replace("title=Clerk", "title=Officer"));
            assertEquals("Officer", LdapUtils.getIFSOrgPerson(user).getTitle());

            // While the agency still has users, the delete must leave its directory group in
            // place.
            post(root + "DeleteAgencyServlet", admin, "workitem=Agency+" + run + "|" + code);
            assertTrue(LdapUtils.groupExists(code));
            ldap.removeUser(user);
            ldap.removeUser(manager);
            // With both users removed, the same post removes the group and the TGROUPS row, whose
            // description then reads as null.
            post(root + "DeleteAgencyServlet", admin, "workitem=Agency+" + run + "|" + code);
            assertFalse(LdapUtils.groupExists(code));
            assertNull(new Group("Agency-" + code).getDescription());
        } finally {
            // Cleanup repeats the removals so that a failed assertion still leaves no users, group
            // or TGROUPS row behind.
            server.stop();
            ldap.removeUser(user);
            ldap.removeUser(manager);
            ldap.removeGroup(code);
            Group.deleteGroup("Agency-" + code);
        }
    }

    /**
     * Builds the enrolment form; the email and password are taken from the uid with GG- stripped
     * and its first three characters dropped: uid GG-usr42 gives email usr42@localhost and
     * password password42, the same as uid usr42.
     */
    private static String enrol(String action, String uid, String code) {
        return "activitySubType=" + action + "&uid=" + uid + "&enroll=" + code + "&firstname=Ann&lastname=Lee&title=Clerk"
                + "&telephone=555-0100&email=" + uid.replace("GG-", "") + "@localhost&password=password" + uid.replace("GG-", "").substring(3);
    }

    /** Logs the user in on the login servlet; gives the session cookie of the work list it reached, else null. */
    static String login(String url, String id, String password) throws Exception {
        HttpURLConnection connection = GrantReceiptTest.open(url, "application/x-www-form-urlencoded", null);
        connection.getOutputStream().write(("ResourceID=" + id + "&password=" + password).getBytes("UTF-8"));
        String page = GrantReceiptTest.read(connection);
        assertTrue(page, page.contains("Work list of"));
        // Keeps only the name=value part of Set-Cookie, dropping its attributes, which is the form
        // that open sends back as the Cookie header.
        return connection.getHeaderField("Set-Cookie").split(";")[0];
    }

    /** Posts the form in the session; gives the page. */
    static String post(String url, String cookie, String form) throws Exception {
        // A null cookie posts without a session, as the anonymous registration and login posts do.
        HttpURLConnection connection = GrantReceiptTest.open(url, "application/x-www-form-urlencoded", cookie);
        connection.getOutputStream().write(form.getBytes("UTF-8"));
        return GrantReceiptTest.read(connection);
    }
}
