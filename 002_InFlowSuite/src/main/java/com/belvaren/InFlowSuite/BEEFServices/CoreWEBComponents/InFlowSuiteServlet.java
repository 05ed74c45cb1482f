package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;

/**
 This base class is to be used for all InFlowSuite servlets.  It encapsulates
 common servlet functions.   All servlets should extend this class instead of directly extending
 the HttpServlet class.

 @see         #displayError(HttpServletResponse, String)
 @see         #writeToLog(String)
 @see         #confirmLogin(HttpServletRequest, HttpServletResponse)
 @see         #isValidForActivity(HttpServletRequest, HttpServletResponse)
 @see         #confirmLoginAndActivity(HttpServletRequest, HttpServletResponse)
 @see         #isValidForActivity(HttpServletRequest, HttpServletResponse, String)
         */
public abstract class InFlowSuiteServlet extends HttpServlet {
    /** This indicates if debug is turned on */
    private static final boolean debug         = SystemConfiguration
            .getBoolean("DEBUG");

    /** This indicates the page to send a user
        if he is not in the correct role. */
    private static final String invalidRolePage =
        SystemConfiguration.getString("INVALIDROLE");

    /** This indicates the page to send a user
        if he is not logged in. */
    private static final String loginFwd = SystemConfiguration
            .getString("BADLOGINPAGE");

    /**
     * This method checks if a user is logged in and
     * if he has the proper role to perform the indicated activity.
     * Returns true or false.  If false, it takes care of sending the request on to
     * the proper page.
     * returns false if no user id found.
     *
     */

    public boolean confirmLogin(HttpServletRequest req,
                                HttpServletResponse res)
            throws ServletException, IOException {
        boolean isLogValid = false;
        isLogValid = confirmUserLogin(req, res);
        if (isLogValid) {
            isLogValid = isValidForActivity(req, res);
        }
        return isLogValid;
    }

    /**
     * This method is intended to be used whenever there
     * is any major error processing the request.  It displays
     * a message to the user that an error has occured.
     *
     * @param          res  HttpServletResponse entering servlet
     * @param          strErr The error message to display
        */
    public void displayError(HttpServletResponse res, String strErr)
            throws ServletException, IOException {
        Category logger = IFSLogger.getLogger();
        logger.error("Displaying Error: " + strErr);
        PrintWriter out = res.getWriter();
        res.setContentType("text/html");
        out.println("<html>");
        out.println("<head>");
        out.println("<title>Error</title>");
        out.println("");
        out.println("<body>");
        out.println("");
        out.println("  <p><b>" + htmlEncode(strErr) + "</p></b>");
        out.println("");
        out.println("</body>");
        out.println("</html>");
        out.flush();
        out.close();
    }

    /**
     * Forward this request onto the next page in the flow
     * returns void.
     */
    public void doForward(HttpServletRequest req, HttpServletResponse res,
                          String page) throws java.io.IOException {
        try {
            ServletContext sc = getServletContext();
            RequestDispatcher rs = sc.getRequestDispatcher(res.encodeURL(page));
            rs.forward(req, res);
        } catch (Exception ex) {
            Category logger = IFSLogger.getLogger();
            logger.error("Error: " + ex.getMessage()
                         + " while attempting to forward to " + page, ex);
            PrintWriter out = res.getWriter();
            res.setContentType("text/html");
            out.println("<HTML>");
            out.println(" <BODY>");
            out.println(" <BR> Error accessing page");
            out.println(" </BODY>");
            out.println(" </HTML>");
            out.close();
        }
    }

