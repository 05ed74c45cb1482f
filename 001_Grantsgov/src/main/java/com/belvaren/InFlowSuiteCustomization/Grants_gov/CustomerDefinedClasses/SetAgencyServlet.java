/*
 * Stores the posted agencyLevel parameter in the session as "currentAgency" and forwards to the
 * page named by the WORKMAIN configuration key. GET requests only run the login check.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SetAgencyServlet extends InFlowSuiteServlet
{
    /**
     * Read from configuration when each servlet instance is created, not on each request.
     */
    final String portalPgFwd = SystemConfiguration.getString("WORKMAIN");

    /**
     * When `confirmLogin` returns true, nothing more is done and no forward happens.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        if (!confirmLogin(request, response))
        {
            return;
        }
    }

    /**
     * A session is created if none exists. If agencyLevel is absent, any earlier "currentAgency"
     * value stays unchanged, and the forward happens in either case.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        String userName = null;
        String password = "";
        HttpSession session = request.getSession(true);
		/*Obtain currentAgency and put in session object.*/
        if (request.getParameter("agencyLevel") != null)
        {
            String agency = request.getParameter("agencyLevel");
            System.out.println("agency: " + agency);
            session.setAttribute("currentAgency", agency);

        }
        doForward(request, response, portalPgFwd);
    }// end dopost

}//end class SetAgencyServlet extends InFlowSuiteServlet
