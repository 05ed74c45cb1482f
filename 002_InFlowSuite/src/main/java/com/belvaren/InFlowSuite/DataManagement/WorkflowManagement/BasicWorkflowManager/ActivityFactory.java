package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import java.util.Iterator;
import java.util.Vector;

/**
* Parent Class for all activity factories. Generates the activity's attributed to
* certain activities.
*/
abstract class ActivityFactory
{
    private Vector resources = null;

  /**
  * Method that populates the activity table with the activities for a certain
  * activity ID
  */  
  public final void createActivities()
  {
  
    Iterator iter = resources.iterator();
  
    while( iter.hasNext() )
    {
      processRole( (String)iter.next() );
    }
  
    finalizeActivityCreation();
  }
  
  protected ActivityID activityID = null;
  
  /**
  * Construct an Activity Factory for the specified activityID
  */
  public ActivityFactory(ActivityID activityID, java.util.Vector resources)
  {
    this.activityID = activityID;
    this.resources = resources;
  }

  /**
  * This function can/should be overriden by all children in order to
  * value process individual users in a registered role. This method is called
  * for every user that is part of the role
  */
  protected void childProcessUser(String role, String processName)
  {
  }
  
  /**
  * This function should be overriden by all children in order to
  * value process a particular role.
  */
  protected abstract void processRole(String role);
  
  /**
  * Passes the user on to childProcessUser, which the child classes
  * may define.
  */
  protected final void processUser(String role, String processName)
  {
    childProcessUser(role, processName);
  }

    private int activityCounter = 0;
    protected final void createNewActivity(String activityResources)
    {
      createNewActivity( activityResources, "" );
    }
  
    
    /**
     * Each activity gets the current counter as its sequence number, starting at 0. The counter
     * advances only after the table call returns, so a failed create does not use up a number.
     */
    protected final void createNewActivity(String activityResources, String assignee)
    {
        ActivityTableAccess.instance().createActivity
                            (activityID.completeActivityIDWith(""+activityCounter),
                            activityResources, assignee);
        
        activityCounter++;
    }
  
  
  /**
  * Called after all of the roles have been processed
  */
  protected abstract void finalizeActivityCreation();

    // Continues the sequence numbering after the activities already stored
    public final void setCounterForAdditionalActivities()
    {
    
        // Overwrites the counter, so call this before any createNewActivity, or numbers already
        // handed out here can be issued again.
        activityCounter = ActivityTableAccess.instance()
                            .getNextSequenceNumForActivity
                            (activityID.getWorkitemID(), activityID.getActivityName(),
                            activityID.getProcessID() );
        
    }  

}
