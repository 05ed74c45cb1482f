package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**This class is used to restrict access to the receipt pages to logged-in
 * Authorized Representatives.
 */
public class ReceiptAuthFilter implements Filter {

    /** Used to pass config of filter from container to the filter itself.*/
    private FilterConfig filterConf = null;

    /** Instance of Logger Object */
    private Logger _log = Logger.getLogger(ReceiptAuthFilter.class);

    /**The current ServletContext.*/
    private ServletContext context = null;

    /**A RequestDispatcher pointing at ApplicantGetID. */
    private RequestDispatcher requestDispatcher = null;

    /**The name of a JSP page to forward to for "bad credential" circumstances. */
    static final String badCredentialFwd =
            SystemConfiguration.getString("APPLICANTBADCREDENTIALSPAGE");

    /**The name of a page to send the user to if they exceed the number of login attempts.*/
    private static final String badLoginFwd = SystemConfiguration.getString("BADLOGINPAGE");

    /**The maximum number of bad logins a user can string together.*/
    private static final int MAX_BAD_LOGINS = 3;

    /**Start of uri to the JSP that asks for applicant ID.*/
    private static final String ApplicantGetIDJSP = "/ApplicantGetID";

    public void init(FilterConfig fc) throws ServletException {
        this.filterConf = fc;
        this.context = filterConf.getServletContext();
        _log.info("Initializing ReceiptAuthFilter");
    }

    public void doFilter(ServletRequest request, ServletResponse response,
                         FilterChain chain) throws IOException, ServletException {
        HttpSession session = null;
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        requestDispatcher = context.getRequestDispatcher(ApplicantGetIDJSP);

        _log.info("BEGIN doFilter ReceiptAuthFilter");
        _log.info("QueryString: " + httpRequest.getQueryString());
        session = httpRequest.getSession(false);

        if (session == null) {
            session = httpRequest.getSession(true);
            if (requestDispatcher == null) {
                _log.info("NULL RequestDispatcher");
            } else {
                _log.info("Forwarding");
                doForward(httpRequest, httpResponse, ApplicantGetIDJSP);
            }
        //A session exists; verify the login and that the user is a Grants.gov authorized representative
        } else {

            _log.info("There is already a session, validating login");

            String resid = ((HttpServletRequest)request).getParameter("ResourceID");
            String password = ((HttpServletRequest)request).getParameter("password");

            if (resid == null || password == null) {

                if (!isAOR(httpRequest, httpResponse)) {
                    String msg = "In order to submit applications to Grants.gov you must have been specified as an Authorized Representative of your organization.<BR>";
                    dispatchApplicantGetID(httpRequest, httpResponse, msg);
                } else {
                    chain.doFilter(httpRequest, httpResponse);
                }
                return;
            } else {

                if (login(httpRequest, httpResponse)) {
                    if (!isAOR(httpRequest, httpResponse)) {
                        String msg = "In order to submit applications to Grants.gov you must have been specified as an Authorized Representative of your organization.<BR>";
                        dispatchApplicantGetID(httpRequest, httpResponse, msg);
                        return;
                    } else {
                        chain.doFilter(httpRequest, httpResponse);
                    }
                } else {
                    Integer acc = (Integer) session.getAttribute("badlogins");
                    Integer nacc = null;

                    if (acc == null) {
                        nacc = new Integer(1);
                    } else {
                        nacc = new Integer(acc.intValue() + 1);
                    }
                    session.setAttribute("badlogins", nacc);
                    _log.debug("User has failed to log in " + nacc + " of "
                               + MAX_BAD_LOGINS + " allowed times.");

                    if (nacc.intValue() > MAX_BAD_LOGINS) {
                        _log.debug("User has reached Max number of bad logins ("
                                   + MAX_BAD_LOGINS + ")."
                                   + " Invalidating session and forwarding to "
                                   + badLoginFwd);
                        safeInvalidateSession(session);
                        doForward(httpRequest, httpResponse,
                                  badLoginFwd);
                    } else {
                        String msg = "Grants.gov cannot log you in with the provided credentials.<BR>"
                                + "You have made " + nacc + " of " + MAX_BAD_LOGINS
                                + " allowed failed logins<BR>"
                                + "Please verify your username and passowrd and attempt to login again.";
                        dispatchApplicantGetID(httpRequest, httpResponse, msg);
                    }
                    return;
                }
            }
        }
        _log.info("END doFilter ReceiptAuthFilter");
    }

    public void destroy() {}

