package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
* Servlet that creates a PureEdge XFDL form on the fly
*/  
public class WorkFlowPEDownloadServlet extends InFlowSuiteServlet {

  // -----------------------------------------------
  //    Global Variables
  // -----------------------------------------------

  /**
  * Location of the servlet to send the document too when leaving
  */
  private static final String submitURL = 
				  SystemConfiguration.getString("ROOTURL") + "WorkflowPESaveServlet";

  /**
  * Error HTML page returned to user
  *
  * @param response Servlet response object 
  * @param error_msg message shown to the user
  */ 
  public void displayError(HttpServletResponse response, String error_msg) throws ServletException, IOException {
    // The writer obtained here fails with IllegalStateException if the response output stream was
    // already taken, so reply resets the response before it calls this once sendToBrowser may have run.
    IFSLogger.debug("ReplyMessageServlet.displayError: beginning",
      "WorkFlowPEDownloadServlet");

    PrintWriter out = response.getWriter();
      
    // build HTML
    out.println("<html>");
    out.println("<head>");
    out.println("<title>Error</title>");
    out.println("");
    out.println("<body>");
    out.println("");
    // The message can carry the request's SUBMISSION_TYPE, so it is escaped before being written
    // into the page.
    out.println("  <p><b>" + escapeHtml(error_msg) + "</p></b>");
    out.println("");
    out.println("</body>");
    out.println("</html>");
        
    out.flush();
    out.close();              
  } // end of displayError


  // -----------------------------------------------
  //    OVERRIDE Methods
  // -----------------------------------------------
  /**
  * GET request processed identically to POST
  *
  * @param request  Servlet request object
  * @param response Servlet response object
  */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

