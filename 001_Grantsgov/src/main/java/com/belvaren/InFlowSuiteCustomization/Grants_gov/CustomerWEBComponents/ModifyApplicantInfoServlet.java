/*
 * Handles a form that edits the contact details of the user named in the session: it reads the
 * fields, puts them into an IFSOrgPerson, hands that to LdapUtils for the LDAP update, and
 * forwards to the main work page or to the internal error page. Both GET and POST take this single
 * path through reply, and every outcome goes through doForward. The other protected methods do
 * separate LDAP and mail tasks. They put a user into a DUNS group and the Applicant role, email an
 * Ebiz contact, and create an Ebiz POC user and group from the CCR record for a DUNS.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.CCRBean;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This represents the Servlet, which can be used to change the Point of
 * Contact Information for an existing OrgPOC.
 *
 */
public class ModifyApplicantInfoServlet extends HttpServlet {
    /**
     * Both page paths are read from SystemConfiguration once per servlet instance, when it is
     * built, so later configuration changes are not picked up.
     */
    final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
    final String portalPgFwd = SystemConfiguration.getString("WORKMAIN");

    Logger _log = Logger.getLogger(ModifyApplicantInfoServlet.class);


    public ModifyApplicantInfoServlet() {
    }

    /**
     * Implements a dispatch process.
     *
     * @param req
     * @param res
     * @param pgName
     * @throws IOException
     */
    public void doForward(HttpServletRequest req, HttpServletResponse res, String pgName)
    throws IOException {
        // A failed forward does not throw. It logs to stdout and writes a small HTML error page to
        // the response instead, so only the IOException from getWriter can reach the caller.
        try {
            getServletContext().getRequestDispatcher(pgName).forward(req, res);
        } catch (Exception e) {
            System.out.println("<BR> Error: " + e.getMessage() +
                               " while attempting to forward to " + pgName);
            PrintWriter outw = res.getWriter();
            outw.println("<HTML>");
            outw.println(" <BODY>");
            outw.println(" <BR> Error accessing page: " + pgName);
            outw.println(" </BODY>");
            outw.println(" </HTML>");
            outw.close();
        }
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }


    /**
     * Handle the HTTP request and return the HTTP response
     * @param request
     * @param response
     * @throws IOException
     */
    protected void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {

        // getSession(false) does not create a session. Without one there is no UserID to update,
        // so the request goes straight to the error page.
        HttpSession ses = request.getSession(false);
        if (ses == null) {
            doForward(request, response, internalErrPage);
            return;
        }
        LDAP ldap = new LDAP();
        int index = 0;
        String pocTitle = "";
        String pocDuns = "";
        String origDuns = "";
        String pocFirstName = "";
        String pocLastName = "";
        String pocTelephone = "";
        String pocEmail = "";

        // get the needed request parameters
        if (request.getParameter("AORtitle") != null)
            pocTitle = request.getParameter("AORtitle");
        if (request.getParameter("AORDUNS") != null)
            pocDuns = request.getParameter("AORDUNS");
        if (request.getParameter("OriginalDuns") != null)
            origDuns = request.getParameter("OriginalDuns");
        if (request.getParameter("AORfirstname") != null)
            pocFirstName = request.getParameter("AORfirstname");
        if (request.getParameter("AORlastname") != null)
            pocLastName = request.getParameter("AORlastname");
        if (request.getParameter("AORtelephone") != null)
            pocTelephone = request.getParameter("AORtelephone");
        if (request.getParameter("AORemail") != null)
            pocEmail = request.getParameter("AORemail");

        String theUID = (String)ses.getAttribute("UserID");

        IFSOrgPerson orgObj = new IFSOrgPerson();
        // Missing parameters stay as "", so the setters never get null. "Ann" and "Lee" give the
        // common name "Ann Lee", and with both names missing it is a single space.
        orgObj.setCommonName(pocFirstName + " " + pocLastName);
        orgObj.setSurName(pocLastName);
        orgObj.setEmail(pocEmail);
        orgObj.setTelephoneNumber(pocTelephone);
        // The user id comes from the UserID session attribute, not from any request parameter.
        orgObj.setUid(theUID);
        orgObj.setGivenName(pocFirstName);
        orgObj.setTitle(pocTitle);
        // Any exception from the LDAP update is logged and sends the user to the error page; only
        // a successful update forwards to the WORKMAIN page.
        try {
            LdapUtils.updateIFSOrgPerson(orgObj);
            doForward(request, response, portalPgFwd);
        } catch (Exception e) {
            _log.error("Error encountered while modifying applicant information", e);
            doForward(request, response, internalErrPage);
        }
    }


