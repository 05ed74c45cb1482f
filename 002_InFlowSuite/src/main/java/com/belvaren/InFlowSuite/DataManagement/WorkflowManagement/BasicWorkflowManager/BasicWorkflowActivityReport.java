package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

/**
 * This interface defines the operations that BasicWorkFlowActivity objects must
 * have. It gives a complete view of the attributes needed to describe a
 * BasicWorkFlowActivity.
 */

public interface BasicWorkflowActivityReport {

	/**
	 * All values are display strings; BasicWorkFlowActivity formats times and returns "Not Opened"
	 * or "Not Closed" when unset.
	 */
	String getProjectName();

	String getWorkItemId();

	String getProcessId();

	String getActivityName();

	String getActivitySeqNum();

	String getAssignee();

	String getResources();

	String getStatus();

	String getTimeClosed();
	
	String getTimeOpened();

} // interface BasicWorkflowActivityReport
