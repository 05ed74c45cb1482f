package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteServiceException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceiptException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmissionBuilder;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * <p> Receives a posted submission, stores its details in a new session
 * and forwards to the configured portal page. </p>
 */
public class GGReceiptServlet extends InFlowSuiteServlet
{
    private static Logger _log 		= Logger.getLogger(GGReceiptServlet.class);
    private        boolean _receiptDown = false;

    // The destination that this servlet will forward to, when done
    final String portalPgFwd           = SystemConfiguration.getString("GGSUBMITFWDPAGE");
    // POST Parameters specifically for the Grants.gov Portal
    static final String CFDA_                            = "CFDANumber";
    static final String CFDADESCRIPTION_                 = "CFDATitle";
    static final String DUNS_                            = "OrgDuns";
    static final String FOP_                             = "OpportunityID";
    static final String FOPDESCRIPTION_                  = "OpportunityTitle";

    private ReceivedSubmissionBuilder receivedSubmissionBuilder = null;

    public void init() throws ServletException
    {
        super.init();
        try
        {
            receivedSubmissionBuilder = new ReceivedSubmissionBuilder();
        }
        catch (ReceiptException rcptException)
        {
            _log.fatal("Caught ReceiptException while creating ReceivedSubmissionBuilder:" + rcptException.getLocalizedMessage(), rcptException);
            throw new ServletException("Failed to Initialize the Receipt System");
        }    	
    }
    
    public void doGet (HttpServletRequest  request, HttpServletResponse response) throws ServletException, IOException
    {
    	


        if(confirmLogin(request, response) == false)
        {
            return;
        }

    }

    public void doPost (HttpServletRequest  request, HttpServletResponse response) throws ServletException, IOException
    {         
        
        Object name = null;
        
        // If an existing session is found, clobber it
        HttpSession session = request.getSession(false);
        if (session != null) 
        {
            _log.info("Received an existing Session:\n"
                          + "Requested Session Id is From Cookie: " + request.isRequestedSessionIdFromCookie() + "\n"
                          + "Requested Session Id is From URL: " + request.isRequestedSessionIdFromURL() + "\n"
                          + "Requested Session Id is Valid: " + request.isRequestedSessionIdValid() + "\n"
                          + "Invalidating this existing session." );           

            session.invalidate();
        }

        // Create a session object if it is the first request
        session = request.getSession(true);
        
        // Read the posted values

        // TODO: Customize the behavior of a submission type flag to meet the 
        // needs of the agency.
        String submissionType = getSafeParameter(request, FieldNames.PE_SUBMISSION_TYPE);
        // TODO: Customize the behavior of a submission name flag to meet the
        // specific needs of the agency
        String submissionName = getSafeParameter(request, FieldNames.PE_SUBMISSION_NAME);
        
        /* The Grants.gov portal receives the following information about
         * the submission as request parameters.
         */
        String cfda           = getSafeParameter(request, CFDA_);
        String cfdadescription= getSafeParameter(request, CFDADESCRIPTION_);
        String duns           = getSafeParameter(request, DUNS_);
        String fop            = getSafeParameter(request, FOP_);
        String fopdescription = getSafeParameter(request, FOPDESCRIPTION_);
        
        // Get the inputstream where the submission is found
        ReceivedSubmission rcvSub = null;
        try
        {
            ServletInputStream servletInputStream = request.getInputStream();
            rcvSub = receivedSubmissionBuilder.getRecievedSubmission(submissionName, submissionType, servletInputStream);
        }
        catch (IOException e)
        {
            _log.error("Unable to get InputStream for submission from request: IOException " + e.getLocalizedMessage(), e);
            displayError(response, "We're sorry but we are unable to receive your submission at this time. Please try again later.");
            return;
        }
        catch (ReceiptException recptException)
        {
            // TODO: If the receipt system is down forewarn the user.
            displayError(response, "We're sorry but we are unable to receive your submission at this time. Please try again later.");
            Priority logPriority = Priority.ERROR;
            if (!((InFlowSuiteServiceException)recptException).isServiceAvailable())
            {
                _receiptDown    = true;
                logPriority     = Priority.FATAL;
            }
            _log.log(logPriority, "While recieving a submission we caught a ReceiptException: " + recptException.getLocalizedMessage(), recptException);
            return;
        }
        
        _log.debug("ReceiptID = " + rcvSub.getReceiptID().toString());

        _log.info("ReceivedSubmission: " + rcvSub);

        // Store the submission and its details in the session
        session.setAttribute(FieldNames.PE_SUBMISSION_TYPE, submissionType);
        session.setAttribute(FieldNames.PE_SUBMISSION_NAME, submissionName);
        session.setAttribute(CFDA_, cfda);
        session.setAttribute(CFDADESCRIPTION_, cfdadescription);
        session.setAttribute(DUNS_, duns);
        session.setAttribute(FOP_, fop);
        session.setAttribute(FOPDESCRIPTION_, fopdescription);
        session.setAttribute("SUBMISSION_OBJECT", rcvSub);

        doForward(request,response, portalPgFwd);
    }

    /**
     * Returns the value from the specified HTTP request parameter or an empty string
     * if the parameter's value is null.
     * @param request  - The HTTP request servlet object.
     * @param key      - The HTTP parameter to extract.
     * @return <code>String</code>The HTTP request parameter value, or empty string.
     */
    private static String getSafeParameter(HttpServletRequest request, String key)
    {
        String value = request.getParameter(key);
        if (value == null)
        {
            value = "";
        }
        return value;
    }
    
}
