/*
 * Checks applicant registration through the web forms against one Jetty server, started once for
 * the class and stopped after all its tests. The organization test seeds a CCR record for its DUNS
 * and registers orcUser2 under it. The AOR manager then logs in with the DUNS and MPIN and
 * authorizes that applicant. The individual test registers without a manager and also registers a
 * credential alone. Other tests cover AddNewApplicantServlet, a form without RegisterType, and the
 * failed-login count of one session. Tests that create directory entries or CCR rows remove them
 * in finally, because the same orcUser2 account is reused.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRDb;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.CCRRecord;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.UserUtils;

import java.net.HttpURLConnection;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Applicant registration (AddNewUserServlet) with the ORC account orcUser2 of the directory seed, and the AOR manager
 * that the registration of an organization makes for its DUNS (from the CCR data): he logs in with the MPIN, lists the
 * applicants of the DUNS and authorizes one (ReassignUserGroupsServlet). The older AddNewApplicantServlet registers a
 * credential and then puts it in AuthorizedSubmitter and its DUNS group.
 */
public class ApplicantRegistrationTest {

    /**
     * With the suffix 0000 this DUNS gives the id 9900000420000 and the group DUNS_9900000420000.
     */
    private static final String DUNS = "990000042";
    private static final String APPLICANT = "ORC-orcUser2";
    /**
     * Shared by all tests of the class; set by start and stopped by stop.
     */
    private static Server server;
    private static String root;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server(0);
        WebApplicationStartTest.start(server);
        root = WebApplicationStartTest.root(server);
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void anOrganizationApplicantRegistersAndItsAorManagerAuthorizesIt() throws Exception {
        String run = Long.toString(System.currentTimeMillis());
        CCRRecord ccr = new CCRRecord(DUNS, "0000");
        ccr.setBusinessName("Registration College");
        // The e-business address is unique per run, so waitForMail finds only this run's mail.
        ccr.setEBizEmail("poc" + run + "@localhost");
        ccr.setMpin("MPIN42");
        // A record left by an earlier run is deleted before adding, so the add starts from no row.
        new CCRDb().delete(ccr);
        new CCRDb().add(ccr);
        LDAP ldap = new LDAP();
        try {
            register("Organization", DUNS + "0000", run);
            assertTrue(ldap.isUserInGroup(APPLICANT, "DUNS_" + DUNS + "0000") && ldap.isUserInGroup(APPLICANT, "Applicant"));
            // Registering the organization also made the manager account GG-<DUNS+0000> in the
            // directory.
            assertTrue(LdapUtils.isValidIFSUser("GG-" + DUNS + "0000"));
            // The AOR status request goes to the CCR point of contact's address.
            assertNotNull(GrantReceiptTest.waitForMail("poc" + run + "@localhost", "Request for AOR Status", ""));

            // The manager logs in with the plain nine-digit DUNS and the MPIN from the CCR record.
            String session = AgencyAdministrationTest.login(root + "AorMgrLoginServlet", DUNS, "MPIN42");
            assertTrue(AgencyAdministrationTest.post(root + "jsp/WorkList.jsp?ACTIVITY=ManageApplicants", session, "").contains(APPLICANT));
            // Only AuthorizedApplicant is posted as the applicant's group list.
            AgencyAdministrationTest.post(root + "ReassignUserGroupsServlet", session,
                    "activityID=ManageApplicants&userID=" + APPLICANT + "&CurrentGroups=AuthorizedApplicant");
            assertTrue(ldap.isUserInGroup(APPLICANT, "AuthorizedApplicant"));
            // The authorization mail goes to the address the registration gave,
            // aor<run>@localhost.
            assertNotNull(GrantReceiptTest.waitForMail("aor" + run + "@localhost", "Authorized Organization Representative", ""));
        } finally {
            // Removes the applicant, the DUNS entries and the CCR row even after a failed
            // assertion.
            UserUtils.removeApplicant("orcUser2", DUNS);
            UserUtils.removeDunsFromDirectory(DUNS);
            new CCRDb().delete(ccr);
        }
    }

    @Test
    public void anIndividualRegistersIntoAuthorizedApplicantAndACredentialIsRegisteredAlone() throws Exception {
        String run = Long.toString(System.currentTimeMillis());
        LDAP ldap = new LDAP();
        try {
            // The individual DUNS id 000000000INDV puts the applicant straight into
            // AuthorizedApplicant, with no manager step.
            register("Individual", "000000000INDV", run);
            assertTrue(ldap.isUserInGroup(APPLICANT, "AuthorizedApplicant") && ldap.isUserInGroup(APPLICANT, "DUNS_000000000INDV"));
            assertNotNull(GrantReceiptTest.waitForMail("aor" + run + "@localhost", "Authorization", ""));
            // RegisterType=Credential registers only the ORC-cred<run> account, and the result
            // page is the Message page.
            String page = AgencyAdministrationTest.post(root + "AddNewUserServlet", null,
                    "Applicant=Individual&RegisterType=Credential&AORuid=cred" + run + "&AORpassword=secret&AORfirstname=Ann&AORlastname=Lee");
            assertTrue(page, page.contains("<h1>Message</h1>") && LdapUtils.isValidIFSUser("ORC-cred" + run));
        } finally {
            UserUtils.removeApplicant("orcUser2", "000000000INDV");
            ldap.removeUser("ORC-cred" + run);
        }
    }

