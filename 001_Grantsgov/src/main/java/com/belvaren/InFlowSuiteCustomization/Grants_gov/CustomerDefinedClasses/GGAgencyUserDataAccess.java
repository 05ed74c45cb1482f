package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/*******************************************************************************************
****  Program Name     : GGAgencyUserDataAccess.java
****  Description      : This program is used in selecting agency user data
****                   : to be displayed on the manage agency users screen.
****  Input Parameters : NA
****  Output Parameters: NA
*******************************************************************************************/
public class GGAgencyUserDataAccess extends LDAPDataAccess 
{
    private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGAgencyUserDataAccess.class);

    /**
     * Single display column; the width, computed-field and sort arrays below each hold exactly one
     * entry to match it.
     */
    private static String[] myColumnNames = {"Company Users"};

    // these are names of the columns in the database table (used for sorting)
    private static String[] myDbColumnTags = null;

    // widths indicate percentages of 100
    private static final int[] myColumnWidths = {100};

    // negative value indicates none of the columns will have a hypertext link
    private static final int myLinkIndex = -1;

    // these are empty because we don't need to do any manipulation
    // on the data once we have it
    private static final String[] myComputedFields = {""};


    private static SortInfo[] myColumnSorts =
                               {new SortInfo(0, -1, "ASC")};

    private static SortInfo myDefaultSortInfo =
                            new SortInfo(0, -1, "ASC");


    private static final String GroupingName =
                                            SystemConfiguration.getString("GROUPINGTAG");


    private static final String regionFieldName = "region";

    private static final String dash = "-";    

    /*###################################################################
    ####****************************************************************####
    ####           Attributes of the selected object                    ####
    ####****************************************************************####
    ###################################################################*/

    public void init(String targetActivity)
    {
        // storeData runs after the parent's init, so the column setup assigned there is the last
        // one written by this method.
        super.init(targetActivity);
        storeData(targetActivity);
    }

    /**
     * Hands the shared static arrays to the parent by reference. Every instance therefore uses the
     * same arrays, and a change made through one instance's parent fields shows in all of them.
     */
    public void storeData(String targetActivity)
    {
        // store the locally defined data in our parent data fields
        super.columnNames = GGAgencyUserDataAccess.myColumnNames;
        super.dbColumnTags = GGAgencyUserDataAccess.myDbColumnTags;
        super.columnWidths = GGAgencyUserDataAccess.myColumnWidths;
        super.computedFields = GGAgencyUserDataAccess.myComputedFields;
        super.defaultSortInfo = GGAgencyUserDataAccess.myDefaultSortInfo;
        super.columnSorts = GGAgencyUserDataAccess.myColumnSorts;
        super.linkIndex = GGAgencyUserDataAccess.myLinkIndex;
    }    

    /*###################################################################
    ####****************************************************************####
    ####           Interface methods of the Data Access interface       ####
    ####****************************************************************####
    ###################################################################*/

    public Vector getDisplayData(String targetActivity)
    {
        // Calls the parent's filter-and-sort form with an empty filter list and no sort info.
        return getDisplayData(new Vector(), null);
    }

    public Vector getDisplayData(HttpSession s)
    {
       return getDisplayData(s, new Vector(), null);
    }

    public Vector getDisplayData(HttpSession s, Vector filters, SortInfo sortInfo)
    {
        // set up some local variables
        int wheresDone = 0;
        Vector rolesUsers = new Vector();
        Vector rolesNames = new Vector();

        WhereInfo templateWhere = new WhereInfo("", "", "");
        String teamOnlyFilter = "";

        // define our query to get only those users in our immediate group
        // get the roles for our userID
        String userID = (String) s.getAttribute(ActivityDisplayData.UserTag);            
        // If the session holds no user attribute, userID is null here.
        String[] currRoles = User.getRoles(userID);            
        
        // put the roles into the vector
        for (int i = 0; i < currRoles.length; i++)            
            rolesNames.add(currRoles[i]);    
        
        // get the group name
        String myGroup = Group.getGroupName(rolesNames);        
        // The caller's group is chosen from all of the user's roles together, and its LDAP group
        // value becomes the region to match.
        Group group = new Group(myGroup);
        String ldapGroup = group.getLdapGp();

        // set up the query where to return only those users with our
        // region code assigned to them (the passed-in filters are not used)
        rolesUsers.add(new WhereInfo(regionFieldName, ldapGroup, "="));

        // Only the single region clause is passed on, so the list holds just the users whose
        // region equals the caller's LDAP group. The given sort is passed through unchanged.
        return super.getDisplayData(rolesUsers, sortInfo);
    }

}
