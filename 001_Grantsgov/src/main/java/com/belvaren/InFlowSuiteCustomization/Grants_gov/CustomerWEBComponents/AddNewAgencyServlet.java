/*
 * Creates or updates an agency record for a web form request, and works the same for GET and POST.
 * The form fields are read first, and an enrollment code is built from the agency code plus the
 * caller's organization. On Create, the code is registered as an LDAP group, retrying with a "1"
 * suffix until it succeeds. A welcome e-mail is then sent. Both Create and Modify write the
 * contact and option fields onto a Group, then forward to the main work page, or to the internal
 * error page on failure.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The servlet to add new agency
 *
 */
public class AddNewAgencyServlet extends InFlowSuiteServlet {

  /**
   * Public codes for the download option; reply stores the "download" parameter as given without
   * comparing it to these values.
   */
  public static final String AGENCYDOWNLOAD_XML    = "1";
  public static final String AGENCYDOWNLOAD_PDF    = "2";
  public static final String AGENCYDOWNLOAD_XMLPDF = "3";

  /**
   * Page paths are read from SystemConfiguration once, when the servlet instance is created, and
   * are not reread per request.
   */
  final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");
  final String workMain = SystemConfiguration.getString("WORKMAIN");
  final String InstitutionTag = "Agency";


  /**
   * Handle GET requests
   *
   * @param  HttpServletRequest request
   * @param  HttpServletResponse response
   * @exception ServletException, IOException
   *
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
	  throws ServletException, IOException {
	// GET and POST both delegate to reply, so the two methods behave identically.
	reply(request, response);
  }

  /**
   * Handle POST requests
   *
   * @param  HttpServletRequest request
   * @param  HttpServletResponse response
   * @exception ServletException, IOException
   *
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
	  throws ServletException, IOException {
	reply(request, response);
  }

  /**
   * The implementation of response to the client
   *
   * @param  HttpServletRequest request
   * @param  HttpServletResponse response
   *
   * @exception  IOException
   */
  public void reply(HttpServletRequest request, HttpServletResponse response)
	  throws IOException {

    // Only an existing session is fetched; the user id and agency attributes read below are taken
    // from it.
    HttpSession session = request.getSession(false);
    LDAP ldap = new LDAP();
    boolean success = false;
    int count = 0;
    Group groupObj = null;

	// get the agency information from the reqeust.
	String agencyName = request.getParameter("agencyname");
	String agencyCode = request.getParameter("agencycode");
	String agencyCFDA = request.getParameter("cfda");
	String agencyContactName = request.getParameter("name");
	String agencyContactAddress1 = request.getParameter("address1");
	String agencyContactAddress2 = request.getParameter("address2");
	String agencyContactCity = request.getParameter("city");
	String agencyContactState = request.getParameter("state");
	String agencyContactZipCode = request.getParameter("zip");
	String agencyContactTelephone = request.getParameter("telephone");
    String agencyContactEMail = request.getParameter("email");

	// Starts as the raw agency code and may then be prefixed with the organization, replaced by a
	// requested code on Modify, or suffixed on Create.
	String agencyEnroll = agencyCode;

    String agencyDownload = request.getParameter("download");
    String agencyNotify = request.getParameter("notify");
    String stringActivity = "";
    if (request.getParameter("activitySubType") != null)
      stringActivity = request.getParameter("activitySubType");

    String userOrg = "";
    String currentUserOid = (String)session.getAttribute(FieldNames.SESSION_USERID);
    // The organization is cached in the session; the first request looks it up by user id and
    // stores it as both currentAgency and originalAgency.
    if (session.getAttribute("currentAgency") != null)
		userOrg = (String)session.getAttribute("currentAgency");
	else {
	  userOrg = User.getUserOrganization(currentUserOid);
	  session.setAttribute("currentAgency", userOrg);
	  session.setAttribute("originalAgency", userOrg);
	}

	String agencyCode_not = "";
	String agencyEnroll_not = "";

	// the enrollment code is prefixed with the user's organization unless it is the system role
	if (userOrg.length() != 0) {
          if  (!userOrg.equalsIgnoreCase(SystemConfiguration.getString("SYSROLE")))
            agencyEnroll = userOrg + "-" + agencyEnroll;
	}

    try {

	  if (stringActivity.equalsIgnoreCase("Modify")){

            // A requested enrollment code is accepted only for callers without an organization,
            // for the system role, or when it starts with "XYZ-" for organization "XYZ". Otherwise
            // the computed code is kept.
            String requestedEnroll = request.getParameter("enroll");
            if (requestedEnroll != null
                && (userOrg.length() == 0 || userOrg.equalsIgnoreCase(SystemConfiguration.getString("SYSROLE"))
                    || requestedEnroll.startsWith(userOrg + "-")))
              agencyEnroll = requestedEnroll;

            // Modify addresses the existing group by tag, separator and enrollment code, and does
            // not touch the LDAP group.
            groupObj = new Group(InstitutionTag + Group.separator + agencyEnroll);

	  } else if (stringActivity.equalsIgnoreCase( "Create" ))  {

            // append "1" to the code until the LDAP group can be added
            while (!success) {
              // Only exceptions raise count; after each failed attempt a "1" is appended, so
              // "XYZ-ABC" becomes "XYZ-ABC1" and then "XYZ-ABC11".
              try {
                if (ldap.addGroup(agencyEnroll)) {
                  success = true;
                }
              } catch (Exception ex) {
                count++;

                // The eleventh exception ends the attempts and forwards to the error page before
                // any group fields are written.
                if (count > 10) {
                  doForward(request, response, internalErrPage);
                  return;
                }
              }
              if (!success) {
                agencyEnroll = agencyEnroll.concat("1");
              }

            }

	    // The group key uses the final suffixed code, so it matches the LDAP group just added.
	    groupObj =
	      new Group(
		InstitutionTag
		  + Group.separator
		  + agencyEnroll);

        String strMsg = "";

        try {
           String SendFrom = SystemConfiguration.getString("RETURNMAIL");
           String SendSubj = "Grants.gov Agency Enrollment Code";
           String SendText = "Welcome to Grants.gov!  Your agency has been successfully enrolled with the Grants.gov system.  Your agency enrollment code enrollment code is \n\n" +
                             agencyEnroll + "\n\n" +
                             "Your agency's employees will use this code to identify themselves as part of your agency when they enroll as users of the system.\n\n" +
                             "Should you have any questions on the use of this code, you can email us at support@grants.gov or reach us by telephone toll-free at 1-800-518-4726 (1-800-518-GRANTS).";
           // send to the given e-mail address, otherwise to the return address
           if(request.getParameter("email") != null && request.getParameter("email").length()>0){
               // The enrollment code is mailed to the form's e-mail when it is non-empty,
               // otherwise to the configured return address.
               IFSLogger.getLogger().debug("Sending email to request: " + request.getParameter("email"));
               SendEmail.doSend(request.getParameter("email"), SendFrom, SendSubj, SendText);
           }
           else{
                IFSLogger.getLogger().debug("Sending email to return: " + SendFrom);
                SendEmail.doSend(SendFrom, SendFrom, SendSubj, SendText);
           }
        } catch (ProcessingException e) {
           // Mail failures are only logged, so the agency is still saved and the request
           // continues.
           IFSLogger.getLogger().error("ProcessingException: " + e.getMessage(), e);
        }

      // Only a newly created group gets its LDAP group name set.
      groupObj.setLdapGp(agencyEnroll);

	  }

	  // The name, code and contact fields are written on both Create and Modify, replacing any
	  // stored values with the submitted ones, including nulls for fields missing from the form.
	  groupObj.setDescription(agencyName);
	  groupObj.setLabel(agencyName);
	  groupObj.setString("AgencyName", agencyName);
	  groupObj.setString("AgencyCode", agencyCode);
	  groupObj.setString("AgencyCFDA", agencyCFDA);
	  groupObj.setString("AgencyDownload", agencyDownload);
	  groupObj.setString("AgencyNotify", agencyNotify);

	  // AgencyEnroll is written only on Create, so Modify keeps the enrollment code already
	  // stored.
	  if (stringActivity.equalsIgnoreCase( "Create" )) {
	    groupObj.setString("AgencyEnroll", agencyEnroll);
      }
	  groupObj.setString("AgencyContactName", agencyContactName);
	  groupObj.setString("AgencyContactAddress1", agencyContactAddress1);
	  groupObj.setString("AgencyContactAddress2", agencyContactAddress2);

	  groupObj.setString("AgencyContactCity", agencyContactCity);
	  groupObj.setString("AgencyContactState", agencyContactState);
	  groupObj.setString("AgencyContactZipCode", agencyContactZipCode);
	  groupObj.setString("AgencyContactTelephone", agencyContactTelephone);
      groupObj.setString("AgencyContactEMail", agencyContactEMail);

	  // Success forwards to the main work page; any exception thrown above lands in the catch
	  // below instead.
	  doForward(request, response, workMain);

    } catch (Exception ex) {
	  // Every failure in the try block, including group lookup or setter errors, is logged and
	  // sent to the internal error page.
	  IFSLogger.getLogger().error("ProcessingException: " + ex.getMessage(),ex);
	  doForward(request, response, internalErrPage);
    }

  }

}
