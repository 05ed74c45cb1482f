/*
 * Takes an uploaded filing over HTTP, checks it, puts it on the receipt queue and forwards to a
 * result page. init builds one producer for the receipt queue and one for the notification queue;
 * all requests share them, but each request opens its own sessions. doPost runs the
 * OriginalSubmission through MIME decoding, a virus check and an XML well-formedness check, then
 * adds the logged-in user as contact, queues the submission, forwards and deletes the temporary
 * directory. A ReceiptException instead forwards to the error page, may notify the administrator
 * through sendEmail, and either moves the temporary files to the bad directory or deletes them.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.File;
import java.io.IOException;

import javax.jms.QueueSession;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReceiptServlet extends InFlowSuiteServlet
{
    private JMSProducer jmsProNotificationQ = null;
    private JMSProducer jmsProReceiptQ = null;
    /**
     * Built once per servlet instance; for example, "logs" and "receipt.log" give
     * "logs/receipt.log" with a Unix separator.
     */
    private final String logFilePath =
        ReceiptServletConfiguration.getString("RECEIPT_LOG_DIRECTORY") +
        File.separator +
        ReceiptServletConfiguration.getString("RECEIPT_LOG_FILE");
	//
	// public methods
	//
	public void init (ServletConfig config)
		throws ServletException
	{
		// If a producer cannot be built, the servlet is not put in service.
		try
		{
			// The receipt producer is built first; if it fails, the notification producer is never
			// created and the error is rethrown as a ServletException.
			jmsProReceiptQ
				= new JMSProducer (SystemConfiguration.getString ("RECEIPTQUEUE"));
			jmsProNotificationQ
				= new JMSProducer (SystemConfiguration.getString ("NOTIFYQUEUE"));
		}
		catch (ProcessingException pe)
		{
		   IFSLogger.debug("ReceiptServlet: init: Servlet could not initiate JMSProducer", "ReceiptServlet");
		   throw new ServletException("ReceiptServlet could not be initialized", pe);
		}
		// super.init runs only after both producers exist.
		super.init (config);
	}
	/**
	 * gets from HTML
	 */
	public void doGet (HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
	{
       // When confirmLogin returns false, nothing more happens here. doPost repeats the check on
       // the request forwarded to it.
       if (!confirmLogin(req,resp))
       {
		   return;
       }

		if (SystemConfiguration.getBoolean("DEBUG"))
		   IFSLogger.debug("ReceiptServlet: doGet: New Request has come by \"GET\"", "ReceiptServlet");
		// GET requests are handled exactly like POST requests.
		doPost (req, resp);
	}

	public void doPost (HttpServletRequest req, HttpServletResponse resp)
		throws ServletException, IOException
	{
		if (SystemConfiguration.getBoolean("DEBUG"))
		   IFSLogger.debug("ReceiptServlet: doPost: New Request has come by \"POST\"", "ReceiptServlet");

        if (!confirmLogin(req,resp))
        {
			return;
		}

		// Declared before the try so the ReceiptException handler can read them. receiveNumber
		// starts empty, so a failure before the number is read reports "".
		OriginalSubmission os = null;
		HtmlMessage hm = new HtmlMessage();
		String receiveNumber = "";
		QueueSession notificationQSession = null;
		QueueSession receiptQSession = null;

		try
		{
			// Each request gets its own sessions; sendEmail sends on notificationQSession. It
			// must therefore run after this line.
			notificationQSession = jmsProNotificationQ.getSession();
			receiptQSession = jmsProReceiptQ.getSession();

			os = new OriginalSubmission (req);
			receiveNumber = os.getReceiveNumber();

			// The checks run in this order. The first ReceiptException skips the rest, and nothing
			// is queued.
			os.mime_decoding();
			os.virusCheck();
			os.wellFormXMLCheck();
			// The success message is stored as request attribute htmlResp for the page forwarded
			// to below.
			hm.setReceiptNumber(receiveNumber);
			hm.setMessageContents(ReceiptServletConfiguration.getString("RESP_MSG"));
			req.setAttribute ("htmlResp", hm);
			// The user is forwarded to the normal page only after the submission is queued.
			Submission m = os.getSubmission();
			// The submitter is the logged-in user, as in the other receipt servlets.
			m.addContact(new ContactInfo((String) req.getSession().getAttribute(FieldNames.SESSION_USERID),
				(String) req.getSession().getAttribute(FieldNames.SESSION_EMAIL), FieldNames.PERSON));
			jmsProReceiptQ.send(m, receiptQSession);
			getServletContext ().getRequestDispatcher (ReceiptServletConfiguration.getString("NORMAL_JSP")).forward (req, resp);
			// The temporary directory is removed only after the send and the forward both succeed;
			// any exception before this line skips it.
			new ReceiptStrage().deleteTempDirectory(os.getReceiveNumber());
		}
		catch (ReceiptException re)
		{
			// Sets the same htmlResp attribute, now with the exception's message, and forwards to
			// ERROR_JSP instead.
			hm.setReceiptNumber(receiveNumber);
			hm.setMessageContents(re.getMessage());
			req.setAttribute ("htmlResp", hm);
			getServletContext ().getRequestDispatcher (ReceiptServletConfiguration.getString("ERROR_JSP")).forward (req, resp);

			if (re.needToSendEmailToAD()) // send E-mail to the administrator.
			{
				sendEmail (receiveNumber, re, notificationQSession);
			}
			ReceiptStrage rs = new ReceiptStrage();
			// needToSave chooses whether the temporary files are moved to the bad directory or
			// deleted.
			if(re.needToSave())
			{
				rs.moveBadDirectory(os.getReceiveNumber());
			}
			else
			{
				rs.deleteTempDirectory(os.getReceiveNumber());
			}
		}
		catch (ProcessingException pe)
		{
			// ProcessingException and any other exception are only logged and printed to standard
			// output; no page is forwarded.
			IFSLogger.debug("HTMLResponse: Can't get PrintWriter", "ReceiptServlet");
			pe.printStackTrace (System.out);
		}
		catch (Exception e)
		{
			IFSLogger.debug("ReceiptServlet: doPost: Exception :" + e.getLocalizedMessage(), "ReceiptServlet");
			e.printStackTrace(System.out);
		}
	}

	/**
	 * Builds a notification MessageDocument addressed to the administrator role, with subject and
	 * content, and sends it on the request's notification session. Failures are logged and not
	 * rethrown, so the error handling in doPost continues.
	 */
	private void sendEmail (String receiveNumber, ReceiptException re, QueueSession notificationQSession)
	{
		try
		{
			String subject = "Error happen at Receipt servlet";
			// For example, receive number "R1" and message "bad xml" give "ReceiptNO :R1", a blank
			// line, then "bad xml".
			String content = "ReceiptNO :" + receiveNumber + "\r\n\r\n" + re.getLocalizedMessage();
			FormType ft = new FormType (FormType.NOTIFICATION);
			StructuredDocument sdoc = new MessageDocument (ft);
			// the same value array is reused for every attribute
			String[] values = new String[1];
			values[0] = User.EFILEADMINISTRATOR;
			sdoc.setAttributeValues (FieldNames.ROLE, null, values);
			values[0] = subject;
			sdoc.setAttributeValues (FieldNames.SUBJECT, null, values);
			values[0] = content;
			sdoc.setAttributeValues (FieldNames.CONTENT, null, values);
			jmsProNotificationQ.send (sdoc, notificationQSession);
		}
		catch (ProcessingException pe)
		{
			IFSLogger.debug("ReceiptServlet: sendEmail: ProcessingException :" + pe.getLocalizedMessage(), "ReceiptServlet");
		}
	}
}
