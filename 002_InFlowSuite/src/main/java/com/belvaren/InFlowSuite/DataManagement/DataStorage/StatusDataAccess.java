/*
 * Configures the JDBC display for filing status rows from TSTATUS, selected by OWNER: the
 * constructor copies the static labels, database tags, widths, computed-field markers and sorts
 * into the inherited fields.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

/**
 * This class fetches information from the database.
 * 
 */

public class StatusDataAccess extends JDBCDataAccess 
{
  private static String myDbTableName      = "TSTATUS";
  private static String myQueryName      = "OWNER";
  private static String myColumnNames[] = {"Filing Name", "Filing Type","Date Filed","Tracking ID","Status Date", "Status"};
  private static String myDbColumnTags[] = {"NAME","SUBTYPE", "TIMESTAMP","PROCESSID", "UPDATE_TIME","STATUS","PROCESSID"};
  private static int myColumnWidths[] = {25,10,15,15,15,20};
  
  public StatusDataAccess()
  {
    dbTableName = myDbTableName;
    queryName = myQueryName;
    columnNames = myColumnNames;    
    dbColumnTags = myDbColumnTags;
    columnWidths = myColumnWidths;
    computedFields = myComputedFields;
    
    // The static fields below are assigned when the class loads, so they are set before this
    // constructor runs.
    defaultSortInfo = myDefaultSortInfo;      
    columnSorts = myColumnSorts;    
    
    linkIndex = -1; 
  }
  /**
   * DATE marks positions 2 and 4, matching the TIMESTAMP and UPDATE_TIME tags.
   */
  private static String myComputedFields[] = {"","","DATE","","DATE",""};  
  private static SortInfo[] myColumnSorts = {new SortInfo (0,2,"ASC"),
                                             new SortInfo (1,2,"ASC"),
                                             new SortInfo (2,5,"DESC"),
                                             new SortInfo (3,2,"ASC"),
                                             new SortInfo (4,2,"ASC"),
                                             new SortInfo (5,2,"ASC")};
  /**
   * The default sort repeats the entry for column 2, Date Filed, with DESC.
   */
  private static SortInfo myDefaultSortInfo = new SortInfo (2,5,"DESC");
}
