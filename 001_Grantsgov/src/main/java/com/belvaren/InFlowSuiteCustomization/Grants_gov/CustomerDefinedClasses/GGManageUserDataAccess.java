package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Lists the LDAP users of an organization for display.
 *
 */
public class GGManageUserDataAccess extends LDAPDataAccess
{
    /**
     * Registers the logger for this class.
     */
    private static Logger _log =
        Logger.getLogger( GGManageUserDataAccess.class );
    
    /** Names of the columns for the table in result order */
    private static String[] myColumnNames =
        { 
        "Organization Users"
        };
    
    /** No database column tags are used */
    private static String[] myDbColumnTags = null;
            
    /** The widths of the columns in the table */
    private static final int[] myColumnWidths = 
        { 
        100
        };
    
    /** Index of the link column (none) */
    private static final int myLinkIndex = -1;
    
    /**
     * Used to create a new field with extra values or values different 
     * from the name of the column in the database table.
     */
    private static final String[] myComputedFields = 
        { 
        ""
        };
    
    /** Default sort order for each column of data */
    private static SortInfo[] myColumnSorts =
        { 
         new SortInfo(0, -1, "ASC")
    };
    
    /** Initial sort information */
    private static SortInfo myDefaultSortInfo = 
        new SortInfo( 0, -1, "ASC" );
    
    private static final String  Organization = "Agency";
    /**
     * The name of the field used to filter users by organization.
     */
    private static final String regionFieldName = "region";
    
    /**
     * A dash to delimite organizations, eg ggadmin-hhs-nih
     */
    private static final String  dash                = "-";    

    
    /**
     * Initializes the data access and sets up the table layout.
     *
     * @param groupTag passed on to the superclass.
     */
    public void init( String groupTag )
    {
        // storeData runs after the superclass init and sets the table layout fields to this
        // class's one-column layout.
        super.init( groupTag );
        storeData( groupTag );
    }
    
    /** Sets up the column layout of the user table. */
    public void storeData( String groupTag )
    {
        super.columnNames     = myColumnNames;
        super.dbColumnTags    = myDbColumnTags;
        super.columnWidths    = myColumnWidths;
        super.computedFields  = myComputedFields;
        super.defaultSortInfo = myDefaultSortInfo;
        super.columnSorts     = myColumnSorts;
        super.linkIndex       = myLinkIndex;
    }    
    
    /* 
     * gets the LDAP users (ORGANIZATION's) display tables
     */
    public Vector getDisplayData(String s) {
        // The String argument is not used. The call goes to the inherited overload with no filters
        // and no sort.
        return getDisplayData(new Vector(), null );
    }
    
    /**
     * Gets the LDAP users., display tables
     */

    public Vector getDisplayData(HttpSession session) {
        return getDisplayData(session, new Vector(), null );
    }
    
    public Vector getDisplayData( HttpSession session, Vector whereInfos, SortInfo userSort )
    {
        Vector queryWhere = new Vector();
        Vector stringValueDepts = new Vector();
        Vector orgData = new Vector();
        WhereInfo where = new WhereInfo("","","");
        String datastring = "";
        
        /****  
         * Determine the organization to list users for; only users with
         * the SU role may select another organization.
         */

        String userId = (String) session.getAttribute(ActivityDisplayData.UserTag);
        String[] roles;
        // Every role of the user is checked. One match of SUROLE is enough to allow choosing
        // another organization.
        roles = User.getRoles(userId);
        boolean suRole = false;
        for (int i = 0; i < roles.length; i++) {
            stringValueDepts.add(roles[i]);
            if( roles[i].equals(SystemConfiguration.getString("SUROLE")) ) {
                suRole = true;
            }
        }

        String orgCode = "";
        // The organization is looked up once per session and kept as currentAgency. originalAgency
        // keeps that first value.
        if (session.getAttribute("currentAgency") != null) {
            orgCode = (String)session.getAttribute("currentAgency");
        }
        else {
            orgCode = User.getUserOrganization(userId);
            session.setAttribute("currentAgency", orgCode);
            session.setAttribute("originalAgency", orgCode);
        }
        
        if (_log.isDebugEnabled()) {
            _log.debug("suRole?: "+suRole +"\norgCode: "+orgCode +
                "userID: "+userId);
        }
        
        // Without the SU role the value is the user's organization, and the region filter below
        // is applied with it.
        datastring = orgCode;
        if (suRole) {
            datastring = orgCode;
            if (whereInfos.size() > 0) {
                // Only the first where entry is used. Its value is the chosen sub-organization
                // code.
                WhereInfo wi = (WhereInfo)whereInfos.get(0);
                datastring = wi.fieldData_;
                if (orgCode.length() == 0) {
                }
                else {
                    if (orgCode.equalsIgnoreCase(SystemConfiguration.getString("SYSROLE"))) {
                        datastring = wi.fieldData_;
                    }
                    else {
                        // Sub-organizations are qualified by the current one, e.g. "HHS" and "NIH"
                        // give "HHS-NIH". Under the system role organization the code is used
                        // alone.
                        datastring = orgCode+dash+wi.fieldData_;
                    }
                }
                _log.debug("org: "+datastring);
                // remove any apostrophes from the organization code
                int ndx = datastring.indexOf("'");
                while (ndx != -1) {
                    StringBuffer str = new StringBuffer(datastring);
                    str.deleteCharAt(ndx);
                    datastring= new String(str);
                    ndx = datastring.indexOf("'");
                }
            }
        }
        
        
        /****
         * Filter the users by organization.
         */
        where = new WhereInfo(
            "region",
            datastring,"=");
            
            // The single region filter replaces any where entries passed in.
            queryWhere.add(where);
            
          return super.getDisplayData( queryWhere, userSort );
    }

}
