package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Role;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SuperUserServlet extends InFlowSuiteServlet {
   // — A role required to see this page
   private static final String   activityModifySuperUsers = "ModifySuperUsers";
   
   // — WorkList page to go to upon success
   private static final String   worklist = SystemConfiguration.getString("WORKLIST");
   
   public String SUgroup = SystemConfiguration.getString("SUROLE");
   public String SYSgroup = SystemConfiguration.getString("SYSROLE");
   public String Option = SystemConfiguration.getString("SUPERUSERTITLE");
   public boolean getGroup = SystemConfiguration.getBoolean("GETGROUP");
   
   public Vector SUVector = new Vector();
   
  /**  A GET request is not allowed
   *
   *  @param  request A HttpServletRequest object
   *                  containing the client's request
   *
   *  @param  response    A HttpServletResponse object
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
      if (!confirmLogin(request, response))
         return;
      else if (!isValidForActivity(request, response, activityModifySuperUsers))
         return;
      else
         displayError(response, "You should only get to the page by "+
				"selecting the \"" + Option +"\" option.");
   }
   
	  /** This obtains account updates from the admin console, does the account
         *      reassignment, and forwards the user to the specified worklist
         *
         *  @param  request A <CODE>HttpServletRequest</CODE> object
         *      containing the client's request
         *
         *  @param  response    A <CODE>HttpServletResponse</CODE> object
         *          containing the servlet's response
         *
         *  @throws ServletException    When an exception occurs that
         *          interferes with the servlet's normal operation occurred
         *
         *  @throws IOException When an I/O exception occurs
         */
	  
   public void doPost(HttpServletRequest request, HttpServletResponse response)
       throws ServletException, IOException
   {
		
	   String groupingId = request.getParameter("groupingId");
	   
	   String introPage = SystemConfiguration.getString("INTROPAGE");
	   
	   String groupName[] = {SUgroup, groupingId};
		
	   if (!confirmLogin(request, response))	//Check first if the user is loged on.
         return;
	   else if (!isValidForActivity(request, response, activityModifySuperUsers))
         return;
	
	   String currentSuperUsers[] = request.getParameterValues("currentSuperUsers");
	   String userID;
	   Vector newSuperUsers;
	   newSuperUsers = new Vector();
       boolean isSU=false;

	   //change to vector
	   if (currentSuperUsers != null)
	   for (int i = 0; i < currentSuperUsers.length; i++)
	   newSuperUsers.add(currentSuperUsers[i]);
	   
	   userID = request.getParameter("userID");
	   

	   String[] role = User.getRoles(userID);
	   Vector uRoles = new Vector();
	   for(int i=0; i<role.length; i++)
	   {
			if(role[i].equals(SUgroup)){
				isSU=true;
			}
			if(role[i].equals(SYSgroup) && getGroup == false){
				isSU=true;
			}
	   }
	   
	   writeToLog("SuperUserServlet: userID: "+userID);
	   LDAP ldap = new LDAP();

	   // TEST FOR NULL VALUES
	   if (userID == null || userID.equals(""))
	   {
		 displayError(response, "No user ID was passed to the Manage Supervisory User page.");
		 return;
	   }

	   if (currentSuperUsers != null)
	   {
		  ldap.setGroupMembers(newSuperUsers, SUgroup, groupName);
		  writeToLog("SuperUserServlet: SuperUser: "+SUgroup);
	   }

		if(isSU)
		{
			if(userID != null){
				String[] helper = User.getRoles(userID);
				if (helper != null && helper.length > 0){
					Vector newPagesVector = Role.getIntroPages(helper[0]);
				
					if (newPagesVector != null && newPagesVector.size() > 0){
					
						// the role's intro pages are relative to this application, INTROPAGE is not
						introPage = request.getContextPath() + (String)newPagesVector.get(0);
					}
				}
			}
			response.sendRedirect(introPage);
		}
		else
		{
			doForward(request, response, worklist);
		}
	
   }
  
}