    /**
     * Adds the userId to the specified DUNS as the role.  Also,
     * makes sure that the userId is a member of the role Applicant.
     *
     * @param userId
     * @param origDuns
     * @param newDuns
     * @throws ProcessingException
     */
    protected void modifyApplicantDuns(String userId, String origDuns, String newDuns)
    throws ProcessingException {
        LDAP ldap = new LDAP();
        // The group name is the configured DUNS role prefix followed by the new DUNS; with prefix
        // P and DUNS 123456789 it is P123456789.
        String theDuns = GgSystemConfig.getDUNSROLEPREFIX() + newDuns;

        System.out.println("XXXX" + newDuns);
        // does user already belong to the role
        if (!ldap.isUserInGroup(userId, theDuns)) {
            if (_log.isDebugEnabled())  _log.debug("Adding user to : " + theDuns);
            System.out.println("Adding user to Group" + newDuns);
            // Membership changes only when the user is not yet in the new DUNS group. If the user
            // is already there, the membership in the original group is left alone.
            ldap.addUserToGroup(theDuns,userId);
            System.out.println("Deleting ..." + origDuns + " " + newDuns);
            // Skipping removal when both DUNS match keeps the method from deleting the membership
            // it has just added.
            if (!origDuns.equals(newDuns)){
                ldap.removeUserFromGroup(GgSystemConfig.getDUNSROLEPREFIX() + origDuns,userId);
            }
        } else {
            if (_log.isDebugEnabled())  _log.debug("User already exist in : " + theDuns);
        }

        // does users belong to the applicant role
        String theRole = "Applicant";
        // This check runs whichever DUNS branch was taken, so the user always ends up in the
        // Applicant role.
        if (!ldap.isUserInGroup(userId, theRole)) {
            if (_log.isDebugEnabled())  _log.debug("Adding user to : " + theRole);
            ldap.addUserToGroup(theRole,userId);
        }
    }


    /**
     * This is for notifications being sent to EBiz POC.
     *
     * @param pocEmail
     * @param pocName
     * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException
     *
     */
    protected void notifyEbiz(String pocEmail, String pocName)
    throws ProcessingException {
        if (_log.isDebugEnabled()) _log.debug("Sending Email to Ebiz POC for " + pocName);
        // A null or empty address sends nothing and raises no error; pocName appears only in the
        // debug log.
        if (pocEmail != null && pocEmail.length() > 0) {
            if (_log.isDebugEnabled())  _log.debug("Sending Request Email to " + pocEmail);
            // set the parameters
            String from = "support@helpdesk.example";
            String subject = "Request for AOR Status";
            String bodyText = "An applicant from request AOR status";
            String text = "";
            // get text from system configuration, if present
            String mailFrom = SystemConfiguration.getString("AORREQUESTFROM");
            // Each configured value replaces its built-in default only when it holds more than
            // whitespace, so a blank setting keeps the default.
            if (mailFrom != null && ! mailFrom.trim().equals("")) {
                from = mailFrom;
            }
            String mailSubject = SystemConfiguration.getString("AORREQUESTSUBJECT");
            if (mailSubject != null && ! mailSubject.trim().equals("")) {
                subject = mailSubject;
            }
            String templateText = SystemConfiguration.getString("AORREQUESTTEXT");
            if (templateText != null && ! templateText.trim().equals("")) {
                bodyText = templateText;
            }

            SendEmail.doSend(pocEmail, from, subject, bodyText);
        }
    }

