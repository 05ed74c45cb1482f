package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

/**
* 
* This class include the methods necessary to update and remove information about closed workitems.
* 
*/
public class PurgeData 
{

    
   /**
    * One static handler serves every PurgeData instance and getJulianDate.
    */
   protected static final JDBC dataHandler_ = new JDBC();
   
  /**
   * Method used to update the redaction flag for workitemIDs
   * stored in a <code>Vector</code> object.
   * @param workItemIDs vector of workitemids whose status expired
   * @param tableName table used to store the workitemids
   * @param values flag information 
   * @param wicolumn table column name for workitem ids
   */
  public void updateDataStatus(Vector workItemIDs, String tableName, HashMap values, String wicolumn)
  {
    String workItemID = "";
    for (int i=0;i<workItemIDs.size();i++)
    {
      // Update the record of each workitem contained in the vector
      String whereClause = wicolumn + " = " + "'" + escapeQuotes((String) workItemIDs.get(i))+ "'";
      System.out.println("Updating Workitem ID " + (String) workItemIDs.get(i) + " in table "+tableName);
      // One update is issued per ID, and each ID is quoted and escaped, so a'b becomes 'a''b'.
      dataHandler_.update(tableName, values, whereClause);
    }
  }
  
   /**
   * Method used to delete the records of the given workitems or processes
   * from the given tables.
   * @param tables vector of table names from where the information will be removed
   * @param workItemIDs vector of workitemids whose status expired
   */
  public void deleteData(Vector tables, Vector workItemIDs)
  {
    String workItemID = "";
    String table = "";
    for (int x=0;x<tables.size();x++)
    {
      // for each table name in the vector
      table = (String)tables.get(x);
      System.out.println("Deleting from "+table);
      // Table names are matched exactly. Only the two instance tables are keyed by workitemid;
      // every other table is keyed by processid, using the same IDs.
      for (int i=0;i<workItemIDs.size();i++)
      {
        // delete records containing workitemID from all tables
        if ((table.equals("TACTIVITYINSTANCE"))||(table.equals("TPROCESSINSTANCE")))
        {
          // for each workitem contained in the vector 
          String whereClause = "workitemid = " + "'" + escapeQuotes((String) workItemIDs.get(i))+ "'";            
          // i is zero-based, so the log runs from 0 of N to N-1 of N.
          System.out.println("Deleting Workitem ID " + i + " of " + workItemIDs.size() + " from table "+table+ " - "+(String) workItemIDs.get(i));
          dataHandler_.delete(table, whereClause);
        }
        else
        {
          // for each process contained in the vector 
          String whereClause = "processid = " + "'" + escapeQuotes((String) workItemIDs.get(i))+ "'";
          System.out.println("Deleting Process ID " + i + " of " + workItemIDs.size() + " from table "+table+ " - "+(String) workItemIDs.get(i));
          dataHandler_.delete(table, whereClause);
        }
        
      }
    }
  }

  // Doubles single quotes so a value cannot end the SQL string literal
  private static String escapeQuotes(String value)
  {
    // Doubling each quote keeps the value inside a standard SQL string literal; null is returned
    // unchanged.
    return value == null ? null : value.replace("'", "''");
  }
  
  /**
   * Method used to get the julian date from the database
   *
  */
  protected static String getJulianDate()
  {
    // sysdate minus the fixed day gives a day count with a fraction. Multiplying by 86400*1000
    // turns it into milliseconds, so 1.5 days is 129600000.
    String sql = "Select to_char((86400*1000)*(sysdate-to_date('01-JAN-1970','DD-MON-YYYY'))) from dual";
    String resultJulian = "";
    ResultSet dbResults = dataHandler_.query (sql);
    if(dbResults != null)
    {
      try 
      {
        while (dbResults.next())
        {
          // Without an alias, the result column is labelled by the expression text, so this key
          // must change whenever the query does.
          resultJulian = dbResults.getString("to_char((86400*1000)*(sysdate-to_date('01-JAN-1970','DD-MON-YYYY')))");
        }
      }
      catch (SQLException se) 
      {
        // On error, the value read so far is returned, or the empty default if nothing was read.
        se.printStackTrace();
      }
      finally
      {
        // Closes the statement behind the result set once reading ends.
        try
        {
          dbResults.getStatement().close();
        }
        catch (SQLException se)
        {
          se.printStackTrace();
        }
      }
    }
    System.out.println("julianDate = "+resultJulian);
    return resultJulian;
  } 
}
