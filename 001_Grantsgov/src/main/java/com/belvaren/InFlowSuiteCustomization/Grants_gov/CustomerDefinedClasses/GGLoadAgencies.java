/*
 * Builds a list of agency group keys below a user's organization and records a description and a
 * member count for each key. loadData looks up the user's organization, and getSubGroups then
 * walks the child groups recursively through GGAgencyDataAccess, calling setAgencyInfo for each
 * one it finds. The top organization itself is added last. The agency Vector keeps the keys in
 * discovery order, and hm maps each key to its description and count. The getters read those two
 * structures after loadData has filled them.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

/**
 * Loads the agency groups with their descriptions and user counts.
 *
 */


public class GGLoadAgencies {
    /**
     * Created and initialised lazily on the first getSubGroups call and reused for all deeper
     * calls.
     */
    GGAgencyDataAccess da  = null;
    LDAP ldap  = new LDAP();
    Vector agency  = new Vector();
    /**
     * Maps each key to a HashMap holding the description and the member count as a String.
     */
    HashMap hm  = new HashMap();
    
    private static final String GGADMIN_ = "GrantsGovAdmin";
    private static final String MANAGE_ = "ManageAgencies";
    private static final String DESCRIPTION_ = "description";
    private static final String USERCOUNT_ = "users";
    /**
     * Read once when the class loads, and used in loadData as the prefix of the Group name.
     */
    private static final String id_ = SystemConfiguration.getString("GROUPINGTAG");

    
    /**
    * Recursively collects the agencies below the given group
    *
    * @return Vector the rows found for the group
    */
    private Vector getSubGroups(String group, String prefix) {
        String description = null;
        
        if (da == null) {
            da = new GGAgencyDataAccess();
            da.init(MANAGE_);
            
            ldap = new LDAP();
        }
        
        // The admin group is queried without calling setGroup first.
        if (!group.equalsIgnoreCase(GGADMIN_)) {
            da.setGroup(group);
        }
        
        Vector data = da.getDisplayData(group) ;
        if (data.size() == 0 ) {
            return data;
        }
        
        for (int i=0; i < data.size(); i++) {
            
            String[] tmp = (String[]) data.get(i);
            // Column 1 holds the child code and column 0 its display name. Below a group other
            // than the admin group, the key is qualified with the parent's name, e.g. "HHS" and
            // "NIH" give "HHS-NIH".
            String key = tmp[1];
            
            if (!group.equalsIgnoreCase(GGADMIN_)) {
                key = group +"-"+tmp[1];
            }
            
            // Each level adds three spaces in front of the prefix. With loadData's two spaces,
            // first-level names are indented by two and second-level names by five.
            setAgencyInfo(key, prefix+tmp[0]);
            // Recursion stops at the admin key or when getDisplayData returns no rows.
            if (!key.equalsIgnoreCase(GGADMIN_)) {
                Vector another = getSubGroups( key, "   "+prefix);
            }
        }
        
        return data;
    }

    private void setAgencyInfo(String key, String agencyName) {
        String[] users = null;
        HashMap h = new HashMap();
        
        // The first call for a key wins and later calls are ignored. The count is the length of
        // the group's member array.
        if (!this.agency.contains(key)) {
            this.agency.add(key);
            users  = this.ldap.getGroupMembers(key);
            h.put(DESCRIPTION_, agencyName);
            h.put(USERCOUNT_, Integer.toString(users.length));
            this.hm.put(key, h);
        }
        
    }
    
    public String getDescription(String key) {
        HashMap h = null;
        String description = "";
        
        // An unknown key gives "".
        if (this.hm.get(key) != null) {
            h = (HashMap)hm.get(key);
            description = (String)h.get(DESCRIPTION_);
        }
        return description;
    }
    
    public int getUserCount(String key) {
        HashMap h = null;
        int count = 0;
        String userCnt = "";
        
        // An unknown key gives 0. The count is stored as a String and parsed back here.
        if (this.hm.get(key) != null) {
            h = (HashMap)hm.get(key);
            userCnt = (String)h.get(USERCOUNT_);
            count = Integer.parseInt(userCnt);
        }
        return count;
    }
    
    public Object[] getData() {
        return agency.toArray();
    }
    
    public Object[] getSortedData() {
        Object[] os = getData();
        
        // Sorts the String keys in natural, case-sensitive order; getData keeps discovery order.
        Arrays.sort(os);
        
        return os;
    }

    /**
     * Loads the agencies below the organization of the given user
     * @param userid the user whose organization is the starting point
     * @return the agency codes
     */
    public Object[] loadData(String userid) {
        String id = GGLoadAgencies.id_;
        String top = User.getUserOrganization(userid);
        String desc = "";
        
        getSubGroups(top, "  ");
        if (top.length() != 0) {

                // For the system role the entry is stored under the empty key with the description
                // "Grants.gov". Otherwise the description comes from the group named by the
                // grouping tag, a dash and the organization.
                if (top.equalsIgnoreCase(SystemConfiguration.getString( "SYSROLE" ))) {
                    top ="";
                    desc = "Grants.gov";
                }
                else {
                    Group g = (new Group(id+"-"+ top));
                    desc = g.getDescription();
                }
        }
        
        setAgencyInfo(top, desc);
        return getData();
    }

    public static void main(String[] args) {
        String user = "";
        GGLoadAgencies ggla = new GGLoadAgencies();
        Object[] o = ggla.loadData("GrantsGovAdmin1");
        System.out.println("Groups:");
        for (int i=0; i < o.length; i++) {
            System.out.println("Code: "+o[i]+
                               " Agency: "+ggla.getDescription((String)o[i])+
                               " #users: "+ggla.getUserCount((String)o[i]));
        }
    }
 }
