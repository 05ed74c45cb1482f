/*
 * Takes a form submission, checks the client certificate and turns the XML attachment of the
 * submitted form into a new form that is sent back to the browser. reply() authenticates through
 * User and stores the login and e-mail in the session. It then reads the whole request body into
 * memory and wraps it in an XFDStructuredDocument. The first attachment on the submission page is
 * run through the XMLTranslator chosen by SUBMISSION_FORM, and the result is loaded into an
 * XFDReaderWriter. sendToBrowser() then streams that form out. Each failure that reply() handles
 * ends in an HTML error page from displayError().
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.IFSCertificate;
import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.AttachmentStruct;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge.XMLTranslator;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 *  This servlet accepts a PureEdge submission from the browser, translates
 *  the attached XML with the translator for the submitted form and sends
 *  the resulting XFDL form back to the browser.
 */
public class TranslatorPESubmitServlet extends com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet
{
	
	/**
	 * Built once, when the class loads, and shared by all instances; it is written into every
	 * returned form as its link target.
	 */
	private static final String submitURL;
	static
	{
		// The two parts are joined with no separator, so ROOTURL must already end with one for the
		// servlet path to be appended correctly.
		submitURL = new StringBuffer().append(SystemConfiguration.getString("ROOTURL")).append("SubmitServlet").toString();
	}
	
	/**
	 *  Print a standard error page to the browser
	 * @param  errStr Error message
	 * @param  response to write to
	 * @exception  IOException  IOException - can occur on flush() or close()
	 */
    public void displayError( HttpServletResponse response, String errStr   ) throws ServletException, IOException
    {
        IFSLogger.debug( "ReplyMessageServlet.displayError: beginning", "TranslatorPESubmitServlet");

        // Writes a minimal HTML page holding the message; the callers in reply() return right
        // after this call, so nothing else is written to the response.
        ServletResponse resp = ( ServletResponse ) response;
        PrintWriter pwriter = resp.getWriter();

        pwriter.println( "<html>" );
        pwriter.println( "<head>" );
        pwriter.println( "<title>Error</title>" );
        pwriter.println( "" );
        pwriter.println( "<body>" );
        pwriter.println( "" );
        pwriter.println( "  <p><b>" + errStr + "</p></b>" );
        pwriter.println( "" );
        pwriter.println( "</body>" );
        pwriter.println( "</html>" );
        // Flushing and then closing the writer commits and ends the response body, so no later
        // output can reach the browser.
        pwriter.flush();
        pwriter.close();
    }

    /**
     *doGet
     *
     * @param  request The HttpServletRequest
     * @param  response to write to
     */
    public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
    {
        // GET is handled exactly like POST, by the same reply() logic.
        reply( request, response );
    }

    /**
     *doPost
     *
     * @param  request The HttpServletRequest
     * @param  response to write to
     */
    public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
    {
        reply( request, response );
    }

    /**
     * 
     * @param request
     *            The HttpServletRequest
     * @param response
     *            to write to
     */
    
