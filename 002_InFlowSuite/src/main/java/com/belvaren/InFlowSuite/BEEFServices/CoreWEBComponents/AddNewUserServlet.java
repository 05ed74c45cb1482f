/*
 * Registers a new directory user from the fields of an HTML form and places the user in each group
 * named by a parameter whose name starts with Group. Form values go into an attribute table, and
 * groups are created or checked through the LDAP helper. The user is linked to each group, and the
 * user entry itself is written only after the last link succeeds. The request then goes to the
 * good, bad or internal-error page read from the system configuration.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Password.GeneratePassword;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * This servlet adds a new user to the LDAP directory.
 */

public class AddNewUserServlet extends HttpServlet {
	
	/**
	 * Page paths are read from the system configuration once, when the servlet instance is
	 * created.
	 */
	final String badRegPage = SystemConfiguration.getString("BADREGPAGE");	
	final String goodRegPage = SystemConfiguration.getString("GOODREGPAGE");	
	final String badDataPage = SystemConfiguration.getString("BADDATAPAGE");	
	final String internalErrPage = SystemConfiguration.getString("INTERNALERRPAGE");	
	private static Logger _log =
	Logger.getLogger( AddNewUserServlet.class);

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

		LDAP myGroupService = new LDAP();
		Hashtable newUserAttrs = new Hashtable();
		String cn = "";
		String userID = "";
		boolean added = false;
		boolean groupFound = true;

		String uid = req.getParameter("uid");
		newUserAttrs.put("sn", req.getParameter("lastname"));
		newUserAttrs.put("mail", req.getParameter("email"));
		newUserAttrs.put("telephonenumber", req.getParameter("telephone"));
		newUserAttrs.put("givenname", req.getParameter("firstname"));
		newUserAttrs.put("cn", req.getParameter("common"));
		// An empty uid is replaced by the first name followed by the last name, so Jane and Doe
		// give JaneDoe.
		if (uid.length() == 0)
		{
			uid = (req.getParameter("firstname") + req.getParameter("lastname"));
		}
		newUserAttrs.put("uid", uid);
		// The new user gets a freshly generated password, with 8 passed to the generator.
		newUserAttrs.put("userpassword", GeneratePassword.generate(8));


		try {
			Enumeration params = req.getParameterNames();
			String name = "";
			while (params.hasMoreElements()) {
				name = (String)params.nextElement();
				// With no Group parameters, or only empty ones, added stays false and the bad
				// registration page is shown.
				if ( name.startsWith("Group") ) {
					cn = req.getParameter(name);
					if ( (cn != null) && (cn.length() > 0) ) {
						if ( (req.getParameter("certRole") != null) &&  (req.getParameter("certRole").length() > 0) ) {
							// a certificate role must name an existing group; if it could be created it was invalid
							added = false;
							try {
								added = myGroupService.addGroup(cn);
							} catch (Exception rpe) {
								System.out.println("Exception: " + rpe.getMessage() + " caught, continuing processing");
							}
							// On this path an error page naming the escaped code is written and no
							// forward happens.
							if (added) {
								myGroupService.removeGroup(cn);
								myGroupService.addUser(newUserAttrs);
								myGroupService.removeUser(uid);
								sendErrorResponse(req, res, cn);
								return;
							}
						}
						else {
							// Without a certificate role, an attempt is made to create the group;
							// if it fails, the failure is logged and the user is still linked to
							// the group.
							try {
								myGroupService.addGroup(cn);
							} catch (Exception rpe) {
								_log.error("Exception: " + rpe.getMessage() + " caught, continuing processing", rpe );
							}
						}
						// The first group the user cannot join stops the loop, leaving added
						// false, so the user entry is never written.
						added = myGroupService.addUserToGroup(cn, uid);
						if (! added) {
							break;
						}
					}
				}
			}
			// added holds the result of the last group link, so the user entry is written only
			// after every link tried has succeeded.
			if (added) {
				myGroupService.addUser(newUserAttrs);
				doForward(req, res, goodRegPage);
			}
			else {
				doForward(req, res, badRegPage);
			}
		}
		catch (ProcessingException pe) {
				// Any ProcessingException raised in the try block sends the request to the
				// internal error page.
				_log.error("ProcessingException: " + pe.getMessage(), pe );
				doForward(req, res, internalErrPage);
				return;
		}

	}

	/**
	 * Writes a complete HTML page that reports the rejected enrollment code, then closes the
	 * writer, so nothing more can be sent on this response.
	 */
	private void sendErrorResponse(HttpServletRequest req, HttpServletResponse res, String code) throws IOException {

        PrintWriter out = res.getWriter();

        res.setContentType("text/html");

                out.println("<HTML>" +
                        "<HEAD><META NAME=\"Invalid Enrollment Code\">" +
                        "<TITLE>We believe your have entered an invalid enrollment code</TITLE>" +
                        "</HEAD><BODY>" +

        "<P><SPAN lang=EN-US><FONT face=Arial>" +
        "<STRONG>The enrollment code you entered: " +
        " [" + escapeHtml(code) + "] " +
        " is invalid. <BR>" +
        "Press the 'Return to User Registration' " +
        "button to correct it and re-submit <BR>" +
        "</STRONG></FONT></SPAN></P>" +

        "<P><SPAN lang=EN-US>" +

        "<p>" +
        "<input type=submit name=Submit value='Return to User Registration' " +
        "onClick='history.back()'>" +
        "</p>" +

        "<HR>" +
        "</BODY>" +
        "</HTML>");

        out.flush();
        out.close();
        return;
		}

	/**
	 * Replaces the five HTML-special characters with entities, so a<b becomes a&lt;b; null input
	 * returns null.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

    /**
     * Forwards to a context-relative path; if the lookup or forward throws, the error is logged
     * and a short page naming the path is written instead.
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String fwd)
                throws IOException {
        try {
            ServletContext sc = getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(fwd);
            rd.forward(request, response);
        } catch (Exception e) {
            _log.error("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fwd, e);
            PrintWriter out = response.getWriter();
            out.println("<HTML>");
            out.println(" <BODY>");
            out.println(" <BR> Error accessing page: " + fwd);
            out.println(" </BODY>");
            out.println(" </HTML>");
            out.close();
        }
	}

}
