/*
 * Lists the agency subgroups a logged-in user may see, on top of GroupingDataAccess. init sets the
 * display settings and takes the base group name from GROUPINGTAG. That name is kept in
 * originalGroup so setGroup and resetGroup can append and remove an agency code. The session-based
 * getDisplayData takes the agency from the session, or from the user's organization and caches it
 * in the session. It builds a hyphen-joined group path and returns a label/name pair for each
 * subgroup, sorted by the default sort.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.GroupingDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GGAgencyDataAccess extends GroupingDataAccess {

    private static Logger _log = Logger.getLogger(GGAgencyDataAccess.class);
    private static String[] myColumnNames = { "Agency" }; // LABLES
    private static String[] myDbColumnTags = null;
    private static final int[] myColumnWidths = { 100 };
    private static final int myLinkIndex = -1;
    /**
     * Sorts on column 0, ascending.
     */
    private static SortInfo[] myColumnSorts = { new SortInfo(0, -1, "ASC") };
    private static SortInfo myDefaultSortInfo = new SortInfo(0, -1, "ASC");
    private static final String[] myComputedFields = { "" };
    private static final String regionFieldName = "region";
    /**
     * Set by storeData. Before init runs it is null, so setGroup would produce "null-" followed by
     * the code.
     */
    private String originalGroup = null;

    /**
     * storeData runs after the base init, and the group-name configuration is read there.
     */
    public void init(String dbMethod) {
        super.init(dbMethod);
        storeData(dbMethod);
    }

    public void storeData(String appName) {
        super.columnNames = myColumnNames;
        super.dbColumnTags = myDbColumnTags;
        super.columnWidths = myColumnWidths;
        super.computedFields = myComputedFields;
        super.defaultSortInfo = myDefaultSortInfo;
        super.columnSorts = myColumnSorts;
        super.groupName = SystemConfiguration.getString("GROUPINGTAG");
        originalGroup = super.groupName;
        super.linkIndex = myLinkIndex;
    }

    public void setGroup(String agencyCode) {
        // Always appends to the saved base name, so repeated calls do not stack. For example, a
        // base "X" with code "ABC" gives "X-ABC".
        super.groupName = originalGroup + "-" + agencyCode;
    }

    public void resetGroup() {
        super.groupName = originalGroup;
    }

    /**
     * The method argument is ignored. The base query runs with an empty search vector and a null
     * sort.
     */
    public Vector getDisplayData(String method) {
        return super.getDisplayData(new Vector(), null);
    }

    public Vector getDisplayData(HttpSession session) {
        return getDisplayData(session, new Vector(), null);
    }

    // Returns a [label, name] entry for every subgroup of the user's agency group.
    public Vector getDisplayData(HttpSession session, Vector search, SortInfo searchCrit) {

        // for tiering
        String orgCode = "";
        String ldapGpName = "";
        Vector vDisplayData = new Vector();
        WhereInfo wi = new WhereInfo("", "", "");
        Vector vSearch = new Vector();
        Vector subGroups = new Vector();
        int i = 0;
        // Get the user's organization information here
        String logInName;
        logInName = (String) session.getAttribute(ActivityDisplayData.UserTag);

        // A currentAgency already in the session takes precedence. Otherwise the user's
        // organization is looked up and stored as both currentAgency and originalAgency.
        if (null != session.getAttribute("currentAgency")) {

            ldapGpName = (String) session.getAttribute("currentAgency");
        } else {

            ldapGpName = User.getUserOrganization(logInName);
            session.setAttribute("currentAgency", ldapGpName);
            session.setAttribute("originalAgency", ldapGpName);
        }

        // Starts from the current group name, which setGroup may already have extended.
        String groupPath = super.groupName;

        // An empty agency name leaves the path at the group name itself.
        if (ldapGpName.length() != 0) {
            String sysRole = SystemConfiguration.getString("SYSROLE");
            _log.debug("orgCode: " + ldapGpName + "   sysRole: " + sysRole);

            // Matching the SYSROLE value, ignoring case, keeps the top-level group path. Any other
            // agency is appended, for example "X" becomes "X-ABC".
            if (ldapGpName.equalsIgnoreCase(sysRole)) {
                // don't add the user organization to the group name
            } else // orgCode is NOT sysRole
            {
                groupPath = super.groupName + "-" + ldapGpName;
            }

        }

        _log.debug("ldapGpName: " + groupPath);

        wi = new WhereInfo("region", groupPath, "=");
        vSearch.add(wi);

        // now retrieve the subgroups for this group path
        subGroups = new Group(groupPath).getSubGroups();
        for (i = 0; i < subGroups.size(); i++) {
            new Group((String) subGroups.get(i));
            // For example, subgroup "DEF" under "X-ABC" is looked up as "X-ABC-DEF". Its label
            // goes in entry[0] and the bare name "DEF" in entry[1].
            String subGroupPath = groupPath + "-" + (String) subGroups.get(i);
            Group subGroup = new Group(subGroupPath);
            String[] entry = new String[2];
            entry[0] = subGroup.getLabel();
            entry[1] = (String) subGroups.get(i);
            vDisplayData.add(entry);
        }

        // Without a default sort the pairs keep the order getSubGroups returned.
        if (null != super.defaultSortInfo)
            return super.sort(vDisplayData, super.defaultSortInfo);
        else
            return vDisplayData;
    }

}