    @SuppressWarnings("unchecked")
    public void reply( HttpServletRequest request, HttpServletResponse response ) throws IOException, ServletException
    {
        XFDReader xfdReader = null;
        XFDReaderWriter xfdDocument = null;
        XFDStructuredDocument thePureEdgeDoc  = null;
        if(SystemConfiguration.getBoolean("DEBUG"))IFSLogger.debug("AT BEGINNING OF TranslatorPESubmitServlet", "TranslatorPESubmitServlet");
        try
        {
            String action = null;
            String receiptIDText = "";
            String userID = "";
            String email = "";
            HttpSession session = null;
            // Get the session, creating one if needed
            session = request.getSession( true );
            User certUser = new User();
            IFSCertificate cert = certUser.getCertType(request);
        
            // No certificate could be read from the request, so the session is dropped and the
            // browser is forwarded to the configured exit page.
            if ( cert == null )
            {
                session.invalidate();
                doForward(request, response, badLoginFwd);
                return ;
            }
            String certLogin = User.getCertLogin(cert);
            // The request is rejected when the certificate maps to no login or the User reports it
            // invalid.
            if (certLogin == null || !certUser.isCertValid())
            {
                // The inline reason page is used only when the certificate is invalid and
                // CAMACTIVE is on. Every other rejection, including a valid certificate with no
                // login, is recorded as a bad certificate and forwarded to badLoginFwd.
                if( certUser.isCertValid()==false && SystemConfiguration.getBoolean( "CAMACTIVE" )){
                    String errorMessage = certUser.getInvalidReason();
                    PrintWriter out = response.getWriter();
                    out.println( "<HTML>" );
                    out.println( " <BODY>" );
                    out.println( " <BR><font size='+1'><b> Your request failed because " + errorMessage +"</b></font>" );
                    out.println( " </BODY>" );
                    out.println( " </HTML>" );
                    out.close();
                    session.invalidate();
                }          
                else {
                    User.addCertBad(session);
                    session.invalidate();
                    doForward(request, response, badLoginFwd);
                }
                return;                
            }
            session.putValue( FieldNames.SESSION_USERID, certLogin );
            try
            {
                // If the e-mail lookup fails, a single space is stored instead, so the session
                // e-mail attribute is always set.
                email = User.getFirstEmail( certLogin );
            }
            catch ( ProcessingException pe )
            {
                email = " ";
            }
            session.putValue( FieldNames.SESSION_EMAIL, email );
            User.addCertGood(session);
            // Initialize objects to be used
            try
            {
                // A failed reader setup is only logged and the request goes on, because below this
                // point the reader is used only for cleanup.
                xfdReader = new XFDReader();
                xfdReader.initializePEAPI( SystemConfiguration.getString( "PEAPIVERSION" ) );
            }
            catch ( ProcessingException exception )
            {
                IFSLogger.debug( "TranslatorPEServlet: Servlet could not initiate XFDReader", "TranslatorPESubmitServlet");

            }
            Vector values = new Vector();
            ServletInputStream istream = request.getInputStream();

            // SUBMISSION_TYPE names the structured document, and SUBMISSION_FORM picks the
            // translator further down.
            String formType = request.getParameter( "SUBMISSION_TYPE" );
            String formName = request.getParameter( "SUBMISSION_FORM" );

            if ( SystemConfiguration.getBoolean( "DEBUG" ) )
            {
                IFSLogger.debug(	"TranslatorPESubmitServlet:THE FORMTYPE = " + formType,
                "TranslatorPESubmitServlet");

            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            BufferedInputStream bufferedStream = new BufferedInputStream( istream );

            int currentByte;
            int cntbyte = 0;
            BufferedOutputStream bufferedOutStream = null;
            ByteArrayOutputStream outputstreamBytes = new ByteArrayOutputStream();
            bufferedOutStream = new BufferedOutputStream( outputstreamBytes );
            // Copies the body one byte at a time until read() returns -1. The BufferedInputStream
            // keeps each single-byte read from going to the servlet stream directly.
            currentByte = bufferedStream.read();
            while ( currentByte != -1 ){
                bufferedOutStream.write( currentByte );
                currentByte = bufferedStream.read();
                cntbyte++;
            }
            // Closing the buffered stream flushes its last buffered bytes into outputstreamBytes;
            // this must happen before toByteArray() below, or the tail of the body would be lost.
            bufferedOutStream.close();
            bufferedOutStream = null;
            outputstreamBytes.close();

            if ( SystemConfiguration.getBoolean( "DEBUG" ) )
            {
                IFSLogger.debug(	"TranslatorPESubmitServlet:create XFD Structured Doc",
                "TranslatorPESubmitServlet");

            }

            // The document name is the submission type plus ".xfd", so a type of "ABC" gives
            // "ABC.xfd".
            XFDStructuredDocument xfdDoc = new XFDStructuredDocument( formType + ".xfd", outputstreamBytes.toByteArray() );
            // Only attachments on the submission page are looked at, and only the first of them is
            // translated.
            Vector attachments = xfdDoc.getXFDAttachments( FieldNames.PE_SUBMISSION_PAGE_SID );
            if ( !attachments.isEmpty() )
            {
                AttachmentStruct attachStruct = ( AttachmentStruct ) attachments.get( 0 );
                ByteArrayInputStream bais = new ByteArrayInputStream(attachStruct.attachmentData);
                if ( SystemConfiguration.getBoolean( "DEBUG" ) )
                {
                    IFSLogger.debug(	"TranslatorPESubmitServlet"
                    + ":CALLING THE XMLTranslator"
                    + " CODE TO TRANSLATE THE ATTACHMENT",
                    "TranslatorPESubmitServlet");
                }
                               

                // Only the two listed form names are accepted, ignoring case. A missing parameter
                // also falls through to the error page, because equalsIgnoreCase(null) returns
                // false.
                if("DSP5".equalsIgnoreCase(formName) || "TAA".equalsIgnoreCase(formName))
                {
                    // process() consumes the attachment bytes and returns the bytes of the
                    // translated form, which are then loaded as a new form.
                    XMLTranslator xmlt = XMLTranslator.translatorForForm(formName);
                    byte [] bytes2 = xmlt.process(bais);
                    ByteArrayInputStream bais2 = new ByteArrayInputStream(bytes2);                   
                    try
                    {
                        // A load failure is logged and rethrown, so it reaches the outer catch and
                        // ends in the generic error page.
                        xfdDocument = new XFDReaderWriter();
                        xfdDocument.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
                        if ( SystemConfiguration.getBoolean( "DEBUG" ) )
                        {
                            IFSLogger.debug(	"TranslatorPESubmitServlet"
                            + ":CALLING XFDReaderWriter.loadData TO LOAD THE translated xfdDocument",
                            "TranslatorPESubmitServlet");
                        }
                        xfdDocument.loadData(bais2);
                    }
                    catch ( ProcessingException exception )
                    {
                        IFSLogger.debug(	"TranslatorPEServlet:could not load the translated form",
                                            "TranslatorPESubmitServlet" );
                        throw exception;
                    }
                    // Points the returned form's global link option at this application's submit
                    // servlet, so the next submission from that form goes there.
                    xfdDocument.putOptionLiteral("global.global.opt_LinkURL", submitURL);
                    // sendToBrowser() destroys the form after writing it, so xfdDocument must not
                    // be used after this call.
                    sendToBrowser(response, xfdDocument);
                    return;              
                }
                else
                {
                    this.displayError(response, "Invalid form type with your submission.");
                    return;
                }
            }
            else
            {
                this.displayError(response, "No attachment was supplied with your submission.");
                return;
            }

        }
        catch ( ProcessingException exception )
        {
            try
            {
                // Cleanup for the failure path. A failure here is only logged in debug mode, so
                // the error page below is still sent.
                if ( xfdReader != null )
                {
                    xfdReader.destroy();
                }
            }
            catch ( ProcessingException cleanupException )
            {
                if ( SystemConfiguration.getBoolean( "DEBUG" ) )
                {
                    IFSLogger.debug(	"TranslatorPEServlet.reply:Error " +
                    "cleaning up PureEdge temp data" +
                    exception.getLocalizedMessage(), "TranslatorPESubmitServlet");
                }
            }
            // Clearing the reference keeps the finally block from calling destroy() a second time
            // on the same reader.
            xfdReader = null;

            if ( SystemConfiguration.getBoolean( "DEBUG" ) )
            {
                IFSLogger.debug(	"TranslatorPEServlet got exception " + exception.getLocalizedMessage(),
                "TranslatorPESubmitServlet");
                exception.printStackTrace();
            }
            this.displayError(response, "There was an error saving the submission.");
        }
        finally
        {
            // Runs on every exit, including the early returns, so a reader that was created is
            // released on success paths as well.
            if ( xfdReader != null )
            {
                try
                {
                    xfdReader.destroy();
                }
                catch ( ProcessingException cleanupException )
                {
                    IFSLogger.debug( "TranslatorPEServlet.reply:Error cleaning up PureEdge temp data", "TranslatorPESubmitServlet");
                }
            }
        }
    }

    private void sendToBrowser( HttpServletResponse response, XFDReaderWriter formWriter ) throws IOException, ProcessingException
    {
        // no-store together with an Expires date of 0 keeps browsers and proxies from caching the
        // generated form.
        response.setHeader( "Cache-Control", "no-store" );
        response.setDateHeader( "Expires", 0 );
        ServletResponse resp = null;
            {
            resp = ( ServletResponse ) response;
            // This content type is what lets the browser hand the response to its form viewer
            // instead of showing it as a page.
            resp.setContentType( "application/x-xfdl" );
        }

        response.setHeader( "connection", "Keep-Alive" );
        IFSLogger.debug("SENDING OUT TO THE BROWSER", "TranslatorPESubmitServlet");

        java.io.OutputStream out = resp.getOutputStream();

        // The form is serialized straight into the response stream. destroy() then releases the
        // form before the stream is flushed and closed.
        formWriter.saveForm( out );
        formWriter.destroy();
        out.flush();
        out.close();
    }

	private static final User user = new User();
	
    /**
     * Read from SUBMITEXITPAGE when each instance is built; this is the forward target for every
     * failed certificate check in reply().
     */
    final String badLoginFwd = SystemConfiguration.getString("SUBMITEXITPAGE");


}
