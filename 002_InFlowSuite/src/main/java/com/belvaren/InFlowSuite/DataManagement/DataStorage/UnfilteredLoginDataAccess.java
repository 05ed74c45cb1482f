package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

/** 
 * This class fetches information from the database.
 * Used by the admin to get the login data.
 * Uses to show the unfiltered data fields in the view 
 *
 * @see com.belvaren.InFlowSuite.Operational.PresentationFlow.Servlets.AdminModify
 * @see com.belvaren.InFlowSuite.Operational.PresentationFlow.Servlets.AdminServlet
 * @see com.belvaren.InFlowSuite.Operational.ViewClasses.UserMgmtView
 * @see com.belvaren.InFlowSuite.Operational.ViewClasses.UserMgmtLookupView
 * @see com.belvaren.InFlowSuite.DataManagement.DataStorage.LoginDataAccess
 */
public class UnfilteredLoginDataAccess extends JDBCUnfilteredDataAccess
{
  private static final String myDbTableName = "TLOGINS";

  /**
   * Parallel arrays of six: entry i of the names, tags and widths describes one column.
   */
  private static final String myColumnNames[] = {"Login Name",
                                         "Last Login Date",
                                         "# Sucessful Manual Logins",
                                         "# Bad Manual Logins",                                         
                                         "# Successful Certificate Logins",
                                         "# Bad Certificate Logins"};
                                         
  private static final String myDbColumnTags[] = {"LOGINID",
                                         "LASTLOGINDATE",
                                         "MANUALSUCCESSCOUNT",
                                         "MANUALBADCOUNT",
                                         "CERTSUCCESSCOUNT",
                                         "CERTBADCOUNT"};
  /**
   * The widths add up to 100: 16+16+4*17.
   */
  private static final int myColumnWidths[] = {16,16,17,17,17,17};

  /**
   * Simple constructor for static initializers
   */
  public UnfilteredLoginDataAccess()
  {
    dbTableName = myDbTableName;
    columnNames = myColumnNames;
    dbColumnTags = myDbColumnTags;
    columnWidths = myColumnWidths;
    // The computed-field and sort arrays are declared below, but being static they are set before
    // this runs.
    computedFields = myComputedFields;
    defaultSortInfo = myDefaultSortInfo;
    columnSorts = myColumnSorts;
    linkIndex = -1;
  }

  // Fields whose displayed value is computed
  private static final String[] myComputedFields = {"LOGINID","LASTLOGINDATE","","","",""};

  /**
   * Get the displayed value of a computed field. Dates are reformatted and login ids
   * are replaced by the common name from the LDAP server.
   * @param fieldValue the raw value of the field.
   * @param field the name of the field.
   * @return String containing the displayed value; the raw value if it cannot be computed.
   */  
  protected String getComputedField(String fieldValue, String field)
  {
    // fieldValue carries the raw value of whichever field is named, not only a login id.
    if(field.equals("LASTLOGINDATE")) 
    {   
      // have to reformat date
      try
      {
        // The date is parsed with sformat and printed with displayformat, both inherited.
        Date dt;
        synchronized (sformat)
        {
          dt = sformat.parse(fieldValue);
        }
        synchronized (displayformat)
        {
          return displayformat.format(dt);
        }
      } catch(ParseException e)
      {
        // If it does not parse return the raw value back.
        if (SystemConfiguration.getBoolean ("DEBUG"))
        {
          IFSLogger.debug ("Caught " + e.getLocalizedMessage() , "UnfilteredLoginDataAccess");
          e.printStackTrace();
          IFSLogger.debug("Not reformating", "UnfilteredLoginDataAccess");
        }
        // An unparseable date is shown raw; details are logged only when DEBUG is set.
        return fieldValue;
      }
    }
    else if(field.equals("LOGINID")) 
    {
      // have to convert to common name
      String res = User.getCommonName(fieldValue);
      // An empty common name falls back to the raw login id.
      return res.equals("") ? fieldValue : res;
    }else
    {  
        return fieldValue;
    }
  }

  /**
   * For debugging: retrieves the display data and logs each row.
   */
  public static void main(String[] args)
  {
    IFSLogger.debug("Testing", "UnfilteredLoginDataAccess");
    JDBCUnfilteredDataAccess adao = new UnfilteredLoginDataAccess();
    Vector data = adao.getDisplayData("");
    for(int x=0;x<data.size();x++)
    {
      // Each row is a String array with one entry per column.
      String[] row = (String[])data.elementAt(x);
      for(int y=0;y<row.length;y++)
      {
        IFSLogger.debug(row[y] + " ", "UnfilteredLoginDataAccess");
      }
      IFSLogger.debug(" ", "UnfilteredLoginDataAccess");
    }
  }

  /**
   * Last Login Date sorts descending with column 0 second; the rest sort ascending with column 1
   * second.
   */
  private static SortInfo[] myColumnSorts =
                                  {new SortInfo(0,1,"ASC"),
                                   new SortInfo(1,0,"DESC"),
                                   new SortInfo(2,1,"ASC"),
                                   new SortInfo(3,1,"ASC"),
                                   new SortInfo(4,1,"ASC"),
                                   new SortInfo(5,1,"ASC")};
  /**
   * Matches the Last Login Date entry, so the newest logins come first.
   */
  private static SortInfo myDefaultSortInfo = new SortInfo(1,0,"DESC");
}
