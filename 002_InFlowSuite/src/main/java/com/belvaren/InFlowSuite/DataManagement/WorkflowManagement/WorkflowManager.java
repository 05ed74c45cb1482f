package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.RuleClasses.StatusChangeRuleSet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Set;
import java.util.Vector;

import javax.jms.QueueSession;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 
 * WorkflowManager is the Facade for client processes interested in obtaining work items associated
 * with workflow, perhaps on an individual basis or as a list, or in any other discipline associated
 * with managing workflow information.
 * 
 */

public abstract class WorkflowManager
{

    /**
     * Shared by all instances; debug output is also guarded by the DEBUG configuration flag in
     * places.
     */
    private static Logger _log = Logger.getLogger(WorkflowManager.class);

    /**
     * These JMS producers, sessions and the rule set are static and shared by all managers;
     * getInstance creates each of them once and later calls reuse them.
     */
    private static JMSProducer notificationProducer;
    private static QueueSession notificationQSession;
    private static JMSProducer receiptMProducer;
    private static QueueSession receiptMQSession;
    private static StatusChangeRuleSet stsRuleSet;
    private static final String WORKFLOWTERMINATED = "WORKFLOWTERMINATED";

    /**
     * 
     * Returns a WorkflowManager instance (Static Factory method) associated with the userId, user identifier.
     * The implementation class is taken from the WORKFLOWIMPL configuration entry.
     * 
     * @param userId The user identifier
     * 
     * @return An instance of WorkflowManager
     * 
     * @throws ProcessingException This function will hide all initialization exceptions and return a ProcessingException if they occur.
     * 
     */
    public static WorkflowManager getInstance(String userId)
        throws ProcessingException
    {

        try
        {
            String implClassName = SystemConfiguration.getString("WORKFLOWIMPL");
            String nQueue = SystemConfiguration.getString("NOTIFYQUEUE");
            String rQueue = SystemConfiguration.getString("RECEIPTQUEUE");

            // The implementation class named by WORKFLOWIMPL must have a public no-argument
            // constructor and extend WorkflowManager, or the cast or newInstance fails.
            WorkflowManager manager = (WorkflowManager) Class.forName(implClassName).newInstance();
            // init runs before the queues are opened; if a queue fails afterwards, the initialized
            // manager is discarded and only the exception reaches the caller.
            manager.init(userId);

            synchronized (WorkflowManager.class)
            {
                if (notificationProducer == null)
                {
                    notificationProducer = new JMSProducer(nQueue);
                    notificationQSession = notificationProducer.getSession();
                }
                if (receiptMProducer == null)
                {
                    receiptMProducer = new JMSProducer(rQueue);
                    receiptMQSession = receiptMProducer.getSession();
                }
                if (stsRuleSet == null)
                    stsRuleSet = new StatusChangeRuleSet();
            }

            _log.info(
                "Returning an Instance of WorkflowManager:" + "\nClass=" + manager.getClass() + "\nrID=" + userId + "\nworkflowimpl="
                    + implClassName + "\nnotifyqueue=" + nQueue + "\nreceiptqueue=" + rQueue + "\nnotificationProducer=" + notificationProducer
                    + "\nnotificationQSession=" + notificationQSession + "\nreceiptMProducer=" + receiptMProducer + "\nreceiptMQSession="
                    + receiptMQSession + "\nstsRuleSet=" + stsRuleSet);
            return manager;
        }
        catch (Exception e)
        {
            // The stack trace is logged only when DEBUG is set; the caller always receives just
            // the message inside a ProcessingException.
            if (SystemConfiguration.getBoolean("DEBUG"))
            {
                _log.debug("WorkflowManager:Exception thrown: " + e.getLocalizedMessage(), e);
            }
            throw new ProcessingException(ErrorType.INITIALIZE_ERROR, e.getLocalizedMessage());
        }

    }

    /**
     * Returns a WorkflowManager instance (Static Factory method) associated with the HttpSession Object.
     * 
     * @param session The HttpSession object associated with the caller of this function.
     * 
     * @return An instance of WorkflowManager
     * 
     * @throws ProcessingException This function will hide all initialization exceptions and return a ProcessingException if they occur.
     * 
     */
    public static WorkflowManager getInstance(HttpSession session)
        throws ProcessingException
    {
        // One manager is cached per HTTP session under "wfMgr"; it is created only on first use.
        WorkflowManager manager = (WorkflowManager) session.getAttribute("wfMgr");

        if (manager == null)
        {
            // The user id is taken from the session attribute; a failure here leaves the session
            // without a cached manager, so the next call tries again.
            manager = getInstance((String) session.getAttribute(FieldNames.SESSION_USERID));
            session.setAttribute("wfMgr", manager);
        }
        return manager;
    }


