/*
 * Supplies a one-column table of users, headed AOR Applicants, for a panel built on
 * LDAPDataAccess. init lets the superclass initialize first, then storeData installs this class's
 * column, width, sort and link settings into inherited fields. The session-based getDisplayData
 * limits the superclass query to the logged-in user's organization through the region field and
 * drops that user's own row.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ManageUserDataAccess extends LDAPDataAccess{

  private static String[] myColumnNames =
  {"AOR Applicants"};

  private static String[] myDbColumnTags =
      null;

  private static final int[] myColumnWidths =
  {
      100};

  private static final int myLinkIndex =
  -1;

  private static final String[] myComputedFields =
  {
      ""};

  private static SortInfo[] myColumnSorts =
  {
      new SortInfo(0, - 1, "ASC")};

  private static SortInfo myDefaultSortInfo =
      new SortInfo(0, - 1, "ASC");

  private static final String FinancialInstitution =
      "DUNS";
  private static final String regionFieldName = "region";

  private static final String dash = "_";

  private static final String managerRole = SystemConfiguration.getString("AORMGRGROUP");

  private static Logger _log =
        Logger.getLogger(ManageUserDataAccess.class);

public ManageUserDataAccess() {
  }


  public void init(String panelName) {
    super.init(panelName);
    // Setup columns and table attributes for this
    // panel.

    storeData(panelName);

  }

  /**
   * The static arrays are assigned as references, not copies, so a change made through an
   * inherited field is seen by every instance.
   */
  public void storeData(String panelName) {

    super.columnNames
        = myColumnNames;
    super.dbColumnTags = myDbColumnTags;
    super.columnWidths = myColumnWidths;
    super.computedFields = myComputedFields;
    super.defaultSortInfo = myDefaultSortInfo;
    super.columnSorts = myColumnSorts;
    super.linkIndex = myLinkIndex;
  }

  /**
   * panelName plays no part. The inherited overload is called with an empty filter and a null
   * sort, so no organization filter applies.
   */
  public Vector getDisplayData(String panelName) {
    return this.getDisplayData(new Vector(), null);
  }

  /**
   * Override to narrow down the user list to the same org as this user
   */

  public Vector getDisplayData(HttpSession session) {
    return getDisplayData(session, new Vector(), null);
  }

/**
 * The session must hold the user id under ActivityDisplayData.UserTag. The query runs with a
 * single region equality filter built here, and only sort is passed through.
 */
public Vector getDisplayData(HttpSession session, Vector where, SortInfo sort){
    Vector result = new Vector();
    Vector data = new Vector();
    Vector sqlWheres = new Vector();
    String region = "";
    String[] row;
    String logId = (String)session.getAttribute(ActivityDisplayData.UserTag);
    if(_log.isDebugEnabled()){
      _log.debug("Getting users in the same organization as : " + logId);
    }
    region = User.getUserOrganization(logId);
    sqlWheres.add(new WhereInfo(regionFieldName,region,"="));

    data = super.getDisplayData(sqlWheres, sort);
    if(_log.isDebugEnabled()){
      _log.debug("Found " + data.size() + " users in org : " + region );
    }
    // Column 2 of each row is compared with the logged-in id. For example, if three rows match the
    // organization and one holds that id, two rows are returned.
    for(int i=0; i< data.size(); i++){
      row = (String[]) data.get(i);
      // Don't include the logged in user in the list
      if(!(row[2].equals(logId)))
        result.add(row);
    }

    return result;
  }

  }
