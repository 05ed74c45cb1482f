/*
 * Looks up the applicant checklist report for the uid and duns request parameters and forwards it,
 * under the request attribute checklist, to a results page named in system configuration. reply
 * asks a new HelpdeskManager for the report. If that throws, an empty ApplicantChecklistForm is
 * set instead, so the results page receives a checklist object either way. Only doPost is
 * overridden here.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ApplicantChecklistForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.HelpdeskManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A servlet that looks up the applicant checklist report and forwards an ApplicantChecklistForm for display.
 */
public class ApplicantChecklistServlet extends InFlowSuiteServlet {
    private Logger _log = Logger.getLogger(ApplicantChecklistServlet.class);
    /**
     * Results page path, read from configuration when each servlet instance is created.
     */
    private final String _resultsPgFwd = SystemConfiguration.getString("APPLICANTREPORTRESULTSPAGE");

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }

    public void reply(HttpServletRequest req, HttpServletResponse res) throws IOException {

        String uid = "";
        String duns = "";

        uid = req.getParameter("uid");
        duns = req.getParameter("duns");
        System.out.println("Getting report for uid : " + uid + " and DUNS : " + duns);
        if (_log.isDebugEnabled()) {
            _log.debug("Getting report for uid : " + uid + " and DUNS : " + duns);
        }
        // query the report
        try {
            HelpdeskManager help = new HelpdeskManager();
            ApplicantChecklistForm report = help.getApplicantChecklistForm(uid, duns);
            req.setAttribute("checklist", report);
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so the forward below still happens with
            // the empty report.
            _log.error(ex);
            //Set an empty report so the jsp doesn't blow up
            ApplicantChecklistForm report = new ApplicantChecklistForm();
            req.setAttribute("checklist", report);
        }

        // doForward is inherited from InFlowSuiteServlet and sends the request, with its checklist
        // attribute, to the configured results page.
        doForward(req, res, _resultsPgFwd);
    }


}
