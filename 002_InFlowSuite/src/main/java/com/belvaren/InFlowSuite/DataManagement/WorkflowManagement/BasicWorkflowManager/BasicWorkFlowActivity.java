/*
 * Holds the state of one workflow activity (status "new", "open" or "closed", its assignee, its
 * resources and its open and close times) and moves it between those states. Most transitions
 * change the fields and then persist them through
 * ActivityTableAccess.instance().updateStatus(this), returning that call's result. open moves new
 * to open, and complete closes the activity. unopen, reassign and addRoleRequirement put it back
 * to "new", and reopen turns a closed activity back into "new". A resources string containing '&'
 * puts the activity in and-mode, where every listed entry is required; otherwise ';' separates
 * alternatives.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowActivityBase;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class is responsible for managing information about the state of an
 * activity 
 */

class BasicWorkFlowActivity extends WorkflowActivityBase implements BasicWorkflowActivityReport
{

	private ActivityID activityID; // ActivityID key value

	private String assignee; // never null, empty when unassigned

	private String status;

	private long timeOpened; // calculated value

  private long timeClosed; // calculated value


	/**
	 * True when resources was split on '&'; decides the separator resourceList uses and how
	 * resourcesContains and fulfillsResourceRequirements read it.
	 */
	private boolean andMode;

	private String resources;

	/**
	 * Parsed form of resources; it is rebuilt each time resources is replaced so the string and
	 * the list stay consistent.
	 */
	private StringList resourceList;

	private static Logger _log =
		Logger.getLogger(BasicWorkFlowActivity.class);

	/**
	 * Display pattern read once from the DATEDISPLAYFORMAT setting at class load and shared by all
	 * instances.
	 */
	private static DateFormat format =
		new SimpleDateFormat(
			SystemConfiguration.getString(
				"DATEDISPLAYFORMAT"));

	BasicWorkFlowActivity(
		ActivityID activityID,
		String resources,
		String assignee,
		String status,
		long timeOpened,
		long timeClosed)
	{
		super();

		this.activityID = activityID;

		this.resources = resources;

		// Any '&' anywhere selects and-mode, so "a&b" gives required entries a and b, while "a;b"
		// gives alternatives a and b.
		if (this.resources.indexOf("&") >= 0)
		{
			andMode = true;
			resourceList = new StringList(resources, '&');

		}
		else
		{
			andMode = false;
			resourceList = new StringList(resources, ';');

		} // else

		// A null assignee is stored as "" so isAssigned can test the length without a null check.
		if (null != assignee)
		{
			this.assignee = assignee;

		}
		else
		{

			this.assignee = "";
		} // else

		this.status = status;

		this.timeOpened = timeOpened;

    this.timeClosed = timeClosed;



	} // BasicWorkFlowActivity

	public String toString()
	{
		return activityID.toString();
	} // toString

	public boolean isAssigned()
	{

		return this.assignee.length() > 0;
	} // isAssigned

	public boolean isOpen()
	{
		return this.status.equals("open");
	} // isOpen

	public boolean isClosed()
	{
		return this.status.equals("closed");
	} // isClosed

