package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.DocumentToPureEdge;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 This servlet retrieves the Appication data for the
 indicated application number, creates the Data.xfd
 and the Events.xfd pureedge files and sends the
 form to the user via HTTP.
         */
public class PEDownloadForModifyServlet extends InFlowSuiteServlet {
    private static final String activityModify = "ModifyApplication";
    private static Logger _log = Logger.getLogger(PEDownloadForModifyServlet.class);

    /**
     * Invoked by the Servlet container in response to a HTTP "get".
     * Redirects into the Generic doGet.
     */

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws
            ServletException, IOException {
        reply(req, res);
    }

    /**
     * Invoked by the Servlet container in response to a HTTP "post".
     * Redirects into the Generic doGet.
     */

    public void doPost(HttpServletRequest req, HttpServletResponse res) throws
            ServletException, IOException {
        reply(req, res);
    }

    /**
     * This method retrieves the Appication data for the
     * indicated application number, creates the Data.xfd
     * and the Events.xfd pureedge files and sends the
     * form to the user via HTTP.
     * returns void.
        */
    public void reply(HttpServletRequest req, HttpServletResponse res) throws
            IOException, ServletException {
        XFDReaderWriter xfdrw = null;
        // Step 0: verify user is logged in
        if (!confirmLogin(req, res)) {
            return;
        }
        // Step 0 continued: verify user is in the proper role to perform
        // the desired activity
        if (!isValidForActivity(req, res, activityModify)) {
            return;
        }
        // Step 1:  Get parameters from screen
        try {
            String applicationNumber = req.getParameter("WORKITEMID");
            if (applicationNumber == null || applicationNumber.length() < 1) {
                throw new ProcessingException("No WorkItemID",
                                              "PEDownloadForModifyServlet.reply: There was no WorkItemID passed in");
            }
            // Step 2: Convert Data from DB to xfdrw
            // if there is an error during the conversion, throw an exception
            DocumentToPureEdge dtpe = new DocumentToPureEdge();
            xfdrw = dtpe.copy(applicationNumber);
            // Step 3: put in last couple of fields
            xfdrw.putOptionLiteral("global.global.opt_LinkURL",
                                   "PEReceiptForModifyServlet");
            xfdrw.putLiteral("SubmissionDef.APPLICATION_NUMBER",
                             applicationNumber);
            sendToBrowser(res, xfdrw);
        } catch (ProcessingException pe) {
            try {
                if (xfdrw != null) {
                    xfdrw.destroy();
                }
            } catch (ProcessingException pe2) {
                _log.error("PEDownloadForModifyServlet.reply:Error cleaning up PureEdge temp data",
                           pe2);
                _log.error(pe2.getMessage(), pe2);
            }
            _log.error(
                    "PEDownloadForModifyServlet.reply: Processing Error in XFD or WorkFlow", pe);
            if (!res.isCommitted()) {
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
    }

    /**
     * First it sets the necessary headers of the response then
     * it delegates the actual streaming of the data to the given
     * <code>xfdrw</code> writer.
     * returns void.
        */
    private void sendToBrowser(HttpServletResponse res, XFDReaderWriter xfdrw) throws
            IOException, ProcessingException {
        res.setHeader("Cache-Control", "no-store");
        res.setDateHeader("Expires", 0L);
        res.setContentType("application/x-xfdl");
        res.setHeader("connection", "Keep-Alive");
        OutputStream out = res.getOutputStream();
        xfdrw.saveForm(out);
        xfdrw.destroy();
        out.flush();
        out.close();
    }

}
