/*
 * Authenticates an agency user from the ResourceID and password parameters and forwards to the
 * configured portal page on success or to /GrantorGetID on failure. reply replaces any existing
 * session with a new one, stores the prefixed user ID in it and checks the password through
 * User.isLoginValid. It records the attempt with addManualGood or addManualBad and then keeps or
 * invalidates the session. doForward writes a small HTML error page if the dispatch fails.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class AgencyLoginServlet extends HttpServlet {
	private static Logger _log = Logger.getLogger(ApplicantLoginServlet.class);

	/**
	 * The failure page is a fixed path, while the success page comes from configuration when the
	 * class loads.
	 */
	static final String badCredentialFwd = "/GrantorGetID";
	static final String portalPgFwd = SystemConfiguration.getString("GOODLOGINPAGE");
	private static final User user = new User(); 

	/**
	 * Handle the HTTP GET method.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		reply(request, response);
	}

	/**
	 * Handle the HTTP POST method.
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		reply(request, response);
	}

	public void reply(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		Category cat = null;
        String url = "";
        String userID = "";
        String AORfirstname = "";
        String AORlastname = "";
		
     
        /*
         * GET REQUEST SESSION
         */
	    HttpSession origsession = request.getSession(false);
	    /*
	     * INVALIDATE IF EXISTS
	     */
        if (origsession != null)
         	origsession.invalidate();

        /*
         * CREATE A NEW SESSION
         */
	    HttpSession session = request.getSession(true);
	    
		
		String uidParam = request.getParameter("ResourceID");
		// The prefix is joined before trimming, so the empty check below tests the combined ID.
		userID = GgSystemConfig.getGGUSERPREFIX() + uidParam;
		
        
        String password = request.getParameter("password");
		
		if (_log.isDebugEnabled())
			_log.debug("Validating user : " + userID);
		
		
		try {
            userID = userID.trim();
			if (userID.length() == 0) {
	         	session.invalidate();
	         	doForward(request, response, badCredentialFwd);
	         	return;
			}

        	// The user ID is stored before the password checks so the session passed to
        	// addManualBad already carries it.
        	session.setAttribute(FieldNames.SESSION_USERID, userID);
			
			if (password == null || password.length() == 0) {
				// addManualBad runs before invalidate, because an invalidated session throws
				// IllegalStateException on attribute access.
				User.addManualBad(session);
		    	session.invalidate();
		    	String badmessage = "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>";
		    	// The HTML message is passed as the errmessage request attribute, which reaches
		    	// the forwarded page even though the session is gone.
		    	request.setAttribute("errmessage", badmessage);
		    	doForward(request, response, badCredentialFwd);
		    	return;
			}
			
			if (_log.isDebugEnabled())
				_log.debug("Validating user : " + userID);
	        if (!User.isLoginValid(userID, password)) {
	        	if (_log.isDebugEnabled())
	        		_log.debug("Bad login for : " + userID);
				User.addManualBad(session);
		    	session.invalidate();
		    	String badmessage = "<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>";
		    	request.setAttribute("errmessage", badmessage);
	         	doForward(request, response, badCredentialFwd);
	          	return;
	        }	
	        
           	// Only a successful login keeps the session, which now holds the user ID and the first
           	// email found for it.
           	session.setAttribute(FieldNames.SESSION_EMAIL, User.getFirstEmail(userID));			
	        
			User.addManualGood(session);
			doForward(request, response, portalPgFwd);
			return;			

		} catch (ProcessingException e) {
						
			// After a ProcessingException, a non-empty ID is still recorded as a bad attempt
			// before the session is dropped.
			if (userID.length() > 0) {
				session.setAttribute(FieldNames.SESSION_USERID, userID);
				User.addManualBad(session);
			}
			session.invalidate();
			doForward(request, response, badCredentialFwd);
			return;
			
		}
		
	}

	/**
	 * Any dispatch failure, including a null dispatcher for an unknown path, is caught and
	 * answered with a generic HTML page that does not name the path.
	 */
	public void doForward (HttpServletRequest  request, 
			HttpServletResponse response,
			String page) throws IOException {

		try {
			getServletContext().getRequestDispatcher(page).forward(request,response);
		} 
		catch (Exception e) {
			_log.debug(e.getMessage() +" while attempting to forward to "+ page);
			PrintWriter toUser = response.getWriter();
			toUser.println ("<HTML>");
			toUser.println (" <BODY>");
			toUser.println (" <BR> Error accessing page");
			toUser.println (" </BODY>"); 
			toUser.println (" </HTML>"); 
			toUser.close();
		}
	}


}
