package com.belvaren.InFlowSuite.EFilingServices.Workflow;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.QueueManagerServlet;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import org.apache.log4j.Logger;

public class WorkflowQueueManagerServlet extends QueueManagerServlet {

	private static Logger _log = Logger.getLogger(WorkflowQueueManagerServlet.class);

	/**
	 * Static and created on the first bizProcess call. If construction throws, it stays null and
	 * the next call retries setup.
	 */
	static WorkflowQueueManager wfMgr;

	public void bizInit() throws ProcessingException {
		// No initialization required here
		_log.debug("WorkflowQueueManagerServlet: Begining of WorkflowQueueManagerServlet.bizInit()");
	}// bizInit method

	/**
	 * The inner bizProcess loops without end and returns only if receive throws or a message that
	 * failed cannot be recovered.
	 */
	public void bizProcess() throws ProcessingException {

		// If this is the first time through, do the setup
		if (wfMgr == null) {
			// Pass in the HttpSession in case it is needed for the WorkflowManager
			wfMgr = new WorkflowQueueManager(getHSession());
		}// if statement

		// Do the main work loop
		wfMgr.bizProcess();
	}// bizProcess method

}
