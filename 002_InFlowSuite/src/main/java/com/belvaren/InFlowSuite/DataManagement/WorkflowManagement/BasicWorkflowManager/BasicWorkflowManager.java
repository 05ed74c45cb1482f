/*
 * Manages workflow jobs by reading and writing activity and process rows through table-access
 * objects that share one JDBC connection. That connection and both table-access objects are
 * static, so they are shared by every instance, and init or init(String) must run before any other
 * method. createJob picks a process number, then startNewProcess writes a process row and uses
 * activity factories to create that process's activity rows. Completing an activity closes its
 * process once no concurrent activity is still active, then starts the next process. The work-list
 * methods fetch activity rows and turn each into a WorkflowWorkItemInfo, filtering by state or by
 * activity name where asked. reopenWorkItems moves a work item back to its previous process.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WFProcessRule;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WfActivity;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WfProcess;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowProcess;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowReportManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Serves as its own WorkflowReportManager, so report calls run against the same static
 * table-access objects as the workflow calls.
 */
public class BasicWorkflowManager extends WorkflowManager implements WorkflowReportManager
{

    /**
     * Activity table access, created once in init and shared by all instances; it stays null until
     * init has run.
     */
    private static ActivityTableAccess ata = null;
    /**
     * Resource that getWorkList() lists and that openWorkItem opens items for; it is set only by
     * init(String) and stays null after a plain init().
     */
    private String myControllingResourceID;

    /**
     * Process table access, created once in init on the same connection as the activity table
     * access.
     */
    private static ProcessTableAccess pta = null;
    /**
     * Prefix that marks a next-activity entry as naming another project rather than an activity;
     * startNewProcess strips it and starts that project instead, so "Project:Billing" starts
     * process 0 of project "Billing".
     */
    private final static String PROJECTTAG = "Project:";

    /**
     * Shared connection; every table-access object is created on it, and it is built only once per
     * loaded class.
     */
    private static JDBC db = null;
    private static Logger _log = Logger.getLogger(BasicWorkflowManager.class);

    /**
     * Does no work, so the manager cannot be used until init has set up the shared connection and
     * table access.
     */
    public BasicWorkflowManager() throws ProcessingException {
    }

    /**
     * Reads the connection settings only when no shared connection exists yet, so a later call
     * reuses the first connection and ignores changed settings.
     */
    public void init()
        throws ProcessingException
    {
        try
        {
            if (db == null)
            {
                if (SystemConfiguration.getBoolean("DEBUG"))
                    _log.debug(
                        "BasicWorkflowManager: init: Connect to the workflow database");
                String connectString = SystemConfiguration.getString("WFDBCONNSTR");
                String userid = SystemConfiguration.getString("DBUSERID");
                String password = SystemConfiguration.getString("DBUSERPWD");
                String dbdriver = SystemConfiguration.getString("WFDBDRIVER");
                db = new JDBC(userid, password, connectString, dbdriver);
            }

            if (db == null)
            {
                if (SystemConfiguration.getBoolean("DEBUG"))
                    _log.debug("Unable to open database");
                throw new ProcessingException(ErrorType.INITIALIZE_ERROR,
                                              "Unable to open database");
            }

            // Each table-access object is created only if it is still null, so it stays bound to
            // whichever connection existed when it was first built.
            if (ata == null)
                ata = ActivityTableAccess.createInstance(db);
            if (pta == null)
                pta = ProcessTableAccess.createInstance(db);

        }
        catch (Exception e)
        {
            // Every failure, including the ProcessingException thrown above, ends up here; the
            // original cause is only logged, and callers get a generic INITIALIZE_ERROR.
            _log.error("BasicWorkflowManager: init: BasicWorkflow Exception: " + e.getLocalizedMessage(), e);
            throw new ProcessingException(ErrorType.INITIALIZE_ERROR,
                                          "BasicWorkflowManager: init: BasicWorkflow");
        }

    }

