package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Data class for the display of detailed information about a particular run
 * of a workitem.
 */
class BasicWorkflowProcessDisplayData extends ActivityDisplayData {
  /**
   * fieldNames, fieldWidths and columnSorts are parallel by column. They must match the
   * seven-element rows built in getDisplayData.
   */
  private static final String fieldNames[] = {
    "Tracking ID",
    "Project Name", 
    "Process Number",
    "Time Initiated",
    "Duration",
    "Time Completed",
    "Status"
		};
  private static final int fieldWidths[] = {
    20,
    20,
    5,
    20,
    15,
    15,
    5
    };
  private BasicWorkflowProcessReport myReports[] = null;

  /**
   * Gets the column definitions for the Process data.
   */
  public HashMap getColumnDefinitions() {
    String[] links = getColumnLinks();
    HashMap retval = new HashMap();
    retval.put(ActivityDisplayData.labelTag, links);
    retval.put(ActivityDisplayData.widthTag, fieldWidths);
    return retval;
  } // getColumnDefinitions
  
	/**
	* Gets displayable list of processes.
	*
	* @param user name of user requesting the processes
	*
 	**/
  public Vector getDisplayData(String user) {
    return getDisplayData(user, null);
  }

   /**
	* Gets displayable list of processes from session.
	*
	* @param session current session
	*
 	**/

  public Vector getDisplayData(HttpSession session) {
		return getDisplayData(
		               (String)session.getAttribute(UserTag),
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
* Constructor that initializes myReports.
*/
  public BasicWorkflowProcessDisplayData(BasicWorkflowProcessReport[] myReports) {
    super();
    this.myReports = myReports;
  } // BasicWorkflowProcessDisplayData

  /**
   * Built once per instance, on first use.
   */
  protected String[] columnLinks = null;
  
  /**
   * Array of column sort data.
   */
  private static SortInfo[] columnSorts = {
    new SortInfo(0, 3,   "ASC"),
    new SortInfo(1, 3,   "ASC"),
    new SortInfo(2, 3,   "ASC"),
    new SortInfo(3, 6, "DESC"),   
    new SortInfo(4, 3,   "ASC"),
    new SortInfo(5, 6, "DESC"),
    new SortInfo(6, 3, "ASC")   
    };

  /**
   * Default sort information.
   */
  private static SortInfo defaultSortInfo = new SortInfo(3, 6, "DESC");
  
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
   * Gets sort information for processes.
   * Used for default sorting.
   */
  public SortInfo getDefaultSort() {
    return defaultSortInfo;
  } // getDefaultSort



  public Vector getDisplayData(String user, SortInfo si) {
		Vector retval = new Vector();
    for(int x=0; x<myReports.length; x++) {
      String[] data = new String[7];
      data[0] = myReports[x].getWorkItemId();
      data[1] = myReports[x].getProject();
      data[2] = myReports[x].getProcessId();
      data[3] = myReports[x].getTimeInitiated();
      // An open process's duration is measured to the current time.
      data[4] = myReports[x].getDuration ();
      // The completion time is formatted only for completed processes; an uncompleted one would
      // show the epoch.
      if (myReports[x].isProcessCompleted()) {
        data[5] = myReports[x].getTimeCompleted ();
        data[6] = "Completed";
      } else {
        data[5] = "Not Completed Yet";
        data[6] = "Open";
			}

			retval.add(data);
    }

		// sort if necessary
		if (si != null) return sort(retval, si);

		// use default if there is one
		if (defaultSortInfo != null) return sort(retval, defaultSortInfo);

		// Reached only if defaultSortInfo is null. As set, rows are sorted by Time Initiated
		// descending.
		return retval;
  } // getDisplayData


  public Vector getDisplayData(HttpSession session, SortInfo si) {
  	return getDisplayData(
				(String)session.getAttribute(UserTag), si);
  } // getDisplayData


} // BasicWorkflowProcessDisplayData
