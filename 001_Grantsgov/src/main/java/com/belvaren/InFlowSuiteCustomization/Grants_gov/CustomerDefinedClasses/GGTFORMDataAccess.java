/*
 * Points the shared JDBC access layer at the TFORMDATA table and records agency acceptance of
 * submitted forms. The constructor copies static display and sort settings into the inherited
 * fields, and getDbColumnNames supplies the table's column list. updateTFormData writes an agency
 * tracking number and an acceptance timestamp into the row for each process ID, then closes that
 * process's assignment tracking when exactly one row changed.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GGTFORMDataAccess extends JDBCDataAccess{
  private static Logger _log = Logger.getLogger(GGTFORMDataAccess.class);
  private static String[] mycolumnLinks = null;
  private static String[] mycolumnNames = null;
  private static String[] mydbColumnTags = null;
  /**
   * Holds one empty entry rather than null, so the base class receives a one-element array.
   */
  private static String[] mycomputedFields = {""};
  private static int[] mycolumnWidths = null;
  private static int mylinkIndex = -1;
  private static SortInfo[] myColumnSorts = null;
  private static SortInfo myDefaultSortInfo =null;
  /**
   * Column compared with each map key in the update's where clause.
   */
  private static String queryName = "PROCESSID";
  private static String queryNumField = "";

  /**
   * Built on the first call to getDbColumnNames unless it was set beforehand.
   */
  private Vector dbColumnNames_ = null;

  /**
   * Most of the static settings are null, so the base class gets null names, tags, widths, links
   * and sorts, and a link index of -1.
   */
  public GGTFORMDataAccess() {
    super.dbTableName = "TFORMDATA";
    super.columnNames = mycolumnNames;
    super.dbColumnTags = mydbColumnTags;
    super.computedFields = mycomputedFields;
    super.columnWidths = mycolumnWidths;
    super.linkIndex = mylinkIndex;
    super.columnLinks = mycolumnLinks;
    super.defaultSortInfo = myDefaultSortInfo;
    super.columnSorts = myColumnSorts;
  }

  /**
   * Seventeen names in table order, from PROCESSID to AGENCYTRACKINGNUMBER; the same Vector
   * instance is returned on every call, so a caller's changes to it persist.
   */
  public Vector getDbColumnNames() {
        if ( dbColumnNames_ == null) {
                dbColumnNames_ = new Vector();
                dbColumnNames_.add("PROCESSID");
                dbColumnNames_.add("FORMTYPE");
                dbColumnNames_.add("RECEIPTID");
                dbColumnNames_.add("DATERECEIVED");
                dbColumnNames_.add("SUBMISSIONAME");
                dbColumnNames_.add("APPLICANTNAME");
                dbColumnNames_.add("OWNER");
                dbColumnNames_.add("DUNSNUMBER");
                dbColumnNames_.add("CFDANUMBER");
                dbColumnNames_.add("FUNDOPPNUMBER");
                dbColumnNames_.add("AORNAME");
                dbColumnNames_.add("PROJECTNAME");
                dbColumnNames_.add("AGENCYRCVDDATE");
                dbColumnNames_.add("AGENCYACCPTDATE");
                dbColumnNames_.add("AGENCYNAME");
                dbColumnNames_.add("AGENCYID");
                dbColumnNames_.add("AGENCYTRACKINGNUMBER");
        }

        return dbColumnNames_;
    }

  /**
   * Keys are process IDs and values are agency tracking numbers; both are cast to String, so
   * entries of other types throw ClassCastException.
   */
  public void updateTFormData(HashMap tfdResults) {
    Iterator hashIter = tfdResults.entrySet().iterator();
    GGActivityInstanceDataAccess tai = new GGActivityInstanceDataAccess();

    while(hashIter.hasNext()) {
    String key = (String)((Map.Entry)hashIter.next()).getKey();
    String value = (String) tfdResults.get(key);
        _log.debug("ProcessId = " + key + " Agency Tracking Number: " + value);

        Date date = new Date();
    // The timestamp is taken for each entry as fourteen digits, year through seconds, and is
    // stored as AGENCYACCPTDATE.
    SimpleDateFormat stf = new SimpleDateFormat("yyyyMMddHHmmss");
    String dateStamp= stf.format(date);

        // Null or empty tracking numbers are skipped, with no update and no error log.
        if (value!=null && !value.equals("")) {
          //quotes in the key are doubled so they stay inside the SQL literal
          String whereClause = queryName + " = '" + key.replace("'", "''") + "'";
          // For example, the key A'7 gives the clause PROCESSID = 'A''7'.
          _log.debug("Table Name: " + super.dbTableName + " Where Clause: = " + whereClause );
          HashMap temp = new HashMap();
          temp.put("AGENCYTRACKINGNUMBER", value);
          temp.put("AGENCYACCPTDATE", dateStamp);
          // Only the two agency columns are written, and the return value is the number of rows
          // affected.
          int resp = JDBCDataAccess.jdbc.update(super.dbTableName, temp, whereClause);
          _log.debug(resp +  "Records Updated with: Process Id = " + key + " AgencyId = " + value + " Accept Date = " + dateStamp);
          // Tracking is closed only when exactly one row matched; zero or several matches log an
          // error and leave it open.
          if (resp == 1) {
              try {
                tai.CloseAssignTracking(key);
              } catch (Exception e) {
                _log.error("GGFORMDataAccess.UpdateTFORMData: Failed to UpdateAgency Tracking Number. "+ e.getMessage(), e);
              }
          } else {
          _log.error("WARNING, ERROR UPDATING AGENCY TRACKING NUMBER. RECORD HAS NOT BEEN UPDATED.");
          }
         }
    }


  }

  /**
   * Passing null makes the next getDbColumnNames call rebuild the default list.
   */
  public void setDbColumnNames(Vector dbColumnNames_) {
    this.dbColumnNames_ = dbColumnNames_;
  }



}
