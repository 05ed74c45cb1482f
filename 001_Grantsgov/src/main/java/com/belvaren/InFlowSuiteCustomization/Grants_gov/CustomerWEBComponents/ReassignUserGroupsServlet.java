/*
 * Replaces a user's group memberships from a posted form. doPost confirms login and permission for
 * the activityID parameter, then builds a new group list for ManageAgencyUsers or ManageApplicants
 * and passes it to User.setUserGroups before forwarding to the worklist page. Each list combines
 * roles kept from the user's current roles with the submitted CurrentGroups values. GET runs the
 * same checks and then only shows an error. The configuration values are read once, when the class
 * loads.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ReassignUserGroupsServlet extends InFlowSuiteServlet {

     /**
      * Used for the GET permission check; POST checks the activityID parameter instead.
      */
     private static final String activityReassign = "ReassignUserGroups";
     private static final String activityReassignApplicants = "ReassignApplicantGroups";
     /**
      * Static finals, so changes to the configuration take effect only after the class is
      * reloaded.
      */
     private static final String workList = SystemConfiguration.getString("WORKLIST");
     private static final String SuRole = SystemConfiguration.getString("SUROLE");
     private static final String SysRole = SystemConfiguration.getString("SYSROLE");
     private static final String defaultRole = SystemConfiguration.getString("DEFAULTGROUP");
     /**
      * keepDefault adds defaultRole to agency users; getGroup adds the LDAP group derived from the
      * user's current roles.
      */
     private static final boolean keepDefault = SystemConfiguration.getBoolean("KEEPDEFAULT");
     private static final boolean getGroup = SystemConfiguration.getBoolean("GETGROUP");
     private Logger _log = Logger.getLogger(ReassignUserGroupsServlet.class);

    public ReassignUserGroupsServlet() {}

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
         if (!this.confirmLogin(req, resp)) {
              return;
         }

         // is this user valid for this activity?
         if (!this.isValidForActivity(req, resp, ReassignUserGroupsServlet.activityReassign)) {
              return;
         }

         // GET is never a valid way to reach this page
         this.displayError(resp, "You should only get to this page by pressing the \"Reassign\" button!");
    }

    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
         if (!this.confirmLogin(req, resp)) {
              return;
         }

         // This one parameter drives both the permission check and which handler runs.
         String activityID = req.getParameter("activityID");
         System.out.println("ACTIVITY ID ....." +activityID);
         // is this user valid for this activity?
         if (!this.isValidForActivity(req, resp, activityID)) {
              return;
         }

         String userID = req.getParameter("userID");

         if (_log.isDebugEnabled()) {
              _log.debug("ReassignUserGroupsServlet: userID: " + userID);
         }

         if ((userID == null) || userID.equals("")) {
              this.displayError(resp, "No user ID was passed to the Reassign User Groups page.");

              if (_log.isDebugEnabled()) {
                 _log.debug("No user ID was passed to the Reassign User Groups page.");
              }
              return;
         }

         // Any other activity id changes no groups but still forwards to the worklist.
         if (activityID.equals("ManageAgencyUsers")) {
              this.handleAgencyUsers(req);
         } else if (activityID.equals("ManageApplicants")) {
              try {
                this.handleApplicants(req);
              } catch (ProcessingException pe) {
                this.displayError(resp, "Unable to Reassign Roles");
                _log.error("Unable to Reassign Roles", pe);
                return;
              }
         }

         // Reached after either handler succeeds; a ProcessingException from the applicant handler
         // returns earlier with an error page instead.
         this.doForward(req, resp, ReassignUserGroupsServlet.workList);
    }

    /**
     * The built vector replaces all of the user's groups, so existing roles that neither these
     * rules nor the submission keep are dropped. Duplicates are not removed: if GrantsGovAdmin is
     * also submitted, it appears twice.
     */
    protected void handleAgencyUsers(HttpServletRequest req) throws ServletException, IOException {
         String userID = req.getParameter("userID");

         String[] groups = req.getParameterValues("CurrentGroups");
         Vector<String> groupsVector = new Vector<String>();
         String[] roleList = User.getRoles(userID);
         Vector<String> tempVec = new Vector<String>();
         boolean admin = false;

         // Copies every current role into tempVec for the group name lookup and flags users who
         // already hold GrantsGovAdmin.
         for (int k = 0; k < roleList.length; ++k) {
              tempVec.add(roleList[k]);

              if (roleList[k].equals("GrantsGovAdmin")) {
                   admin = true;
              }
         }

         if (ReassignUserGroupsServlet.getGroup) {
              String groupName =com.belvaren.InFlowSuite.Operational.BusinessClasses.Group.getGroupName(tempVec);
              String ldapGp = (new com.belvaren.InFlowSuite.Operational.BusinessClasses.Group(groupName)).getLdapGp();

              // An empty or null LDAP group is skipped, so nothing is added for it.
              if ((ldapGp != null) && (ldapGp.length() > 0)) {
                   groupsVector.add(ldapGp);
              }
         }

         if (ReassignUserGroupsServlet.keepDefault) {
              groupsVector.add(ReassignUserGroupsServlet.defaultRole);
         }

         // Admins keep GrantsGovAdmin and also get ReportViewer, even if neither was submitted.
         if (admin) {
              groupsVector.add("GrantsGovAdmin");
              groupsVector.add("ReportViewer");
         }

         if (groups != null) {
              for (int i = 0; i < groups.length; ++i) {
                  groupsVector.add(groups[i]);
                  this.writeToLog("ReassignUserGroupsServlet: group: " + groups[i]);

                  if (_log.isDebugEnabled()) {
                      _log.debug("ReassignUserGroupsServlet: group: " + groups[i]);
                  }
              }
         }
         com.belvaren.InFlowSuite.Operational.BusinessClasses.User.setUserGroups(userID,groupsVector);
    }

    /**
     * Keeps only the user's current DUNS_ roles, adds the submitted groups and adds Applicant
     * unless the user is an AOR manager. A notification email is sent only when the authorized
     * group is newly granted.
     */
    protected void handleApplicants(HttpServletRequest req) throws ServletException, IOException, ProcessingException {
         if (_log.isDebugEnabled()) {
              _log.debug("Reassigning an Applicant!");
         }

         String agencyAuthorizedGroup = SystemConfiguration.getString("AUTHORIZEDAPPLICANTGROUP");
         String userID = req.getParameter("userID");
         String[] groups = req.getParameterValues("CurrentGroups");
         String roleList[] = User.getRoles(userID);
         Vector<String> groupsVector = new Vector<String>();
         boolean sendEmail = false;
         boolean isAlreadyAuthorized = false;
         boolean isAorMgr = false;

         if (_log.isDebugEnabled()) {
              _log.debug("Assigning roles for " + userID);
         }

         // The authorized group and the AOR manager group are not copied over, so they survive
         // only if they are resubmitted.
         for (int k = 0; k < roleList.length; ++k) {
              if (roleList[k].equals(agencyAuthorizedGroup)) {
                   if (_log.isDebugEnabled()) {
                         _log.debug("ALREADY AUTHORIZED");
                   }

                   isAlreadyAuthorized = true;
              }
              if (roleList[k].startsWith("DUNS_")) {
                   groupsVector.add(roleList[k]);
              }
              if (roleList[k].equals(GgSystemConfig.getAORMGRGROUP())) {
                   isAorMgr = true;
              }
         }

         if (groups != null) {
              for (int i = 0; i < groups.length; ++i) {
                   if (_log.isDebugEnabled()) {
                         _log.debug("Group = " + groups[i]);
                   }

                   // Example: the current roles lack the authorized group and the form submits it,
                   // so sendEmail becomes true; had the user already held it, no email is sent.
                   if (groups[i].equals(agencyAuthorizedGroup) && (!isAlreadyAuthorized)) {
                         sendEmail = true;
                   }

                   groupsVector.add(groups[i]);
              }
         }

         if (!isAorMgr) {
              if (_log.isDebugEnabled()) {
                    _log.debug("Setting user to Applicant Group");
              }
              groupsVector.add("Applicant");
         }
         System.out.println(groupsVector);
         // Groups are saved before the email step, so a user without an address still gets the new
         // groups.
         com.belvaren.InFlowSuite.Operational.BusinessClasses.User.setUserGroups(userID,groupsVector);
         if (sendEmail) {
              if (_log.isDebugEnabled()) {
                  _log.debug("Sending Email ");
              }
              String sendTo = User.getFirstEmail(userID);

              // A null or empty address skips the email silently; the sender, subject and body all
              // come from configuration.
              if ((sendTo != null) && (sendTo.length() > 0)) {
                   if (_log.isDebugEnabled()) {
                         _log.debug("Sending Email to" + sendTo);
                   }

                   SendEmail.doSend(sendTo, SystemConfiguration.getString("AORAUTHORIZEDFROM"), SystemConfiguration.getString("AORAUTHORIZEDSUBJECT"), SystemConfiguration.getString("AORAUTHORIZEDTEXT"));
              }
         }
    }
}
