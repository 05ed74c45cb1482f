package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InputDataParser;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGZipApplicationPackager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class UpdateWorkFlowServlet extends InFlowSuiteServlet {

    private static Logger _log
        = Logger.getLogger( UpdateWorkFlowServlet.class );
    final String workList
        = SystemConfiguration.getString("WORKLIST");
  static GGZipApplicationPackager zap = new GGZipApplicationPackager();
  private static JDBC jdbc = JDBC.getInstance();
  private static String queryName1 = "PROCESSID";
  private static String dbTableName = "TFORMDATA";
  private static SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Acknowledges the selected work items; delegates to reply.
     *
     * @param request The request that the servlet is to process
     * @param response The response that the servlet is to use
     * @exception ServletException Thrown if the servlet encounters some problem
     * @exception IOException Thrown if some IO exception occurs
     */
    public void doGet
        (HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        reply( request, response );
    }

    /**
     * Acknowledges the selected work items; delegates to reply.
     *
     * @param request The request that the servlet is to process
     * @param response The response that the servlet is to use
     * @exception ServletException Thrown if the servlet encounters some problem
     * @exception IOException Thrown if some IO exception occurs
     */
    public void doPost
        (HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        reply( request, response );
    }

    /**
     * Closes each selected work item and records its AGENCYRCVDDATE,
     * then forwards back to the work list.
     *
     * @param request The request that the servlet is to process
     * @param response The response that the servlet is to use
     * @exception ServletException Thrown if the servlet encounters some problem
     * @exception IOException Thrown if some IO exception occurs
     */
    public void reply
        (HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        HttpSession session = request.getSession( false );
        String[] workItems
            = request.getParameterValues( "workitem" );
        String user
            = (String)session.getAttribute( ActivityDisplayData.UserTag );
        String org
            = User.getUserOrganization( user );
      Date d = new Date();
      String dateRecvd = ((SimpleDateFormat) formater.clone()).format(d);
        // Collect the requested IDs (to build up a log message)
        StringBuffer requested
            = new StringBuffer();
    Vector workItemIDs = new Vector();

        if (workItems == null) {
            workItems = new String[0]; }
        // Gather the work item IDs from the request
        for (int i = 0; i < workItems.length; i++)
        {
            String wiDef = workItems[i];
            String workItemID
                = new InputDataParser( wiDef ).getItemData( "WORKITEMID" );
            if (workItemID == null || workItemID.length() < 1) {
        continue;
            }

      workItemIDs.add(workItemID);

            if (requested.length() > 0) {
                requested.append( ", " ); }
            requested.append( workItemID );
        }

    String userLog = "User: \"" + user + "\" of \"" + org + "\"";
        _log.info( userLog + " wishes to close the following work items: " +
             requested );

    StringBuffer closed = new StringBuffer();
    for (int i=0; i < workItemIDs.size(); i++) {
      String workItemID = (String) workItemIDs.get(i);
      try {
    NDC.push( "Ack D/L for " + workItemID );
    boolean didUpdate = zap.closeItem(workItemID);
    if (didUpdate) {
      String queryWhere = queryName1 + " = '" + workItemID.replace("'", "''") + "'";
      HashMap hm = new HashMap();
      hm.put("AGENCYRCVDDATE", dateRecvd);

      int result = jdbc.update(dbTableName, hm, queryWhere);
      String updateMsg = userLog + " Set AGENCYRCVDDATE to " + dateRecvd + " for Where Clause" +
               "= \"" + queryWhere + "\" in table= " + dbTableName;

      if (result != 1) {
        _log.fatal( updateMsg + " FAILED: " + result + " rows updated when only 1 should have been!" );
        throw new ProcessingException();
      }

      if (closed.length() > 0){closed.append( ", " ); }
      closed.append( workItemID );
      _log.debug( updateMsg );
    }
        }
        catch (ProcessingException pe)
        {
      displayError( response,
              "We're sorry but not all of the applications " +
        "could be acknowledged at this time. Only the " +
        "following were successfully processed: " + closed );
      return;
        }
    finally {
      NDC.pop();
    }
    }
      _log.info( userLog + " successfully acknowledged the following applications: " +  closed );

        // Return to the refreshed work list
        doForward
            ( request, response, (workList + "?refresh=true") );
    }

}
// eof UpdateWorkFlowServlet.java