    @Test
    public void anApplicantOfTheOlderRegistrationJoinsHisDunsGroupAndAWrongPasswordGetsTheLoginPage() throws Exception {
        String run = Long.toString(System.currentTimeMillis());
        String uid = "ORC-app" + run, duns = "DUNS_" + run;
        LDAP ldap = new LDAP();
        try {
            // The DUNS group is created first, since the registration puts the applicant into it.
            ldap.addGroup(duns);
            // The form ends with RegisterType=, so each post appends the type and its password.
            String form = "AORuid=" + uid + "&AORfirstname=Ann&AORlastname=Lee&AORDUNS=" + run + "&AORemail=app" + run
                    + "@localhost&RegisterType=";
            AgencyAdministrationTest.post(root + "AddNewApplicantServlet", null, form + "Credential&AORpassword=secret");
            // a refused bind is a bad login: the applicant login page (APPLICANTBADCREDENTIALSPAGE), not an error
            assertTrue(AgencyAdministrationTest.post(root + "AddNewApplicantServlet", null, form + "Grantsgov&AORpassword=wrong").contains("GGProcessServlet"));
            // A wrong password on GGLoginServlet likewise returns the applicant login page.
            assertTrue(AgencyAdministrationTest.post(root + "GGLoginServlet", null, "ResourceID=app" + run + "&password=wrong").contains("GGProcessServlet"));
            // With the right password the Grantsgov registration completes and the groups are
            // checked.
            AgencyAdministrationTest.post(root + "AddNewApplicantServlet", null, form + "Grantsgov&AORpassword=secret");
            assertTrue(ldap.isUserInGroup(uid, duns) && ldap.isUserInGroup(uid, "AuthorizedSubmitter"));
            assertNotNull(GrantReceiptTest.waitForMail("app" + run + "@localhost", "Authorized Organization Representative", ""));
        } finally {
            ldap.removeUser(uid);
            ldap.removeGroup(duns);
        }
    }

    @Test
    public void aRegistrationWithoutRegisterTypeGetsTheErrorPageAndRegistersNoOne() throws Exception {
        String run = Long.toString(System.currentTimeMillis());
        // Without RegisterType the servlet answers with the Message page and creates no
        // ORC-none<run> account.
        String page = AgencyAdministrationTest.post(root + "AddNewUserServlet", null,
                "Applicant=Individual&AORuid=none" + run + "&AORpassword=secret&AORfirstname=Ann&AORlastname=Lee");
        assertTrue(page, page.contains("<h1>Message</h1>") && !LdapUtils.isValidIFSUser("ORC-none" + run));
    }

    @Test
    public void theFourthBadLoginOnTheApplicantIdPageEndsOnTheBadLoginPage() throws Exception {
        // ReceiptAuthFilter: the first request opens the session; its fourth failed login goes to BADLOGINPAGE
        HttpURLConnection first = GrantReceiptTest.open(root + "GGProcessServlet", "application/x-www-form-urlencoded", null);
        assertTrue(GrantReceiptTest.read(first).contains("GGProcessServlet"));
        // The cookie keeps every following post in the same session, so the failures add up.
        String session = first.getHeaderField("Set-Cookie").split(";")[0];
        for (int i = 1; i <= 3; i++) {
            String page = AgencyAdministrationTest.post(root + "GGProcessServlet", session, "ResourceID=&password=");
            // The page counts the failures: the first post shows 1 of 3, the third 3 of 3.
            assertTrue(page, page.contains("You have made " + i + " of 3 allowed failed logins"));
        }
        String page = AgencyAdministrationTest.post(root + "GGProcessServlet", session, "ResourceID=&password=");
        // The fourth failure leads to the Login failed page.
        assertTrue(page, page.contains("<h1>Login failed</h1>"));
    }

    private static void register(String applicant, String duns, String run) throws Exception {
        // Registers the seed's orcUser2 with its password under the given DUNS id, with a per-run
        // email.
        String page = AgencyAdministrationTest.post(root + "AddNewUserServlet", null, "Applicant=" + applicant
                + "&RegisterType=Grantsgov&AORhiddenDuns=" + duns + "&AORuid=orcUser2&AORpassword=orcpassword2"
                + "&AORfirstname=Orc&AORlastname=Two&AORtitle=Director&AORtelephone=555-0100&AORemail=aor" + run + "@localhost");
        assertTrue(page, page.contains("ApplicantRegisterResultsForm"));
    }
}
