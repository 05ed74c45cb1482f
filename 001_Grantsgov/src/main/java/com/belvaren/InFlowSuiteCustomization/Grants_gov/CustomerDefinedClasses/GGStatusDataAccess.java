package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Lists Grants.gov application status rows by joining TSTATUS and TFORMDATA on PROCESSID, and
 * reads the INFO field for one work item.
 */
public class GGStatusDataAccess extends JDBCDataAccess {
  private static Logger _log = Logger.getLogger(GGStatusDataAccess.class);

  /**
   * Used as the FROM list, so the join between the two tables comes only from the where clause
   * built in getDisplayData.
   */
  private static String myDbTableName = "TSTATUS,TFORMDATA";
  private static String[] dbTables = {"TSTATUS", "TFORMDATA"};
  private static String pstatus = "Status";
  private static String purge = "Purged";
  private static String[][] myColumnNames =
      { { "CFDA", "Opportunity Num.", "Comp. ID", "Grants.gov #", "Date/Time Received", "Status", "Agency Tracking #" }, // ViewApplications
      { "CFDA", "Opportunity Num.", "Competition Id", "Grants.gov #", "Date/Time Received", "Status", "Status Date", "Agency Tracking #" } // ApplicantTrackStatus
      };
  /**
   * Each row has one more tag than the matching myColumnNames row, ending in PROCESSID, so adding
   * a display column means inserting its tag before that last entry.
   */
  private static String[][] myDbColumnTags =
      { { "CFDANUMBER", "FUNDOPPNUMBER", "COMPETITIONID", "PROCESSID", "TIMESTAMP", "STATUS", "AGENCYTRACKINGNUMBER", "PROCESSID" }, // ViewApplications
      { "CFDANUMBER", "FUNDOPPNUMBER", "COMPETITIONID", "PROCESSID", "TIMESTAMP", "STATUS", "UPDATE_TIME", "AGENCYTRACKINGNUMBER", "PROCESSID" } // ApplicantTrackStatus
      };
  // column widths for each table
  private static int[][] myColumnWidths = { { 7, 15, 7, 16, 15, 20, 20 }, // ViewApplications
      { 6, 13, 6, 15, 13, 17, 13, 17 } // ApplicantTrackStatus
  };
  private static String[][] myComputedFields =
      { { "", "", "", "", "DATETIME", "", "" }, // ViewApplications
      { "", "", "", "", "DATETIME", "", "DATETIME", "" } // ApplicantTrackStatus
      };
  private static SortInfo[][] myColumnSorts =
      { { new SortInfo(0, 1, "ASC"), // CFDA
      new SortInfo(1, 0, "ASC"), // Opportunity
      new SortInfo(2, 1, "ASC"), // Comp Id
      new SortInfo(3, 1, "ASC"), // G.gov Id
      new SortInfo(4, 1, "ASC"), // Date Time
      new SortInfo(5, 1, "ASC"), // Status
      new SortInfo(6, 1, "ASC") // Tracking #
      }, // ViewApplications
      { new SortInfo(0, 1, "ASC"), // CFDA
      new SortInfo(1, 0, "ASC"), // Opportunity
      new SortInfo(2, 1, "ASC"), // Comp Id
      new SortInfo(3, 1, "ASC"), // G.gov Id
      new SortInfo(4, 1, "ASC"), // Date Time
      new SortInfo(5, 1, "ASC"), // Status
      new SortInfo(6, 1, "ASC"), // update Date
      new SortInfo(7, 1, "ASC") // Tracking #
      } // ApplicantTrackStatus
      };
  private static SortInfo myDefaultSortInfo = new SortInfo(1, 0, "ASC"); // Opportunity Number
  /**
   * The order here is the row index into every per-activity table above, so a new activity needs a
   * matching row in each of them.
   */
  protected static String[] activities = { "ViewApplications", "ApplicantTrackStatus" };
  protected static List activityList = Arrays.asList(activities);

  private static String[] myQueryNames = { "AGENCYID", "OWNER" };
  private static String[] myQueryValues = { "", "" };
  private String queryValue = null;

  private static String joinVariable = ".PROCESSID";
  private String _activityID;

