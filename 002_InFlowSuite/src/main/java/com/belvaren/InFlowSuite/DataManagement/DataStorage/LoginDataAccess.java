/*
 * Configures the JDBC display for login records: the constructor hands the table, the query
 * column, five column labels with their database tags, widths, computed-field markers and
 * per-column sorts to the inherited fields that JDBCDataAccess reads.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

public class LoginDataAccess extends JDBCDataAccess 
{
  private static String myDbTableName      = "TLOGINS";
  private static String myQueryName      = "LOGINID";

  private static String myColumnNames[] = {"Last Login Date",
                                         "Man Logins-success",
                                         "Man Logins-bad",
                                         "Cert Logins-success",
                                         "Cert Logins-bad"};
  private static String myDbColumnTags[] = {"LASTLOGINDATE",
                                              "MANUALSUCCESSCOUNT",
                                              "MANUALBADCOUNT",
                                              "CERTSUCCESSCOUNT",
                                            "CERTBADCOUNT"};
  /**
   * Marks LASTLOGINDATE, the first column, as DATE; the other entries are empty.
   */
  private static String myComputedFields[] = {"DATE","","","","",""};
  private static int myColumnWidths[] = {20,20,20,20,20};

  public LoginDataAccess()
  {
    dbTableName = myDbTableName;
    queryName = myQueryName;
    columnNames = myColumnNames;
    dbColumnTags = myDbColumnTags;
    computedFields = myComputedFields;
    columnWidths = myColumnWidths;
    // The static arrays declared below the constructor are already set here, because static
    // initializers run when the class loads, before any instance is built.
    columnSorts = myColumnSorts;
    defaultSortInfo = myDefaultSortInfo;
    linkIndex = -1;
  }

  private static SortInfo[] myColumnSorts = {new SortInfo(0,2,"ASC"),
                                             new SortInfo(1,2,"ASC"),
                                             new SortInfo(2,1,"DESC"),
                                             new SortInfo(3,2,"ASC"),
                                             new SortInfo(4,2,"ASC")};
  /**
   * The default sort is the same as the sort entry for column 2, "Man Logins-bad", with DESC.
   */
  private static SortInfo myDefaultSortInfo = new SortInfo(2,1,"DESC");
}
