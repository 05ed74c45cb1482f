package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptIDCreator;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.DOMStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.RecipientInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.jms.QueueSession;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * A Servlet which receives a HTML FORM and sends it to the receipt queue.
 *
 * @see     ContactInfo
 * @see     JMSProducer
 */
public class HTMLReceiptServlet extends InFlowSuiteServlet
{
	private JMSProducer		jmsProNotificationQ;
	private QueueSession	notificationQSession;
	private JMSProducer		jmsProReceiptQ;
	private QueueSession	receiptQSession;
	/**
	 * Not used by requests; each request keeps its own HtmlMessage, which the error and confirmation
	 * pages read as the request attribute htmlResp.
	 */
	private HtmlMessage		responseInfo = null;     

	private static ReceiptIDCreator receiptCreator;

	/**
	 * Per-submission-type cache of definition field maps, filled on first use and never cleared,
	 * so an edited definition file is only picked up after the servlet is reloaded.
	 */
	private HashMap formDefinitions = new HashMap();

	/** log4j Logger */
	static Class htmlReceiptServletClass;
	/**
	 * Looks the class up once; classForName turns a missing class into NoClassDefFoundError.
	 */
	private static Logger _log = Logger.getLogger(htmlReceiptServletClass==null ? (htmlReceiptServletClass=classForName("com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.HTMLReceiptServlet")) : htmlReceiptServletClass);



/**
* GET request: only confirms the login
*
* @param 	request 	Servlet request object
* @param 	response 	Servlet response object
* @throws 	ServletException	Servlet Error
* @throws 	IOException  		input or output error
*/
public void doGet(
  HttpServletRequest request,
  HttpServletResponse response) 
  throws ServletException, IOException {

	// confirm user login
	if (confirmLogin(request,response)==false) {
		// user is not logged in...session cookie gone or invalid
	   	return; // response followed up elsewhere
	}

}

/**
 *
 * Receive a submission, assigns a Receipt ID to it, sends an
 * acknowledge to the submitter, and sends the submission to the
 * Receipt Queue.
 *
 * @param 	request 	Servlet request object
 * @param 	response 	Servlet response object
 * @throws 	ServletException	Servlet Error
 * @throws 	IOException  		input or output error
 */
public void doPost( HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
{
	try {

		// confirm user login
		if (confirmLogin(request,response)==false) {
			return; // response already followed up by this method
		}

		HtmlMessage responseInfo = new HtmlMessage(); 
		request.setAttribute("htmlResp", responseInfo);
		// The message is overwritten before each step, so if a step fails, the error page that
		// receives responseInfo shows the last step begun.
		responseInfo.setMessageContents("Server internal communication Error");

		// Get queue session.

		QueueSession receiptQSession = jmsProReceiptQ.getSession();

		// Get required submission info from submitted form.  Errors considered fatal.

		responseInfo.setMessageContents("Error: Fail to get submission infomation(Type and Name)");

		String submissionFormType = request.getParameter(FieldNames.PE_SUBMISSION_TYPE);
		responseInfo.setSubmissionType(submissionFormType);
		
		String submissionFormName = request.getParameter(FieldNames.PE_SUBMISSION_NAME);
		responseInfo.setSubmissionName(submissionFormName);
		
		if (SystemConfiguration.getBoolean("DEBUG")) {						
			_log.debug(FieldNames.PE_SUBMISSION_TYPE+" "+submissionFormType);
			_log.debug(FieldNames.PE_SUBMISSION_NAME+" "+submissionFormName);
		}

		// Get Info related to Owner (person doing the submission)

		responseInfo.setMessageContents("Error: Fail to get session object");

		// False keeps a session from being created here; only login creates sessions.
		HttpSession session = request.getSession(false);
		if (session == null) {
			if (SystemConfiguration.getBoolean("DEBUG")) {					
				_log.debug("HTMLReceiptServlet could not get session obj");
			}
			// All sessions should be created through login
			throw new IOException();
		}
		
		responseInfo.setMessageContents("Error: Fail to get contact infomation");

		String senderId = (String)session.getAttribute(FieldNames.SESSION_USERID);
		String senderName = User.getCommonName(senderId);
		responseInfo.setOwnerName(senderName);
		
		String senderEmail = (String)session.getAttribute(FieldNames.SESSION_EMAIL);
		responseInfo.setOwnerEmail(senderEmail);

		// Get time stamp

		responseInfo.setMessageContents("Error: Fail of time stamping");

		java.util.Date today = new java.util.Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  h:mm a, z");
		String InFlowSuiteTimeStamp = sdf.format(today);
		responseInfo.setDateTime(InFlowSuiteTimeStamp);

		//
		// Get Receipt ID...................................
		
		responseInfo.setMessageContents("Error: Fail to get Receipt ID");

		HashMap params = new HashMap();
		params.put(FieldNames.PE_SUBMISSION_TYPE, submissionFormType);
		params.put(FieldNames.PE_SUBMISSION_NAME, submissionFormName);

		ReceiptID receiptID = null;

		// Both type and name are required; without either, no receipt ID is issued and the generic
		// error response below is sent.
		if (submissionFormType != null && !submissionFormType.equals("")
					&& submissionFormName != null && !submissionFormName.equals("")) {

			receiptID = receiptCreator.getID(params);	
			String strReceiptID = receiptID.toString();
			responseInfo.setReceiptNumber(strReceiptID);	
			
			if (SystemConfiguration.getBoolean("DEBUG")) {					
				_log.debug("*** Receive new submission: ReceiptID = "+ strReceiptID);
			}

			// Done getting sender's info.

			responseInfo.setMessageContents("Error: Pack contact information");

			// Pack contact information
			ContactInfo ownerInfo = new ContactInfo(senderId, senderEmail, FieldNames.PERSON);

			// Pack the structured document 

			// This points to the definition XML file for this submission type

			responseInfo.setMessageContents("Error: Fail to get Definition xml file");

			HashMap xfdFormInfo;
			// The first request for a type parses its definition; later requests reuse the cached
			// field map.
			synchronized (formDefinitions) {
			if (!formDefinitions.containsKey(submissionFormType))	{
				xfdFormInfo = getFormInformation(submissionFormType);
				formDefinitions.put(submissionFormType, xfdFormInfo);
			} else {
				xfdFormInfo = (HashMap) formDefinitions.get(submissionFormType);
			}
			}

			// This is a generic way of handling incoming HTML Forms

			FormType formType = new FormType(submissionFormType);
			File formDefinitionFile = new File(SystemConfiguration.getString("DATATOP") +
			                            	SystemConfiguration.getString("FORMS") +
				                          	formType.getDefinitionFileName());

			// Parsed fresh for every request because submitted values are written into this
			// instance.
			DOMStructuredDocument xfdFormInstance = new DOMStructuredDocument(formDefinitionFile);

				Set xfdFormEntries = xfdFormInfo.entrySet();
				Iterator eachFormEntry = xfdFormEntries.iterator();
				// Only fields named in the definition are read from the request; other parameters
				// are ignored, and missing or empty ones leave the definition's value in place.
				while (eachFormEntry.hasNext()){
					Map.Entry oneMap = (Map.Entry)eachFormEntry.next();
					String parsedXFID = (String)oneMap.getKey();
					String parsedParameter = request.getParameter(parsedXFID);
					if (parsedParameter != null && !parsedParameter.equals(""))
						xfdFormInstance.setElementValueTEXT(parsedXFID, parsedParameter);
				}

			StandardStructuredDocument mySSD = new StandardStructuredDocument(submissionFormType, xfdFormInstance.getContentString());	

			// Pack Submission

			Submission thisSubmission = new Submission(receiptID, 
																								 submissionFormType, 
																								 submissionFormName, 
																								 receiptID);
			thisSubmission.addAttachment(mySSD);
			thisSubmission.addContact(ownerInfo);
			// This Date is taken separately from the formatted stamp above, so the two can differ
			// by the time spent processing.
			thisSubmission.setTimeStamp(new Date());

			//add a recipient if specified
			if (request.getParameter(FieldNames.RECIPIENT_NAME) != null) {
				// The recipient is added whenever a name is present; the email parameter may still
				// be null.
				thisSubmission.addRecipient(new RecipientInfo(request.getParameter(FieldNames.RECIPIENT_NAME), request.getParameter(FieldNames.RECIPIENT_EMAIL)));
			}

			//
			// Send Submission to Receipt Manager............................
			//
			if (SystemConfiguration.getBoolean("DEBUG")) {
				_log.debug(strReceiptID + " HTMLReceiptServlet::Now Sending Submission");
			}

			// The confirmation page is written only after send returns, so a ProcessingException
			// here leads to the error page instead.
			jmsProReceiptQ.send(thisSubmission, receiptQSession);

    	// Now send response page
			sendNormalResponse(request,response,submissionFormType,senderName,senderEmail,receiptID.toString());

			// Returning skips the error response meant for requests lacking type or name.
			return;
    }

		sendErrorResponse(request,response);

	} catch (ProcessingException pe) {

		// Handler of Internal Error...

		if (SystemConfiguration.getBoolean("DEBUG")) {
			_log.error("HTMLReceiptServlet got exception " + pe.getLocalizedMessage(), pe);
			pe.printStackTrace();
		}

		sendErrorResponse(request,response);

		// The error page is already written, yet the failure is still reported to the container as
		// an IOException.
		throw new IOException();

	} 

} // end of doPost


	/**
	* Utility method for pulling form fields and default values from form definition XML Document
	*
	* @param submissionType Submission type of the form.
	* @return HashMap Collection of parsed fields and and possible default values
	*/
	private HashMap getFormInformation(String submissionType)	throws ProcessingException {

		// The parameter holds a submission type, resolved through FormType exactly as doPost does.
		FormType formType = new FormType(submissionType);
		File formDefinitionFile = new File(SystemConfiguration.getString("DATATOP") +
		                            SystemConfiguration.getString("FORMS") +
		                            formType.getDefinitionFileName());

		// instantiate the structured document with the xml file
		DOMStructuredDocument newXFD = new DOMStructuredDocument(formDefinitionFile);

		// get the hashmap containing names of fields
		HashMap topDefMap = newXFD.getHashMap();

		// need to know the top level element name for the xml xfd submission
		String topElementName = newXFD.getTopLevelElementName();

		// get submission definition section
		HashMap hashMap = (HashMap)topDefMap.get(topElementName);

		// Only the section under the top-level element is returned; its keys are the field ids
		// doPost looks up as request parameters.
		return hashMap;

	} // end of getFormInformation


/**
 * Servlet initialization method.
 */
public void init() throws ServletException
{
	try {

		jmsProReceiptQ = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
		jmsProNotificationQ = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));

		String className = SystemConfiguration.getString("RECEIPTIMPL");
		// A missing or empty RECEIPTIMPL falls back to the base ReceiptIDCreator; any configured
		// class needs a public no-argument constructor for newInstance.
		if (className != null && !className.equals(""))
			receiptCreator = (ReceiptIDCreator) Class.forName(className).newInstance();
		else
			receiptCreator = (ReceiptIDCreator) Class.forName("com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptIDCreator").newInstance();

	} 	catch(Exception e) {
			// The servlet is not put in service without its producers and receiptCreator.
			_log.error("HTMLReceiptServlet: init: Servlet could not initiate JMSProducer", e);
			throw new ServletException("HTMLReceiptServlet could not be initialized", e);
	}
}

