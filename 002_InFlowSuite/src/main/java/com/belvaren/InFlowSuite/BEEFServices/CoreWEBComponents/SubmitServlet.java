/*
 * Logs a user in from a client certificate and forwards them. The request's certificate is
 * resolved to a login subject and validated. On success the user ID and first email go into the
 * session and the request is forwarded to SUBMITFWDPAGE. An invalid certificate while CAMACTIVE is
 * true gets an HTML page giving the reason. Every other case invalidates the session and forwards
 * to SUBMITEXITPAGE. The class extends HttpServlet directly and supplies its own doForward.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SubmitServlet extends HttpServlet
{
	/**
	 *  page to forward to when the certificate login fails
	 */

	final String badLoginFwd = SystemConfiguration
			.getString("SUBMITEXITPAGE");

	/**
	 * Forward target after a successful certificate login.
	 */
	final String portalPgFwd = SystemConfiguration.getString("SUBMITFWDPAGE");
	
	/**
	 *	Handles doGet()
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		reply(request, response);
	}

	/**
	 *	Handles doPost()
	 */

	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException
	{
		reply(request, response);
	}

	/**
	 * most work done here.
	 */
	public void reply(HttpServletRequest request, HttpServletResponse response)
			throws IOException
	{
		PrintWriter out = null;
		String page = "";
		String userID = "";
		HttpSession ourSession = null;

		// Creates the session if needed, because the success path stores values in it and the
		// failure paths invalidate it.
		ourSession = request.getSession(true);

		// A null result sends the request to the final else branch, which invalidates the session
		// and forwards to the bad-login page.
		IFSCertificate signer = new User().getCertType(request);

		String subject;
		if ( signer != null )
		{

			subject = User.getCertLogin(signer);
			// Both the subject and validity are computed first and tested together below.
			boolean certValid = signer.validateCert();

			if ( (subject != null)  && certValid)
			{
				ourSession.putValue(FieldNames.SESSION_USERID, subject);
				try {
					// If the email lookup throws ProcessingException, a single space is stored
					// instead, so the login still completes with SESSION_EMAIL set.
					ourSession.putValue(FieldNames.SESSION_EMAIL, User.getFirstEmail(subject));
				} catch (ProcessingException e) {
					ourSession.putValue(FieldNames.SESSION_EMAIL, " ");
				}
				User.addCertGood(ourSession);
				doForward(request, response, portalPgFwd);// send to portalPage
				return;
			}
			else if(!certValid && SystemConfiguration.getBoolean("CAMACTIVE"))
			{
				// Reached only when validation failed and CAMACTIVE is true. The certificate's
				// reason is written into the page, the session is invalidated and no forward
				// happens.
				String userInfo = signer.getInvalidReason();
				out = response.getWriter();
				out.println("<HTML>");
				out.println(" <BODY>");
				out.println(" <BR><font size='+1'><b> Your request failed because "+userInfo+"</b></font>");
				out.println(" </BODY>");
				out.println(" </HTML>");
				out.close();
				ourSession.invalidate();
				return;
			}	
			else
			{
				// Covers a valid certificate with a null subject, or an invalid one while
				// CAMACTIVE is false. The UID is stored before addCertBad receives the session,
				// and only then is the session invalidated.
				ourSession.putValue(FieldNames.SESSION_USERID, User.getCertUID());
				User.addCertBad(ourSession);
				ourSession.invalidate();
				doForward(request, response, badLoginFwd);

			}
		}

		else
		{
			// With no certificate the session is dropped without calling addCertBad.
			ourSession.invalidate();
			doForward(request, response, badLoginFwd);
		}

	}

	/**
	 * page must be a context-relative path beginning with "/". Any exception, including a null
	 * dispatcher or a failing forward, is logged and answered with a plain error page.
	 */
	public void doForward(HttpServletRequest request,
			HttpServletResponse response, String page) throws IOException
	{
		PrintWriter out = null;

		try
		{
			ServletContext sc = getServletContext();
			RequestDispatcher rd = sc.getRequestDispatcher(page);
			rd.forward(request, response);
		}
		catch (Exception e)
		{
			IFSLogger.debug(
					"<BR> Error: " + e.getMessage()
							+ " while attempting to forward to " + page,
                    "SubmitServlet"
					);
			out = response.getWriter();
			out.println("<HTML>");
			out.println(" <BODY>");
			out.println(" <BR> Error accessing page");
			out.println(" </BODY>");
			out.println(" </HTML>");
			out.close();

		}// end try...catch

	}// end doForward

}
