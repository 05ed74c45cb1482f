package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReassignUserGroupsServlet extends InFlowSuiteServlet
{


	// — WorkList page to go to upon success
	private static final String workList
		= SystemConfiguration.getString("WORKLIST");
	
	// — Role required to see this page
	private static final String activityReassign 
		= "ReassignUserGroups";
	
	private static  final String SuRole  = SystemConfiguration.getString("SUROLE");
	private static  final String defaultRole  = SystemConfiguration.getString("DEFAULTGROUP");// Default role to keep in account's role list
	private static final boolean keepDefault = SystemConfiguration.getBoolean("KEEPDEFAULT");
	private static final boolean getGroup = SystemConfiguration.getBoolean("GETGROUP");
	
	/**	A GET request is not allowed
	 *
	 *	@param		request		A <CODE>HttpServletRequest</CODE> object
	 *                containing the client's request
	 *
	 *	@param response A <CODE>HttpServletResponse</CODE> object containing
	 *                the servlet's response
	 *
	 *	@throws ServletException When an exception occurs that interferes
	 *         		with the servlet's normal operation occurred
	 *
	 *	@throws IOException When an I/O exception occurs
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		if (!confirmLogin(request, response))
		{
			return;
		}
		else if (!isValidForActivity(request, response, activityReassign) )
		{
			return;
		}
		else
		{
			displayError(response, "You should only get to this page by pressing the " +
				"\"Reassign\" button!");
			return;
		}
	}

	/**	This obtains account updates from the admin console, does the account
	 * reassignment, and forwards the user to the specified worklist
	 *
	 *	@param		request		A <CODE>HttpServletRequest</CODE> object
	 *                          containing the client's request
	 *
	 *	@param		response	A <CODE>HttpServletResponse</CODE> object
	 *                          containing the servlet's response
	 *
	 *	@throws		ServletException	When an exception occurs that
	 * interferes with the servlet's normal operation occurred
	 *
	 *	@throws		IOException		When an I/O exception occurs
	 */

	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
	
		Vector	newGroups;
		String	currentGroups[];
		String	userID;

		if (!confirmLogin(request, response))
		{
			return;
		}
		else if	(!isValidForActivity(request, response, activityReassign))
		{
			return;
		}

		currentGroups = request.getParameterValues("CurrentGroups");
		userID = request.getParameter("userID");
		writeToLog("ReassignUserGroupsServlet: userID: "+userID);
		if (userID == null || userID.equals(""))
		{
			displayError(response, "No user ID was passed to the Reassign User "+
				"Groups page.");
			return;
		}
	 
		newGroups = new Vector();
		String[] groups = User.getRoles(userID);
		// Iterates over all user's current groups and add to the current set the Superuser groups.		
		Vector myRoles = new Vector();
		for (int i=0;i < groups.length; i++) {
			
			if (groups[i].equals(SuRole))
			{	newGroups.add(groups[i]);}
			
			myRoles.add(groups[i]);
	
		
		}
		if(getGroup){
			String groupName = Group.getGroupName(myRoles);
			Group g = new Group(groupName);
			newGroups.add(g.getLdapGp());	
		}
		if(keepDefault)
		{
		
				newGroups.add(defaultRole);
				
				
		}
		
		if (currentGroups != null)
		{
			for(int i=0; i < currentGroups.length; i++)
			{
				
					newGroups.add(currentGroups[i]);
					writeToLog("ReassignUserGroupsServlet: group: "+currentGroups[i]);
			}
		}
		
		 User.setUserGroups(userID, newGroups);
			
		doForward(request, response, workList);
	}
}
