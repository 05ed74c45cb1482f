/*
 * Turns rows of one database table into display rows for a table screen, filtered so that one
 * column must equal the user value stored in the session. The public getDisplayData overloads add
 * that owner clause to any extra WhereInfo conditions. buildWhereClause joins the conditions into
 * SQL text, and the shared JDBC helper runs the query. extractData then turns each row into a
 * String array, applying per-column computations through getComputedField, and the result is
 * sorted by the requested or default SortInfo. The protected table, column and sort fields are not
 * assigned here, so every query depends on them being set before it runs.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public abstract class JDBCDataAccess extends ActivityDisplayData
{
    /**
     * Quote character placed around each literal value in buildWhereClause.
     */
    private static String charInd = "\'";
    private static String equals = " = ";
    /**
     * One JDBC helper shared by every instance and subclass; all queries in this class go through
     * it.
     */
    protected static JDBC jdbc = new JDBC();
    /**
     * dbTableName is the table queried; queryName is the column compared with the session's user
     * value in the owner clause.
     */
    protected String dbTableName, queryName;
    /**
     * columnNames are the on-screen headers and dbColumnTags the result-set columns read for each
     * row; extractData pairs them by index and puts any tags beyond columnNames into the row's
     * last element.
     */
    protected String[] columnNames, dbColumnTags;
    protected int [] columnWidths;
    protected int linkIndex = 0;
    private static Logger _log = Logger.getLogger(JDBCDataAccess.class.getName());
    /**
     * Computation type for each displayed column, indexed like columnNames; an empty string leaves
     * the value as read. It needs at least as many entries as there are displayed columns, or
     * extractData fails with an index exception.
     */
    protected String[] computedFields;
    /**
     * These static formatters are shared by all threads, and SimpleDateFormat keeps mutable state,
     * so getComputedField synchronizes on each one around parse and format. sformat reads the
     * database form; displayformat and tformat produce the date and date-time display forms.
     */
    protected static SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT")); 
    protected static SimpleDateFormat sformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT")); 
    private static String and = " and ";
    private static String comma = ", ";
    private static String space = " ";
    /**
     * Cached link labels built lazily by getColumnLinks; they stay null until first requested.
     */
    protected String[] columnLinks = null;
    protected SortInfo[] columnSorts = null;
    protected SortInfo defaultSortInfo = null;
    private static String closeParen = ")";
    private static String in = "IN";
    private static String openParen = "(";
    protected static SimpleDateFormat tformat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT")); 
    
    public JDBCDataAccess()
    {
        super();
    }
    
    /**
     * Returns the link labels, not the plain names, under labelTag, and the widths array under
     * widthTag.
     */
    public HashMap getColumnDefinitions() {
        String[] lcolumnLinks = getColumnLinks();
        HashMap columnDefs = new HashMap();
        
        columnDefs.put(labelTag, lcolumnLinks);
        columnDefs.put(widthTag, (Object) columnWidths);
        return columnDefs;
    } 
    
    
    public int getLinkIndex() {
        return linkIndex;
    }
    
    /**
     * The session's UserTag attribute becomes the value matched against queryName; no other filter
     * is applied.
     */
    public Vector getDisplayData(HttpSession session) {
        String appName = (String) session.getAttribute(UserTag);
        return getDisplayData(appName);
    }
    
    
    public Vector getDisplayData(String appName) {
        Vector whereInfos = new Vector();
        whereInfos.add(new WhereInfo(queryName, appName, "="));

        return getDisplayData(whereInfos, null);
    }
    

    /**
     * Maps a raw column value to its display form. DATE and DATETIME parse the database format and
     * reformat it; if parsing throws, the raw value is returned unchanged. GROUPLABEL looks up the
     * value's roles, resolves a group from them and uses that group's label when it is non-empty.
     * COMMONNAME returns the looked-up name, or the raw value when that name is empty, and "Not
     * Available" for empty input or a failed lookup. Any other type returns the value as given.
     */
    protected String getComputedField(String fieldValue, String computationType ){
        
        String returnValue = fieldValue;
        
        if(computationType.equals("DATE")){
            try {
                java.util.Date dbtime;
                synchronized (sformat) {
                    dbtime = sformat.parse(fieldValue);
                }
                if(dbtime != null) {
                    synchronized (displayformat) {
                        returnValue = displayformat.format(dbtime);
                    }
                } else {
                    returnValue = "no date";
                }
            } catch(Exception exp) {
            }
        } else if(computationType.equals("DATETIME")){
            try {
                java.util.Date dbtime;
                synchronized (sformat) {
                    dbtime = sformat.parse(fieldValue);
                }
                if(dbtime != null) {
                    synchronized (tformat) {
                        returnValue = tformat.format(dbtime);
                    }
                } else {
                    returnValue = "no date";
                }
            } catch(Exception exp) {
            }
        } else if(computationType.equals("GROUPLABEL")){
          
            // Any failure in the role, group or label lookup is logged and the raw value is kept.
            try {                
                String[] roles = User.getRoles(fieldValue); 
                
                Vector rolesVector = new Vector(roles.length);
                
                for(int i=0; i < roles.length; i++ ) {
                    rolesVector.add(roles[i]);
                }                   
                
                                    
                String group = Group.getGroupName(rolesVector);
                                
                String glabel = (new Group(group)).getLabel();
                
                if( glabel != null && !glabel.equals("")) {
                    returnValue = glabel;                
                }                
            } catch(Exception ne) {
                _log.error("JDBCDataAccess: Unable to find GROUPLABEL for " + fieldValue, ne);
                _log.error(ne.getLocalizedMessage(), ne);
                ne.printStackTrace();
            }
          } else if(computationType.equals("COMMONNAME")){
            
            try {
                if( fieldValue != null && !fieldValue.equals("")) {
                    String name = User.getCommonName(fieldValue);
                    
                    if( name != null && !name.equals("")) {
                        returnValue = name;   
                    } else {
                        returnValue = fieldValue;
                    }                    
                } else {
                    returnValue = "Not Available";
                }  
            } catch(Exception ne) {
                _log.error("JDBCDataAccess: Unable to find COMMONNAME for " + fieldValue, ne);
                _log.error(ne.getLocalizedMessage(), ne);
                ne.printStackTrace();
                returnValue = "Not Available";
            }
          }
        return returnValue;
    }
    
    protected Vector extractData(ResultSet rs) {
        return extractData(rs, dbColumnTags);
    }
    
    /**
     * An empty clause list yields an empty Vector without touching the database, so no query runs
     * without a filter. An explicit sortInfo takes precedence over defaultSortInfo; with neither,
     * rows stay in result-set order.
     */
    protected Vector getDisplayData( Vector whereInfos, SortInfo sortInfo )
    {
        Vector returnVector = null;
        String where = buildWhereClause(whereInfos);
        if(where != null && !where.equals(""))
        {
        	_log.debug("dbTableName=" + dbTableName);
            ResultSet rs = jdbc.query( dbTableName, where );
            returnVector = extractData(rs);
            if (sortInfo != null) {
               returnVector = sort(returnVector, sortInfo);
            } else if (defaultSortInfo != null) {
               returnVector = sort(returnVector, defaultSortInfo);
            }
        }
        else
        {
            _log.debug("JDBCDataAccess.getDisplayData: No where information passed into this method");
            returnVector = new Vector();
        }
        return returnVector;
    }
    
    /**
     * Built once from columnSorts and columnNames on first use; later changes to those arrays are
     * not reflected in the cached labels.
     */
    private String[] getColumnLinks() {
        if (columnLinks == null) {
           columnLinks = super.getColumnLinks(columnSorts, columnNames);
        }
        return columnLinks;
    }
    
    public HashMap getColumnNames() {
        HashMap columnInfo = new HashMap();
        columnInfo.put(labelTag, columnNames);
        columnInfo.put(fieldTag, dbColumnTags);
        columnInfo.put(sortTag, columnSorts);
        return columnInfo;
    }

    /**
     * The caller's vector is cloned before the owner clause is appended, so repeated calls do not
     * pile up owner conditions in it. A null whereInfos still yields the owner clause alone.
     */
    public Vector getDisplayData(HttpSession session, Vector whereInfos, SortInfo info) {
        Object appname = null;
        String appName = (String) session.getAttribute(UserTag);
        Vector processingClauses = null;
        if ( whereInfos == null)
        {
            processingClauses = new Vector();
        } else {
            processingClauses = (Vector) whereInfos.clone();
        }
        processingClauses.add(new WhereInfo(queryName, appName, "="));
        return getDisplayData(processingClauses, info);
    }
    
    public SortInfo getDefaultSort() {
        return defaultSortInfo;
    }
    
    /**
     * Joins every non-null WhereInfo with " and ". A prebuilt whereClause_ is appended verbatim;
     * otherwise the condition is field, operator and value. For example, field NAME, operator =
     * and data O'Hara give NAME = 'O''Hara', while operator IN with data 'a','b' gives NAME IN
     * ('a','b'), with the data inserted as given. A null or empty vector returns the empty string.
     */
    protected String buildWhereClause(Vector processingClauses)
    {
        String returnValue = "";
        StringBuffer whereClause;
        if((processingClauses != null) && (processingClauses.size() > 0))
        {
            whereClause = new StringBuffer();
            for(int i=0; i < processingClauses.size(); i++)
            {
                WhereInfo whereInfo = (WhereInfo) processingClauses.get(i);
                if(whereInfo != null)
                {
                    if(whereClause.length() > 0)
                    {
                        whereClause.append(and);
                    }
                    
                    if(whereInfo.whereClause_!= null)
                    {
                        whereClause.append(whereInfo.whereClause_);
                    }
                    else
                    {
                        whereClause.append(whereInfo.fieldName_).append(space);
                        whereClause.append(whereInfo.fieldOperator_).append(space);
                        // IN operator wraps its data in parentheses instead of single quotes
                        if (whereInfo.fieldOperator_.equalsIgnoreCase(in)) {
                           whereClause.append(openParen);
                           whereClause.append(whereInfo.fieldData_);
                           whereClause.append(closeParen);
                        } else {
                           whereClause.append(charInd);
                           whereClause.append(quoteLiteral(whereInfo.fieldData_));
                           whereClause.append(charInd);
                        }    
                    }
                }
            }
            returnValue = whereClause.toString();
        }
        return returnValue;
    }

    /**
     * Doubles each single quote so the value stays one SQL string literal; a null value becomes
     * the text null.
     */
    private static String quoteLiteral(Object value)
    {
        return String.valueOf(value).replaceAll("'", "''");
    }
    
        
    /*
     * Extracts the columns up to the shorter of columnNames and colTags;
     * columnNames is what is displayed in the table on screen,
     * colTags gives the db fields. Any extra db fields are appended
     * as name=value pairs in the last array element.
     */ 
    protected Vector extractData(ResultSet rs, String[] colTags) {
        Vector returnValue = new Vector();
                
        try {
             int nrows = 0;
             // columnLength is the smaller of the two array lengths. For example, 3 names and 5
             // tags give columnLength 3 and extraColNum 2. 4 names and 2 tags give columnLength 2
             // and a negative extraColNum, so no extras are written.
             int columnLength = columnNames.length;
             int extraColNum  = colTags.length - columnNames.length;
             if( extraColNum  < 0 ) columnLength = colTags.length; 
              
             while((rs != null) && (rs.next())) {
                
            	 // One slot beyond the displayed columns holds the extra name=value text; it stays
            	 // null when there are no extra tags.
            	 String[] stringArray = new String[columnLength+1];
                
                for(int col = 0; col < columnLength; col++) {
                   
                    // An empty tag marks a display-only column: it is never read from the result
                    // set and starts as an empty string before any computation.
                    if( colTags[col].length() > 0) {
                      stringArray[col] = rs.getString(colTags[col]);
                      if(stringArray[col] == null) {
                          stringArray[col] = "";
                      }
                    } else {
                       stringArray[col] = "";  
                    }
                    
                    if(! computedFields[col].equals("")){
                        stringArray[col] =  getComputedField(stringArray[col], computedFields[col]);
                    }
                   
                }
                
                if( extraColNum > 0) {
                    String extraStr="";
                    int colLength = colTags.length; 
                    
                    for(int col = (colLength-extraColNum); col < colLength ; col++) {
                        // Each extra adds fieldSeparator, the tag, '=' and the value, so tags X
                        // and Y give sep X=1 sep Y=2, starting with a separator; a null database
                        // value appears as the text null.
                        extraStr = extraStr + ActivityDisplayData.fieldSeparator + colTags[col]+ "=" + rs.getString(colTags[col]);
                    }
                    stringArray[columnLength] = extraStr;
                    
                }
                 
                returnValue.add(stringArray);
            }
            // Closing the statement also releases its result set, so rs cannot be read again after
            // this method.
            if(rs != null) {
                rs.getStatement().close();
            }
        } catch(java.sql.SQLException sqle) {
            // On an SQL error the statement is closed, the error is logged and the rows read so
            // far are still returned.
            try {
                if(rs != null) {
                    rs.getStatement().close();
                }
            } catch(java.sql.SQLException sqle2) {
                _log.error("JDBCDataAccess: getDisplayData: Java SQL Exception, could not close ResultSet: " + sqle2.getMessage(), sqle2);
            }
            _log.error("JDBCDataAccess: getDisplayData: Java SQL Exception: " + sqle.getMessage(), sqle);
        } 
        return returnValue;
    }

}