	/**
	 * Closes the activity and persists it; an already closed activity returns false without a
	 * write. If the activity is not both assigned and open, it is still closed, but timeOpened is
	 * first set to now so both times are filled.
	 */
	public boolean complete()
	{
		if (this.isClosed())
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))
				_log.debug("Job " + this.toString() + " already completed.");

			return false;
		}
		else if (this.isAssigned() && this.isOpen())
		{

			// proceed.
		}
		else
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))
				_log.debug(
					"Job "
						+ this.toString()
						+ ((this.isAssigned()) ? (" is ") : (" isn't "))
						+ " assigned, and"
						+ ((this.isOpen()) ? (" is ") : (" isn't "))
						+ " open.");

			this.timeOpened = System.currentTimeMillis();
			
		}

		this.status = "closed";
    this.timeClosed = System.currentTimeMillis();

		// The fields are already changed in memory whatever this update returns.
		return ActivityTableAccess.instance().updateStatus(this);

	} // complete
	/**
	* Gets the activityID attribute of the BasicWorkFlowActivity object
	*
	* @return  The activityID value
	*/
	public ActivityID getActivityID()
	{
		return activityID;

	} // getActivityID



	/**
	 * Gets the assignee attribute of the BasicWorkFlowActivity object
	 *
	 * @return    The Assignee value
	 */
	public String getAssignee()
	{
		return assignee;

	} // getAssignee

	public String getProjectName()
	{
		return this.activityID.getProjectName();

	} // getProjectName


	public String getWorkItemId()
	{
		return this.activityID.getWorkitemID();

	} // getWorkItemId

	public String getProcessId()
	{
		return this.activityID.getProcessID();

	} // getProcessId
	
	public String getActivityName()
	{
		return this.activityID.getActivityName();

	} // getActivityName
	
	public String getActivitySeqNum()
	{
		return this.activityID.getActivitySeqNum();

	} // getActivitySeqNum
	
 

	public String getResources()
	{
		return this.resources;

	}  


	public String getStatus()
	{
		return this.status;

	} // getStatus


	/**
	 * Reset methods store 0, which shows as "Not Opened" here.
	 */
	public String getTimeOpened()
	{
		if (this.timeOpened > 0L)
		{
			return format.format(new Date(timeOpened));
		}
		else
		{
			return "Not Opened";
		}

	} // getTimeOpened
	
	
	public String getTimeClosed()
	{
		if (this.timeClosed > 0L)
		{
			return format.format(new Date(timeClosed));
		}
		else
		{
			return "Not Closed";
		}

	} // getTimeClosed
  
	
	 long getRawTimeOpened()
	{
		return this.timeOpened;

	} // getRawTimeOpened
	

	
	 long getRawTimeClosed()
	{
		return this.timeClosed;

	} // getRawTimeClosed
  
	
	public boolean isNew()
	{
		return this.status.equals("new");

	} // isNew
	

	/**
	 * Only a "new" activity opens, and if it already has an assignee only that same resource may
	 * open it. On success the resource becomes the assignee and the open time is stamped.
	 */
	public boolean open(String resource)
	{

		if (SystemConfiguration.getBoolean("DEBUG"))
			_log.debug(
				"BasicWorkFlowActivity("
					+ this.activityID
					+ ").open("
					+ resource
					+ ")");

		if (!this.isNew())
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))
				_log.debug(
					"Unable to open.  Activity status is currently "
						+ this.status
						+ ".  Must be \"new\" to open.");

			return false;

		}

		else if (this.isAssigned() && !this.assignee.equals(resource))
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))
				_log.debug(
					"Unable to open.  Activity already assigned to "
						+ this.assignee
						+ ".\n"
						+ this.assignee
						+ " must reassign job to "
						+ resource
						+ " before open is attempted.");

			return false;
		}

		this.assignee = resource;
		this.status = "open";
		this.timeOpened = System.currentTimeMillis();

		return ActivityTableAccess.instance().updateStatus(this);

	} // open
	

	/**
	 * Refuses only closed activities. Otherwise it clears the assignee, returns to "new", and
	 * replaces the resources with newResource parsed on ';', which leaves and-mode. timeClosed is
	 * kept.
	 */
	public boolean reassign(String newResource)
	{

		if (isClosed())
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))
				_log.debug(
					"Cannot reassign closed job " + this.toString() + ".");

			return false;
		}


		this.assignee = "";
		this.status = "new";
	
		this.timeOpened = 0L;

		this.resources = newResource;
		this.resourceList = new StringList(this.resources, ';');

		this.andMode = false;

		return ActivityTableAccess.instance().updateStatus(this);

	} // reassign
	
	/**
	 * In and-mode a name matches only when it is the sole entry, so "a&b" never matches "a";
	 * outside and-mode any listed entry matches.
	 */
	public boolean resourcesContains(String rn)
	{

		if (this.andMode)
		{

			if (this.resourceList.contains(rn)
				&& this.resourceList.countTokens() == 1)
				return true;
			else
				return false;
		}
		else
			return this.resourceList.contains(rn);

	} // resourcesContains
	

	/**
	 * Rolls an assigned or open activity back to "new" with no assignee. Closed activities, and
	 * ones neither assigned nor open, are left untouched; a failed update is only logged.
	 */
	public void unopen()
	{

	
		if (isClosed())
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))
				_log.debug(
					"Cannot unopen closed job " + this.toString() + ".");

			return;
		}
		else if(this.isAssigned() || this.isOpen())
		{
			// proceed.
		}
		else {
			
			return;
			
		} // else

		this.assignee = "";
		this.status = "new";
		this.timeOpened = 0L;

		if (!ActivityTableAccess.instance().updateStatus(this))
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))

				_log.debug(
					"Unable to unopen job " + this.toString() + ".");
		}

	} // unopen
	

	
	public boolean workstateEquals(String testStatus)
	{
		return this.status.equals(testStatus);

	} // workstateEquals
	

	public WorkflowWorkItemInfo getWorkflowWorkItemInfo()
	{

		// The owning process supplies the initiation time that goes alongside this activity's own
		// fields.
		BasicWorkFlowProcess pr =
			ProcessTableAccess.instance()
				.retrieveProcess(
				this);

		return new WorkflowWorkItemInfo(
		
			this.getWorkItemId(),
			this.getActivityName(),
			this.toString(),
			this.status,
			pr.getRawTimeInitiated(),
			this.timeOpened,
			this.timeClosed,
			this.getProcessId(),
			this.getProjectName(),
			this.getAssignee(),
			this.getResources());

	} // getWorkflowWorkItemInfo
	
	

	void delete()
	{

		ActivityTableAccess.instance().delete(this);

	} // delete
	
	

	/**
	 * Only a closed activity can be reopened; it returns to "new" with both times cleared and no
	 * assignee.
	 */
	boolean reopen()
	{

		if (!isClosed())
		{

			if (SystemConfiguration
				.getBoolean("DEBUG"))
				_log.debug(
					"Cannot reopen a job that has not been closed"
						+ this.toString()
						+ ".");

			return false;
		}

		this.status = "new";
		this.timeOpened = 0L;
    this.timeClosed = 0L;
    this.assignee = "";

		return ActivityTableAccess.instance().updateStatus(this);

	} // reopen
	
	

	/**
	 * Forces and-mode, appends each non-null name from rnames and resets to "new" unassigned. For
	 * example "a&b" plus {c} becomes "a&b&c"; a name already present is appended again.
	 */
	public boolean addRoleRequirement(Set rnames)
	{

		if (!this.andMode)
		{
			this.resourceList.switchSeparator('&');
			this.resources = this.resourceList.getContent();
		}

		for(Iterator i = rnames.iterator();i.hasNext();) {
			
			String addme = (String) i.next();
			
			if (addme != null){

				this.resources += ("&" + addme);
			}
		} // for
		
		

		this.assignee = "";
		this.status = "new";
		this.timeOpened = 0L;

		// Reparsed from the extended string so the list includes the appended names.
		this.resourceList = new StringList(this.resources, '&');

		return ActivityTableAccess.instance().updateStatus(this);

	} // addRoleRequirement
	
	
	/**
	 * True only in and-mode when others contains every entry of resourceList. With "a&b", others
	 * {b, x, a} empties diff and gives true, while {a} leaves b and gives false. A null array or
	 * an empty list gives false.
	 */
	public boolean fulfillsResourceRequirements(String[] others)
	{

		if (!this.andMode || others == null)
		{
			return false;
		}

		Iterator i = this.resourceList.iterator();

		// this set will be empty if and only if others has at least
		// the same items as the ones in resourceList

		Set diff = new HashSet();

		while (i.hasNext())
		{
			diff.add(i.next());
		}

		if (diff.isEmpty())
		{
			return false;
		}

		// Stops as soon as every required entry has been matched; extra or repeated names in
		// others change nothing.
		for (int ii = 0; ii < others.length && !diff.isEmpty(); ii++)
		{

			if (diff.contains(others[ii]))
			{

				diff.remove(others[ii]);
			}
		}

		return diff.isEmpty();

	} // fulfillsResourceRequirements	



} // class BasicWorkFlowActivity
