/*
 * Configures the generic JDBC table reader for the TSTATUS table: the constructor hands static
 * column, width, sort and computed-field tables to inherited fields, and every getDisplayData
 * overload funnels into the protected one, which appends a LIKE "%" condition on OWNER before the
 * superclass runs the query. Columns tagged DATE in the computed-field table are reformatted
 * through getComputedField.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class CompleteStatusDataAccess extends JDBCDataAccess
{
  private static Logger _log = Logger.getLogger(CompleteStatusDataAccess.class);
  private static String myDbTableName = "TSTATUS";
  private static String myQueryName = "OWNER";
  private static String[] myColumnNames = new String[] { "Filing Name", "Filing Type", "Date Filed", "Tracking ID", "Status Date", "Status" };
  private static String[] myDbColumnTags = new String[] { "NAME", "SUBTYPE", "TIMESTAMP", "PROCESSID", "UPDATE_TIME", "STATUS", "PROCESSID" };
  /**
   * Parallel to myColumnNames by index; "DATE" marks the two timestamp columns for
   * getComputedField, and empty strings leave a value as stored.
   */
  private static String[] myComputedFields = new String[] { "", "", "DATE", "", "DATE", "" };
  private static int[] myColumnWidths = new int[] { 25, 10, 15, 15, 15, 20 };
  private static SortInfo[] myColumnSorts = { new SortInfo(0, 2, "ASC"), 
                                              new SortInfo(1, 2, "ASC"), 
                                              new SortInfo(2, 1, "DESC"), 
                                              new SortInfo(3, 2, "ASC"), 
                                              new SortInfo(4, 2, "ASC"), 
                                              new SortInfo(5, 2, "ASC") };
  /**
   * Same arguments as myColumnSorts[2], the entry at the position of "Date Filed", so with no sort
   * chosen the rows are ordered by that column descending.
   */
  private static SortInfo myDefaultSortInfo = new SortInfo(2, 1, "DESC");

  protected String getComputedField(String fieldValue, String fieldTag)
  {
    String returnValue = fieldValue;
    // Parses with the inherited sformat and re-renders with displayformat, locking each shared
    // formatter only while it is in use; if parsing or formatting throws, the error is logged and
    // the stored string is returned unchanged.
    if (fieldTag.equals("DATE"))
    {
      try
      {
        Date d;
        synchronized (sformat)
        {
          d = sformat.parse(fieldValue);
        }
        synchronized (displayformat)
        {
          returnValue = displayformat.format(d);
        }
      }
      catch (Exception e)
      {
        _log.error("StatusDataAccess: Unable to get Date", e);
        _log.error(e.getLocalizedMessage(), e);
        e.printStackTrace();
      }
    }
    return returnValue;
  }

  public CompleteStatusDataAccess()
  {
    this.dbTableName = myDbTableName;
    this.columnNames = myColumnNames;
    this.dbColumnTags = myDbColumnTags;
    this.columnWidths = myColumnWidths;

    this.computedFields = myComputedFields;
    this.columnSorts = myColumnSorts;
    this.defaultSortInfo = myDefaultSortInfo;
    this.linkIndex = -1;
  }

  public Vector getDisplayData(String user)
  {
    // Neither the user nor the session narrows the result; both overloads start from an empty
    // clause list and no sort column.
    Vector newWhereClauses = new Vector();

    return getDisplayData(newWhereClauses, null);
  }

  public Vector getDisplayData(HttpSession session)
  {
    Vector newWhereClauses = new Vector();

    return getDisplayData(newWhereClauses, null);
  }

  protected Vector getDisplayData(Vector whereClauses, SortInfo sortColumn)
  {
    Vector newWhereClauses = new Vector();

    // The clone keeps the caller's vector from gaining the OWNER condition added below.
    if (whereClauses != null) newWhereClauses = (Vector)whereClauses.clone();
    newWhereClauses.add(new WhereInfo(myQueryName, "%", "LIKE"));
    return super.getDisplayData(newWhereClauses, sortColumn);
  }

  public Vector getDisplayData(HttpSession session, Vector whereClauses, SortInfo sortColumn)
  {
    return getDisplayData(whereClauses, sortColumn);
  }
}
