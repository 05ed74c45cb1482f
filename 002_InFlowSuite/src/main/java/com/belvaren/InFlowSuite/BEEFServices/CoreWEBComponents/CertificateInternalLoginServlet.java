/*
 * Starts a certificate-based login for internal operators on a fresh session, and the client
 * certificate found by User decides the outcome. A known and valid certificate stores the user ID
 * and first e-mail in the session and goes to the portal page. An invalid certificate under active
 * CAM checking gets an inline page with the reason. Any other certificate is marked bad and sent
 * to registration flagged as internal, and a request with no certificate goes to the bad login
 * page.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This servlet initiates the logging process of a user by first
 * identifying and validating an operator X509 certificate.
 */

public class CertificateInternalLoginServlet extends HttpServlet{
	final String badLoginFwd = SystemConfiguration.getString("BADLOGINPAGE");
    final String portalPgFwd = SystemConfiguration.getString("GOODLOGINPAGE");
	final String regPageFwd = SystemConfiguration.getString("LOGREG");

    private static Logger _log =
        Logger.getLogger( CertificateInternalLoginServlet.class);

	public void doGet(HttpServletRequest req, HttpServletResponse res) 
			throws ServletException, IOException {
		reply(req,res);
	}
	public void doPost(HttpServletRequest req, HttpServletResponse res) 
			throws ServletException, IOException {
		reply(req,res);
	}
	public void reply(HttpServletRequest req, HttpServletResponse res) 
			throws IOException {	

	String certUID = null;
	String eMail = "";
	String portalPage = portalPgFwd;
	HttpSession tmpSession = null;

	// Any existing session is dropped first, so attributes from an earlier login cannot carry over
	// into the new one.
	HttpSession session = req.getSession(false);

         if (session != null) {
             session.invalidate();
         }

	session = req.getSession(true);

	User user = new User();
	IFSCertificate certificate = user.getCertType(req);
	if  ( (certificate != null) ) {
		certUID = User.getCertLogin(certificate);
		if ( (certUID != null ) && (user.isCertValid())) {
			session.putValue(FieldNames.SESSION_USERID, certUID);
			try {
				// If the e-mail lookup fails, the session still gets a single space as its e-mail
				// and the login goes on.
				eMail = User.getFirstEmail(certUID);
				session.putValue(FieldNames.SESSION_EMAIL, eMail);
			} catch (ProcessingException pe) {
				session.putValue(FieldNames.SESSION_EMAIL, " ");
			}
			User.addCertGood(session);
		 	doForward(req, res, portalPage);
		}
		else {
			// The reason page is shown only when CAM checking is on; with CAMACTIVE off, an
			// invalid certificate goes down the registration path instead.
			if ( (! user.isCertValid()) && ( SystemConfiguration.getBoolean("CAMACTIVE") ) ) {
				String invalidMessage = user.getInvalidReason();
		PrintWriter out = res.getWriter();
		out.println("<HTML>");
		out.println(" <BODY>");
        out.println(" <BR><font size='+1'><b> Your request failed because " + invalidMessage + "</b></font>");
		out.println(" </BODY>");
		out.println(" </HTML>");
		out.close();
			    // The session is invalidated after the reason page is written, so a failed check
			    // leaves no login state.
			    session.invalidate();
			}
			else {
				session.putValue(FieldNames.SESSION_USERID, User.getCertUID());
	         	User.addCertBad(session);
				// The new-user tag carries User.internal into the registration flow through the
				// session.
				session.putValue(User.NewUserTag, User.internal);
			 	doForward(req, res, regPageFwd);
			}
		}
	}
	else {
		session.invalidate();
	 	doForward(req, res, badLoginFwd);
	}
	}

	/**
	 * Works like the forward in the other servlets, but the fallback page does not name the path,
	 * and the error is printed to standard output as well as logged.
	 */
	public void doForward(HttpServletRequest request, HttpServletResponse response, String fwd)
				throws IOException {
		try {
			ServletContext sc = this.getServletContext();
			RequestDispatcher rd = sc.getRequestDispatcher(fwd);
			rd.forward(request, response);
		} catch (Exception e) {
		    System.out.println("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fwd);
	  		_log.error("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fwd, e );
			PrintWriter out = response.getWriter();
			out.println("<HTML>");
			out.println(" <BODY>");
			out.println(" <BR> Error accessing page");
			out.println(" </BODY>");
			out.println(" </HTML>");
			out.close();
		}
	}

}