    /**This method validates the ResourceID and password of the request and
     * records the login result in the session.
     * @param request The HttpServletRequest of the page just accessed.
     * @param response The HttpServletResponse of the page just accessed.
     * @exception IOException will be thrown if forwarding fails.
     * @return a boolean representing whether the login succeeded.
     */
    public boolean login(HttpServletRequest request,
                         HttpServletResponse response) throws
    IOException {

        HttpSession session = null;

        String resid = "";
        String msg = "";
        String forwardPage = "";
        if (request.getSession(false) == null) {
            doForward(request, response, badCredentialFwd);
        }

        session = request.getSession(true);

        resid = request.getParameter("ResourceID");
        String password = request.getParameter("password");

        String userID;

        try {
            if (resid.length() == 0) {
                return false;
            }

            String orcprefix = GgSystemConfig.getORCUSERPREFIX();
            userID = orcprefix + resid;

            session.setAttribute(FieldNames.SESSION_USERID, userID);
            if (password.length() == 0) {
                User.addManualBad(session);
                session.removeAttribute(FieldNames.SESSION_USERID);
                return false;
            }

            if (!LdapUtils.isOrcLoginValid(resid, password)) {
                User.addManualBad(session);
                session.removeAttribute(FieldNames.SESSION_USERID);
                return false;
            }

            String formEmail = User.getFirstEmail(userID);
            session.setAttribute(FieldNames.SESSION_EMAIL, formEmail);
            User.addManualGood(session);

        } catch (ProcessingException e) {
            _log.warn("Processing Exception while attempting to login. Adding bad login status to session.", e);
            User.addManualBad(session);
            session.removeAttribute(FieldNames.SESSION_USERID);
            return false;

        }

        return true;

    }

    /**This method determines whether or not the <code>request</code>'s user is an
     * Authorized Representative or not.
     * @param request The HttpServletRequest of the page just accessed.
     * @param response The HttpServletResponse of the page just accessed.
     * @exception IOException will be thrown if forwarding fails.
     * @return a boolean representing whether the user is an AOR or not.
     */
    public boolean isAOR(HttpServletRequest request, HttpServletResponse response) throws
    IOException {
        HttpSession session = request.getSession(false);

        if (session == null) {
            doForward(request, response, badCredentialFwd);
        }

        String userID = (String)session.getAttribute(FieldNames.SESSION_USERID);

        LDAP ldap = new LDAP();
        String[] userGroups = ldap.getUserGroups(userID);
        StringBuffer sb = new StringBuffer("User: ").append(userID).append(
                " is in the following ").append(userGroups.length).append(
                " groups: ");

        boolean isAuthorized = false;
        for (int i = 0; i < userGroups.length; i++) {
            sb.append("'").append(userGroups[i]).append("' ");

            if (GgSystemConfig.getAUTHORIZEDAPPLICANT().equals(userGroups[i])) {
                isAuthorized = true;
            }
        }
        _log.debug("User in Group '" + GgSystemConfig.getAUTHORIZEDAPPLICANT() +
                   "'=" + isAuthorized + "\n" + sb.toString());
        return isAuthorized;
    }
    /**Tries to invalidate a session, Will not throw an Exception.
     * @param session a HttpSession object.
     */
    private void safeInvalidateSession(HttpSession session) {
        try {
            session.invalidate();
        } catch (Exception e) {
            /* do nothing */
        }
    }


    /**Dispatches the ApplicantGetID page, storing <code>message</code> as
     * an attribute in the servletRequest.
     * @param request The HttpServletRequest that the ServletRequest was derived from.
     * @param response The HttpServletResponse that the ServletResponse was derived from.
     * @param message A string to be stored as an attribute in the ServletRequest.This string may
     * be null, in which case no attribute is stored.
     * @exception IOException will be thrown if forwarding fails.
     */
    private void dispatchApplicantGetID(HttpServletRequest request,
                                        HttpServletResponse response,
                                        String message) throws
    IOException {
        if (message != null) {
            request.setAttribute("errmessage", message);
        }
        _log.info("Now forwarding to " + ApplicantGetIDJSP);
        doForward(request, response, ApplicantGetIDJSP);
    }


    /**Encapsulates various forward implementations.
     * @param request a HttpServletRequest Object to be forwarded.
     * @param response a HttpServletResponse Object to be forwarded.
     * @param returnPage a String value representing the name of a page to which the requests will be forwarded.
     * @exception IOException will be thrown if the error page cannot be written.
     */
    public void doForward(HttpServletRequest request,
                          HttpServletResponse response, String returnPage) throws
    IOException {
        try {
            filterConf.getServletContext().getRequestDispatcher(response.
                    encodeURL(returnPage)).forward(request, response);
        } catch (Exception e) {
            _log.error("Error: " + e.getMessage() +
                       " while attempting to forward to " + returnPage, e);
            PrintWriter out = response.getWriter();
            response.setContentType("text/html");
            out.println("<HTML>");
            out.println(" <BODY>");
            out.println(" <BR> Error accessing page");
            out.println(" </BODY>");
            out.println(" </HTML>");
            out.close();

        }
    }



}
