package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This servlet validates the applicant login.
 *
 * To indicate errors the servlet will forward to the pages
 * configured using the following System Configuration parameters:
 *
 * <ul>
 *    <li>APPLICANTBADCREDENTIALSPAGE - is used to indicate the authentication
 *          of the user failed.</li>
 *    <li>INTERNALERRPAGE - indicates that an internal system error occurred
 *          (see the log for details).</li>
 * </ul>
 *
 * After the user is successfully authenticated the servlet will direct the
 * user to the page defined by the SUBMITFWDPAGE System Configuration parameter.
 *
 */
public class GGLoginServlet extends InFlowSuiteServlet
{
    /**
     * Used for debugging
     */
    private static Logger _log = Logger.getLogger(GGLoginServlet.class);

    /**
     * These pages are read once when the class loads, so configuration changes take effect only
     * after the class is loaded again.
     */
    static final String badLoginFwd =
            SystemConfiguration.getString("SUBMITEXITPAGE");
    static final String internalErrorFwd =
           SystemConfiguration.getString("INTERNALERRPAGE");

    static final String applicantBadCredentialsFwd =
            SystemConfiguration.getString("APPLICANTBADCREDENTIALSPAGE");
    
    static final String portalPgFwd =
            SystemConfiguration.getString("SUBMITFWDPAGE");    
   
    private final static  User user = new User();    
    
   /**
    * Handles GET requests by delegating to reply.
    * 
    * @param req The HttpServletRequest object representing the parameters 
    * 						   sent to the servlet
    * @param res The HttpServletResponse object used to send the output back
    *            to the client.
    */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
	throws ServletException, IOException
  {
      reply(req, res);
  }

  /**
   * Handles POST requests by delegating to reply.
   *
   * @param req The HttpServletRequest object representing the parameters 
   * 						   sent to the servlet
   * @param res The HttpServletResponse object used to send the output back
   *            to the client.
   */
	public void doPost(HttpServletRequest req, HttpServletResponse res)
		throws ServletException, IOException
	{
	    reply(req, res);
	}

	/**
     * <p><b>Overview:</b>
     *    Prepares the servlet to handle the request sent by the client.</p>
     *
     * @param req The HttpServletRequest object representing the parameters 
     * 						   sent to the servlet
     * @param res The HttpServletResponse object used to send the output back
     *            to the client.
     */
	public void reply(HttpServletRequest req, HttpServletResponse res) 
		throws IOException
	{

		// Get the session if is exists - otherwise invalidate before we create it.
		HttpSession session = null;
		String action = null;
        String orgCode= "";
        String formCode= "";    
        
		// Any earlier session is discarded so a login never inherits attributes from a previous
		// one. The new session is created only after that.
		HttpSession oldsession = req.getSession(false);
		if (oldsession != null)
		    oldsession.invalidate();
		    
        HttpSession newsession = req.getSession(true);
        
		// Get the parameters from the request
        String resourceId = req.getParameter("ResourceID");
        // The configured prefix is put in front of the ResourceID parameter to form the user id
        // checked below.
        String applicantId  = GgSystemConfig.getORCUSERPREFIX() + resourceId;
		String password = req.getParameter("password");

		try
		{
		    // Validate that a user id was supplied
		    if(resourceId == null || resourceId.length() == 0)
		    {
		        newsession.invalidate();
		        doForward(req, res, applicantBadCredentialsFwd);
		        // Each failure path returns right after forwarding, so no second forward is
		        // attempted on the same response.
		        return;

		    } else {
		            // The user id is stored before the password checks, so the session passed to
		            // the bad-login tracking carries it.
		            newsession.setAttribute( FieldNames.SESSION_USERID,applicantId );
		    }
		    
		    // Validate that a password was supplied
		    if(password == null || password.length() == 0)
		    {

		        // Track the bad login
		        User.addManualBad(newsession);
		        // Invalidation comes after the tracking call, because the attributes of an
		        // invalidated session can no longer be read.
		        newsession.invalidate();
		        doForward(req, res, applicantBadCredentialsFwd);
		        return;

		    } 
            
		   // The password was supplied so validate the credentials.
		   if(!User.isLoginValid(applicantId, password))
           {

		        // Track the bad login
		        User.addManualBad(newsession);
		        newsession.invalidate();
		        doForward(req, res, applicantBadCredentialsFwd);
		        return;
		    }
				    
		    // putValue is the older servlet API name for setAttribute. This point is reached only
		    // after the credentials were accepted.
		    newsession.putValue( FieldNames.SESSION_EMAIL,
		            User.getFirstEmail(applicantId) );
		    
		    // Track the successful login
	        User.addManualGood(newsession);

		    // Forward to the main display for the user
	        doForward(req, res, portalPgFwd);
		    
		}
		catch(ProcessingException pe)
		{
		    // Log the exception
		    _log.error("Processing Exception while attempting to check "+
                       "user id invalidating session", pe);
		    
			// Track the bad login for the supplied user id
            if(applicantId.length() > 0)
            {
                // The user id is set again before tracking, so the bad login is recorded against
                // it.
                newsession.putValue( FieldNames.SESSION_USERID, applicantId);  
                User.addManualBad(newsession);
            }

			newsession.invalidate();
			
			// Forward to the error page
			doForward(req, res, internalErrorFwd);			
			return;
		}
	}
  
  /**
   * If all goes according to plan then forward to the resource specified by
   * forwardPage.
   *
   * @param req Request object - element of servlet API
   * @param res Response object - element of servlet API
   * @param forwardPage Name of page to redirect the request to.
   */
  public void doForward(HttpServletRequest req, HttpServletResponse res, 										   String forwardPage) 
      throws IOException
  {
      // encodeURL may add the session id to the path for clients without cookies. If the forward
      // fails, a minimal HTML error page is written instead, so the client still gets a response.
      try
      {
          // Do the forward
          getServletContext().getRequestDispatcher(res.encodeURL(forwardPage))
                             .forward(req, res);
      }
      catch(Exception e)
      {
          _log.error("Error: " + e.getMessage() +
                     "while attempting to forward to " + forwardPage, e);
          PrintWriter pw = res.getWriter();
          pw.println("<HTML>");
          pw.println(" <BODY>");
          pw.println(" <BR> Error accessing page");
          pw.println(" </BODY>");
          pw.println(" </HTML>");
        pw.close ();
    }
  }  
}
