/*
 * Checks a registration form before sending the user on to the registration page. reply reads the
 * DUNS, individual-application flag and funding opportunity number from the request. For an
 * organisation it looks the DUNS up through CCRBean and requires an MPIN and an e-business email.
 * For an individual it checks the opportunity against TAPPLICATIONS with three private query
 * helpers. Any failed check forwards to a configured error page, and a full pass redirects to the
 * configured registration page.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.CCRBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * VerifyDunsServlet - This servlet handles the servicing of a registration form requests.
 *
 * It collects the DUNS number, individual application indicator and funding
 * opportunity number from the form and validates them. It issues an
 * information page or redirects to the registration page depending
 * on the result.
 *
 */
public class
VerifyDunsServlet extends HttpServlet
{

    private
    Logger _log
        = Logger.getLogger( VerifyDunsServlet.class );

    /**
     * One JDBC helper and table name are shared by all instances; the three opportunity checks all
     * query this table.
     */
    private static JDBC jdbc = JDBC.getInstance();
    private static String APPSTABLENAME = "TAPPLICATIONS";

    private
    final String ORC_DUNS
        = SystemConfiguration.getString("ORCDUNSPAGE");

    private
    final String ORC_REG
        = SystemConfiguration.getString("ORCPAGE");

    private final String DEF_INTERNAL_ERR_PG = "/jsp/OrcRegister.jsp";
    private
    String internalErrPage = DEF_INTERNAL_ERR_PG;
    private final String DEF_PORTAL_FWD_PG = "http://e-auth.portal.example";
    private
    String portalPgFwd = DEF_PORTAL_FWD_PG;

    /**
     * Request parameter names read by reply; each is treated as an empty string when absent.
     */
    private String AORDUNS = "aorDuns";
    private String DUNS_PREFIX = "DUNS_";
    private String INDVAPPL = "INDVappl";
    private String OPPNUM = "opportunityNum";
    private String equals = " = ";
    private String OPPNUMBER_ = "OPPNUMBER";
    private String UPPEROPPNUMBER_ = "upper(OPPNUMBER)";

    /**
     * This value is 13 characters, so the padding in reply leaves it unchanged. It stands in for
     * the DUNS of individual applicants and is refused if typed on the organisation path.
     */
    private String INDVDUNS = "000000000INDV";
    /**
     * One formatter per servlet instance serves every request, which is why isOppOpen synchronizes
     * on it while parsing.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

    /**
     * doForward - to provide virtual in-line URL reference.
     *
     * @param req HttpServletRequest object from servlet engine
     * @param res HttpServletResponse object from servlet engine
     * @param path The virtual path to handle the forward to
     */
    public
    void doForward
        ( HttpServletRequest req, HttpServletResponse res, String path )
        throws IOException
    {
        // If the dispatcher cannot be obtained or the forward throws, the exception is swallowed
        // and a minimal HTML page naming the path is written instead; only an IOException from
        // getWriter reaches the caller.
        try
        {
      getServletContext().getRequestDispatcher(path).forward(req, res);
        }
        catch (Exception e)
        {   // In the event of a failed forward attempt - report it
            System.out.println( "<BR> Error: " + e.getMessage()
        + " while attempting to forward to " + path );
      PrintWriter out = res.getWriter();
      out.println("<HTML>");
      out.println(" <BODY>");
            out.println(" <BR> Error accessing page: " + path );
      out.println(" </BODY>");
      out.println(" </HTML>");
      out.close();
        }
    }



    public
    void doGet(HttpServletRequest req,
               HttpServletResponse res)
        throws ServletException, IOException
    {
        reply( req, res );
    }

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
        String aorDuns = "";
        String localDuns = "";
        String indvAppl = "";
        String oppNum = "";
        // Each request works on this local copy, so concurrent requests never change the instance
        // field of the same name.
        String internalErrPage = DEF_INTERNAL_ERR_PG;

        //Get the servlet input parameters from the request obj.
        if (req.getParameter(AORDUNS) != null )
        {
            aorDuns = req.getParameter(AORDUNS);
        }
        aorDuns = aorDuns.trim();

        //Get the individual Application Indicator
        if (req.getParameter(INDVAPPL) != null )
        {
            indvAppl = req.getParameter(INDVAPPL);
        }
        indvAppl = indvAppl.trim();

        //Get the opportunity number
        if (req.getParameter(OPPNUM) != null )
        {
            oppNum = req.getParameter(OPPNUM);
        }
        // Upper-casing here pairs with upper(OPPNUMBER) in the queries, so matching ignores case.
        oppNum = oppNum.trim().toUpperCase();




      //If this is an individual application, set the DUNS to the INDV default.
      if (!"".equals(indvAppl))
      {
        // Any non-blank INDVappl value, whatever its content, takes the individual path.
        aorDuns = INDVDUNS;
      }

      _log.debug("aorDuns=" + aorDuns + "=");
      _log.debug("indvappl=" + indvAppl + "=");
      _log.debug("oppNum=" + oppNum + "=");


      //Validate the duns number.
      if (aorDuns.length() < 10)
      {
        // A 9-digit DUNS such as "123456789" becomes "1234567890000" and splits into "123456789"
        // and "0000". A 10-character input such as "1234567891" is not padded and splits into
        // "123456789" and "1".
        aorDuns = aorDuns + "0000";
      }
      String duns0to9Number = "";
      String duns10to13Number = "";
      // An input shorter than 5 characters is still under 9 after padding, so substring throws.
      // The error is logged and both parts stay empty strings when passed to the lookup.
      try
      {
        duns0to9Number = aorDuns.substring(0,9);
        duns10to13Number = aorDuns.substring(9);
      }
      catch (Exception ex)
      {
        _log.error("invalid DUNS Number", ex);
      }

      ResultSet rs = null;
      ResultSet rs2 = null;
      if ("".equals(indvAppl)) {
      // Organisation path: the DUNS must resolve to a CCR record, and its MPIN and e-business
      // email must be non-empty, checked in that order.
      CCRBean b = CCRBean.queryForDuns (duns0to9Number, duns10to13Number);
      if (b == null || INDVDUNS.equalsIgnoreCase(aorDuns)) {
          _log.debug("Invalid DUNS number : "+aorDuns);
          req.setAttribute("errorMessage","Please enter a valid DUNS.  Note: Grants.gov currently supports associating only one DUNS number per credential.  A future enhancement is planned to provide the ability to assign multiple DUNS numbers to a credential.");
          internalErrPage = GgSystemConfig.getORCDUNSPAGE();
          doForward( req, res, internalErrPage);
          return;
      }
      else  { //It is a valid duns number, so now check for MPIN
        String mpin = b.getMpin();
        String elecbusemail = b.getElecbusemail();
        if (mpin == null || "".equals(mpin)) {
          _log.debug("No MPIN found for DUNS : "+aorDuns);
          internalErrPage = GgSystemConfig.getINCOMPLETECCRPAGE();
          doForward( req, res, internalErrPage );
          return;
        }
        if (elecbusemail == null || "".equals(elecbusemail)) {
          _log.debug("No eBiz Email found for DUNS : "+aorDuns);
          internalErrPage = GgSystemConfig.getINCOMPLETECCRPAGE();
          doForward( req, res, internalErrPage);
          return;
        }
        //DUNS verified. Clean up and exit to registration page.
        req.removeAttribute("errorMessage");
        // A redirect is a new browser request, so attributes set on this request do not reach the
        // registration page.
        res.sendRedirect(GgSystemConfig.getORCPAGE());
        return;
      }
      } //end of 'if indvl appl'



      // All three lookups run before any result is checked. The first failure in order picks the
      // log line, but the user sees the same message for each.
      boolean foundOpp = findOpportunity(oppNum);
      boolean openToIndv = isOpenToIndividuals(oppNum);
      boolean isOpen = isOppOpen(oppNum);
      if (!foundOpp) {
        _log.debug("Invalid opportunity number : "+oppNum);
        req.setAttribute("errorMessage", "Please verify that you have typed your Funding Opportunity Number correctly.");
        internalErrPage = GgSystemConfig.getORCDUNSPAGE();
        doForward( req, res, internalErrPage );
        return;
      }
      else if (!openToIndv) {
        _log.debug("Opportunity not open to Individuals: "+oppNum);
        req.setAttribute("errorMessage", "Please verify that you have typed your Funding Opportunity Number correctly.");
        internalErrPage = GgSystemConfig.getORCDUNSPAGE();
        doForward( req, res, internalErrPage);
        return;
      }
      else if (!isOpen) {
        _log.debug("Opportunity is no longer open: "+oppNum);
        req.setAttribute("errorMessage", "Please verify that you have typed your Funding Opportunity Number correctly.");
        internalErrPage = GgSystemConfig.getORCDUNSPAGE();
        doForward( req, res, internalErrPage);
        return;
      }


      //if we get here it was verified. Clean up and exit to registration page.
      req.removeAttribute("errorMessage");
      res.sendRedirect(GgSystemConfig.getORCPAGE());
  }


  /**
   * Returns true when at least one row matches the opportunity number. Query errors are logged and
   * treated as not found.
   */
  private boolean findOpportunity(String opportunityNum) {
    ResultSet rs = null;
    boolean foundOpp = false;
    String opp = "";
    // Single quotes are doubled so the number stays inside the SQL string literal.
    String queryWhere = UPPEROPPNUMBER_ + equals + "'" + opportunityNum.replace("'", "''") + "'";
    try {
      rs = jdbc.query( APPSTABLENAME, queryWhere);
      while (rs.next()) {
        opp = rs.getString(OPPNUMBER_);
        foundOpp = true;
      }
      if (rs != null) rs.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      _log.error("Error in finding the opportunity", ex);
    }
    return foundOpp;
  }

  /**
   * Reads open_to_applicant_type from the first matching row only. No row, a null column or a
   * query error leaves openTo empty, so the result is false.
   */
  private boolean isOpenToIndividuals(String opportunityNum) {
    ResultSet rs = null;
    String queryWhere = UPPEROPPNUMBER_ + equals + "'" + opportunityNum.replace("'", "''") + "'";
    String sql = "select open_to_applicant_type from "+APPSTABLENAME+" where "+queryWhere;
    _log.debug("Select Statement: "+sql);
    String openTo = "";
    try {
      rs = jdbc.query(sql);
      if (rs.next()) {
        openTo = rs.getString(1).trim();
        _log.debug("Open to: "+openTo);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      _log.error("Error getting opening information for opportunity "+opportunityNum);
      _log.error(ex.getMessage());
    }
    finally {
      try {
        if(rs != null) rs.close();
      }
      catch (Exception ex) {
        _log.error("Error closing ResultSet: "+ex.getMessage());
      }
    }

    // Only the trimmed codes "1" and "3" count as open to individuals.
    if (openTo.equals("1") || openTo.equals("3")) {
      return true;
    }
    return false;
  }

  /**
   * An opportunity stays open until its closing date plus the retention column in days. For
   * example, a closing date of the 1st with retention 10 is open until the 11th.
   */
  private boolean isOppOpen(String opportunityNum) {
    ResultSet rs = null;
    String queryWhere = UPPEROPPNUMBER_ + equals + "'" + opportunityNum.replace("'", "''") + "'";
    String sql = "select closing_date, retention from "+APPSTABLENAME+" where "+queryWhere;
    Date closeDate = null;
    // This starts as the current instant. If no row is found or the date cannot be parsed, it is
    // still earlier than the now read below, so the method returns false.
    Calendar date = Calendar.getInstance();
    int retention = 0;

    try {
      rs = jdbc.query(sql);
      if (rs.next()) {
        synchronized (sdf) { date.setTime(sdf.parse(rs.getString(1))); }
        // If the retention value is not a number, date keeps the parsed closing date without the
        // added days.
        date.add(Calendar.DATE, Integer.parseInt(rs.getString(2)) );

        _log.debug("Close Date is: " + rs.getString(1));
        _log.debug("Retention is: " + rs.getString(2));
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      _log.error("Error getting closing date for opportunity "+opportunityNum);
      _log.error(ex.getMessage());
    }
    finally {
      try {
        if(rs != null) rs.close();
      }
      catch (Exception ex) {
        _log.error("Error closing ResultSet: "+ex.getMessage());
      }
    }

    Calendar now = Calendar.getInstance();
    now.setTime(new Date());

    if (now.before(date)) return true;
    return false;
  }

}