  public static final String INFO = "INFO";
  private static final String infoTableID = "PROCESSID";
  private static int myLinkIndex = 1;
  public static final String NOINFO = "NOINFO";
  public static final String REJECTED = "Rejected";
  public static final String STATUS = "STATUS";
  private static String statusTableName = "TSTATUS";
  private static String formDataTableName = "TFORMDATA";

  /**
   * initializes this data access for the given activity.
   */
  @Override
  public void init(String activityID) {
    this._activityID = activityID;
    super.init(activityID);
    // Runs after super.init, so these settings overwrite whatever the parent stored for the same
    // fields.
    storeData(activityID);
  } // end init

  /**
   * stores the table, column and sort settings for the given activity
   */
  public void storeData(String activityID) {
    // An unknown activity silently gets the ViewApplications settings.
    int i = GGStatusDataAccess.activityList.indexOf(activityID);
    if (i < 0) {
      _log.debug("Warning: Data access not defined for " + activityID + "Default Used");
      i = 0; // default to first
    } // end if

    // direct assignment - these are static references
    super.dbTableName = GGStatusDataAccess.myDbTableName;
    super.queryName = GGStatusDataAccess.myQueryNames[i];
    this.queryValue = GGStatusDataAccess.myQueryValues[i];
    super.columnNames = GGStatusDataAccess.myColumnNames[i];
    super.dbColumnTags = GGStatusDataAccess.myDbColumnTags[i];
    super.columnWidths = GGStatusDataAccess.myColumnWidths[i];
    super.computedFields = GGStatusDataAccess.myComputedFields[i];
    super.defaultSortInfo = GGStatusDataAccess.myDefaultSortInfo;
    super.columnSorts = GGStatusDataAccess.myColumnSorts[i];
    super.linkIndex = -1;
    if (SystemConfiguration.getBoolean("DEBUG")) {
      GGStatusDataAccess._log.debug("GGStatusDataAccess queryName = " + super.queryName + "queryValue = " + this.queryValue);

    } // end if

  }

  @Override
  public Vector getDisplayData(String u) {
    Vector temp = null;
    return getDisplayData(u, temp, null);
  } // end getData

  @Override
  public Vector getDisplayData(HttpSession s) {
    return (getDisplayData((String) s.getAttribute(ActivityDisplayData.UserTag), null, null));

  } // end getData

  /**
   * @param s
   *          the http session
   * @param keys
   *          not used
   * @param defaultSortInfo
   *          the SortInfo object to use when sorting the returned rows
   * @return the sorted display data
   */
  @Override
  public Vector getDisplayData(HttpSession s, Vector keys, SortInfo defaultSortInfo) {
    return (getDisplayData((String) s.getAttribute(ActivityDisplayData.UserTag), keys, defaultSortInfo));

  } // end getData

  /**
   * Builds, for ViewApplications with organization ABC: "AGENCYID = 'ABC' AND TSTATUS.PROCESSID =
   * TFORMDATA.PROCESSID AND Status <> 'Purged'". ApplicantTrackStatus filters on TFORMDATA.OWNER
   * with the user id instead. The keys argument is not used.
   */
  public Vector getDisplayData(String user, Vector keys, SortInfo defaultSortInfo )
  {
    String where = "";
    String userId = user;
    String userOrgId = User.getUserOrganization(userId);

    String statusfield = GGStatusDataAccess.dbTables[0] + GGStatusDataAccess.joinVariable;
    String formfield = GGStatusDataAccess.dbTables[1] + GGStatusDataAccess.joinVariable;

    // Requires init to have run first, otherwise _activityID is null and this throws.
    if (_activityID.equals(activities[0])) {
      where += super.queryName + " = '" + escapeSql(userOrgId) + "' AND ";
    }
    else if(_activityID.equals(activities[1])){ // Applicant View
     where += formDataTableName + "." + super.queryName + " = '" + escapeSql(userId) + "' AND ";
    }

    where += statusfield + " = " + formfield + " AND ";
    where += GGStatusDataAccess.pstatus + " <> '" + GGStatusDataAccess.purge + "'";

    _log.debug("GGStatusDataAccess: _activityID = " + _activityID);
    _log.debug("GGStatusDataAccess: whereClause = " + where);

    // The result set is closed right after extractData, so every row must be read there.
    ResultSet rs = jdbc.query(GGStatusDataAccess.myDbTableName, where);
    Vector temp = extractData(rs);
    try {
      if (rs != null)
        rs.close();
    }
    catch (SQLException sqlEx) {
      _log.error("TableRowBean: Java SQL Exception: " + sqlEx.getMessage(), sqlEx); //$NON-NLS-1$
    }

    // A caller's sort wins over the class default (Opportunity Number ascending).
    if (defaultSortInfo != null) {
      return (sort(temp, defaultSortInfo));
    }
    else if (super.defaultSortInfo != null) {
      return (sort(temp, super.defaultSortInfo));
    }
    return (temp);

  } // end getData