    /**
     * This abstract method must be implemented in the subclass to do any initialization that is required.
     * 
     * @param userId The user identifier
     * 
     * @throws ProcessingException Some abstract implementations may throw an exception that must be returned to the client
     */
    protected abstract void init(String userId)
        throws ProcessingException;

    /**
     * Obtain the WorkflowReportManager that is able to perform more complex queries according to WorkflowManager design guidelines.
     * 
     * @return An instance of the WorkflowReportManager
     */
    public abstract WorkflowReportManager getWorkflowReportManager();

    /**
     * Obtain the WorkflowWorkItemInfo from a workItemId.
     * 
     * @param workItemId The WorkItem identifier.
     * 
     * @return An instance of the WorkflowWorkItemInfo
     */
    public abstract WorkflowWorkItemInfo getWorkflowWorkItemInfo(String workItemId);

    /**
     * Initiate the process management associated with this WorkflowManager and create a new job associated with processName
     * 
     * @param projectName
     * @param processName
     */
    public abstract void createJob(String projectName, String processName);

    /**
     * Obtain a list of WorkItems that are associated with a user
     * 
     * @param user The user identifier
     * 
     * @return A Vector of WorkItems that are associated with this user.
     */
    public abstract Vector getWorkList(String user);

    /**
     * Obtain a list of WorkItems that are associated with a user and wfProcessName
     * 
     * @param user The user identifier
     * @param wfProcessName The process name of the associated WorkItems
     * 
     * @return A Vector of WorkItems that are associated with this user and process.
     */
    public abstract Vector getWorkList(String user, String wfProcessName);

    /**
     * Obtain a list of WorkItems that are associated with a user, wfProcessName and Activity name
     * 
     * @param user The user identifier
     * @param wfProcessName The process name of the associated WorkItems
     * @param activityName 
     * 
     * @return A Vector of WorkItems that are associated with this user and process.
     */
    public abstract Vector getWorkList(String user, String wfProcessName, String activityName);

    /**
     * Obtain a list of WorkItems
     * 
     * @return A Vector of WorkItems
     */
    public abstract Vector getWorkList();

    /**
     * Obtain a list of WorkItems of the process preceding the one of the given WorkItem
     * 
     * @param WorkItemID The WorkItem identifier.
     */
    public abstract Vector getWorkListForPreviousProcess(String WorkItemID);

    /**
     * Obtain a list of WorkItems that are associated with a user and WFProcess for the current WorkItem
     * 
     * @param user The user identifier
     * 
     * @return A Vector of WorkItems that are associated with this user and process.
     */
    public abstract Vector getWorkListForCurrentProcess(String user);

    /**
     * Returns the WorkItems associated with a ProjectName
     * 
     * @param projectName .
     * 
     * @return A Vector of WorkItems.
     */
    public abstract Vector getWorkListForProject(String projectName);

    /**
     * Obtain a list of WorkItems that are associated with a resource and activity type
     * 
     * @param resourceID The resource (user) the work items are assigned to
     * @param activityType The activity type
     * 
     * @return A Vector of WorkItems that are associated with this type.
     */
    public abstract Vector getWorkListByType(String resourceID, String activityType);

    /**
     * Returns the status string of a single work item.
     */
    public abstract String getWorkItemStatus(String workitemId);

    /**
     * Open a WorkItem that indicates that a user is now a owner of this work item at the activity level
     * 
     * @param wiID The WorkItem identifier.
     */
    public abstract void openWorkItem(String wiID);

    /**
     * Un-Open a WorkItem that indicates that a user is no longer is ownerof this workitem at the activity level
     * 
     * @param wiID The WorkItem identifier.
     */
    public abstract void unopenWorkItem(String wiID);

    /** Complete a WorkItem after its processing has been completed.
     * Reload all concurrent activities and check the status the activities.
     * 
     * @param workItemId The WorkItem identifier.
     */
    public final void completeWorkItem(String workItemId)
    {
        // Delegates with zero processes to skip.
        if ( SystemConfiguration.getBoolean("DEBUG") )
            _log.debug("WorkflowManager.completeWorkItem(" + workItemId + ")" );
        completeWorkItem(workItemId, 0);
    }

