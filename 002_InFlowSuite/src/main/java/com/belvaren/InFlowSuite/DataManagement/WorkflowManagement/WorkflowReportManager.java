package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;

/**
 * Provides report data on workflow processes and activities.
 * 
 */

public interface WorkflowReportManager {
	
	/**
	 * Report data at the process level.
	 */
	ActivityDisplayData getProcessReports();
	
	/**
	 * Report data at the activity level.
	 */
	ActivityDisplayData getActivityReports();

}
