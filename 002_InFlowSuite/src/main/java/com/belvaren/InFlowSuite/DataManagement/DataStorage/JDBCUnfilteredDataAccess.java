/*
 * Lists every row of one table for display with no owner filter, so the appName and session
 * arguments of the public getDisplayData overloads are ignored. All overloads lead to the private
 * getDisplayData, which queries with a LIKE '%' match on the first column. It converts each row
 * into a String array of display columns plus one slot for extra name=value pairs, applies the
 * subclass's getComputedField to flagged columns, and sorts by the given or default SortInfo.
 * Column metadata and link labels are exposed through getColumnDefinitions and getColumnLinks.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public abstract class JDBCUnfilteredDataAccess extends ActivityDisplayData
{
    private final static String charInd = "'";
    private final static String like = " like ";
    /**
     * This class keeps its own JDBC helper, shared by its instances and subclasses.
     */
    private static JDBC jdbc = new JDBC();

    protected String[] columnNames, dbColumnTags;
    protected int [] columnWidths;
    protected int linkIndex = 0;
    protected String dbTableName;
    private static Logger _log = Logger.getLogger(JDBCUnfilteredDataAccess.class.getName());
    protected String[] computedFields;
    protected final static SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT")); 
    protected final static SimpleDateFormat sformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT")); 
    protected String[] columnLinks = null;
    protected SortInfo[] columnSorts = null;
    protected SortInfo defaultSortInfo = null;
    
    public JDBCUnfilteredDataAccess()
    {
        super();
    }

    public Vector getDisplayData( String appName)
    {
        return getDisplayData(appName, null);
    }

    public Vector getDisplayData( HttpSession session )
    {
        return getDisplayData("", null);
    }

    public int getLinkIndex() { return linkIndex; }

    /**
     * Each subclass supplies the per-column conversion applied to columns whose computedFields
     * entry is non-empty.
     */
    protected abstract String getComputedField(String fieldValue, String computationType );
    
    public HashMap getColumnDefinitions() {
        String[] lcolumnLinks = getColumnLinks();
        HashMap columnDefs = new HashMap();

        columnDefs.put(labelTag, lcolumnLinks);
        columnDefs.put(widthTag, columnWidths);

        return columnDefs;
    }

    /**
     * Built once from columnSorts and columnNames on first use and then cached.
     */
    private String[] getColumnLinks() {
        if (columnLinks == null) {
           columnLinks = super.getColumnLinks(columnSorts, columnNames);
        }
        return columnLinks;
    }
    
    public SortInfo getDefaultSort() {
        return defaultSortInfo;
    }

    // Reads every row by matching the first column against the '%' wildcard.
    private Vector getDisplayData( String appName, SortInfo rsort )
    {
        Vector dataVector = null;
        // With no column tags there is no column to match, so an empty Vector is returned without
        // a query.
        if(dbColumnTags.length > 0)
        {
            // In SQL, LIKE '%' matches every non-null value, so rows whose first column is NULL
            // are left out.
            String stardVal = "%";
            StringBuffer where = new StringBuffer();
            dataVector = new Vector();
            ResultSet queryRs = null;
            try
            {
                where.append(dbColumnTags[0]).append(like).append(charInd).append(stardVal).append(charInd);
                String whereString = where.toString();
                _log.debug("Trying " + whereString);
                ResultSet rs = jdbc.query( dbTableName, whereString );             
                queryRs = rs;
                int nrows = 0;
                // columnLength is the smaller of the columnNames and dbColumnTags lengths; for
                // example, 2 names and 4 tags read 2 display columns and put the other 2 tags into
                // the last slot.
                int columnLength = columnNames.length;
                int extraColNum  = dbColumnTags.length - columnNames.length;
                if( extraColNum  < 0 ) columnLength = dbColumnTags.length;                
                while((rs != null) && (rs.next()))
                {
                    // The final slot holds the extra pairs, or stays null when there are none.
                    String[] stringArray = new String[columnLength+1];
                    for(int col = 0; col < columnLength; col++)
                    {
                        stringArray[col] = rs.getString(dbColumnTags[col]);
                        if(stringArray[col] == null)
                        {
                            stringArray[col] = "";
                        }
                        if(! computedFields[col].equals(""))
                        {
                            stringArray[col] =  getComputedField(stringArray[col], computedFields[col]);
                        }
                    }   
                    if( extraColNum > 0) 
                    {
                      String extraStr  = "";
                      int colLength = dbColumnTags.length; 
                      for(int col = (colLength - extraColNum); col < colLength ; col++) 
                      {
                        extraStr = extraStr + fieldSeparator + dbColumnTags[col]+ "=" + rs.getString(dbColumnTags[col]);
                      }
                      stringArray[columnLength] = extraStr;                    
                    }
                    dataVector.add(stringArray);                    
                }
                // Sorting happens only after all rows are read; an SQL error skips it and returns
                // the rows collected so far.
                if (rsort != null) {
                   dataVector = sort(dataVector, rsort);
                } else if (defaultSortInfo != null) {
                   dataVector = sort(dataVector, defaultSortInfo);
                }                             
            }
            catch(java.sql.SQLException sqle)
            {
                _log.error("JDBCDataAccess: getDisplayData: Java SQL Exception: " + sqle.getMessage(), sqle);            
            }
            finally
            {
                // Runs after success and after an SQL error, so the result set reaches
                // closeResultSet in both cases.
                JDBC.closeResultSet(queryRs);
            }
        }
        else
        {
            dataVector = new Vector();
        }        
        return dataVector;
    }

    /**
     * The session is ignored; only the sort choice is passed on.
     */
    public Vector getDisplayData(HttpSession session, SortInfo rsort){
      return getDisplayData("",rsort);
    }
}