    /**
     * The process number stays 0 unless a rule class is configured and returns a number; a missing
     * class or failing rule is logged only at debug level, and the job still starts with process
     * 0.
     */
    public void createJob(String projectID, String workItemID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.createJob(" + projectID + "," +
                        workItemID + ")");
        int nProcessID = 0;
        try
        {
            String strProcRule = SystemConfiguration.getString("WFPROCESSRULECLASS");
            if (strProcRule != null && !strProcRule.equals(""))
            {
                // Loads the configured rule class on every call; it needs a public no-argument
                // constructor and must implement WFProcessRule, or the cast or the instantiation
                // fails into the catch.
                Class clRulesDef = Class.forName(strProcRule);
                WFProcessRule rulesDef = (WFProcessRule) clRulesDef.newInstance();
                nProcessID = rulesDef.getWFProcess(workItemID);
            }
        }
        catch (Exception e)
        {
            _log.debug("*** BasicWorkflowManager: createJob: Exception in getWFProcess: " +
                        e.getLocalizedMessage() + "*** ", e);
        }
        // The boolean result is ignored, so createJob reports nothing when no activities were
        // created.
        startNewProcess(projectID, workItemID, nProcessID);
    }

    /**
     * Opens the activity on behalf of the controlling resource set by init(String); a missing
     * activity and a refused open are both only logged.
     */
    public void openWorkItem(String activityID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.openWorkItem(" + activityID + ")");
        BasicWorkFlowActivity w =
            ata.getActivityForActivityID(activityID);
        if (null != w)
        {
            if (!w.open(myControllingResourceID))
            {
                if (SystemConfiguration.getBoolean("DEBUG"))
                    _log.debug("Unable to open " + activityID + ".");
            }
        }
        else
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("Invalid ActivityData " + activityID + ".  No job opened");
        }
    }

    /**
     * Calls unopen on the activity if it exists; a missing activity ID is only logged.
     */
    public void unopenWorkItem(String activityID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.openWorkItem(" + activityID + ")");

        BasicWorkFlowActivity w =
            ata.getActivityForActivityID(activityID);
        if (null != w)
            w.unopen();
        else
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("Invalid ActivityData " + activityID + ".  No job opened");
        }

    }

    /**
     * Wraps the single user in a one-element vector. Because assignWorkItems pairs activities with
     * users by count, this assigns only when exactly one activity of that type exists for the work
     * item.
     */
    public void assignWorkItem(String workItemID, String activityType,
                               String userID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.assignWorkItem(" + workItemID +
                        "," +
                        activityType + "," + userID + ")");

        Vector users = new Vector(1);
        users.add(userID);

        assignWorkItems(workItemID, activityType, users);
    }

    /**
     * Returns every activity listed for the resource, each converted to WorkflowWorkItemInfo, with
     * no filtering.
     */
    public Vector getWorkList(String resourceID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.getWorkList(" + resourceID + ")");

        Vector v = ata.getWorkList(resourceID);
        Vector rc = new Vector(v.size());
        for (Iterator i = v.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity baw = (BasicWorkFlowActivity) i.next();

            rc.add(baw.getWorkflowWorkItemInfo());
        }
        return rc;
    }

    /**
     * Same lookup as getWorkList(resourceID), keeping only activities whose work state matches
     * status.
     */
    public Vector getWorkList(String resourceID, String status)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.getWorkList(" + resourceID +
                        "," +
                        status + ")");

        Vector v = ata.getWorkList(resourceID);
        Vector rc = new Vector(v.size());
        for (Iterator i = v.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity baw = (BasicWorkFlowActivity) i.next();
            if (baw.workstateEquals(status))
                rc.add(baw.getWorkflowWorkItemInfo());
        }
        return rc;
    }

    /**
     * Keeps an activity only when both its work state matches status and its activity name equals
     * activityType.
     */
    public Vector getWorkList(String resourceID, String status,
                              String activityType)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.getWorkList(" + resourceID +
                        "," +
                        status + "," + activityType + ")");

        Vector v = ata.getWorkList(resourceID);
        Vector rc = new Vector(v.size());
        for (Iterator i = v.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity baw = (BasicWorkFlowActivity) i.next();
            if (baw.workstateEquals(status) &&
                baw.getActivityID().getActivityName().equals(activityType))
                rc.add(baw.getWorkflowWorkItemInfo());
        }
        return rc;

    }

    /**
     * Filters by activity name alone, whatever the work state.
     */
    public Vector getWorkListByType(String resourceID, String activityType)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.getWorkListByType(" + resourceID +
                        "," +
                        activityType + ")");

        Vector v = ata.getWorkList(resourceID);
        Vector rc = new Vector(v.size());
        for (Iterator i = v.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity baw = (BasicWorkFlowActivity) i.next();
            if (baw.getActivityID().getActivityName().equals(activityType))
                rc.add(baw.getWorkflowWorkItemInfo());
        }
        return rc;
    }

    /**
     * Uses the controlling resource, which is null unless init(String) was called.
     */
    public Vector getWorkList()
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.getWorkList()");
        return getWorkList(myControllingResourceID);
    }

    /**
     * Returns an empty string rather than null when the activity ID matches no row.
     */
    public String getWorkItemStatus(String activityID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.getWorkItemStatus(" + activityID +
                        ")");
        BasicWorkFlowActivity w =
            ata.getActivityForActivityID(new ActivityID(activityID));

        if (null != w)
            return w.getStatus();
        else
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("Invalid ActivityData " + activityID +
                            ".  No Status Returned");
            return "";
        }
    }

    /**
     * Stores the resource before running the shared setup, so the field is set even if init then
     * throws.
     */
    protected void init(String controllingResourceID)
        throws ProcessingException
    {
        myControllingResourceID = controllingResourceID;
        init();
    }

    /**
     * Hands the new user to the activity's own reassign; an unknown activity ID is only logged.
     */
    public void reassignWorkItem(String activityID, String newUser)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.reassignWorkItem(" + activityID +
                        "," +
                        newUser + ")");
        BasicWorkFlowActivity w =
            ata.getActivityForActivityID(activityID);
        if (null != w)
            w.reassign(newUser);
        else
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("Invalid ActivityData " + activityID +
                            ".  No job reassigned");
        }
    }

    /**
     * Creates the rows for one process of one project and work item, recursing into any projects
     * listed among the next activities. Every path returns false.
     */
    private boolean startNewProcess(String projectID, String workItemID,
                                    int processID)
    {
        // Get all NExt activities so we can Create them
        Vector v = WfProcess.getNextActivitiesForProjectProcess(projectID,
            processID);
        // Copy the list so the loop below can remove project-tag entries without altering the
        // vector that WfProcess returned.
        v = (Vector) v.clone();
        if (v.isEmpty())
            return false;

        // Each project-tag entry starts process 0 of that project for the same work item and is
        // then removed, so only local activity names remain. For example, ["Project:Billing",
        // "Review"] starts Billing and leaves ["Review"].
        for (Iterator ac = v.iterator(); ac.hasNext(); )
        {
            String name = (String) ac.next();
            if (name.startsWith(PROJECTTAG))
            {
                startNewProcess(name.substring(PROJECTTAG.length()), workItemID, 0);
                ac.remove();
            }
        }

        // A process row is written only when at least one local activity remains, so a list made
        // up only of project tags creates no row for this project.
        if (!v.isEmpty())
        {
            Iterator ac = v.iterator();

            /**
             * Create Process Row
             */
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug(
                    "BasicWorkflowManager: creating process " + processID +
                    " for " + workItemID + ":" + projectID);
            // Uses the ProcessTableAccess singleton instead of the pta field to write the process
            // row.
            ProcessTableAccess.instance().createNewProcess(projectID, workItemID,
                processID);
            while (ac.hasNext())
            {
                String activityName = (String) ac.next();

                if (SystemConfiguration.getBoolean("DEBUG"))
                    _log.debug("+  BasicWorkflowManager: creating activity " +
                                activityName);
                /**
                 * Create Activity Rows
                 */
                ActivityID id = new ActivityID(projectID,
                    workItemID,
                    "" + processID,
                    activityName);
                Vector resources = WfActivity.getResourcesForActivity(activityName);
                String multiplicity = WfActivity.getMultiplicityForActivity(
                    activityName);
                boolean isOverrider = WfActivity.isActivityOverrider(
                    activityName);
                if (SystemConfiguration.getBoolean("DEBUG"))
                {
                    StringBuffer output = new StringBuffer();
                    output.append(
                        "BasicWorkflowManager: Activity Parameters: \n");
                    output.append("   =  overrider: ").append(isOverrider);
                    output.append("\n   =  multiplicity: ").append(multiplicity);
                    output.append(" \n  =  resources: ");
                    for (Iterator ir = resources.iterator(); ir.hasNext(); )
                    {
                        output.append("\n         ").append(ir.next());
                    }
                    _log.debug(output);
                }
                // Overrider activities get a resource factory without multiplicity; a multiplicity
                // other than "*" gets a resource factory limited by it; "*" creates one activity
                // for every user of the resources. The multiplicity must be non-null for any
                // activity that is not an overrider.
                ActivityFactory factory = null;
                if (isOverrider)
                {
                    factory = new ResourceActivityFactory(id, resources);
                }
                else if (!multiplicity.equals("*"))
                {
                    factory = new ResourceActivityFactory(id,
                        resources,
                        multiplicity);
                }
                else
                    factory = new AllResourceUsersActivityFactory(id,
                        resources);
                factory.createActivities();

            }
            return false;
        }
        else
            return false;
    }

    /**
     * Returns this object, since the class implements WorkflowReportManager itself.
     */
    public WorkflowReportManager getWorkflowReportManager()
    {
        return this;
    }

    public ActivityDisplayData getActivityReports()
    {
        // Every element of the vector must be a BasicWorkflowActivityReport, otherwise toArray
        // throws ArrayStoreException.
        Vector v = ata.getAllActivities();
        BasicWorkflowActivityReport[] rc = (BasicWorkflowActivityReport[]) v.
            toArray(new BasicWorkflowActivityReport[0]);
        return new BasicWorkflowActivityDisplayData(rc);
    }

    public ActivityDisplayData getProcessReports()
    {
        // Every element must be a BasicWorkflowProcessReport for the typed toArray to succeed.
        Vector v = pta.getAllProcesses();
        BasicWorkflowProcessReport[] rc = (BasicWorkflowProcessReport[]) v.
            toArray(new BasicWorkflowProcessReport[0]);
        return new BasicWorkflowProcessDisplayData(rc);
    }

    /**
     * Checks that the given activity exists, then lists all activities of the process before it
     * for the same project and work item; an unknown activity gives an empty vector.
     */
    public Vector getWorkListForPreviousProcess(String activityID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.getWorkListForPreviousProcess(" +
                activityID + ")");

        ActivityID id = new ActivityID(activityID);
        BasicWorkFlowActivity activity = ata.getActivityForActivityID(id);
        if (null == activity)
        {
            return new Vector();
        }

        AbstractList activities = ata.getAllProcessActivities(id.getProjectName(),
            id.getWorkitemID(),
            id.getPreviousProcessID());
        Vector ret = new Vector();
        for (Iterator i = activities.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity b = (BasicWorkFlowActivity) i.next();
            ret.add(b.getWorkflowWorkItemInfo());
        }
        return ret;

    }

    /**
     * Moves a work item back one process. The given activity must be open, must be the only
     * activity in its process, and that process must exist and not be completed. Only listed IDs
     * in the previous process of the same project and work item are reopened, and the current
     * activity and process are deleted only if every reopen succeeds.
     */
    public void reopenWorkItems(String activityID, Vector previousActivities)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append(
                "BasicWorkflowManager.reopenWorkItems(").append(activityID).append(
                ",[");

            for (Iterator it = previousActivities.iterator(); it.hasNext(); )
            {
                buffer.append(it.next().toString());
                if (it.hasNext())
                    buffer.append(",");
            }
            buffer.append("])");
            _log.debug(buffer);
        }

        // Holds the last matching previous activity ID, which is then used to find the previous
        // process.
        ActivityID previousActivityID = null;

        ActivityID id = new ActivityID(activityID);
        BasicWorkFlowActivity a = ata.getActivityForActivityID(id);

        // A null activity passes this check and is turned away later, together with a missing
        // process.
        if (null != a && a.isClosed())
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
            {
                StringBuffer buffer = new StringBuffer();
                buffer.append(
                    "BasicWorkflowManager.reopenWorkItems(").
                    append(activityID).append(
                    ",[");

                for (Iterator it = previousActivities.iterator(); it.hasNext(); )
                {
                    buffer.append(it.next().toString());
                    if (it.hasNext())
                        buffer.append(",");
                }
                buffer.append("])");

                buffer.append(activityID).append(
                    " has already been closed.  " +
                    "This activity must be reopened before it");
                buffer.append(
                    "can be used to reopen it's predecessors.");
                _log.debug(buffer);
            }
            return;
        }

        AbstractList activities = ata.getAllProcessActivities(id.getProjectName(),
            id.getWorkitemID(),
            id.getProcessID());
        // Reopening is allowed only when the current process has exactly one activity; zero or
        // several activities stop here.
        if (activities.size() != 1)
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
            {
                StringBuffer buffer = new StringBuffer();
                buffer.append(
                    "BasicWorkflowManager.reopenWorkItems(").
                    append(activityID).append(
                    ",[");

                for (Iterator it = previousActivities.iterator(); it.hasNext(); )
                {
                    buffer.append(it.next().toString());
                    if (it.hasNext())
                        buffer.append(",");
                }
                buffer.append("])").append(activityID).append(
                    " does not represent a singleton activity.  Cannot proceed");
                _log.debug(buffer);
            }
            return;
        }
        // The previous process ID of the given activity, which each candidate's process ID must
        // equal.
        String processID = id.getPreviousProcessID();

        // Looks up the current activity's process, which is deleted if the reopen succeeds.
        BasicWorkFlowProcess p = pta.retrieveProcess(id);
        if (null == a || p == null || p.isProcessCompleted())
        {
             return;
        }

        /**
         * Collect the list of all the activities that are involved
         */
        Vector reopenList = new Vector();
        for (Iterator it = previousActivities.iterator(); it.hasNext(); )
        {
            ActivityID pID = new ActivityID((String) it.next());
            // Candidates from another process, project or work item are skipped without any
            // message.
            if (!processID.equals(pID.getProcessID()) ||
                !id.getProjectName().equals(pID.getProjectName())
                || !id.getWorkitemID().equals(pID.getWorkitemID()))
                continue;

            BasicWorkFlowActivity w = ata.getActivityForActivityID(pID);
            if (null != w)
            {
                reopenList.add(w);
                previousActivityID = pID;
            }
        }

        if (!reopenList.isEmpty())
        {
            // previousActivityID is non-null here, since reopenList is non-empty only when at
            // least one ID was matched and recorded.
            BasicWorkFlowProcess pa = pta.retrieveProcess(previousActivityID);

            boolean isOK = pa.reopen();
            Iterator it = reopenList.iterator();

            // Reopening the previous process comes first; then activities are reopened in list
            // order until one fails, and items reopened before that failure stay reopened.
            while (isOK && it.hasNext())
            {
                BasicWorkFlowActivity sa = (BasicWorkFlowActivity) it.next();
                isOK = sa.reopen();
            }

            // Deleting the current activity and process only after every reopen succeeded keeps
            // the work item from being left with neither process active.
            if (isOK)
            {
                a.delete();
                p.delete();
            }
            else
            {
                StringBuffer buffer = new StringBuffer();
                buffer.append(
                    "BasicWorkflowManager.reopenWorkItems(").
                    append(activityID).append(
                    ",[");

                for (Iterator it2 = previousActivities.iterator(); it2.hasNext(); )
                {
                    buffer.append(it2.next().toString());
                    if (it2.hasNext())
                        buffer.append(",");
                }
                buffer.append("])").
                    append(
                    "Unable to complete reopen process successfully.  Workflow state is likely inconsistent.").
                    append("Please examine the workflow database.");
                _log.debug(buffer);
            }
        }
        else
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("BasicWorkflowManager.reopenWorkItems(").append(
                activityID).append(",[");

            for (Iterator it = previousActivities.iterator(); it.hasNext(); )
            {
                buffer.append(it.next().toString());
                if (it.hasNext())
                    buffer.append(",");
            }
            buffer.append("])");
            _log.debug(buffer.toString() +
                        " previousActivities did not contain any valid reopenable activities.  Cannot proceed");
        }
    }

    /**
     * Pairs activities with users by position: activity i is reassigned to
     * users.get(i).toString(). With three activities and three users each gets one; with three
     * activities and two users nothing changes.
     */
    public void assignWorkItems(String workItemID, String activityType,
                                Vector users)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.assignWorkItem(" + workItemID +
                        "," +
                        activityType + "," + users + ")");

        Vector activities = ata.getWorkItemActivitiesByActivityType(workItemID,
            activityType);
        if (activities.size() != users.size())
        {
            // error
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug(
                    "Number of activities(" + activities.size() +
                    ") is not the same as users(" + users.size() +
                    ").  Assignment not made.");
            return;
        }
        for (int i = 0; i < activities.size(); i++)
            ( (BasicWorkFlowActivity) activities.get(i)).
                reassign(users.get(i).toString());
    }

    /**
     * Checks that the activity exists, then returns the activities of its own process whose
     * activity name equals activityTypeID.
     */
    public Vector getConcurrentActivitiesByType(String activityID,
                                                String activityTypeID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.getConcurrentActivitiesByType(" +
                activityID + "," + activityTypeID + ")");

        ActivityID id = new ActivityID(activityID);
        BasicWorkFlowActivity activity = ata.getActivityForActivityID(id);
        if (null == activity)
        {
            return new Vector();
        }

        AbstractList activities = ata.getAllProcessActivities(id.getProjectName(),
            id.getWorkitemID(),
            id.getProcessID());
        Vector ret = new Vector();
        for (Iterator i = activities.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity b = (BasicWorkFlowActivity) i.next();
            if (b.getActivityName().equals(activityTypeID))
                ret.add(b.getWorkflowWorkItemInfo());
        }
        return ret;

    }

    /**
     * processesToSkip is an offset added to the process's own next-process value, not an absolute
     * process number.
     */
    protected WorkflowProcess wfCompleteWorkItem(String activityID, int processesToSkip)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.internalCompleteWorkItem(" + activityID +
                "," + processesToSkip +
                ")");
        // Completes normally and starts a following process. For example, if the process's
        // next-process value is 4 and processesToSkip is 2, process 6 is started.
        return internalCompleteWorkItem(activityID, processesToSkip, false);
    }

    /**
     * Adds the whole role set to every activity of the given type for the work item; no matching
     * activities means nothing happens.
     */
    public void addRoleRequirements(String workItemID, String activityType,
                                    Set roles)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.addRoleRequirements(" + workItemID +
                "," + activityType +
                "," + roles + ")");

        Vector activities = ata.getWorkItemActivitiesByActivityType(workItemID,
            activityType);
        for (Iterator i = activities.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity baw = (BasicWorkFlowActivity) i.next();
            baw.addRoleRequirement(roles);
        }
    }

    /**
     * Adds the roles to a single activity; an unknown ID is only logged.
     */
    public void addRoleRequirements(String activityID, Set roles)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.addRoleRequirements(" + activityID +
                "," +
                roles + ")");

        BasicWorkFlowActivity w =
            ata.getActivityForActivityID(activityID);
        if (null != w)
            w.addRoleRequirement(roles);
        else
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("Invalid ActivityData " + activityID +
                            ".  No job reassigned");
        }
    }

    /**
     * Completes the activity with stopChildFlow set, so concurrent active activities are deleted
     * and no next process is started.
     */
    protected WorkflowProcess childTerminate(String activityID)
    {
        return internalCompleteWorkItem(activityID, 0, true);
    }

    /**
     * Lists the activities the activity table reports as current for the work item, without
     * filtering by resource.
     */
    public Vector getWorkListForCurrentProcess(String workItemID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.getWorkListForCurrentProcess(" +
                workItemID + ")");

        AbstractList activities = ata.getCurrentWorkItemActivities(workItemID);

        Vector ret = new Vector();
        for (Iterator i = activities.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity b = (BasicWorkFlowActivity) i.next();
            ret.add(b.getWorkflowWorkItemInfo());
        }
        return ret;

    }

    /**
     * Converts every activity of the project, across all work items and states.
     */
    public Vector getWorkListForProject(String projectID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.getWorkListForProject(" + projectID +
                ")");

        Vector v = ata.getActivitiesForProject(projectID);
        Vector rc = new Vector(v.size());
        for (Iterator i = v.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity baw = (BasicWorkFlowActivity) i.next();

            rc.add(baw.getWorkflowWorkItemInfo());
        }
        return rc;
    }

    /**
     * Completes one activity and, once its process has no other active activity, completes the
     * process and optionally starts the next one. It returns the completed process, or null when
     * the activity is unknown, cannot be completed, or the process stays open.
     */
    private WorkflowProcess internalCompleteWorkItem(String activityID,
        int nextProcess,
        boolean stopChildFlow)
    {
        WorkflowProcess ret = null;
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.internalCompleteWorkItem(" + activityID +
                "," + nextProcess +
                "," + stopChildFlow + ")");

        BasicWorkFlowActivity w =
            ata.getActivityForActivityID(activityID);

        if (null != w)
        {
            // If the activity cannot be completed, the process is left untouched.
            if (!w.complete())
            {
                if (SystemConfiguration.getBoolean("DEBUG"))
                    _log.debug("Unable to complete" + activityID + ".");
                return null;
            }

            ResultSetHolder rs;
            // If we are going to stop the child flow delete remianing active
            //  children
            Vector r = new Vector();
            // An overrider activity, or a forced stop, deletes the other active activities of the
            // process so that it can complete at once.
            if (WfActivity.
                isActivityOverrider(w.getActivityID().getActivityName()) || stopChildFlow)
            {
                ata.deleteConcurrentActiveActivities(w);
            }
            // Fills r with the concurrent activities that are still active; the returned holder is
            // closed after the check.
            rs = ata.getConcurrentActiveActivityList(w, r);

            // Complete the process only once no concurrent activities remain active
            if (r.isEmpty())
            {

                // Refreshing reloads the process state, so the completed check sees any change
                // made by another completion.
                BasicWorkFlowProcess p = pta.retrieveProcess(w);
                p.refresh();

                if (!p.isProcessCompleted())
                {
                    p.completeProcess();
                    /**
                     * If we should start the next process, do so
                     */
                    if (!stopChildFlow)
                    {
                        // The started process number is the process's own next-process value plus
                        // the caller's offset, which is 0 for childTerminate.
                        startNewProcess(p.getProject(), p.getWorkItemId(),
                                        p.getNextProcess() + nextProcess);
                    }
                    // A result is built only when this call is the one that completed the process.
                    ret = new WorkflowProcess(p.getProcessId(), p.getWorkItemId());
                }
            }
            rs.close();
        }
        else
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("Invalid ActivityData " + activityID +
                    ".  No job completed");
        }
        return ret;
    }

    /**
     * Converts all activities of the given type for the work item, whatever their state or
     * resource.
     */
    public Vector getWorkListForWorkItem(String workItemID, String activityType)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.getWorkListForWorkItem(" + workItemID +
                "," + activityType + ")");

        Vector activities = ata.getWorkItemActivitiesByActivityType(workItemID,
            activityType);
        Vector rc = new Vector(activities.size());
        for (Iterator i = activities.iterator(); i.hasNext(); )
        {
            BasicWorkFlowActivity baw = (BasicWorkFlowActivity) i.next();

            rc.add(baw.getWorkflowWorkItemInfo());
        }
        return rc;
    }

    /**
     * Returns null for an unknown activity, whereas getWorkItemStatus returns an empty string.
     */
    public WorkflowWorkItemInfo getWorkflowWorkItemInfo(String activityID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.getWorkflowWorkItemInfo(" + activityID +
                ")");

        BasicWorkFlowActivity w =
            ata.getActivityForActivityID(new ActivityID(activityID));

        if (null != w)
            return w.getWorkflowWorkItemInfo();
        else
        {
            if (SystemConfiguration.getBoolean("DEBUG"))
                _log.debug("Invalid ActivityData " + activityID +
                            ".  No Status Returned");
            // This second log call runs whether or not DEBUG is set.
            _log.debug("Invalid ActivityData " + activityID +
                        ".  No Status Returned");
            return null;
        }

    }

    /**
     * Delete an assigned work item
     * @param workItemID The work item ID assigned to this deleted activity
     * @param workItemType The type of activity to delete
     * @param resourceID The resource assigned to the work item
     */
    public void deleteWorkItem(String workItemID, String workItemType,
                                   String resourceID)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.deleteWorkItem(" + workItemID +
                "," + workItemType + "," + resourceID + ")");

        // Wraps the single resource so that deleteWorkItems removes only the activities assigned
        // to it.
        Vector users = new Vector(1);
        users.add(resourceID);

        deleteWorkItems(workItemID, workItemType, users);
    }


    /**
     * Delete multiple work items from a project
     * @param workItemID The work item ID
     * @param workItemType The type of deleted activity
     * @param resources The list of resources assigned the deleted activity.
     */
    public void deleteWorkItems(String workItemID, String workItemType,
                                    Vector resources)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug(
                "BasicWorkflowManager.assignWorkItem(" + workItemID +
                "," + workItemType +
                "," + resources + ")");

        Vector activities = ata.getWorkItemActivitiesByActivityType(workItemID,
            workItemType);
        // Deletes each activity of the type whose assignee equals one of the given resources;
        // other activities are kept.
        for (int i = 0; i < activities.size(); i++)
        {
            BasicWorkFlowActivity a = (BasicWorkFlowActivity)activities.get(i);
            if (resources.contains(a.getAssignee()))
                a.delete();
        }
    }

    /**
        Delete workflow items of the given type whose resources include the given resource
    */
    public void deleteWorkItemsForResource(String projectID, String workItemType,
                                    String resourceId)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
            _log.debug("BasicWorkflowManager.assignWorkItem(" + projectID +
                        ","
                       + workItemType +
                       "," + resourceId + ")");

        Vector activities = ata.getWorkItemActivitiesByActivityType(projectID,
            workItemType);
        for (int i = 0; i < activities.size(); i++)
        {
            BasicWorkFlowActivity a = (BasicWorkFlowActivity)activities.get(i);
            // Deletes an activity when resourceId is found anywhere in its resources; indexOf
            // returns -1 when it is absent.
            if (a.getResources().indexOf(resourceId, 0) > -1)
                a.delete();
        }
    }

    /* addAdditionalSingleActivity is meant to close out existing activities for the resource named, and
       then adds a new activity for that resource.
     */
    public void addAdditionalSingleActivity(String project, String workItemID,
        String processID, String activityType, String resourceType, String resourceName)
    {
        // Fetches this resource's existing activities of the type on the work item. No process row
        // is written here; the new activity joins whatever processID is passed in.
        Vector activities = ata.getWorkListForWorkitemResourceActivity(resourceName, workItemID, activityType); 

        // close existing workflow items for this resource in the ActivityTable
	for (int i=0; i < activities.size(); i++)
        {
            BasicWorkFlowActivity a = (BasicWorkFlowActivity) activities.get(i);
            // The boolean result of complete is ignored, so a close that fails does not stop the
            // new activity from being created.
            a.complete();
        }

        // create the activity ID for the new element
        ActivityID id = new ActivityID(project, workItemID, processID, activityType);

        // add a new activity for the resource name
        Vector resources = new Vector();
        // The factory receives the resource type as its resource list and the resource name as the
        // single target.
        resources.add(resourceType);

        // Create a factory for the single named resource and set its counter for
        // additional activities before creating the new activity
        ActivityFactory f =
            null;
        f = new SingleResourceActivityFactory(id, resources, resourceName);
	// Must run before createActivities so the additional activity gets its own counter.
	f.setCounterForAdditionalActivities();

        // now create the activity for the new resource
        f.createActivities();
    }

    /**
     * Runs a manual check: sets up with a fixed controlling resource, adds one extra activity with
     * fixed arguments and prints one resource's work list.
     */
    public static void main(String[] args)
    {
        BasicWorkflowManager bfwm = null;
        try
        {
            bfwm = new BasicWorkflowManager();
            bfwm.init("Procurement");
        }
        catch (Exception e)
        {
            System.out.println("*** BasicWorkflowManager: init: ProcessingException: " + e.getLocalizedMessage() + "*** ");
            e.printStackTrace();
            // Returns at once if setup fails, since every later call needs the shared table
            // access.
            return;
        }
        bfwm.addAdditionalSingleActivity("DSP5", "D50000077", "5", "ViewStaffWorklistDSP5", "DTCStaffAgency", "DOC");
        Vector vec = bfwm.getWorkList("ENERGY");
        System.out.println(vec);
        System.out.println("Done");
    }

}