private void sendErrorResponse( HttpServletRequest request, HttpServletResponse response)
  throws IOException
{

    // An empty ERROR_PAGE selects the built-in page; otherwise the request is forwarded to that
    // JSP with responseInfo attached.
    String errorJSP = ReceiptServletConfiguration.getString("ERROR_PAGE");

    if (errorJSP == null || errorJSP.equals("")) {

		PrintWriter pout = response.getWriter();
		response.setContentType ("text/html");
    
		pout.println("<HTML><HEAD><META NAME=\"Submission Error\"><TITLE>Submission Error</TITLE></HEAD><BODY><P><SPAN lang=EN-US>"
				+"<FONT face=Arial><STRONG>Sorry, we detected an error.<BR></STRONG>"
				+"Your submission did not include information about its type and name.<BR>"
				+"Mostly likely, you do have have a current version of this form.<BR>"
				+"Please visit the <A target=\"_blank\" href="
				+ SystemConfiguration.getString("OUTSIDEURL")+">" + SystemConfiguration.getString("SITETITLE") + "</a>" 
				+" website and download the lastest version of this form.<BR>"
				+"If you continue to receive this error, contact the System Administrator."
				+"</FONT></SPAN></P>"
				+"<P><SPAN lang=EN-US>"
				+"<HR>"
				+"</BODY>"
				+"</HTML>"
		);

		pout.flush();
		pout.close();

	} else {
	
		try {

			HtmlMessage responseInfo = (HtmlMessage) request.getAttribute("htmlResp");
			request.setAttribute("htmlResp", responseInfo);

			// forward requires an uncommitted response and throws IllegalStateException otherwise.
			getServletContext().getRequestDispatcher(errorJSP).
				forward(request, response);

		} catch (ServletException e) {

			_log.error("HTMLReceiptServlet.sendErrorResponse(): "+
			           "ServletException" + e.getLocalizedMessage(), e);

			e.printStackTrace();
			throw new IOException();

		}
	}
}

