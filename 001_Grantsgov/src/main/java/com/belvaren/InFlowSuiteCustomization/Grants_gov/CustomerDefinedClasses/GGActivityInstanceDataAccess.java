/*
 * Provides data access for the TACTIVITYINSTANCE table on top of JDBCDataAccess. The constructor
 * copies static display settings into the base class, most of them null here. getDbColumnNames
 * builds the table's column list on first use. CloseAssignTracking opens and completes every
 * AssignTrackingNumber work item for a given work item id through one WorkflowManager shared by
 * all instances. The static getGrantsForAgency lists the process ids recorded in TFORMDATA for an
 * agency.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GGActivityInstanceDataAccess extends JDBCDataAccess {

    private static Logger _log = Logger.getLogger(GGActivityInstanceDataAccess.class);
    /**
     * These static display settings are null, empty or -1 and are handed to the base class as they
     * are by the constructor.
     */
    private static String[] mycolumnNames =null;
    private static String[] mycolumnLinks = null;
    private static String[] mydbColumnTags =  null;
    private static String[] mycomputedFields = {""};
    private static int[]    mycolumnWidths = null;
    private static int      mylinkIndex = -1;
    private static SortInfo[] myColumnSorts = null;
    private static SortInfo myDefaultSortInfo = null;
    /**
     * Shared by every instance. It is created on the first call to CloseAssignTracking with the
     * WFUSERID configuration value.
     */
    private static WorkflowManager wfm = null;

    private static String queryName1 = "WORKITEMID";
    private static String queryName2 = "ACTIVITYNAME";
    private static String queryName3 = "STATUS";
    private static String activity1 = "RetrieveApplications";
    private static String activity2 = "AssignTrackingNumber";
    private static String statusNew = "new";
    private static final String defaultDate = "";
    /**
     * Both formats are built once, at class load, from the DATEDISPLAYFORMAT and DBDATEFORMAT
     * configuration values.
     */
    private static final SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));
    private static final SimpleDateFormat dbdateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
    /**
     * Public and per instance. It starts as the display format.
     */
    public SimpleDateFormat dateformat = displayformat;

    private Vector dbColumnNames_ = null;


    public GGActivityInstanceDataAccess() {
        super();
        // The base fields are assigned after super() returns, so they hold this table's values
        // once construction ends.
        super.dbTableName = "TACTIVITYINSTANCE";
        super.columnNames = mycolumnNames;
        super.dbColumnTags = mydbColumnTags;
        super.computedFields = mycomputedFields;
        super.columnWidths = mycolumnWidths;
        super.linkIndex = mylinkIndex;
        super.columnLinks = mycolumnLinks;
        super.defaultSortInfo = myDefaultSortInfo;
        super.columnSorts = myColumnSorts;
      }

    public Vector getDbColumnNames(){
       // The default list of ten TACTIVITYINSTANCE columns is built only while the field is null.
       // Setting it to null makes the next call rebuild the defaults.
       if (dbColumnNames_ == null) {
        dbColumnNames_ = new Vector();
        this.dbColumnNames_.add("PROJECT");
        this.dbColumnNames_.add("WORKITEMID");
        this.dbColumnNames_.add("WFPROCESSID");
        this.dbColumnNames_.add("ACTIVITYNAME");
        this.dbColumnNames_.add("ACTIVITYSEQNUM");
        this.dbColumnNames_.add("RESOURCEID");
        this.dbColumnNames_.add("ASSIGNEE");
        this.dbColumnNames_.add("STATUS");
        this.dbColumnNames_.add("TIMEOPENED");
        this.dbColumnNames_.add("TIMECLOSED");
      }
      return this.dbColumnNames_;
    }

    public void CloseAssignTracking(String sWorkItemId)
    throws Exception {

      String sQualifier = queryName1 + " = '" + sWorkItemId + "'" +
      " AND " + queryName2 + "='" + activity2 + "'" +
      " AND " + queryName3 + "='" + statusNew + "'";

     try {
            if (wfm == null) {
                wfm = WorkflowManager.getInstance(SystemConfiguration.getString("WFUSERID"));
                _log.debug("Workflow Manager Userid" + wfm.getClass().getName());
            }
            // Asks only for work items of the AssignTrackingNumber activity belonging to this work
            // item id.
            Vector workList = wfm.getWorkListForWorkItem(sWorkItemId,"AssignTrackingNumber");
            if (workList != null && workList.size() != 0) {
              _log.debug("Vector for WorkList of WorkItem" + workList);

              // Each item is opened before it is completed, always with 0 as the second argument.
              for (WorkflowWorkItemInfo w : (Vector<WorkflowWorkItemInfo>) workList) {
                wfm.openWorkItem(w.referenceString_);
                wfm.completeWorkItem(w.referenceString_, 0);
              }
            }
            else {
              // A null or empty work list counts as a failure. It is rethrown below as a generic
              // exception.
              throw new Exception( "No vector from WorkFlowManager.getWorkListForWorkItem("+sWorkItemId + ", " + "AssignTrackingNumber"+")"
              );
            }
      }
      catch(Exception e)
      {
            _log.error("GGActivityInstanceDataAccess.CloseAssignTracking: Exception While Trying to Update Status: " + e.getMessage(), e);
            // Any exception, including the one above, is logged with its cause. Callers then
            // receive only the fixed message "Failed to Close WorkItem."
            throw new Exception("Failed to Close WorkItem.");
      }
    }

        /**
         * Replaces the cached column list.
         */
        public void setDbColumnNames(Vector dbColumnNames_) {
        this.dbColumnNames_ = dbColumnNames_;
    }

    public static Vector getGrantsForAgency(String agencyID) {

        // Returns the PROCESSID of every TFORMDATA row belonging to the
        // given agency, or null when no agency is given.

        Vector returnV = new Vector();

        // Returns null rather than an empty vector, so callers can tell a missing agency from an
        // agency with no rows.
        if ((agencyID == null) || (agencyID.length() < 1)) {
            _log.debug("GGAgencyDataAccess.getAppsForAgency: No agency was passed in");
            return null;
        }

        // Set up a where clause for the query:
        String where  = "AGENCYID  = "+  "'" + agencyID.replace("'", "''") + "'";

        ResultSet rs =  JDBCDataAccess.jdbc.query("TFORMDATA", where);

        // A null result set also yields null.
        if (rs == null) {
            _log.error("GGStatusDataAccess.getInfoField - Null ResultSet returned from TFORMDATA for " + where);
            return null;
           }

        try {
            // If reading fails partway, the ids collected so far are still returned.
            while (rs.next()) {
               returnV.add(rs.getString("PROCESSID"));
            }
        } catch(SQLException se) {
           _log.error("GGActivityInstanceDataAccess.getGrantsForAgency: " + se.getMessage());
        } catch(Exception e){
            _log.error("GGActivityInstanceDataAccess.getGrantsForAgency: " + e.getLocalizedMessage());
        } finally {
         // The result set is closed whether reading succeeded or failed. A failure while closing
         // is only logged.
         try {
            if (rs != null) {
                    rs.close();
            }
            } catch (SQLException e) {
                    _log.error("TableRowBean: Java SQL Exception: " + e.getMessage(),e);
            }
        }
        return returnV;
    }


}
