/*
 * Authenticates an AOR manager from the request's ResourceID and password parameters, then
 * forwards to a configured portal page on success or back to the credential page otherwise. reply
 * discards any old session and starts a new one. It builds the user ID from a configured prefix
 * plus the padded resource ID and checks it through a shared User instance. It records the outcome
 * on the session with addManualGood or addManualBad before forwarding. doGet and doPost both
 * delegate to reply, and each handled path ends in doForward, which writes a minimal error page if
 * the dispatch itself fails.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Handles logins for AOR managers, checking the DUNS number and MPIN.
 */
public class AorMgrLoginServlet extends HttpServlet {

    /**
     * Context-relative path that every rejected or failed login is forwarded to.
     */
    static final String aORMgrBadCredentialFwd = "/AorMgrGetID";
    /**
     * Success destination, read from system configuration once when the class is initialised.
     */
    static final String portalPgFwd = SystemConfiguration.getString("AORMGRGOODLOGINPAGE");

    private static Logger _log = Logger.getLogger(AorMgrLoginServlet.class);

    /**
     * One User instance shared by all requests to this servlet, used for validation, e-mail lookup
     * and login bookkeeping.
     */
    private static final User user = new User();

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }

    public void reply(HttpServletRequest req, HttpServletResponse res) throws IOException {
        HttpSession session = null;
        String ebizUserName = "";
        String userID = "";

        //if they have a session then purge it
        session = req.getSession(false);
        // Discarding any earlier session first means no attribute from a previous login carries
        // over into this attempt.
        if (session != null) {
            session.invalidate();
        }

        //now create a session and pull off the info
        session = req.getSession(true);
        String resourceId = req.getParameter("ResourceID");
        String mpin = req.getParameter("password");

        // pad the resource id with 0000
        if (resourceId != null) {
            // Only IDs shorter than ten characters get the suffix, so a nine-digit "123456789"
            // becomes "1234567890000" while a ten-character value is left unchanged.
            if (resourceId.length() < 10) {
                resourceId = resourceId + "0000";
            }
        }
        // A missing ResourceID stays null here, and string concatenation then appends the text
        // null after the prefix.
        userID = GgSystemConfig.getGGUSERPREFIX() + resourceId;
        if (_log.isDebugEnabled()) {
            _log.debug("Validating Ebiz login : " + userID);
        }

        try {
            if (userID.length() == 0) {
                session.invalidate();
                doForward(req, res, AorMgrLoginServlet.aORMgrBadCredentialFwd);
                return;
            } else {

                // The ID goes on the session before any failure is recorded, so the session handed
                // to addManualBad already carries it.
                session.setAttribute(FieldNames.SESSION_USERID, userID);
                // A missing or empty MPIN is rejected without ever calling isLoginValid.
                if (mpin == null || mpin.length() == 0) {
                    user.addManualBad(session);
                    // addManualBad receives the session before it is invalidated, because
                    // attribute access on an invalidated session throws IllegalStateException.
                    session.invalidate();
                    _log.error("Invalid Ebiz username/password combination : " + userID);
                    req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your DUNS Number and MPIN correctly.</font>");
                    doForward(req, res, AorMgrLoginServlet.aORMgrBadCredentialFwd);
                    return;
                }
            }
            // The prefixed ID and MPIN are checked together, and a false result takes the same
            // rejection path and message as an empty MPIN.
            if (!user.isLoginValid(userID, mpin)) {
                user.addManualBad(session);
                session.invalidate();
                if (_log.isDebugEnabled()) {
                    _log.debug("Invalid Ebiz username/password combination : " + userID);
                }
                req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your DUNS Number and MPIN correctly.</font>");
                doForward(req, res, AorMgrLoginServlet.aORMgrBadCredentialFwd);
                return;
            }
            // The first e-mail address on record for the prefixed ID is kept in the session for
            // later pages.
            session.setAttribute(FieldNames.SESSION_EMAIL, user.getFirstEmail(userID));
            user.addManualGood(session);
            doForward(req, res, AorMgrLoginServlet
                    .portalPgFwd);
        } catch (ProcessingException pe) {
            // The ID is put back on the session only when one was built, so the failure is
            // recorded against it before the session is invalidated as on the other failure paths.
            if (userID.length() > 0) {
                session.setAttribute(FieldNames.SESSION_USERID, userID);
                user.addManualBad(session);
            }
            session.invalidate();
            _log.error("Encountered while validating Ebiz ", pe);
            req.setAttribute("errmessage", "<font color=red>Please verify that you have typed your DUNS Number and MPIN correctly.</font>");
            doForward(req, res, AorMgrLoginServlet.aORMgrBadCredentialFwd);
            return;
        }


    }

    /**
     * This handles the forwarding to one of the jsp pages
     *
     * @param request  the http serv request
     * @param response the http serv response
     * @param whereTo  the URI we are forwarding to
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String whereTo) throws IOException {
        try {
            // RequestDispatcher paths are relative to the context root, so whereTo must begin with
            // a slash.
            getServletContext().getRequestDispatcher(whereTo).forward(request, response);
        } catch (Exception forwardError) {
            // Any exception from the dispatcher lookup or the forward is logged at debug level,
            // and a fixed HTML error page is written straight to the response instead.
            IFSLogger.debug("<BR> Error: " + forwardError.getMessage() + " while attempting to forward to " + whereTo, "AorMgrLoginServlet");
            // If there was an error forwarding, then just kickout a page
            PrintWriter ther_writer = response.getWriter();
            ther_writer.println("<HTML>");
            ther_writer.println(" <BODY>");
            ther_writer.println(" <BR> Error accessing page");
            ther_writer.println(" </BODY>");
            ther_writer.println(" </HTML>");
            ther_writer.close();
        }
    }

}