    // GET and POST share one code path, so form links and form posts behave alike.
    reply(request, response);

  } // end of doGet

  /**
  * POST request processed identically to GET
  *
  * @param request  Servlet request object
  * @param response Servlet response object
  */
  public void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

    reply(request, response);

  } // end of doPost


  /**
  * @param request  Servlet request object
  * @param response Servlet response object
  */
  public void reply(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException {

    IFSLogger.debug("WorkFlowPEDownloadServlet.reply: beginning",
      "WorkFlowPEDownloadServlet");

    // confirm that user is logged in
    if (!confirmLogin(request, response)) {
      // confirmLogin has already written the response when it returns false, so nothing more may
      // be written here.
      return; // response already followed up 
    }

    // Declared outside the try so the catch can release the PureEdge data when a later step
    // throws.
    XFDReaderWriter xfdReaderWriter = null;
    try {

      // grab passed in variables
      String workItem_ID = request.getParameter("WORKITEMID");
      String workFlow_ID = request.getParameter("WORKFLOWID");
      String submission_type = request.getParameter("SUBMISSION_TYPE");

      // check if passed in submission type blank
      if (submission_type == null || submission_type.equals("")) {
        IFSLogger.debug
          ("WorkFlowPEDownloadServlet.reply: No submission type was passed in",
           "WorkFlowPEDownloadServlet");                  
        displayError(response,"No submission type was passed into the page");
        return;
      }

      // check if passed in workItemID is blank
      if (workItem_ID == null || workItem_ID.equals("")) {
        IFSLogger.debug
          ("WorkFlowPEDownloadServlet.reply: No work item id was passed in",
           "WorkFlowPEDownloadServlet");                  
        displayError(response,"No work item id was passed into the page");
        return;
      }
      
      // get the filename for this submission type
      FormType formType = new FormType(submission_type);
      String formName = formType.getDefinitionFileName();
      // check if no name returned
      if (formName == null || formName.equals("")) {
        IFSLogger.debug
          ("WorkFlowPEDownloadServlet.reply: no form name available",
           "WorkFlowPEDownloadServlet");                                    
        displayError(response,"No form name was available for " + submission_type);
        return;                  
      }
      // The path is plain concatenation with no separator added, so DATATOP and FORMS must already
      // end with one.
      String formPathName = SystemConfiguration.getString("DATATOP") + 
                            SystemConfiguration.getString("FORMS") + formName;

      // create an XFDReaderWriter and use to create XFDL file
      xfdReaderWriter = new XFDReaderWriter();
      xfdReaderWriter.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
      xfdReaderWriter.loadData(formPathName);

      // set fields 
      // there is always a submission def and literals

      xfdReaderWriter.putLiteral
        ("SubmissionDef.WORKITEMID",workItem_ID);
      xfdReaderWriter.putLiteral
        ("SubmissionDef.SUBMISSION_TYPE",submission_type);
      
      // set the submission LINK URL option
      xfdReaderWriter.putOptionLiteral
        ("global.global.opt_LinkURL",submitURL);

      // workFlow ID
      if (workFlow_ID != null && !workFlow_ID.equals("")) {
        // WORKFLOWID is optional; when it is missing or empty this servlet leaves that literal
        // unset.
        xfdReaderWriter.putLiteral
          ("SubmissionDef.WORKFLOWID",workFlow_ID);
        // the user works on the step he downloads: it is opened, so that his save
        // (WorkflowPESaveServlet) completes it
        WorkflowManager.getInstance(request.getSession(false)).openWorkItem(workFlow_ID);
      }

      // form completed... send it
      sendToBrowser(response, xfdReaderWriter);

    } catch(ProcessingException pex) {

      // clean up and log the error
      try {
        // Still null when FormType or getDefinitionFileName threw before the reader was created.
        if (xfdReaderWriter != null) {
          xfdReaderWriter.destroy();
        }
      } catch (ProcessingException ex) {
          IFSLogger.debug
            ("WorkFlowPEDownloadServlet.reply:Error cleaning up " + 
              "PureEdge temp data",
            "WorkFlowPEDownloadServlet");                      
      }
      IFSLogger.debug
        ("WorkFlowPEDownloadServlet.reply: Processing Error in XFD or " +
         "WorkFlow",
         "WorkFlowPEDownloadServlet");
      if (!response.isCommitted()) {
        response.reset();
        displayError(response,"The form could not be loaded or its work item opened");
      }
    }

    IFSLogger.debug("WorkFlowPEDownloadServlet.reply: end",
      "WorkFlowPEDownloadServlet");

  } // end of reply


	/**
	* sendToBrowser: this routine outputs the entire document in xml format
	*
	* @param response Servlet response object
	* @param xfdReaderWriter  Holds XFD form object
	*/
	private void sendToBrowser(HttpServletResponse response, 
														 XFDReaderWriter xfdReaderWriter) 
		throws IOException, ProcessingException {

    IFSLogger.debug("WorkFlowPEDownloadServlet.sendToBrowser: beginning",
      "WorkFlowPEDownloadServlet");

		// disable caching of the form
		response.setHeader("Cache-Control", "no-store");
		// An Expires of 0 marks the form as already expired, so together with no-store a generated
		// form is not reused for another work item.
		response.setDateHeader("Expires", 0);

		// set content type to display it in the browser
		response.setContentType("application/x-xfdl");			
		response.setHeader("connection", "Keep-Alive");						

		// output the object
		OutputStream out = response.getOutputStream();
		// The form is written out before destroy below, which releases the data it is serialized
		// from.
		xfdReaderWriter.saveForm(out);

    // destroy before flush
    xfdReaderWriter.destroy();

		// flush and close the stream
		out.flush();
		out.close();  

    IFSLogger.debug("WorkFlowPEDownloadServlet.sendToBrowser: end",
      "WorkFlowPEDownloadServlet");

	} // end of sendToBrowser 


  /**
  * Escapes HTML special characters; null is returned unchanged
  *
  * @param text text to escape
  */
  private static String escapeHtml(String text) {
    // Null stays null, so a caller that concatenates it prints "null".
    if (text == null) {
      return null;
    }
    StringBuffer escaped = new StringBuffer();
    // Each special character becomes its entity, e.g. a<b&c becomes a&lt;b&amp;c; other characters
    // are copied unchanged.
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '<': escaped.append("&lt;"); break;
        case '>': escaped.append("&gt;"); break;
        case '&': escaped.append("&amp;"); break;
        case '"': escaped.append("&quot;"); break;
        case '\'': escaped.append("&#39;"); break;
        default: escaped.append(c);
      }
    }
    return escaped.toString();
  } // end of escapeHtml


} // end of WorkflowPEDownloadServlet
