/*
 * Creates one activity for the first listed resource, assigned to the role passed in, without
 * expanding any roles.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import java.util.Iterator;
import java.util.Vector;

class SingleResourceActivityFactory extends ActivityFactory {

	
	private String assignee;
	private	String resource;
	
	public SingleResourceActivityFactory(ActivityID id, Vector resourcelist, String role) {
		super(id, resourcelist);
		Iterator i = resourcelist.iterator();
		// only the first listed resource is used
		if (i.hasNext() ) {resource = (String)i.next(); }
		
		// If the list is empty, resource stays null and is passed on as null.
		assignee = role;
	}

	protected void finalizeActivityCreation() {
		createNewActivity(resource, assignee);

	}

	protected void processRole(String r) {
	}

}