    /**
     * This method logs the user in from the client certificate
     * of the request.  A valid certificate with a known login
     * is left to the caller, which answers the request, otherwise
     * the session is invalidated.
     * returns true or false.
        */
    public boolean certificateLogin(HttpServletRequest req,
                                    HttpServletResponse res)
            throws java.io.IOException {
        User _user = new User();
        String sSubmitExitPage = SystemConfiguration
                .getString("SUBMITEXITPAGE");
        String resource = "";
        String cn;
        int i;

        HttpSession session = req.getSession(true);
        // get the certificate
        IFSCertificate acesCert;
        acesCert = _user.getCertType(req);

        if (acesCert != null) {
            String lgoin = User.getCertLogin(acesCert);
            if (lgoin != null && _user.isCertValid()) {
                // if true and valid then proceed
                session.putValue(FieldNames.SESSION_USERID, lgoin);
                try {
                    session.putValue(FieldNames.SESSION_EMAIL,  User.getFirstEmail(lgoin));
                }
                catch (ProcessingException gfe) {
                    session.putValue(FieldNames.SESSION_EMAIL,  " ");
                }
                User.addCertGood(session);
                // the caller goes on and answers the request itself
                return true;
            }
            if (!_user.isCertValid() && SystemConfiguration.getBoolean("CAMACTIVE")) {
                String strReason = _user.getInvalidReason();
                PrintWriter out = res.getWriter();
                res.setContentType("text/html");
                out.println("<HTML>");
                out.println(" <BODY>");
                out.println(" <BR><font size='+1'><b> Your request failed because " +
                htmlEncode(strReason) + "</b></font>");
                out.println(" </BODY>");
                out.println(" </HTML>");

                out.close();
                session.invalidate();
                return false;
            }
            User.addCertBad(session);
            session.invalidate();
            // forward on to the exit page
            doForward(req, res, sSubmitExitPage);
            return false;
        }
        session.invalidate();
        // no certificate: forward on to the exit page
        doForward(req, res, sSubmitExitPage);
        return false;

    }

    /**
     * This method checks if a user is logged in and
     * if he has the proper role to perform the indicated activity.
     * Returns true or false.  If false, it takes care of sending the request on to
     * the proper page.
     * returns false if no user id found.
     *
     */

    public boolean confirmLoginAndActivity(HttpServletRequest req,
                                           HttpServletResponse res)
            throws ServletException, IOException {
        boolean isLogValid = false;
        isLogValid = confirmUserLogin(req, res);
        if (isLogValid) {
            isLogValid = isValidForActivity(req, res);
        }
        return isLogValid;
    }

    /**
     * This method verifies that a user has logged into the system
     * and if not, redirects him to the login page.
     * returns true if user logged in, false if not.
     *
     */

    public boolean confirmUserLogin(HttpServletRequest req,
                                    HttpServletResponse res)
            throws ServletException, IOException {
        boolean isLogValid = false;
        String userID = getUserID(req, res);

        if (userID != null && !userID.equals("")) {
            isLogValid = true;
        }
        if (!isLogValid) {
            doForward(req, res, loginFwd);
        }
        return isLogValid;
    }

    /**
     * This method simply returns a user id if the session data exists.
     * returns the user id as a string.
     *
     */

    protected String getUserID(HttpServletRequest req, HttpServletResponse res) {
        String userID = null;
        HttpSession hSession = req.getSession(false);
        if (hSession != null) {
            userID = (String) hSession
                     .getAttribute(FieldNames.SESSION_USERID);
        }
        return userID;
    }

    /**
     * This method returns true or false if the user has the proper
     * role to perform the indicated activity
     *
     */

    private boolean isValidForActivity(HttpServletRequest req,
                                       HttpServletResponse res)
            throws ServletException, IOException {
        String activityID = req.getParameter("activityID");
        if (activityID == null || activityID.equals("")) {
            activityID = req.getParameter("ACTIVITY");
        }
        return isValidForActivity(req, res, activityID);
    }

    /**
     * This method returns true or false if the user has the proper
     * role to perform the indicated activity
     *
     */

    public boolean isValidForActivity(HttpServletRequest req,
                                      HttpServletResponse res, String activityID)
            throws ServletException, IOException {
        String userID = getUserID(req, res);
        boolean valid = User.isValidForActivity(userID, activityID);
        if (!valid) {
            doForward(req, res, invalidRolePage);
            return false;
        }
        return true;
    }

    /**
     * Encodes the given text for inclusion in HTML content.
     */
    private static String htmlEncode(String s) {
        if (s == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * This method allows any message to be written to the log file.
     *
     * @param          message message to be logged
        */
    public void writeToLog(String message) {
        if (debug) {
            Category logger = IFSLogger.getLogger();
            logger.debug(message);
        }
    }
}
