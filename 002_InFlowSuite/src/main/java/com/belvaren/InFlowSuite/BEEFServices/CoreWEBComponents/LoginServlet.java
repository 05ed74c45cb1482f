package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 This servlet is to be used as a generic login servlet, NOT extended from InFlowSuiteServlet.
    */
public class LoginServlet extends HttpServlet {
    /** This indicates the page to send a user
        if the login info given is bad. */
    static final String badLoginFwd = SystemConfiguration.getString(
            "BADLOGINPAGE");

    /** This indicates the page to send a user
        if the login info given is good. */
    static final String portalPgFwd = SystemConfiguration.getString(
            "GOODLOGINPAGE");

    private final static User _user = new User();
    private static Logger _log = Logger.getLogger(LoginServlet.class);

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws
            ServletException, IOException {
        reply(req, res);
    }

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws
            ServletException, IOException {
        reply(req, res);
    }

    /**
     * This method retrieves the signed in user id and password
     *  and determines if the login is valid or not.
     *  The request is then forwarded to the good or bad login page.
     * returns void.
        */
    public void reply(HttpServletRequest req, HttpServletResponse res) throws
            IOException {
        String userID = null;
        String lastName = "";
        String strEmailAddr = "";
        String userStatus = "";
        HttpSession session = req.getSession(false);
        if (session != null) {
            session.invalidate();
        }
        session = req.getSession(true);

        String resourceId = req.getParameter("ResourceID");
        String pw = req.getParameter("password");

        try {
            if (resourceId == null || resourceId.length() == 0) {
                session.invalidate();
                // forward on to the bad login page
                doForward(req, res, badLoginFwd);
                return;
            }
            session.putValue(FieldNames.SESSION_USERID,  resourceId);
            if (pw == null || pw.length() == 0) {
                User.addManualBad(session);
                session.invalidate();
                // forward on to the bad login page
                doForward(req, res, badLoginFwd);
                return;
            }
            if (!_user.isLoginValid(resourceId, pw)) {
                User.addManualBad(session);
                session.invalidate();
                // forward on to the bad login page
                doForward(req, res, badLoginFwd);
                return;
            }
            session.putValue(FieldNames.SESSION_EMAIL,  _user.getFirstEmail(resourceId));
            User.addManualGood(session);
        } catch (ProcessingException gfe) {
            if (resourceId.length() > 0) {
                session.putValue(FieldNames.SESSION_USERID,  resourceId);
                User.addManualBad(session);
            }
            session.invalidate();
            // forward on to the bad login page
            doForward(req, res, badLoginFwd);
            return;
        }

        // forward on to the next page to continue the functionality
        doForward(req, res, portalPgFwd);
        return;
    }

    /**
     * Forward this request onto the next page in the flow
     * returns void.
     */
    public void doForward(HttpServletRequest req, HttpServletResponse res,
                          String page) throws IOException {
        try {
            ServletContext sc = getServletContext();
            RequestDispatcher rs = sc.getRequestDispatcher(page);
            rs.forward(req, res);
        }
        catch (Exception ex) {
            _log.error("<BR> Error: " + ex.getMessage() +
                       " while attempting to forward to " + page, ex);
            PrintWriter out = res.getWriter();
            out.println("<HTML>");
            out.println(" <BODY>");
            out.println(" <BR> Error accessing page");
            out.println(" </BODY>");
            out.println(" </HTML>");
            out.close();
        }
    }
}
