/*
 * Turns a list of roles into activities. processRole expands each role and records every role it
 * visits in roleCombination. Nested roles are expanded recursively and users are gathered into
 * userSet. The special role "ASSIGN" is first replaced by the assignee that the assignment rules
 * give for the work item. finalizeActivityCreation relies on that state and then creates
 * multiplicity activities.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Role;
import com.belvaren.InFlowSuite.Operational.RuleClasses.AssignmentRuleSet;

import java.util.HashSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Creates activities for the users reached through the given roles, resolving
 * nested roles recursively and the special role "ASSIGN" through the assignment rules.
 */
 
class ResourceActivityFactory extends ActivityFactory{
    private	 static Logger _log = Logger.getLogger(ResourceActivityFactory.class);
	

	private	AssignmentRuleSet assignRuleSet = null;
	private int multiplicity;
	/**
	 * Starts as ";" and gains "role;" for each role processed, nested ones included, so roles A
	 * then B give ";A;B;".
	 */
	private String roleCombination = ";"; 
	private HashSet userSet = new HashSet();	
	
	public ResourceActivityFactory(ActivityID activityID, Vector resourcelist, String mult) {
		super(activityID, resourcelist);
		try {
			multiplicity = (Integer.valueOf(mult)).intValue();
		}
		catch(NumberFormatException nfe) {
			// A non-numeric multiplicity becomes 0, so finalizeActivityCreation then creates no
			// activities.
			multiplicity=0;
		}
		
	}
	
	
	public	ResourceActivityFactory(ActivityID activityID, Vector resourcelist) {
		super(activityID, resourcelist);
		multiplicity=1;
	}


	protected	void	processRole(String r) {		
		if(r.equalsIgnoreCase("ASSIGN"))
		{
			// The rule set is built on the first "ASSIGN" and reused afterwards.
			if(assignRuleSet == null)
			{
				assignRuleSet = new AssignmentRuleSet();
			}
            r = assignRuleSet.getAssignee(activityID.getWorkitemID());
            _log.debug("ResourceActivityFactory::processRole:role " + r);
            _log.debug("ResourceActivityFactory::processRole:workitem " + activityID.getWorkitemID());
		}	
		
		roleCombination = roleCombination + r + ";";
		String [] users = Role.getUsers(r, activityID.getWorkitemID() );
		
		// Empty names are skipped, and names that are not users are expanded as roles. The set
		// drops repeated users.
		for (int i=0; i<users.length; i++) { 
			if ( !users[i].equals("") ) {
				if(Role.isUser(users[i]))
				{
					userSet.add(users[i]);
				}
				else
				{
					processRole(users[i]);
				}
			}
		}
	}
	
	
	protected	void	finalizeActivityCreation() {
		// With multiplicity 2 and users {u1,u2}, each user gets one activity. With three users,
		// two unassigned activities are made instead.
		if(userSet.size() == multiplicity)
		{
			String userList[] = (String[])userSet.toArray(new String[0]);
			for (int i=0; i<multiplicity; i++) { 
				createNewActivity(roleCombination, userList[i]);
			}
		}
		else 
		{
			for (int i=0; i<multiplicity; i++) { 
				createNewActivity(roleCombination);
			}
		}
		
	}

	
	public	static	void	main(String [] args) {
		ActivityTableAccess atas = ActivityTableAccess.createInstance( new JDBC() );
		Vector res;
		res = new Vector();
		res.add("FCFiler");
		res.add("FCSysAdmin");
		ActivityID a = new ActivityID("testproj","1234", "0", "testAct");
		System.out.println("Creating RAF");
		ActivityFactory afQ = new ResourceActivityFactory(a, res, "5");
		System.out.println("Creating Activities");
		afQ.createActivities();
		System.out.println("Done");
		
	}
}
