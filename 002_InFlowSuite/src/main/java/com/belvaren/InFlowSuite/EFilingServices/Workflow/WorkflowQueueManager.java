package com.belvaren.InFlowSuite.EFilingServices.Workflow;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandler;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.QueueSession;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;

/**
 * Reads work items from the workflow queue and submits them to the
 * workflow engine to process
 */
class WorkflowQueueManager {

	private static Logger _log = Logger.getLogger(WorkflowQueueManager.class);

	// Name of the workflow JMS queue
	static String queueName = null;
	/**
	 * These fields are static, so each new WorkflowQueueManager replaces the queue, session and
	 * manager for every holder of this class.
	 */
	static JMSConsumer jms = null;
	static QueueSession qSessionWorkflow = null;
	static MessageObj mObj = null;
	static Class messageDocumentClass = null;
	static WorkflowManager wfMgr;
	private static String nameTag = new String("NAME");
	private static String processIDTag = new String("PROCESSID");
	private static String projectTag = new String("PROJECT");

	/**
	 * Setup needed connections and get an instance of the Workflow Manager
	 * 
	 * @param hSession
	 *            the HttpSession
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException
	 *             for any setup problem
	 */
	public WorkflowQueueManager(HttpSession hSession) throws ProcessingException {

		// Setup runs in a fixed order: MessageDocument class lookup, then the JMS consumer, then
		// the workflow manager. Any failure becomes a ProcessingException with INITIALIZE_ERROR,
		// and the static fields set before it stay assigned.
		queueName = SystemConfiguration.getString("WORKFLOWQUEUE");
		Date date = new Date();

		try {
			messageDocumentClass = Class
					.forName("com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument");
		} catch (ClassNotFoundException ex) {
			_log.error(date
					+ " WorkflowQueueManager:Exception thrown getting MessageDocument Class: "
					+ ex.getLocalizedMessage(), ex);
			throw new ProcessingException(ErrorType.INITIALIZE_ERROR, ex
					.getLocalizedMessage());
		}

		_log.debug(date
				+ " WorkflowQueueManager:Establish a consumer for the workflow queue\n");
		try {
			jms = new JMSConsumer(queueName);
			qSessionWorkflow = jms.getSession();
		} catch (Exception ex) {
			_log.error(date + " WorkflowQueueManager:Unable to get Queue (" + queueName + "): "
					+ ex.getLocalizedMessage(), ex);
			throw new ProcessingException(ErrorType.INITIALIZE_ERROR, ex.getLocalizedMessage());
		}
		try {
			String ridName = SystemConfiguration.getString("WFUSERID");
			_log.debug(date + " Initializing " + SystemConfiguration.getString("WORKFLOWIMPL") + "\nResourceID="
					+ ridName);
			// ResourceID is put on the session before the session is passed to
			// WorkflowManager.getInstance.
			hSession.setAttribute("ResourceID", ridName);
			wfMgr = WorkflowManager.getInstance(hSession);
			_log.debug(date + " End Initializing" + SystemConfiguration.getString("WORKFLOWIMPL"));
		} catch (Exception e) {
			_log.debug(date + " WorkflowQueueManager:Unable construct WorkflowManager "
					+ e.getLocalizedMessage(), e);
			// closes the receiver, the session and the connection of this consumer
			jms.closeAll();
			throw new ProcessingException(ErrorType.INITIALIZE_ERROR, e.getLocalizedMessage());
		}
	}

	/**
	 * Main loop. Read from the workflow queue and submit into workflow engine
	 * 
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException
	 *             for any problem
	 */
	public void bizProcess() throws ProcessingException {
		MessageDocument mDoc;

		while (true) {
			Date date = new Date();
			// These are reset for every message, so a tag missing from one message gives "" rather
			// than the previous message's value.
			String processID = "";
			String name = "";
			String project = "";
			// A null or non-MessageDocument result fails isInstance and is only logged as unknown.
			mObj = jms.receive(qSessionWorkflow);

			try {

				if (messageDocumentClass.isInstance(mObj)) { // if-statement
					mDoc = (MessageDocument) mObj;
					HashMap tempMap = new HashMap();
					// get SAX parser from factory
					SAXParserFactory spf = SAXParserFactory.newInstance();
					spf.setValidating(false);
					// do not resolve external entities from message content
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					SAXParser saxParser = spf.newSAXParser();
					String objectName = mDoc.getTopLevelElementName();
					SingleObjectHandler handler = new SingleObjectHandler(objectName, tempMap);
					byte[] bTmp = mDoc.getContent();

					// Parse XML text into hashmap
					saxParser.parse(new ByteArrayInputStream(bTmp), handler);
					Vector temp;
					// Only the first value of each tag is used. A tag with an empty Vector throws,
					// and the catch below logs it.
					if (tempMap.containsKey(nameTag)) { // if-statement
						temp = ((Vector) tempMap.get(nameTag));
						name = (String) temp.get(0);
					}// if-statement
					if (tempMap.containsKey(projectTag)) { // if-statement
						temp = ((Vector) tempMap.get(projectTag));
						project = (String) temp.get(0);
					}// if-statement
					if (tempMap.containsKey(processIDTag)) { // if-statement
						temp = ((Vector) tempMap.get(processIDTag));
						processID = (String) temp.get(0);
					}// if-statement
					_log.debug(date + " Submitting to Workflow: " + " Name=" + name + "  ProcessID=" + processID
							+ "  Project=" + project);
					// Any of project, processID or name that was absent is passed as "".
					wfMgr.createJob(project, processID);
				}// if-statement
				else {
					_log.debug(date + " Unknown object received at Workflow Manager");
				}
				// Every message handled or unknown is acknowledged.
				jms.acknowledge(qSessionWorkflow);

			} catch (Exception ex) {
				// processID may still be "" here if the failure happened before the PROCESSID tag
				// was read.
				_log.error(date + " WorkflowManager: Exception in handling message for " + processID + ": "
						+ ex.getLocalizedMessage(), ex);
				// The session delivers the unacknowledged message again, up to the connection's
				// redelivery limit; after that the broker puts it on its dead-letter queue.
				try {
					qSessionWorkflow.recover();
				} catch (JMSException jmsex) {
					throw new ProcessingException(ErrorType.JMSEXCEPTION, jmsex.getLocalizedMessage());
				}
			}
		} // while
	}// bizProcess method
	
}
