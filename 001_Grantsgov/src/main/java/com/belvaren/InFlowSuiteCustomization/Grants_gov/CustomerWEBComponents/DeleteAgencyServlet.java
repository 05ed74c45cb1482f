/*
 * Deletes agency groups chosen on a form, but only where the agency and every group beneath it
 * have no users. doPost checks login and activity rights and resolves the caller's agency from the
 * session, looking it up and caching it on first use. For each submitted workitem it builds an
 * agency code and collects that code plus every loaded group that begins with it and a hyphen. It
 * then removes those groups and their matching grouping-tag groups. An exception on any item makes
 * the request end in an error page; otherwise the caller goes to the configured work list.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGLoadAgencies;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Deletes the selected agencies together with their sub-groups, provided none of them has users.
 */
public class DeleteAgencyServlet extends InFlowSuiteServlet {
    //used as parm to isValidForActivity()
    private static final String activityInstitution = "ManageAgencies";
    /**
     * Work list destination, read once when the class is initialised.
     */
    private static final String workList = SystemConfiguration.getString("WORKLIST");

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // When either check fails, this method returns at once and writes nothing more to the
        // response.
        if (!confirmLogin(request, response)) {
            return;
        } else if (!isValidForActivity(request, response, activityInstitution)) {
            return;
        }
        displayError(response, "You should only get to this page by pressing the \"Delete\" button!");
    }


    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        LDAP myldap = new LDAP();
        int i;
        String loadnow = "";

        GGLoadAgencies gg_agency = new GGLoadAgencies();

        if (!confirmLogin(request, response)) {
            return;
        } else if (!isValidForActivity(request, response, activityInstitution)) {
            return;
        }

        // Each workitem value is a pipe-separated string, and the agency is taken from the token
        // whose index equals the token count.
        String[] items_to_delete = request.getParameterValues("workitem");

        String GROUPTAG = SystemConfiguration.getString("GROUPINGTAG");
        // The hyphen joins the caller's agency to the chosen one and the grouping tag to each
        // group name, and it marks sub-groups.
        String DELIMITER = "-";

        String DELETEAGENCY = "";

        HttpSession session = request.getSession(false);
        if (session == null) {
            if (SystemConfiguration.getBoolean("DEBUG")) {
                System.out.println("DeleteAgencyServlet could not get session obj");
            }
        }

        // The caller's ID is read from the UserID attribute and is later passed to loadData to
        // fetch the group names.
        String orig_user_id = (String) session.getAttribute("UserID");
        String current_agency = "";

        //retrieve current_agency from session, or look it up and store it
        if (session.getAttribute("currentAgency") != null) {
            current_agency = (String) session.getAttribute("currentAgency");
        } else {
            current_agency = User.getUserOrganization(orig_user_id);
            session.setAttribute("currentAgency", current_agency);
            // originalAgency is set only on this first lookup and is not changed anywhere in this
            // method.
            session.setAttribute("originalAgency", current_agency);
        }

        String original_agency = "";
        boolean failed = false;

        for (i = 0; items_to_delete != null && i < items_to_delete.length; i++) {
            StringList s = new StringList(items_to_delete[i], '|');

            if (s.countTokens() > 0) {
                try {
                    String AGENCY = s.getToken(s.countTokens());

                    // Attach on the agency of the user issuing this command
                    String AGENCYORGCODE = AGENCY;

                    // With current agency "AG" and item "X", the code becomes "AG-X". If the
                    // current agency equals SYSROLE, it is cleared instead, so this item and all
                    // later items in the loop stay unprefixed.
                    if (current_agency.length() != 0) {
                        if (current_agency.equalsIgnoreCase(SystemConfiguration.getString("SYSROLE"))) {
                            // system role users get no agency prefix
                            current_agency = "";
                        } else {
                            AGENCYORGCODE = current_agency + DELIMITER + AGENCY;
                        }
                    }

                    /***************************************************
                     * get groups
                     ***************************************************/
                    Object[] results = gg_agency.loadData(orig_user_id);
                    String loadnow2 = "";
                    Vector<String> deletable_groups = new Vector<String>();
                    deletable_groups.add(AGENCYORGCODE);
                    System.out.println("Groups:");
                    for (int j = 0; j < results.length; j++) {
                        String current_group = (String) results[j];
                        // Matching on the code plus a hyphen selects only sub-groups, so for
                        // "AG-X" the group "AG-X-1" matches but "AG-XY" does not.
                        if (current_group.startsWith(AGENCYORGCODE + "-")) {
                            deletable_groups.add(current_group);
                        }
                    }
                    //check to see if each group has 0 users
                    boolean deletegroups = true;
                    // The check is all or nothing: one group with users leaves the whole set
                    // untouched, and that case is not counted as a failure.
                    for (int k = 0; k < deletable_groups.size(); k++) {
                        if (gg_agency.getUserCount(deletable_groups.get(k)) > 0) {
                            deletegroups = false;
                            break;
                        }
                    }
                    if (deletegroups) {
                        for (int k = 0; k < deletable_groups.size(); k++) {
                            String dg = deletable_groups.get(k);
                            // Each group is removed twice over, once in LDAP and once as its
                            // grouping-tag twin, so "AG-X" also deletes the tag, a hyphen, then
                            // "AG-X".
                            myldap.removeGroup(dg);
                            //delete the matching group as well
                            Group.deleteGroup(GROUPTAG + DELIMITER + dg);
                        }
                    }

                } catch (Exception e) {
                    // A failure on one item is printed, and the loop goes on with the next item.
                    // The failure is reported below instead of forwarding to the work list.
                    System.out.println("Processing Exception : " + e);
                    failed = true;

                }

            }
        }
        // Items processed before the failing one may already have lost their groups, and those
        // removals are not undone.
        if (failed) {
            displayError(response, "The agency could not be fully deleted; some of its groups may already have been removed.");
            return;
        }
			// Only reached when no item threw, including when no workitem values were submitted.
			doForward(request, response, workList);
    }
}
