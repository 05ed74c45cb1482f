/*
 * Holds one run of a work item: project, work item id, numeric process id, and start and
 * completion times in milliseconds, and formats them for display. A completion time of 0 marks the
 * run as still open. completeProcess and reopen first reload the stored completion time via
 * ProcessTableAccess.instance().refresh(this) and write back only when the state really changes.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class BasicWorkFlowProcess implements BasicWorkflowProcessReport
{

	private String projectName;

	private String workItemId;

	private int processId;

	private long timeInitiated;

	private long timeCompleted;

	public BasicWorkFlowProcess(
		String projectName,
		String workItemId,
		int processId,
		long timeInitiated,
		long timeCompleted)
	{
		super();

		this.projectName = projectName;

		this.workItemId = workItemId;

		this.processId = processId;

		this.timeInitiated = timeInitiated;

		this.timeCompleted = timeCompleted;

	} // BasicWorkFlowProcess

	public String getProject()
	{
		return this.projectName;

	} // getProject

	public String getProcessId()
	{
		return "" + this.processId;

	} // getProcessId

	public int getNextProcess()
	{
		// The process id plus one.
		return this.processId + 1;

	} // getNextProcess

	public String getWorkItemId()
	{
		return this.workItemId;

	} // getWorkItemId

	/**
	 * Elapsed time from initiation to completion, or to now while open, shown as optional whole
	 * days followed by HH:mm:ss. UTC keeps the local zone from shifting the count, and days are
	 * prefixed because the clock part wraps every 24 hours; e.g. 90061000 ms gives "1 Day
	 * 01:01:01".
	 */
	public String getDuration()
	{
		long duration = 0;

		if (this.timeCompleted > 0)
		{
			duration = this.timeCompleted - this.timeInitiated;
		}
		else
		{
			duration = System.currentTimeMillis() - this.timeInitiated;

		} // else

		DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date date = new Date(duration);

		// whole days, in milliseconds per day
		duration = duration / 86400000L;

		String daystr =
			(duration > 1)
				? ("" + duration + " Days ")
				: ((duration == 1) ? ("1 Day ") : (""));

		return daystr + formatter.format(date);

	} // getDuration

	public String getTimeInitiated()
	{
		return format.format(new Date(this.timeInitiated));
	} // getTimeInitiated

	/**
	 * Formats timeCompleted even when it is 0, so the process display checks isProcessCompleted
	 * before calling this.
	 */
	public String getTimeCompleted()
	{
		return format.format(new Date(this.timeCompleted));
	} // getTimeCompleted

	public boolean isProcessCompleted()
	{
		return this.timeCompleted != 0;
	} // isProcessCompleted

	/**
	 * Stamps and stores a completion time only if the stored record is not already complete, so
	 * repeated calls keep the first time.
	 */
	public void completeProcess()
	{
		this.timeCompleted = ProcessTableAccess.instance().refresh(this);

		if (!this.isProcessCompleted())
		{
			this.timeCompleted = System.currentTimeMillis();
			ProcessTableAccess.instance().update(this);
		}

	} // completeProcess

	public void refresh()
	{
		this.timeCompleted = ProcessTableAccess.instance().refresh(this);

	} // refresh

	void delete()
	{

		ProcessTableAccess.instance().delete(this);

	} // delete

	long getRawTimeCompleted()
	{

		return this.timeCompleted;

	} // getRawTimeCompleted

	long getRawTimeInitiated()
	{

		return this.timeInitiated;

	} // getRawTimeInitiated

	/**
	 * Clears and stores the completion time only if the stored record is complete; returns true
	 * either way.
	 */
	boolean reopen()
	{

		this.timeCompleted = ProcessTableAccess.instance().refresh(this);

		if (this.isProcessCompleted())
		{

			this.timeCompleted = 0L;
			ProcessTableAccess.instance().update(this);

		}

		return true;

	} // reopen

	/**
	 * Display pattern read from DATEDISPLAYFORMAT once when the class loads, shared by all
	 * instances.
	 */
	private static DateFormat format =
		new SimpleDateFormat(
			SystemConfiguration.getString(
				"DATEDISPLAYFORMAT"));



} // class BasicWorkFlowProcess
