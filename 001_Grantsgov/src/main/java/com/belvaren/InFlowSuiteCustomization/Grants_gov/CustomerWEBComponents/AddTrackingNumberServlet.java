package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGTFORMDataAccess;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddTrackingNumberServlet extends HttpServlet 
{
	final String workList = SystemConfiguration.getString ("WORKLIST");
	
	/**   Forwards the input to the appropriate mechanism
	 *    that creates the requested content. 
	 */
	public void doForward(HttpServletRequest  request, 
					HttpServletResponse response,
					String page) throws IOException {
	
	   try {
		   getServletContext().getRequestDispatcher(page).forward(request,response);
	   } 
	   catch (Exception e) {
	      System.out.println("<BR> Error: " +e.getMessage()+" while attempting to forward to "+ page);
	      PrintWriter toUser = response.getWriter();
	      toUser.println ("<HTML>");
	      toUser.println (" <BODY>");
	      toUser.println (" <BR> Error accessing page: "+page);
	      toUser.println (" </BODY>"); 
	      toUser.println (" </HTML>"); 
	      toUser.close();
	   }
	}
	/**
	    *  @param  request           An HttpServletRequest instance, which is passed for both
	    *                            the doGet and doPost methods to simplify error handling.
	    *  @param  response          An HttpServletResponse instance used to send a  HTTP
	    *                            response to the client.
	    *  @exception ServletException The class  ServletException represents a general exception
	    *                            that the service method can throw when it encounters problems.
	    *  @exception IOException    An IOException is thrown by the servlet if an error occurs.
	    */
	  public void doGet (HttpServletRequest  request,
             HttpServletResponse response)
      throws ServletException, IOException {
	  	reply(request, response);	
	  }
	  /**
	    *  @param  request           An HttpServletRequest instance, which is passed for both
	    *                            the doGet and doPost methods to simplify error handling.
	    *  @param  response          An HttpServletResponse instance used to send a  HTTP
	    *                            response to the client.
	    *  @exception ServletException The class  ServletException represents a general exception
	    *                            that the service method can throw when it encounters problems.
	    *  @exception IOException    An IOException is thrown by the servlet if an error occurs.
	    */
	  public void doPost (HttpServletRequest  request,
             HttpServletResponse response)
      throws ServletException, IOException {
	  	reply(request, response);
	  }
	  public  void reply (HttpServletRequest  request,
		      HttpServletResponse response)
		  throws IOException {
		request.getSession(false);
		Iterator i = null; 
		Enumeration paramNames = request.getParameterNames();
		String prefix="PI-";
		String param = null; 
		HashMap<String, String> selections = new HashMap<String, String>();

		GGTFORMDataAccess GGTdao=new GGTFORMDataAccess();

		String s = request.getParameter("activityID");
		if(s != null && s.length() > 0 && s.equals("AssignTrackingNumber")) {
			while(paramNames.hasMoreElements()){
				param = (String)paramNames.nextElement();
				System.out.println("Parameter :"+param+" Value "+request.getParameter(param));
				if(param.startsWith(prefix)){
					String processID=param.substring(prefix.length());
					String agencyID=request.getParameter(param);
					System.out.println("Process ID: "+processID+" -"+ " Agency ID: "+agencyID);
					if(agencyID.length()>0) System.out.println("Length of AgencyID =: "+agencyID.length());
					selections.put(processID, agencyID);
				}
			}
			System.out.println("Hashmap=============");
			for (Iterator it = selections.keySet().iterator(); it.hasNext();) {
				String theKey = (String) it.next();
				String theValue = selections.get(theKey);
				System.out.println(theKey+"="+theValue);
			}
			System.out.println("Hashmap=============");	
			GGTdao.updateTFormData(selections);
		}
		/************************************************************************ Code to refersh the worklist pages *******************************************************/
		doForward(request,response,(workList+"?refresh=true"));
	
	  }
}
