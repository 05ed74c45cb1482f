package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.HelpdeskManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.OrgDuns;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * UsersForDunsServlet - This servlet reports the users affiliated with a
 * single Org Duns
 *
 */
public class UsersForDunsServlet extends InFlowSuiteServlet
{
    private
    Logger _log =
      Logger.getLogger( UsersForDunsServlet.class );

    private
    final String _resultsPgFwd =
        SystemConfiguration.getString("USERDUNSREPORTPAGE");

    public
    void doPost(HttpServletRequest req,
                HttpServletResponse res)
        throws ServletException, IOException
    {
        reply( req, res );
    }


    public
    void reply(HttpServletRequest req,
               HttpServletResponse res)
        throws IOException
    {
        String dunsNum = "";

        dunsNum = req.getParameter("DUNS");
        OrgDuns duns = new OrgDuns(dunsNum);

        if (_log.isDebugEnabled())
        {
            _log.debug( "Getting report for duns : " + duns );
        }

        // Go out to the db to find the list of users for this duns
        // Store it in the request
        try
        {
            req.setAttribute
                ("userList", new HelpdeskManager().getUserListFormBean(duns));
        }
        catch (Exception e)
        {
            _log.error( e );
            req.setAttribute
                ("userList", new ArrayList());
        }

          // Now forward to report results page
        doForward( req, res, _resultsPgFwd );
}

}
// eof UsersForDunsServlet.java
