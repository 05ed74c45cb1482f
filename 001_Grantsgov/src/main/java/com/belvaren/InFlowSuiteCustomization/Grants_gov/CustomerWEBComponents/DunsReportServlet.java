package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.HelpdeskManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr.OrgDuns;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Duns Report servlet
 */
public class DunsReportServlet extends InFlowSuiteServlet {

  private Logger _log = Logger.getLogger(DunsReportServlet.class);

  private final String _resultsPgFwd = "/DunsReport";

  /**
	 *  Called by the server (via the <code>service</code> method) to
	 *  allow a servlet to handle a POST request.
	 *
	 * @param  req the servlet request
	 * @param  resp the servlet response
	 * @exception  ServletException if a servlet-specific error occurs
	 * @exception  IOException if an input or output error occurs
	 */
	public void doPost(HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException {

		reply(req, resp);

	}

  /**
   *  Produces a report for the specified duns
   * @param req
   * @param resp
   * @exception java.io.IOException
   */
	public void reply(HttpServletRequest req, HttpServletResponse resp)
		throws java.io.IOException {

		String dunsString = "";
    String dunsParam = req.getParameter("DUNS");

    OrgDuns duns = new OrgDuns(dunsParam);

		if (_log.isDebugEnabled()) {
			_log.debug("Getting report for duns : " + duns);
		}

		// get the list of users for the duns
		try {
      HelpdeskManager helpdeskMgr = new HelpdeskManager();

  		req.setAttribute("ListOfUsers", helpdeskMgr.getUserListFormBean(duns));
		} catch (Exception ex) {
			_log.error(ex);
			IOException ioe = new IOException("Unable to get users for duns : " + duns);
			ioe.initCause(ex);
			throw ioe;
		}
    this.doForward(req, resp, _resultsPgFwd);

	}
}
