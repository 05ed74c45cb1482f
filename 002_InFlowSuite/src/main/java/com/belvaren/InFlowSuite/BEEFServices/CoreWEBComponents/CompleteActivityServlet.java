package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InputDataParser;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class CompleteActivityServlet extends InFlowSuiteServlet
{
	final String activity = "?activityID=";
	final String fileName = SystemConfiguration.getString("WORKLIST");
	
    /**
    * Tells the user that this page can only be reached through the form
    **/ 
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        if (confirmLogin(request, response) == false)
        {
             // user has been redirect
             return; 
        }
        
        // Respond
        java.io.PrintWriter out = response.getWriter();
        
        // Write Page
        out.println("<html>");
        out.println("<head>");
        out.println("<title>Cannot Complete Items</title>");
        out.println("");
        out.println("<body>");
        out.println("");
        out.println("  <p><b>You must use the \"Delete\" button to get to this page!</p></b>");
        out.println("");
        out.println("</body>");
        out.println("</html>");
        out.flush();
        out.close();
    }
    
    /**
    * This method handles the submit 
    **/
    public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
    {
        // Have we confirmed that this user is in the system? 
        if (confirmLogin(request, response) == false)
        {
             // user has been redirect
             return; 
        }
            
 	    // get the http session
 	   	HttpSession session = request.getSession(true);
		String controlActivityID = request.getParameter("activityID");
		String workItemList[] = request.getParameterValues("workitem");
		
		try 
		{
		    // Create the workfowManager
			WorkflowManager wfm = WorkflowManager.getInstance(session);

			/*
			    Run through each of the selected items.  The last token of the
			    item identifier carries the WORKFLOWID to pass along 
				to the workflow manager
			*/

			for (int x=0; workItemList != null && x<workItemList.length; x++)
			{
				_log.debug("CompleteActivityServlet.doPost: workItem: "+workItemList[x]);
				StringList stringList1 = new StringList(workItemList[x],'|');
				int numTokens = stringList1.countTokens();
				if (numTokens > 0) 
				{
					InputDataParser input = new InputDataParser(stringList1.getToken(numTokens));
					wfm.completeWorkItem(input.getItemData("WORKFLOWID"));
				}
			}
			
            this.doForward(request, response, fileName+activity+controlActivityID);
		} 
        catch (ProcessingException ex) 
        {
			String description = "CompleteActivityServlet.doPost: Unable to get the WorkflowManager";
			_log.error(description, ex);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unable to complete the selected work items");
		} 
	}
	
    final static private Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.CompleteActivityServlet.class);
}