  /**
   * returns the display data for a copy of the given keys
   * 
   * @param keys
   * @return Vector
   */
  public Vector getDisplayData(Vector keys, SortInfo defaultSortInfo) {
    // Null keys become an empty vector, and the clone keeps the parent call from changing the
    // caller's vector.
    Vector v = new Vector();
    if (keys != null) {
      v = (Vector) keys.clone();
    }
    return (super.getDisplayData(v, defaultSortInfo));
  }

  /**
   * This method retrieves the value of the "info" field from the database for
   * the workItemID passed in and appends it to the given buffer.
   * 
   * @param workItemID
   * @param relatedFormSerialNum
   * @return INFO if the info field was found, NOINFO if it is empty, REJECTED
   *         for rejected applications or a missing status, null on errors
   */
  public static String getInfoField(String workItemID, StringBuffer relatedFormSerialNum) {
    String returnValue = null;

    // A null or empty id skips the query and returns null.
    if (workItemID != null && workItemID.length() >= 1) {
      String where = GGStatusDataAccess.infoTableID + " = '" + escapeSql(workItemID) + "'";
      ResultSet rs = jdbc.query(GGStatusDataAccess.statusTableName, where);
      if (rs != null) {
        try {
          // The result of next() is not checked, so with no matching row the getString below
          // throws and the method returns null.
          rs.next();
          String statusResult = rs.getString(GGStatusDataAccess.STATUS);

          // A missing status is handled like a rejected one, and the INFO field is not read.
          if (statusResult == null || statusResult.equals(GGStatusDataAccess.REJECTED)) { // Don't get rejected applications
            returnValue = GGStatusDataAccess.REJECTED;
          }
          else {
            String infoResult = rs.getString(INFO);

            // Only the first row's INFO is used, and extra rows are only logged.
            boolean multipleResults = rs.next();
            if (multipleResults) {
              _log.warn("GGStatusDataAccess.getInfoField - Multiple results found in " + GGStatusDataAccess.statusTableName + " for " + where);
            }

            // An empty string counts as no info, the same as null.
            if (infoResult == null || infoResult.length() < 1) {
              returnValue = GGStatusDataAccess.NOINFO;
            }
            else {
              // Found the info field
              relatedFormSerialNum.append(infoResult);
              returnValue = GGStatusDataAccess.INFO;
            } // if - else got info field
          }// rejected found

        }
        catch (SQLException sqlEx) {
          _log.error("SQLException in GGStatusDataAccess.getInfoField: " + sqlEx.getMessage(), sqlEx);
          returnValue = null;
        }
        catch (Exception ex) {
          _log.error("Exception in GGStatusDataAccess.getInfoField " + ex.getLocalizedMessage(), ex);
          returnValue = null;
        }
        finally {
          try {
            if (rs != null)
              rs.close();
          }
          catch (SQLException sqlEx) {
            _log.error("TableRowBean: Java SQL Exception: " + sqlEx.getMessage(), sqlEx); //$NON-NLS-1$
          }
        }
      }
      else {
        // A null result set leaves the return value null.
        _log.error("GGStatusDataAccess.getInfoField - Null ResultSet returned from " + GGStatusDataAccess.statusTableName + " for " + where);
      }// This shouldn't happen
    }
    else
    // this shouldn't happen
    {
      _log.debug("GGStatusDataAccess.getInfoField: No workItemId was passed in");
    }

    return returnValue;
  }

  // doubles single quotes so a value can be placed inside a quoted SQL literal
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

}
