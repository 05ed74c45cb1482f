/*
 * Turns a work item's process id and a status text into a notification MessageDocument addressed
 * to the e-file administrator role. The constructor only stores the two values, and buildMessage
 * later reads them to form the subject and the body.
 */
package com.belvaren.InFlowSuite.EFilingServices.Workflow;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;

import org.apache.log4j.Logger;

/**
 * Builds an email message with work item and status
 */
public class NotifyMsg {
	private static Logger _log = Logger.getLogger(NotifyMsg.class);

	private ReceiptID processId = null;
	private String msgText = null;

	/**
	 * constructor
	 * 
	 * @param pid
	 *            the process id of the work item
	 * @param status
	 *            the message text
	 */
	public NotifyMsg(ReceiptID pid, String status) {
		processId = pid;
		msgText = status;
	}

	/**
	 * construct email message
	 * 
	 * @return MessageDocument
	 */
	public MessageDocument buildMessage() {
		MessageDocument doc = null;
		try {
			// init
			String subjectString = "Work item: " + processId;
			// For a status of "done", the content is "Process Id:" followed by the id's string
			// form, a CRLF and "done". String concatenation turns a null status into the text
			// "null".
			String contentString = "Process Id:" + processId + "\r\n" + msgText;

			doc = new MessageDocument(new FormType("notification"));

			// One single-element array is refilled before each set call, so each of the three
			// attributes gets exactly one value, and the role is set first.
			String[] s = new String[1];
			s[0] = User.EFILEADMINISTRATOR;
			doc.setAttributeValues(FieldNames.ROLE, null, s);
			s[0] = subjectString;
			doc.setAttributeValues(FieldNames.SUBJECT, null, s);
			s[0] = contentString;
			doc.setAttributeValues(FieldNames.CONTENT, null, s);

		} catch (ProcessingException ex) {
			_log.error("NotifyMsg: MessageDocument: ProcessingException on email User" + ex.getLocalizedMessage(), ex);
			ex.printStackTrace(System.out);
		} catch (Exception e) {
			_log.error("NotifyMsg: MessageDocument: Exception on email User" + e.getLocalizedMessage(), e);
			e.printStackTrace(System.out);
		}
		// Errors are logged and printed, not thrown. The caller gets null if creating the document
		// failed, or the document with only the attributes set before the failure.
		return doc;
	}

}
