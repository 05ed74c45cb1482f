package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Data class for the display of detailed information about workitems.
 */
final class BasicWorkflowActivityDisplayData extends ActivityDisplayData {
  private BasicWorkflowActivityReport myReports[] = null;
  /**
   * fieldNames, fieldWidths and columnSorts are parallel by column. They must match the order of
   * the ten-element rows built in getDisplayData.
   */
  private static final String fieldNames[] = {
    "Tracking ID",
    "Project Name",
    "Process Number",
    "Activity Name",
    "Activity Sequence Number",
    "Resources",
    "Assignee",
    "Status",
    "Time Opened",
    "Time Closed",
	};
  private static final int fieldWidths[] = {
    15,
    10,
    5,
    10,
    5,
    15,
		10,
    5,
    13,
    12,
    };
 

  /**
  * Constructor that initializes myReports.
  *
  * @param myReports array of workflow activity objects
  */
  public BasicWorkflowActivityDisplayData(BasicWorkflowActivityReport[] myReports) {
    super();
    this.myReports = myReports;
  } // BasicWorkflowActivityDisplayData

  /**
   * Gets displayable list of activities assigned to resource.
   *
   * @param  user   is the user name
   * @return list of activities
   */
  public Vector getDisplayData(String user) {
    return getDisplayData(user, null);
  }


    /**
   * Gets displayable list of activities.
   *
   * @param  session current session
   * @return list of activities
   */
  public Vector getDisplayData(HttpSession session) {

		// The user name is read from the session's UserTag attribute.
		return getDisplayData(
				(String)session.getAttribute(ActivityDisplayData.UserTag), 
                 		null);
	}


  /**
   * Gets index of data link column.
   * @return index of link column.
   */  
  public int getLinkIndex() {
    // Returns -1 rather than a column index, so no column serves as the data link.
    return -1;
  } // getLinkIndex

  
  /**
   * Built once per instance, on first use, from columnSorts and fieldNames.
   */
  protected String[] columnLinks = null;
  
  /**
   * Array of column sort data.
   */
  private static SortInfo[] columnSorts = {
    new SortInfo(0, 8,   "ASC"),
    new SortInfo(1, 8,   "ASC"),
    new SortInfo(2, 8,   "ASC"),
    new SortInfo(3, 8,   "ASC"),
    new SortInfo(4, 8,   "ASC"),
    new SortInfo(5, 8,   "ASC"),
    new SortInfo(6, 8,   "ASC"),
    new SortInfo(7, 8,   "ASC"),
    new SortInfo(8, 7, "DESC"),   
    new SortInfo(9, 7, "DESC")   
    };

  /**
   * Default sort information.
   */
  private static SortInfo defaultSortInfo = new SortInfo(8, 7, "DESC");
  
  /**
   * Gets the column definitions for the activity data.
   */
  public HashMap getColumnDefinitions() {
    String[] links = getColumnLinks();
    HashMap retval = new HashMap();
    retval.put(ActivityDisplayData.labelTag, links);
    retval.put(ActivityDisplayData.widthTag, fieldWidths);
    return retval;
  } // getColumnDefinitions
  
  /**
   * Gets column links. These give the link needed to sort on the column.
   */
  private String[] getColumnLinks() {
    if (columnLinks == null) {
      columnLinks = super.getColumnLinks(columnSorts, fieldNames);
    }
    return columnLinks;
  } // getColumnLinks
  
  /**
   * Gets sort information for activities.
   * Used for default sorting.
   */
  public SortInfo getDefaultSort() {
    return defaultSortInfo;
  } // getDefaultSort 

  
  /**
   * Gets displayable list of activities.
   *
   * @param  profile profile of resource
   * @param  si sort information
   * @return list of activities
   */
  private Vector getDisplayData(String profile, SortInfo si) {
 		Vector retval = new Vector();
    for(int x=0; x<myReports.length; x++) {
      // Index order here matches fieldNames. Times arrive already formatted, or as "Not Opened"
      // and "Not Closed".
      String[] data = new String[10];
      data[0] = myReports[x].getWorkItemId();
      data[1] = myReports[x].getProjectName();
      data[2] = myReports[x].getProcessId();
      data[3] = myReports[x].getActivityName();
      data[4] = myReports[x].getActivitySeqNum();
      data[5] = myReports[x].getResources();
      data[6] = myReports[x].getAssignee();
      data[7] = myReports[x].getStatus();
      data[8] = myReports[x].getTimeOpened();
      data[9] = myReports[x].getTimeClosed();
			retval.add(data);
    }
	
		// sort if necessary
		if (si != null) return sort(retval, si);

		// use default if there is one
		if (defaultSortInfo != null) return sort(retval, defaultSortInfo);

		// Reached only if defaultSortInfo is null. As set, rows are always sorted, by default on
		// Time Opened descending.
		return retval;
  } // getDisplayData 

  /**
   * Gets displayable list of activities.
   *
   * @param  session current session
   * @param  si sort information
   * @return list of activities
   */
	public Vector getDisplayData(HttpSession session, SortInfo si) {
 		return getDisplayData(
		   (String)session.getAttribute(ActivityDisplayData.UserTag), si);
	} // getDisplayData

} // BasicWorkflowActivityDisplayData
