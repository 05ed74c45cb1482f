/*
 * Authenticates an applicant by user name and password, forwarding to the AOR manager work page on
 * success or to the login page with an error message otherwise. doPost, which doGet also uses,
 * calls login. login starts a fresh session and builds the internal ID from a configured prefix
 * plus the trimmed user name. It verifies the password through LdapUtils, checks that the prefixed
 * ID is a valid user, and records the result with a shared User instance. login returns true only
 * after the success bookkeeping; on false, doPost invalidates the session before forwarding.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Handles applicant logins, checking the credentials through LdapUtils.
 */
public class ApplicantLoginServlet extends InFlowSuiteServlet {

    /**
     * Context path used for every rejected login, with errmessage set on the request.
     */
    static final String badLoginFwd = "/ApplicantLoginGetID";
    static final String portalPgFwd = "/jsp/AorMgrWorkMain.jsp";
    /**
     * Shared by all requests; used for e-mail lookup and for recording good and bad logins against
     * the session.
     */
    private static final User user = new User();

    private static Logger _log = Logger.getLogger(ApplicantLoginServlet.class);


    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doPost(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // login has already set the session attributes or the errmessage request attribute that
        // the target page relies on.
        if (login(request, response)) {
            doForward(request, response, portalPgFwd);
        } else {
            HttpSession session = null;
            session = request.getSession(false);
            // Failure bookkeeping was done inside login against this session, so discarding it
            // here leaves no session behind after a failed attempt.
            if (session != null) {
                session.invalidate();
            }
            _log.debug("Setting error message .......");

            doForward(request, response, badLoginFwd);
        }


    }

    protected boolean login(HttpServletRequest req, HttpServletResponse res) throws IOException {
        HttpSession session = null;
        String ebizUserName = "";
        String userID = "";
        String orc_userid = "";

        //if they have a session then purge it
        session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }

        //now create a session and pull off the info
        session = req.getSession(true);
        userID = req.getParameter("uid");
        String password = req.getParameter("password");

        try {
            // Null or whitespace-only user names are rejected before any lookup, and no bad login
            // is recorded for them because no ID has been stored yet.
            if (userID != null && userID.trim().length() != 0) {
                userID = userID.trim();
                // The trimmed name goes to the password check while the prefixed form becomes the
                // session ID, so " abc " is checked as "abc" and stored as the prefix followed by
                // "abc".
                orc_userid = GgSystemConfig.getORCUSERPREFIX() + userID;
                _log.info("Attempting to log in "+userID);


                // Storing the ID before the checks means every addManualBad call below receives a
                // session that already carries it.
                session.setAttribute(FieldNames.SESSION_USERID, orc_userid);

                if (password != null && password.length() != 0) {
                    // The password is verified against the unprefixed name first, and only then
                    // must the prefixed ID exist as a valid user; either failure gives the same
                    // message.
                    if (!LdapUtils.isOrcLoginValid(userID, password)) {
                        user.addManualBad(session);
                        req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
                        return false;
                    } else if (!LdapUtils.isValidIFSUser(orc_userid)) {
                        user.addManualBad(session);
                        req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
                        return false;
                    }
                } else {
                    user.addManualBad(session);
                    req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
                    return false;
                }
                // Success bookkeeping runs only after both checks pass: the first e-mail on record
                // is stored, then the good login is recorded.
                session.setAttribute(FieldNames.SESSION_EMAIL, user.getFirstEmail(orc_userid));
                user.addManualGood(session);
            } else {
                _log.error("Blank Login");
                req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
                return false;
            }
        } catch (ProcessingException pe) {
            _log.error("Processing Exception while attempting to login invalidating session", pe);
            req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>");
            // The ID is written again before the failure is recorded; if the exception came before
            // the ID was built, it is still the empty string.
            session.setAttribute(FieldNames.SESSION_USERID, orc_userid);
            user.addManualBad(session);
            return false;
        }

        _log.info("Succesful login: "+orc_userid);
        return true;
    }

}