    /**
     * Add an EbizPOC Entry for the specified DUNS.
     *
     * @param duns
     * @return the CCR bean for the DUNS, or null if none was found or the LDAP update failed
     */
    protected CCRBean addEbizPOC(String duns) {
        if (_log.isDebugEnabled()) _log.debug("Adding to EbizPOC for " + duns);
        if (duns == null) return null;
        duns = duns.trim();
        // Only trimmed values of 9 or 13 characters go on; any other length, like a null DUNS,
        // returns null before any lookup.
        if (duns.length() != 9 && duns.length() != 13) {
            return null;
        }
        duns = StringUtils.padDuns(duns);
        // The first nine characters are the base DUNS and the rest the extension; if padDuns
        // yields 1234567890001, the base is 123456789 and the extension 0001.
        String base = duns.substring(0, 9);
        String ext = duns.substring(9);
        // When no CCR record is found, all LDAP work is skipped and the null bean is returned.
        CCRBean bean = CCRBean.queryForDuns(base, ext);
        System.out.println("The bean=" + bean);
        if (bean != null) {
            String orgName = bean.getLegalbusname();
            String email = bean.getElecbusemail();
            String pass = bean.getMpin();
            Hashtable attrs = new Hashtable();
            String thedunsno = base + ext;
            // compose a userId, which will be the full dunsno
            String theUID = GgSystemConfig.getGGUSERPREFIX() + thedunsno;
            attrs.put("cn", theUID);
            attrs.put("sn", " "); // required
            attrs.put("uid", theUID);
            attrs.put("mail", email);
            attrs.put("givenName", theUID);
            // The new entry's password is the MPIN from the CCR record, and its title is the legal
            // business name.
            attrs.put("userPassword", pass);
            attrs.put("title", orgName);
            LDAP ldap = new LDAP();

            // perform ebiz poc entry modifications
            try {
                // 1.) Add group
                String theRole = GgSystemConfig.getDUNSROLEPREFIX();
                if(_log.isInfoEnabled()) _log.info("Adding Group: " + theRole + duns);
                // Unlike steps 2 to 4, group creation has no existence check first. An exception
                // from any step is logged and returns null, and steps already done are not undone.
                ldap.addGroup(theRole + duns);

                // 2.) Create user
                if (!ldap.isThisAPerson(theUID)) {
                    if(_log.isInfoEnabled()) _log.info("Creating user : " + theUID);
                    ldap.addUser(attrs);
                } else {
                    if(_log.isInfoEnabled()) _log.info("User already exists " + theUID);
                }

                // 3.) Ensure user is in AORManager
                if (!ldap.isUserInGroup(theUID, GgSystemConfig.getAORMGRGROUP())) {
                    if(_log.isInfoEnabled()) _log.info("Adding user " + theUID + " to AORManager : " + GgSystemConfig.getAORMGRGROUP());
                    ldap.addUserToGroup(GgSystemConfig.getAORMGRGROUP(), theUID);
                } else {
                    if(_log.isDebugEnabled()) _log.warn("User " + theUID + " already exists in AORManager group " + GgSystemConfig.getAORMGRGROUP());
                }

                // 4.) Add userId to the ebiz role
                if (!ldap.isUserInGroup(theUID, theRole + duns)) {
                    if(_log.isInfoEnabled()) _log.info("Adding " + theUID + " to : " + theRole + duns);
                    ldap.addUserToGroup(theRole + duns, theUID);
                } else {
                    _log.warn("User " + theUID + " already exist in group : " + theRole + duns);

                }
            } catch (Exception e) {
                _log.error(e);
                return null;
            }
        }
        // Reached with the bean on success, or with null when no CCR record matched.
        return bean;
    }
}
