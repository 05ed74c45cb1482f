package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

/**
 * This interface defines the operations that BasicWorkFlowProcess objects must
 * have. It gives a complete view of the attributes needed to describe a
 * BasicWorkFlowProcess.
 */

public interface BasicWorkflowProcessReport {


	/**
	 * Check isProcessCompleted before getTimeCompleted; display code shows a completion time only
	 * when it is true.
	 */
	String getTimeInitiated();

	String getProject();

	String getWorkItemId();
	
	String getProcessId();
	

	String getTimeCompleted();
	


	boolean isProcessCompleted();
	

	String getDuration();
	
	

} // interface BasicWorkflowProcessReport
