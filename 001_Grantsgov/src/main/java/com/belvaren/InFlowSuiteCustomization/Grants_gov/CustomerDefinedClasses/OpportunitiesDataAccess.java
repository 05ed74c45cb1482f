/*
 * Lists opportunities for display, one row per opportunity, each with a summary of its mandatory
 * and optional forms. The public getDisplayData overloads add an equality filter on the owning
 * agency, taken from the organization of the user in the session. The protected overload then
 * builds the SQL, runs it, folds the joined rows through extractData and sorts the result. The
 * query returns one row per opportunity and form, ordered so each opportunity's rows are adjacent,
 * and extractData relies on that order to tell where one opportunity ends. init installs the
 * column metadata, including the computedFields that extractData reads.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * DataAccess class listing opportunities together with their mandatory and optional forms,
 * restricted to the owning agency of the current user.
 */

public
class
   OpportunitiesDataAccess
extends
   JDBCDataAccess
{

   private static Logger _log;

   /**
    * Query pieces and 1-based result-set column numbers, all assigned once in the static block
    * below.
    */
   private static String              selectQueryString            = "";
   private static String              whereQueryString             = "";
   private static String              orderbyQueryString           = "";
   private static int                 applicationIdColumn          = 0;   //used to compare for deriviation between rows
   private static int                 formNameColumn               = 0;
   private static int                 packRequiredColumn           = 0;
   private static int                 usedColumns                  = 0;

   /**
    * Qualified column compared with the user's organization in both session overloads; the TOP
    * alias comes from the FROM clause of selectQueryString.
    */
   String ownerColumn  = "TOP.owningagency";
   /**
    * Six display headings: the first five match query columns 1 to 5, and Forms holds the summary
    * that extractData builds.
    */
   private static String              my_columnNames[]             =
      {"CFDA", "Opportunity Num.", "Comp. ID", "Open Date", "Close Date", "Forms"};
    private static String[]       my_dbColumnTags              = null;
    private static int[]          my_columnWidths              = new int[] {8, 12, 6, 12, 12, 40};
    /**
     * All six entries are empty, so extractData passes none of the five copied columns through
     * getComputedField.
     */
    private static String[]       my_computedFields            = new String[] {"", "", "", "", "", ""};
    private static String[]       my_columnLinks               = null;
    private static int            my_linkIndex                 = -1;          // index into the my_columnLinks array
    private static SortInfo[]     my_columnSorts               = {new SortInfo(0, 0, "ASC"),
                                                                  new SortInfo(1, 1, "ASC"),
                                                                  new SortInfo(2, 2, "ASC"),
                                                                  new SortInfo( 3, 3, "DESC"),
                                                                  new SortInfo(4, 4, "DESC"),
                                                                  new SortInfo(5, 5, "ASC")};
    private static SortInfo       my_defaultSortInfo           = null;

    private String                  _activityID;

    static {
        _log = Logger.getLogger(OpportunitiesDataAccess.class);
        // Three-table join: each opportunity appears once per linked form, with its opportunityID,
        // the form name and the link's status in columns 6 to 8.
        selectQueryString =   "select TOP.cfdanumber, TOP.oppnumber, TOP.competitionid, to_char(TOP.opening_date, 'dd-Mon-yyyy'), to_char(TOP.closing_date, 'dd-Mon-yyyy'), TOP.opportunityID, TF.formName, TOF.status " +
            						  "from  TOpportunity TOP, TOpportunity_Form TOF, TForm TF ";
        whereQueryString  = "where TOP.opportunityID = TOF.opportunityID and TOF.formID = TF.formID ";
        // The ordering ends with opportunityID and starts with columns of the same opportunity, so
        // all rows of one opportunity are adjacent, which the grouping in extractData needs.
        orderbyQueryString = "order by TOP.cfdanumber, TOP.oppnumber, TOP.competitionid, TOP.opportunityID";

        // Column 6 is TOP.opportunityID, 7 is TF.formName and 8 is TOF.status.
        applicationIdColumn    = 6;
        formNameColumn         = 7;
        packRequiredColumn     = 8;
        // Yields 7, so extractData works with totalColumns 6: five copied columns, the forms
        // summary at index 5 and the id at index 6.
        usedColumns     = packRequiredColumn-1;
    }

    /**
     * Initialization method
     * @param activityID  String representing the activity id
     */
    public void init(String activityID) {
        _activityID = activityID;
        super.init(activityID); // JDBCDataAccess

        storeData();

    }

    /**
     * Points the inherited display fields at this class's shared static arrays; the arrays are
     * assigned, not copied, so changing an element affects every instance.
     */
    private void storeData() {
        super.columnNames = my_columnNames;
        super.dbColumnTags = my_dbColumnTags;
        super.columnWidths = my_columnWidths;
        super.computedFields = my_computedFields;
        super.columnLinks = my_columnLinks;
        super.columnSorts = my_columnSorts;
        super.linkIndex = my_linkIndex;
    }

    /** Retrieve display data for the activity
     * using the given filter conditions, restricted to the user's organization.
     */

    public Vector getDisplayData(HttpSession session, Vector where, SortInfo sort) {
      // Looks up the organization of the user named by the session's UserTag attribute; this value
      // becomes the agency filter.
      String  owningOrg = User.getUserOrganization((String)(session.getAttribute(ActivityDisplayData.UserTag)));
      // The caller's vector is cloned rather than appended to, so its filter list is left
      // unchanged for reuse.
      Vector fullWhere = null;
      if (where == null)
        fullWhere = new Vector();
      else
        fullWhere = (Vector)where.clone();

      // Always appended, so every query from this overload is limited to rows whose owning agency
      // equals the user's organization.
      fullWhere.add(new WhereInfo(ownerColumn,owningOrg,"="));
      return getDisplayData(fullWhere, sort);
    }

    /**
     * Same as the three-argument overload with no extra filters and no sort, so the default sort,
     * if any, applies.
     */
    public Vector getDisplayData(HttpSession session )
    {
         String  owningOrg = User.getUserOrganization((String)(session.getAttribute(ActivityDisplayData.UserTag)));
         Vector fullWhere = null;
         fullWhere = new Vector();
         fullWhere.add(new WhereInfo(ownerColumn,owningOrg,"="));
         return getDisplayData(fullWhere, null);
    }

    /** This is the query to get all activity data from the database
     */

    protected Vector getDisplayData(Vector where, SortInfo sort)
    {
        Vector vector = null;
        Vector results = null;
        ResultSet rs = null;
        String whereClause = null;

        whereClause = buildWhereClause(where);
        // An empty filter list yields no clause, and the method then returns an empty vector
        // without querying, because the SQL below always inserts ' and ' before the clause.
        if (whereClause == null || whereClause.equals("")) {
            _log.debug("OpportunitiesDataAccess.getDisplayData: No where information passed into this method");
            vector = new Vector();
            return vector;
        }

        // Final SQL: the select, the join conditions, 'and' plus the caller's clause, then the
        // grouping order.
        rs = jdbc.query(selectQueryString +" " + whereQueryString +" and " + whereClause +" "+ orderbyQueryString);
        _log.debug(selectQueryString +" " +  whereQueryString +" and " +  whereClause +" "+ orderbyQueryString );
        vector = extractData(rs);
        JDBC.closeResultSet(rs); //close result set

        // sort the contents of the vector according to user defined sort information
        if (sort != null)
          results = sort(vector, sort);
        else
          // otherwise fall back to the default sort info
          if (super.defaultSortInfo != null)
            results = sort(vector, super.defaultSortInfo);
          else
            results = vector;

        return(results);
    }

    // since the query did apply some kind of join we have to keep track of the
    // beginning of an application and the ending (i.e. an application has a set of rows in the database before
    // a new one starts.
    protected Vector extractData(ResultSet rs)
    {
        Vector vector = null;
        String[] totalA = null;
        // Comma-joined form names for the opportunity being built, reset when a new one starts.
        String mandatory = "";
        String optional = "";
        String previousID = null;

        // Equals 6 with the static setup: row arrays hold 7 entries, indexes 0 to 4 from columns 1
        // to 5, index 5 the forms summary and index 6 the opportunity id.
        int          totalColumns = usedColumns-1;
        int  i                    = 0;
        int j;
        int row                   = 0;
        try
        {
            // Get data from database
            vector = new Vector();
            // A null result set gives an empty vector.
            while (rs != null && rs.next())
            {
                String id = rs.getString(applicationIdColumn);
                // A changed id means the previous opportunity's rows are done, so its summary is
                // written and its row added before the next one starts.
                if (!id.equals(previousID)) {
                    //a new application starts: begin a fresh row with array
                    //space for only the base columns
                    previousID = id;
                    if (totalA != null) {
                        // Example: forms A (status M), B (any other status) and C (M) give
                        // '<B>Mandatory:</B> A, C<BR><B>Optional:</B> B'; an empty list shows
                        // None.
                        totalA[totalColumns-1] = "<B>Mandatory:</B> " + ("".equals(mandatory)?"None":mandatory) + "<BR>" +
                                                 "<B>Optional:</B> " + ("".equals(optional)?"None":optional);
                        vector.add(totalA);
                        mandatory = "";
                        optional = "";
                    }
                    totalA = new String[totalColumns+1];
                    i = 1;
                    j=i-1;
                    // Copies columns 1 to 5 into indexes 0 to 4 only once per opportunity, since
                    // these values repeat on each of its rows.
                    while(i <= totalColumns - 1)
                    {
                        totalA[j] = rs.getString(i);
                        if (totalA[j] == null)
                            totalA[j] = "";

                        if (!super.computedFields[j].equals(""))
                        {
                            // Format data according to it's field type
                            totalA[j] = getComputedField(totalA[j], super.computedFields[j]);
                        }
                        i++;
                        j++;
                    }
                }
                String formName = rs.getString(formNameColumn);
                // Only the status value M counts as mandatory; any other value, including null,
                // puts the form in the optional list.
                boolean formRequired = "M".equals(rs.getString(packRequiredColumn));
                if (formRequired)
                    mandatory = appendString(mandatory, ", ", formName);
                else
                    optional = appendString(optional, ", ", formName);

                // Rewritten with the same value on every row of the group; it is the one entry
                // beyond the named headings.
                totalA[totalColumns] = id;
                row++;
            }
            // The last opportunity has no following id change, so it is finished here after the
            // loop.
            if (totalA != null) {
                totalA[totalColumns-1] = "<B>Mandatory:</B> " + ("".equals(mandatory)?"None":mandatory) + "<BR>" +
                                         "<B>Optional:</B> " + ("".equals(optional)?"None":optional);
                vector.add(totalA);
            }
        }
        catch(java.sql.SQLException e)  {
            // On a database error the rows completed so far are returned, and the unfinished one
            // is dropped.
            _log.error("OpportunitiesDataAccess: getDisplayData: Java SQL Exception: " + e.getMessage(), e);
        }
        return vector;
    }

    /**
     * Writes every column of the current row at debug level, tab-separated after the prefix.
     */
    private static void logRSRow(String prefix, ResultSet rs) throws java.sql.SQLException {
        ResultSetMetaData md = rs.getMetaData();
        StringBuffer sb = new StringBuffer(prefix);
        sb.append(": ");
        for(int i=1; i<=md.getColumnCount(); i++) {
            sb.append(rs.getObject(i)).append('\t');
        }
        _log.debug(sb.toString());
    }

    /**
     * Puts the delimiter only between items: '' plus A gives 'A', then 'A' plus B gives 'A, B'; a
     * null target counts as empty.
     */
    private String appendString(String targetString, String delimiter, String stringToAppend) {

 		if(targetString==null)
            targetString="";
        if("".equals(targetString))
            return targetString+stringToAppend;
        else
            return targetString+delimiter+stringToAppend;

    }
}