private void sendNormalResponse( HttpServletRequest request, HttpServletResponse response,
			String submissionType, String senderName, String senderEmail, String receiptID)
  throws IOException
{

    String confirmationJSP = ReceiptServletConfiguration.getString("CONFIRMATION_PAGE");

    if (confirmationJSP == null || confirmationJSP.equals("")) {

		java.util.Date today = new java.util.Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  h:mm a, z");
		String InFlowSuiteTimeStamp = sdf.format(today);

		String receiptIDlabel = SystemConfiguration.getString("RECEIPTIDLABEL");
		// An empty label falls back to "Receipt No".
		if (receiptIDlabel.equals("")) receiptIDlabel = "Receipt No";

		PrintWriter pout = response.getWriter();
		response.setContentType ("text/html");

		// Type, name and email come from the request or session and are escaped; the label and
		// receipt ID are written as given.
		pout.println("<HTML>"+
					"<HEAD><META NAME=\"We Received\"><TITLE>Your submission has been received</TITLE></HEAD>"+
					"<BODY><P><SPAN lang=EN-US>"+
					"<FONT face=Arial><STRONG>Your submission has been received. <BR>"+
					"   Submission Type : "+ escapeHtml(submissionType) +"<BR>"+
					"   Owner Name        : "+ escapeHtml(senderName) +"<BR>"+
					"   Owner Email     : "+ escapeHtml(senderEmail) +"<BR>"+
					"   Your "+ receiptIDlabel +" : "+ receiptID +"<BR>"+
					"   "+InFlowSuiteTimeStamp+
					"</STRONG></FONT></SPAN></P>"+
					"<P><SPAN lang=EN-US>"+
					"<HR>"+
					"</BODY>"+
					"</HTML>");
		pout.flush();
		pout.close();

	} else {
	
		try {

			HtmlMessage responseInfo = (HtmlMessage) request.getAttribute("htmlResp");
			request.setAttribute("htmlResp", responseInfo);

			getServletContext().getRequestDispatcher(confirmationJSP).
				forward(request, response);

		} catch (ServletException e) {

			_log.error("HTMLReceiptServlet.sendErrorResponse(): "+
			           "ServletException" + e.getLocalizedMessage(), e);

			e.printStackTrace();
			throw new IOException();

		}
	}
}

/**
 * Escapes HTML special characters; null is returned unchanged.
 */
private static String escapeHtml(String text)
{
	// Null stays null; each of < > & " ' becomes its entity, e.g. it's becomes it&#39;s.
	if (text == null) {
		return null;
	}
	StringBuffer escaped = new StringBuffer();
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
}

 /**
  * Turns a checked ClassNotFoundException into an error so it can be used inside a static
  * initializer.
  */
 static Class classForName(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
 	}

} // end of HTMLReceiptServlet