    /** Complete a WorkItem after its processing has been completed.
     * Reload all concurrent activities and check the status the activities.
     * Cancel all activities skipped to the next process
     * 
     * @param workItemId The WorkItem identifier.
     */
    public final void completeWorkItem(String workItemId, int processesToSkip)
    {
        _log.debug("WorkflowManager.completeWorkItem(" + workItemId + "," + processesToSkip + ")" );
        // A negative skip count is clamped to zero instead of being rejected.
        if ( processesToSkip < 0 )
        {
            _log.debug("processesToSkip can not be < 0.  Setting to 0.");
            processesToSkip = 0;
        }

        // Errors are logged and never thrown to the caller, so a failed completion is visible only
        // in the log.
        try
        {
            // A null result from the subclass means no status update is sent.
            WorkflowProcess process = wfCompleteWorkItem(workItemId, processesToSkip);
            // The process id of the returned WorkflowProcess is used as the new status value.
            if ( null != process )
                updateStatus(process.getWorkItemId(), process.getProcessId());
        }
        catch (Exception e)
        {
            _log.error("Error in WorkflowManager.completeWorkItem(" + workItemId + ", " + processesToSkip + "): " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Subclass hook that does the actual completion; processesToSkip is never negative here.
     */
    protected abstract WorkflowProcess wfCompleteWorkItem(String workItemId, int processesToSkip);

    /**
     * Find all Concurrent activities and their status for a given project process
     * 
     * @param activityID The activity identifier.
     * @param activityTypeID The activity type.
     */
    public abstract Vector getConcurrentActivitiesByType(String activityID, String activityTypeID);

    public abstract void reassignWorkItem(String wiID, String userId);

    public abstract void assignWorkItem(String wiID, String userId, String role);

    public abstract void deleteWorkItemsForResource(String wiID, String processName, String resource);

    public abstract void addRoleRequirements(String resource, String owner, Set newRoleRequirements);

    public abstract void addRoleRequirements(String resource, Set newRoleRequirements);

    public abstract void deleteWorkItems(String user, String owner, Vector resources);

    public abstract void assignWorkItems(String user, String owner, Vector resources);

    /**
     * Subclass hook; a null result means no status update is sent.
     */
    protected abstract WorkflowProcess childTerminate(String workItemId);

    /**
     * Terminate  all WorkItems associated with workItemId (workFlow)
     * Terminate all workflow and all associated activities.
     * 
     */
    public void terminate(String workItemId)
    {
        // After the subclass terminates, the status is set to WORKFLOWTERMINATED for the returned
        // work item.
        WorkflowProcess process = childTerminate(workItemId);
        if ( null != process )
            updateStatus(process.getWorkItemId(), WORKFLOWTERMINATED);    
    }
    
    /**
     * Sends the status change through the shared static rule set and queues; errors are logged,
     * not thrown.
     */
    private void updateStatus(String workItem, String status)
    {
        try
        {

            WorkItem wi = new WorkItem(workItem);

            if ( _log.isDebugEnabled() )
                _log.debug(
                    "WorkItem.updateStatus(String workItem, String status)\n"
                        + "Status="
                        + status
                        + "\nWorkItem: "
                        + ((wi == null)
                            ? "null"
                            : "\n"
                                + "\tWorkItemID="
                                + wi.getWorkItemID()
                                + "\n\tSubmissionType="
                                + wi.getSubmissionType()
                                + "\n\tFormName="
                                + wi.getFormName()
                                + "\n\tName="
                                + wi.getName()
                                + "\n\tSubmissionTimeStamp="
                                + wi.getSubmissionTimeStamp()
                                + "\n\tErrorLevel="
                                + wi.getErrorLevel()));

            // Uses the shared queues and rule set set up by getInstance, one caller at a time.
            synchronized (WorkflowManager.class)
            {
                stsRuleSet.newStatusProcessing(wi.getSubmissionType(), workItem, status, receiptMProducer, receiptMQSession, notificationProducer, notificationQSession);
            }
        }
        catch (ProcessingException pe)
        {
            // A ProcessingException from status processing is logged with its message.
            _log.error("Exception caught in WorkflowManager.updateStatus. " + pe.getLocalizedMessage(), pe);
        }
        catch (NullPointerException npe)
        {
            // A NullPointerException is logged with every shared dependency, so it shows which
            // static was unset when getInstance never succeeded.
            _log.error(
                "WorkItem.updateStatus(String workItem, String status)\nstsRuleSet=" +
                stsRuleSet +
                "\nstsRuleSet.newStatusProcessing(" +
                "\n\twi.getSubmissionType()=WorkItem(" +
                workItem +
                ").getSubmissionType()" +
                "\n\tworkItem=" +
                workItem +
                "\n\tstatus=" +
                status +
                "\n\treceiptMProducer=" +
                receiptMProducer +
                "\n\treceiptMQSession=" +
                receiptMQSession +
                "\n\tnotificationProducer=" +
                notificationProducer +
                "\n\tnotificationQSession=" +
                notificationQSession);
        }
    }

    /**
     * Get the WorkList associated with wiID at the activity level.
     * 
     */
    public abstract Vector getWorkListForWorkItem(String wiID, String owner);

    public abstract void addAdditionalSingleActivity(String workItemId, String owner, String actName, String resource, String resourceRole, String processName);

    public abstract void reopenWorkItems(String owner, Vector resources);

}
