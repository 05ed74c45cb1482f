package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RemoveUsersServlet extends InFlowSuiteServlet
{

	// — WorkList page to go to upon success
	private static final String workList = SystemConfiguration.getString("WORKLIST");
	// — Role required to see this page
	private static final String activityRemove = "DeleteUsers";

	    /**	A GET request is not allowed
         *
         *  @param  request A <CODE>HttpServletRequest</CODE> object
         *                  containing the client's request
         *
         *  @param  response    A <CODE>HttpServletResponse</CODE> object
         *                      containing the servlet's response
         *
         *  @throws ServletException    When an exception occurs that
         *                                  interferes with the servlet's
         *                                  normal operation occurred
         *
         *  @throws IOException When an I/O exception occurs
         */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		if (!confirmLogin(request, response) )
		{
			return;
		}
		else if (!isValidForActivity(request, response, activityRemove) )
		{
		   	return;
		}
		else
		{
			displayError(response, "You should only get to this page by pressing the "+
				"\"Delete\" button!");
			return;
		}
	}
	
	      /** This obtains account updates from the admin console, does the account
         *      deletions, and forwards the user to the specified worklist
         *
         *  @param  request A <CODE>HttpServletRequest</CODE> object
         *                  containing the client's request
         *
         *  @param  response    A <CODE>HttpServletResponse</CODE> object
         *                      containing the servlet's response
         *
         *  @throws ServletException    When an exception occurs that
         *                                  interferes with the servlet's
         *                                  normal operation occurred
         *
         *  @throws IOException When an I/O exception occurs
         */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		String[] 		WorkItemList;
		if (!confirmLogin(request, response) )
		{
		   	return;
		}
		else if (!isValidForActivity(request, response, activityRemove) )
		{
			return;
		}
		else
		{
			WorkItemList=request.getParameterValues("workitem");
			if (WorkItemList != null)
			{
				for(int i=0;i<WorkItemList.length;i++)
				{
					// the user ID is the last '|'-separated token of each work item
					StringList itemList = new StringList(WorkItemList[i], '|');
					if (itemList.countTokens()>0)
					{
						User.removeUser(itemList.getToken(itemList.countTokens()));
					}
				}
			}

		}

		doForward(request, response, workList);
	}
	
}
