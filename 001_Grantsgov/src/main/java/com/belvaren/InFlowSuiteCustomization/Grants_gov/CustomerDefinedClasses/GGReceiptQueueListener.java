/*
 * Takes messages off the receipt queue and sends each one down one of three paths. A submission
 * holder becomes an applicant's application, is virus-scanned and is either passed to acceptance
 * or turned into a rejected submission. A core Submission is marked received and passed to
 * acceptance. A MessageDocument status change goes to the status manager. The constructor must
 * build the notification producer, the receipt manager and the DAO before any message is handled.
 * scanAttachmentsForVirus fills messageBody, errorType and errorMessage, and
 * createRejectedSubmission reads them, so a scan must precede each rejection. The receipt's
 * temporary directory is removed after every message.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.ReceiptManagerBean;
import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.BaseMessageListenerImpl;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.RejectedSubmission;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmissionMetaData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl.XFDLApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.ApplicationStructureValidatorFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.MetaGrantApplicationValidatorFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.FormFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.FormFactoryConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.FileSystemReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmissionHolder;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.WSFileSystemReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.HashedXMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Listens on the receipt queue and processes received grant submissions.
 */
public class GGReceiptQueueListener
		extends BaseMessageListenerImpl
{

	/**
	 * One logger for the class, also handed to the base listener through getLogger.
	 */
	private static Logger _log = Logger.getLogger(GGReceiptQueueListener.class);
	/**
	 * Taken from the base listener after super has been given the receipt queue name.
	 */
	private QueueSession receiptQSession;
	/**
	 * Producer on the NOTIFYQUEUE queue; it is passed to every status update so that status
	 * changes can produce notifications.
	 */
	private JMSProducer notificationQProd;
	/**
	 * Session of the notification producer, passed along only with MessageDocument status changes.
	 */
	private QueueSession notificationQSession;
	/**
	 * Receipt manager created outside a container; both accepted submissions and rejected
	 * submissions go to its passAcceptance.
	 */
	private ReceiptManagerBean rm;
	/**
	 * Records the received status and forwards status documents; it is shared by all three message
	 * paths.
	 */
	private SubmissionStatusManager statManager = new SubmissionStatusManager();
	/**
	 * Per-message state is kept in instance fields. The virus scan writes these fields and the
	 * rejection builders read them. The scan resets messageBody and errorType for each message;
	 * the other values carry over between messages handled by this listener.
	 */
	private String messageBody;
	/**
	 * Set only when at least one infected file is found; otherwise it keeps the previous message's
	 * value.
	 */
	private String messageSubject;
	/**
	 * Overwritten by the scan on failure and again by createRejectedSubmission, so the rejection
	 * carries the last value built.
	 */
	private String errorMessage = "";
	/**
	 * Name given both to the stored submitted form and to the form definition inside a rejection.
	 */
	private static final String submissionName = "submission.xfd";
	/**
	 * Stays null until a scan reaches a configured scanner with files to check; from then on it is
	 * VIRUSDETECT.
	 */
	private String errorType = null;
	/**
	 * Pattern read from the DATEFORMAT setting once, when the listener is constructed.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));

	/**
	 * Obtained from the factory in the constructor; passAcceptance uses it to store each
	 * application before acceptance.
	 */
	private GrantApplicationDAO grantAppDAO;

	/**
	 * Resolved once, when the class loads, from the RECEIPTQUEUE setting, so a configuration
	 * change needs a new class load.
	 */
	private static final String RECEIPT_QUEUE_NAME = SystemConfiguration.getString("RECEIPTQUEUE");

	/**
	 * Constructs the listener on the receipt queue.
	 */
	public GGReceiptQueueListener()
	throws InFlowSuiteException
	{
		// The base listener is built on the receipt queue first; its session can be fetched only
		// after that.
		super(RECEIPT_QUEUE_NAME);
		receiptQSession = getQueueSession();

		// Any failure from here on is logged and rethrown, so the listener is never constructed
		// with the notification producer, the receipt manager or the DAO still null.
		try {
			if (_log.isDebugEnabled())
				_log.debug("GGReceiptQueueListener: Start....");

			// The notification queue name is read from configuration each time a listener is
			// constructed.
			notificationQProd = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
			notificationQSession = notificationQProd.getQueueSession();

			// ejbCreate and then ejbActivate are called by hand, in that order, because the bean
			// runs here without an EJB container.
			rm = new ReceiptManagerBean();
			rm.ejbCreate();
			rm.ejbActivate();

			// Runs only after the producer and the receipt manager exist; the DAO is obtained
			// after it.
			connect();

			grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
		}
		catch(Exception e) {
			_log.warn("ReceiptQueueMessageListener: Constructor: " + e.getLocalizedMessage(),e);
			// An InFlowSuiteException passes through unchanged; any other exception is wrapped, so
			// callers see only the declared type.
			if (e instanceof InFlowSuiteException)
				throw (InFlowSuiteException) e;
			throw new InFlowSuiteException("ReceiptQueueMessageListener: Constructor: " + e.getLocalizedMessage(), e);
		}
	}

	protected Logger getLogger() {
		return _log;
	}

	/**
	 * Handles the incoming JMS message
	 * @param inMsg the received message
	 */
	public void onMessage(Message inMsg)
	{
		// receiptIDString stays null unless a holder or a Submission is recognised; the finally
		// block then skips directory cleanup.
		UserReceivedSubmission userReceivedSubmission = null;
		ReceivedSubmission receivedSubmission = null;
		SubmissionMetaData submissionMetaData = null;
		ContactInfo contact = null;
		String receiptIDString = null;

		try {
			if (_log.isDebugEnabled()) {
				_log.debug("ReceiptQueueManager : Receive objectName is " + inMsg);
				_log.debug("Reading message " + inMsg.getJMSMessageID() + "...");
				_log.debug("Timestamp: " + inMsg.getJMSTimestamp());
				_log.debug("Priority: " + inMsg.getJMSPriority());
				_log.debug("Type: " + inMsg.getJMSType());
			}

			// A message that is not an ObjectMessage is only logged at debug level and gets no
			// explicit acknowledgment.
			if (inMsg instanceof ObjectMessage) {
				UserReceivedSubmissionHolder holder = null;
				ObjectMessage message = (ObjectMessage)inMsg;
				Object obj = message.getObject();

				// The holder is matched by its exact class name, so a subclass of the holder
				// misses this branch and is checked against the instanceof tests below.
				String className = obj.getClass().getName();
				_log.debug("Object on queue is: " + className);
				_log.debug("Casting UserReceivedSubmission");
				if (className.equals("com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmissionHolder")) {
					holder = (UserReceivedSubmissionHolder)obj;
					userReceivedSubmission = holder.getUserReceivedSubmission();
					receivedSubmission = userReceivedSubmission.getReceivedSubmission();
					receiptIDString = userReceivedSubmission.getReceiptID().toString();
					// Metadata is built from the submitter name, submission name, receipt ID and
					// receipt date, and both processing paths receive it.
					submissionMetaData = new SubmissionMetaData(userReceivedSubmission.getSubmitter().getName(),
						userReceivedSubmission.getSubmissionName(),
						userReceivedSubmission.getReceiptID().toString(),
						userReceivedSubmission.getSubmissionReceiptDate());
					// The submitter's id and email become a person contact, which is attached to
					// the submission or to its rejection.
					contact = new ContactInfo(userReceivedSubmission.getSubmitter().getId(),
						userReceivedSubmission.getSubmitter().getEmail(),
						FieldNames.PERSON);

					// A received submission of any other type is neither processed nor explicitly
					// acknowledged. The web-service kind is a FileSystemReceivedSubmission too, so it is tested first.
					if ( receivedSubmission instanceof WSFileSystemReceivedSubmission ) {
						processWSSubmission(receivedSubmission, submissionMetaData, contact);
						// An acknowledgment is sent only when the session is not in
						// auto-acknowledge mode, and only after processing returns, because an
						// exception skips this call.
						if ( getACK_MODE() != Session.AUTO_ACKNOWLEDGE )
							inMsg.acknowledge();
					}
					else if ( receivedSubmission instanceof FileSystemReceivedSubmission ) {
						processPureEdgeSubmission(receivedSubmission, submissionMetaData, contact);
						if ( getACK_MODE() != Session.AUTO_ACKNOWLEDGE )
							inMsg.acknowledge();
					}
				} else if (obj instanceof Submission) {
					// A submission of the core's receipt servlets, taken as the core's receipt listener takes it.
					Submission s = (Submission) obj;
					// The receipt ID is kept so that the finally block also cleans up the
					// temporary directory of a core submission.
					receiptIDString = s.getReceiptID().toString();
					// The received status is recorded before acceptance, so it stands even if
					// passAcceptance then throws.
					statManager.processStatus(s, SubmissionStatusManager.INT_STATUS_RECEIVED, notificationQProd);
					rm.passAcceptance(s);
					if ( getACK_MODE() != Session.AUTO_ACKNOWLEDGE )
						inMsg.acknowledge();
				} else if (obj instanceof MessageDocument)
					// A status change sent back by acceptance (StatusChangeRuleSet), taken as the core's receipt listener takes it.
					statManager.processStatus((MessageDocument) obj, notificationQProd, notificationQSession);
				else
					_log.debug("Invalid Holder");
			}
		} catch (JMSException jmse) {
				// JMS failures are logged only at debug level; the message is not acknowledged
				// here.
				_log.debug(jmse.getLocalizedMessage(),jmse);
		} catch (Exception e) {
			// Every other failure is logged and swallowed, so the listener keeps consuming; in a
			// non-auto mode the message is left unacknowledged.
			_log.error(
				"Error processing Message, continuing:" +
				e.getLocalizedMessage(), e);
		} finally {
			// Runs on success and on failure alike, so a redelivered message finds no temporary
			// files for its receipt.
			deleteReceiptIDdirectory(receiptIDString);
		}
	}

	/**
	 * Validates TEMP_DIRECTORY/<receiptId>.submission with the structure validator; a missing
	 * validator, an XML error or a missing file each give false.
	 */
	private boolean validateSubmissionStructure(ReceivedSubmission aSubmission) {
		try {
			// The path is built as, for example, "<tmp>/R1.submission" for receipt ID R1.
			if(!ApplicationStructureValidatorFactory.getXMLValidator().validate(new InputSource(new FileInputStream(new File(new StringBuffer().append(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")).append(File.separator).append(aSubmission.getReceiptID().toString()).append(".submission").toString()))))) {
				return false;
			}
		}
		catch(AppSysXMLException ex) {
			_log.fatal("Unable to get XMLValidator for Submission Structure Validation: " + ex.getMessage());
			return false;
		}
		catch(XMLException ex) {
			_log.error("Error while validating XML submission structure: " + ex.getMessage());
			return false;
		}
		catch(FileNotFoundException ex) {
			_log.error("File Not Found in Submission Structure Validation: " + ex.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Serializes the application to bytes and checks them with the applicant validator; a missing
	 * validator or an XML error gives false.
	 */
	private boolean validateApplicantsApplication(ApplicantsApplication anAppsApp) {
		try {
			if(!MetaGrantApplicationValidatorFactory.getApplicantXMLValidator().validate(new InputSource(new ByteArrayInputStream(anAppsApp.outputToByteArray()))))
				return false;
		}
		catch(AppSysXMLException ex) {
			_log.fatal("Unable to get XMLValidator for ApplicantsApplication Validation: " + ex.getMessage());
			return false;
		}
		catch(XMLException ex) {
			_log.error("Error while validating XML submission structure: " + ex.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * The order is: create the Submission, mark it received, load the form into an application,
	 * attach the raw form, then write out, scan and route the attachments. Extraction must come
	 * before the scan, because the scanner lists the files in the receipt directory.
	 */
	private void processPureEdgeSubmission(ReceivedSubmission recSub, SubmissionMetaData aMetaData, ContactInfo contact)
		throws ProcessingException {

		_log.debug("Processing PureEdge Submission");
		Submission submission = new Submission(recSub.getReceiptID(),recSub.getSubmissionTypeName(),recSub.getSubmissionName());
		submission.addContact(contact);
		// The received status is recorded before the form is parsed, so later failures still leave
		// the submission marked received.
		statManager.processStatus(submission,SubmissionStatusManager.INT_STATUS_RECEIVED,notificationQProd);

		ReceiptID receiptID = recSub.getReceiptID();
		Set<HashedXMLAttachment> attachments;
		// Throws ProcessingException when the form cannot be loaded or converted, which stops the
		// submission before anything else is attached.
		XFDLApplicantsApplication appsApp = generateXFDLApplicantsApplication(receiptID, aMetaData);
		attachments = appsApp.getAttachments();
		// The submitted form is kept beside the application as "submission.xfd", the name the work
		// item's readers (modify, cover sheet) look it up by; as a document of the application (its
		// values and form type) its storage into the database repeats the application's.
		GGStructuredDocument form = new GGStructuredDocument(submissionName, readFile(ReceiptServletConfiguration.getString("TEMP_DIRECTORY") + File.separator + receiptID + ".submission"));
		form.setReceiptID(receiptID.toString());
		submission.addDocument(form);
		// With no attachments the scan is skipped entirely and the submission goes straight to
		// acceptance.
		if (attachments.size() != 0) {
			extractAttachments(attachments, receiptID.toString());
			// The scan returns true both for an infection and for any scanner error; either way a
			// rejected submission is sent instead of the application.
			if (scanAttachmentsForVirus(receiptID.toString(), contact)){
				try {
					RejectedSubmission rs = createRejectedSubmission(recSub, contact);
					// Failures while building or passing the rejection are logged and rethrown.
					rm.passAcceptance(rs);
				} catch (Exception e) {
					_log.error(e.getMessage());
					throw new ProcessingException(e.getMessage());
				}
			}
			else
				passAcceptance(appsApp,recSub,submission);
		}
		else
			passAcceptance(appsApp,recSub,submission);
	}

	/**
	 * Stores the application, adds it to the submission as a document definition, stamps the time
	 * and hands the submission to the receipt manager.
	 */
	private void passAcceptance(ApplicantsApplication appsApp, ReceivedSubmission receivedSubmission, Submission submission) throws ProcessingException {
		// Persist the ApplicantsApplication
		try {
			_log.debug("Persisting ApplicantsApplication to TFILE");
			grantAppDAO.insertApplicantsApplication(receivedSubmission.getReceiptID().toString(), appsApp);
		} catch(AppSysProcessingException ex) {
			// A failed store is logged at fatal level but not rethrown, so the submission is still
			// passed to acceptance.
			_log.fatal("Error saving ApplicantsApplication to TFILE: " + ex.getMessage());
		}
		// Add the application document to the Submission
		GGStructuredDocument grantDelivered = new GGStructuredDocument(new StringBuffer().append(receivedSubmission.getReceiptID().toString()).append(".xfd").toString(), appsApp.outputToByteArray());
		grantDelivered.setReceiptID(receivedSubmission.getReceiptID().toString());
		grantDelivered.setApplicantsApplication(appsApp);
		grantDelivered.getHashMap();
		// It is added as a definition, while the raw submitted form was added with addDocument.
		submission.addDocumentDefinition(grantDelivered);
		// The timestamp is set just before acceptance, after all documents have been added.
		submission.setTimeStamp(new Date());

		try {
			// Any failure in acceptance is logged and rethrown as a ProcessingException carrying
			// only the message text.
			rm.passAcceptance(submission);
		} catch (Exception e) {
			_log.error(e.getMessage());
			throw new ProcessingException(e.getMessage());
		}
	}

	/**
	 * Attachments are numbered from 1 in set iteration order. A failed write is logged and
	 * rethrown, so the remaining attachments are not written.
	 */
	private void extractAttachments(Set<HashedXMLAttachment> attachments, String receiptIDString) throws ProcessingException {
		Iterator<HashedXMLAttachment> iter;
		iter = attachments.iterator();
		HashedXMLAttachment currAttach;
		// The counter is incremented before each write, so the first attachment becomes
		// "<receiptId>-1.att" and the second "<receiptId>-2.att".
		int i = 0;
		while (iter.hasNext()) {
			i++;
			currAttach = iter.next();
			try {
				writeAttachToFileSystem(currAttach, receiptIDString, i);
			} catch (ProcessingException pe) {
				_log.error(pe.getMessage());
				throw pe;
			}
		}
	}

	/**
	 * Scans every file in TEMP_DIRECTORY/<receiptId> with the scanner class named in
	 * VIRUS_SCANNER_CLASS and returns whether the submission must be rejected.
	 */
	private boolean scanAttachmentsForVirus(String receiptId, ContactInfo contact) throws ProcessingException {
		boolean mustReject = false;
		int scanningErrCount = 0;
		// Resetting here keeps a rejection from carrying the previous message's body or error
		// type.
		messageBody = "";
		errorType = null;

		Vector infectedFiles = new Vector();
		String virusScannerClassName = ReceiptServletConfiguration.getString("VIRUS_SCANNER_CLASS");
		// listFiles returns null when the receipt directory does not exist; the check below treats
		// that case the same as an empty directory.
		File tempFiles[] = new File(new StringBuffer().append(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")).append(File.separator).append(receiptId).toString()).listFiles();

		try {
			// If VIRUS_SCANNER_CLASS is null or empty, or the receipt directory is missing or
			// empty, nothing is scanned and the result stays false.
			if (virusScannerClassName != null && !virusScannerClassName.equals("") && tempFiles != null && tempFiles.length != 0) {
				// Set before the scanner class is loaded, so whenever this method returns true,
				// errorType is VIRUSDETECT, including when a loading error occurs.
				errorType = ErrorType.VIRUSDETECT;
				// The scanner is created by reflection on each call; a missing class, a failed
				// instantiation or an access error is caught below and rejects the submission.
				VirusScanner scanner = (VirusScanner)Class.forName(virusScannerClassName).newInstance();
				for(int i = 0; i < tempFiles.length; i++) {
					File toScan = tempFiles[i];
					if(scanner.isVirusInfected(toScan)) {
						_log.debug(new StringBuffer().append("Virus is founded on ").append(receiptId).append(" - ").append(toScan.getName()).toString());
						infectedFiles.add(toScan);
					}
				}
			}
			// Any infected file makes the result true, even when the others are clean.
			if (infectedFiles.isEmpty()== false) {
				errorType = ErrorType.VIRUSDETECT;
					messageBody = ReceiptServletConfiguration.getString("VIRUS_NOTICE_EMAIL_BODY");
					for(int i =0; i < infectedFiles.size(); i++) {
						// Each infected file name is appended after a carriage return and five
						// spaces; with body B and files a.att and b.att the result is "B\r
						// a.att\r     b.att".
						messageBody = new StringBuffer().append(messageBody).append("\r     ").append(((File)infectedFiles.get(i)).getName()).toString();
					}
					// For receipt R1 the subject is "<VIRUS_NOTICE_EMAIL_SUBJECT> : R1".
					messageSubject = new StringBuffer().append(ReceiptServletConfiguration.getString("VIRUS_NOTICE_EMAIL_SUBJECT")).append(" : ").append(receiptId).toString();
					// The list is printed with the Vector's own formatting, which shows each
					// file's path in brackets.
					errorMessage = new StringBuffer().append("Virus found in file(s): ").append(infectedFiles).toString();
				mustReject = true;
			}
		}
		catch(ProcessingException ex) {
			// A scanning failure rejects the submission, just as an infection does.
			mustReject = true;
			scanningErrCount++;
			// The receipt ID is logged with the exception; the contact id and email follow at
			// debug level.
			_log.error(new StringBuffer().append("*** ").append(receiptId).append(" has detected error. ReceiptQueueMessageListener has been aborted. (Temporary file name is ").toString(), ex);
			_log.debug(new StringBuffer().append("  Contact ").append(contact.id_).append(" : ").append(contact.emailAddress_).toString());

			// messageBody is reset at the start of this method, so this appends only to the value
			// set for this scan.
			messageBody = new StringBuffer().append(messageBody).append("\r\r     ProcessingException").toString();
			// The type and text of the exception replace any earlier errorMessage.
			errorMessage = new StringBuffer().append("ProcessingException: ").append(ex.getMessage()).toString();
		}
		catch(ClassNotFoundException ex) {
			// The scanner class named in configuration could not be found.
			mustReject = true;
			scanningErrCount++;
			_log.error(new StringBuffer().append("*** ").append(receiptId).append(" has detected error. ReceiptQueueMessageListener has been aborted. (Temporary file name is ").toString(), ex);
			_log.debug(new StringBuffer().append("  Contact ").append(contact.id_).append(" : ").append(contact.emailAddress_).toString());

			messageBody = new StringBuffer().append(messageBody).append("\r\r     ClassNotFoundException").toString();
			errorMessage = new StringBuffer().append("ClassNotFoundException: ").append(ex.getMessage()).toString();
		}
		catch(InstantiationException ex) {
			// The scanner class could not be instantiated, for example because it is abstract or
			// has no usable no-argument constructor.
			mustReject = true;
			scanningErrCount++;
			_log.error(new StringBuffer().append("*** ").append(receiptId).append(" has detected error. ReceiptQueueMessageListener has been aborted. (Temporary file name is ").toString(), ex);
			_log.debug(new StringBuffer().append("  Contact ").append(contact.id_).append(" : ").append(contact.emailAddress_).toString());

			messageBody = new StringBuffer().append(messageBody).append("\r\r     InstantiationException").toString();
			errorMessage = new StringBuffer().append("InstantiationException: ").append(ex.getMessage()).toString();
		}
		catch(IllegalAccessException ex) {
			// The scanner's constructor is not accessible to this class.
			mustReject = true;
			scanningErrCount++;
			_log.error(new StringBuffer().append("*** ").append(receiptId).append(" has detected error. ReceiptQueueMessageListener has been aborted. (Temporary file name is ").toString(), ex);
			_log.debug(new StringBuffer().append("  Contact ").append(contact.id_).append(" : ").append(contact.emailAddress_).toString());

			messageBody = new StringBuffer().append(messageBody).append("\r\r     IllegalAccessException").toString();
			errorMessage = new StringBuffer().append("IllegalAccessException: ").append(ex.getMessage()).toString();
		}
		catch(Exception ex) {
			// Any other failure during the scan, including one thrown by the scanner itself, ends
			// up here.
			mustReject = true;
			scanningErrCount++;
			_log.error(new StringBuffer().append("*** ").append(receiptId).append(" has detected error. ReceiptQueueMessageListener has been aborted. (Temporary file name is ").toString(), ex);
			_log.debug(new StringBuffer().append("  Contact ").append(contact.id_).append(" : ").append(contact.emailAddress_).toString());

			messageBody = new StringBuffer().append(messageBody).append("\r\r     Exception").toString();
			errorMessage = new StringBuffer().append("Exception: ").append(ex.getMessage()).toString();
		}
		finally {
			// Only one catch block can run for the single try block, so the count is either 0 or
			// 1; this block only chooses which message to log.
			if (scanningErrCount != 0) {
				_log.error(new StringBuffer().append(receiptId).append(" Above Error detected. Sending Rejected Submission").toString());
			}
			else {
				if (_log.isDebugEnabled())
					_log.debug(new StringBuffer().append(receiptId).append(" ::ReceiptQueueMessageListener::processing complete").toString());
			}
		}
		// The result is false only when no infected file was found and nothing was thrown.
		return mustReject;
	}

	/**
	 * Builds a fatal rejection from the received submission, using the form definition file of its
	 * submission type together with the error fields left by the last scan.
	 */
	private RejectedSubmission createRejectedSubmission(ReceivedSubmission rs, ContactInfo contact) throws ProcessingException {
		RejectedSubmission rejected;
		FormType formtype = new FormType(rs.getSubmissionTypeName());
		_log.debug(new StringBuffer().append("FormType: ").append(formtype.getString()).toString());
		String formfileName = formtype.getDefinitionFileName();
		_log.debug(new StringBuffer().append("FormType fileName: ").append(formfileName).toString());
		// DATATOP, FORMS and the definition file name are joined with no separator, so the
		// configured values must end in one.
		XFDStructuredDocument definition = new XFDStructuredDocument(new File(new StringBuffer().append(SystemConfiguration.getString("DATATOP")).append(SystemConfiguration.getString("FORMS")).append(formfileName).toString()));
		definition.setName(submissionName);
		_log.debug("Creating RejectedSubmission");
		// The receipt ID, type name and submission name are copied from the received submission,
		// with the loaded definition as its form.
		rejected = new RejectedSubmission(rs.getReceiptID(), rs.getSubmissionTypeName(), rs.getSubmissionName(), definition);
		_log.debug("Created RejectedSubmission");
		rejected.addContact(contact);
		rejected.setTimeStamp(new Date());

	    // For example: "ReceiptQueueMessageListener: Error Type: <errorType> \nErrorMessage:
	    // <messageBody>", built from the fields the last scan set.
	    errorMessage = new StringBuffer().append("ReceiptQueueMessageListener: Error Type: ").append(errorType).append(" \nErrorMessage: ").append(messageBody).toString();
		// Every rejection built here is at FATAL level.
		rejected.addError(new ProcessingError(ErrorLevel.FATAL, errorType, errorMessage));
		if (_log.isDebugEnabled())
			_log.debug(new StringBuffer().append(rs.getReceiptID().toString()).append(" ReceiptQueueMessageListener::Now Sending Rejected Submission").toString());

		return rejected;
	}

	/**
	 * Unlike the PureEdge path, attachments are scanned here whether or not there are any. The
	 * web service receipt has already saved them in the receipt directory, so they are not
	 * extracted again.
	 */
	private void processWSSubmission(ReceivedSubmission recSub, SubmissionMetaData aMetaData, ContactInfo contact)
		throws ProcessingException {

		// Follows the same steps as the form path, but it reads the application from XML and a
		// metadata file the web service receipt wrote.
		_log.debug("Processing Web Services Submission");
		Submission submission = new Submission(recSub.getReceiptID(),recSub.getSubmissionTypeName(),recSub.getSubmissionName());
		submission.addContact(contact);
		statManager.processStatus(submission,SubmissionStatusManager.INT_STATUS_RECEIVED,notificationQProd);
		ReceiptID receiptID = recSub.getReceiptID();
		// The application is read before the scan, so an unreadable submission throws here and is
		// neither scanned nor rejected.
		ApplicantsApplication appsApp = generateWSApplicantsApplication(receiptID, aMetaData);
		// A true result sends a rejection; otherwise the application is passed to acceptance.
		if (scanAttachmentsForVirus(receiptID.toString(), contact)){
			try {
				RejectedSubmission rs = createRejectedSubmission(recSub, contact);
				rm.passAcceptance(rs);
			} catch (Exception e) {
				_log.error(e.getMessage());
				throw new ProcessingException(e.getMessage());
			}
		}
		else
			passAcceptance(appsApp,recSub,submission);
	}

	/**
	 * Reads the application XML the web service received, TEMP_DIRECTORY/<receiptId>.submission, with the
	 * attachments saved beside it (<receiptId>/<receiptId>-N.att, described in <receiptId>.submission.metadata).
	 */
	private ApplicantsApplication generateWSApplicantsApplication(ReceiptID receiptId, SubmissionMetaData aMetaData) throws ProcessingException {
		_log.debug("Generating the ApplicantsApplication of a web service submission");
		String rid = receiptId.toString();
		// For receipt R1 the base is "<tmp>/R1"; the XML is "<tmp>/R1.submission" and the
		// attachments are in "<tmp>/R1/".
		String base = ReceiptServletConfiguration.getString("TEMP_DIRECTORY") + File.separator + rid;
		try {
			com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.BasicXMLWithAttachments doc =
				new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.BasicXMLWithAttachments(new ByteArrayInputStream(readFile(base + ".submission")));
			java.util.Properties metaData = new java.util.Properties();
			// The metadata holds attachment.<i>.filename, mimetype and cid entries for each
			// attachment.
			metaData.load(new ByteArrayInputStream(readFile(base + ".submission.metadata")));
			// Index i starts at 0 while files are numbered from 1, so attachment.0 reads
			// "R1-1.att"; the loop stops at the first missing filename, so entries after a gap are
			// ignored.
			for (int i = 0; metaData.getProperty("attachment." + i + ".filename") != null; i++) {
				String key = "attachment." + i + ".";
				doc.addAttachment(new HashedXMLAttachment(metaData.getProperty(key + "filename"), metaData.getProperty(key + "mimetype"),
					metaData.getProperty(key + "cid"), readFile(base + File.separator + rid + "-" + (i + 1) + ".att")));
			}
			return new ApplicantsApplication(doc);
		} catch (Exception e) {
			_log.error("The web service submission " + rid + " could not be read: " + e.getMessage(), e);
			throw new ProcessingException("The web service submission " + rid + " could not be read: " + e.getMessage());
		}
	}

	/**
	 * Loads TEMP_DIRECTORY/<receiptId>.submission into a form tree, e.g. "<tmp>/R1.submission". A
	 * form that cannot be loaded or converted is a ProcessingException.
	 */
	private XFDLApplicantsApplication generateXFDLApplicantsApplication(ReceiptID receiptId, SubmissionMetaData aMetaData) throws ProcessingException {
		_log.debug("Generating XFDLApplicantsApplication");
		String rid = receiptId.toString();
		String tmpDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
		String tmpSubDir = File.separator;
		String subFilename = rid + ".submission";
		String xfdFileName = tmpDir + tmpSubDir + subFilename;

		try {
			// The factory takes its settings from the WFProcessRule configuration.
			FormFactory factory = new FormFactory(FormFactoryConfiguration.loadFromSystemConfiguration("WFProcessRule"));

			// The whole form is read into memory before it is parsed.
			byte[] xfdBytes = readFile(xfdFileName);
			_log.debug(new StringBuffer().append("Loading ").append(xfdBytes.length).append(" byte Submission.xfd into PEFormNode").toString());

			// A UWIException from loading is caught below and reported as a form that could not be
			// loaded.
			PEFormNode rootNode = factory.loadForm(xfdBytes);

			_log.debug("Creating ApplicantsApplication from PEFormNode");
			// The metadata travels with the form tree into the application.
			return new XFDLApplicantsApplication(rootNode, aMetaData);
		} catch (UWIException pee) {
			_log.error(pee.getMessage());
			throw new ProcessingException("The form of submission " + rid + " could not be loaded: " + pee.getMessage());
		} catch (AppSysProcessingException ape) {
			_log.error(ape.getMessage());
			throw new ProcessingException("The form of submission " + rid + " could not be converted: " + ape.getMessage());
		}
	}

	/**
	 * Sizes the array from available() and fills it with a single read; it returns null when the
	 * file is missing or a read fails, so every caller must be ready for null.
	 */
	private byte[] readFile(String fileName) {

		FileInputStream is = null;
		BufferedInputStream bis;
		byte[] contents;
		try {
			is = new FileInputStream(new File(fileName));
			bis = new BufferedInputStream( is );
			contents = new byte[ bis.available() ];
			bis.read( contents );
		} catch(FileNotFoundException ex) {
			_log.error(new StringBuffer().append("readXFDFile: ").append(ex.getMessage()).toString());
			return null;
		} catch(IOException ex) {
			_log.error(new StringBuffer().append("readXFDFile: ").append(ex.getMessage()).toString());
			return null;
		} finally {
			// The file stream is closed in every case; a failure to close is only logged.
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					_log.warn(new StringBuffer().append("readXFDFile: ").append(ex.getMessage()).toString());
				}
			}
		}
		return contents;
	}

	/**
	 * Writes the supplied attachment to the file system as defined by ReceiptServletConfiguration.getString("TEMP_DIRECTORY") + File.separator + receiptId.
	 * @param attachmentToWrite An XMLAttachment which is to be written on this file system.
	 * @param receiptId The String representation of the Submission Receipt ID of the Submission to which this attachment belongs.
	 * @param index This is the number of the attachment in order, i.e. First attachment, second attachment, etc.
	 * @return the number of bytes written
	 */
	private int writeAttachToFileSystem(XMLAttachment attachmentToWrite, String receiptId, int index) throws ProcessingException {

		// The path is TEMP_DIRECTORY/<receiptId>/<receiptId>-<index>.att; receipt R1 with index 2
		// gives "<tmp>/R1/R1-2.att".
		StringBuffer fileNameBuffer = new StringBuffer(ReceiptServletConfiguration.getString("TEMP_DIRECTORY"));
		fileNameBuffer.append(new StringBuffer().append(File.separator).append(receiptId).append(File.separator).toString());
		fileNameBuffer.append(new StringBuffer().append(receiptId).append("-").append(index).append(".att").toString());

		String baseDirName = new StringBuffer().append(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")).append(File.separator).append(receiptId).toString();
		File baseDir = new File(baseDirName);
		// A missing directory is created; an existing one must be writable, or the write fails
		// before any file is opened.
		if (!baseDir.exists()) {
			baseDir.mkdirs();
		} else if (!baseDir.canWrite()) {
			throw new ProcessingException(new StringBuffer().append("Can't write to ").append(baseDir.getName()).toString());
		}

		File tmpFile = new File(fileNameBuffer.toString());
		// An existing file is never overwritten, so writing the same receipt twice without cleanup
		// throws.
		if (tmpFile.exists()) {
			throw new ProcessingException(new StringBuffer().append("The file name to which we expect to persist this attachment already exists at: \"").append(fileNameBuffer.toString()).append("\"").toString());
		}
		FileOutputStream tmpFileOutputStream;
		try {
			tmpFileOutputStream = new FileOutputStream(tmpFile);
		}
		catch (FileNotFoundException fnfe) {
			throw new ProcessingException(new StringBuffer().append("Caught FileNotFoundException while attempting to create a FileOutputStream to  \"").append(fileNameBuffer.toString()).append("\"  This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.").toString());
		}
		_log.info(new StringBuffer().append("Saving submission ").append(receiptId).append(" to: \"").append(fileNameBuffer.toString()).append("\"").toString());
		BufferedInputStream bufferedInputStream = new BufferedInputStream(new ByteArrayInputStream(attachmentToWrite.getFileData()));
		BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(tmpFileOutputStream);
		int numBytesRead = 0;
		int totalBytesRead = 0;
		// Data is copied in 32000-byte chunks; the total returned counts the bytes copied, so an
		// empty attachment returns 0.
		byte[] data = new byte[32000];
		try {
			while (numBytesRead != -1) {
				numBytesRead = bufferedInputStream.read(data, 0, data.length);
				if (numBytesRead != -1) {
					bufferedOutputStream.write(data, 0, numBytesRead);
					totalBytesRead += numBytesRead;
				}
			}
			_log.info(new StringBuffer().append("Wrote ").append(totalBytesRead).append(" bytes to \"").append(fileNameBuffer.toString()).append("\" in ").append(data.length).append(" byte chunks").toString());
			return totalBytesRead;
		}
		catch (IOException ioe) {
			// The message reports how many bytes had been copied before the failure.
			throw new ProcessingException(new StringBuffer().append("Caught IOException while trying to write submission ").append(receiptId).append(" to \"").append(fileNameBuffer.toString()).append("\" ").append(totalBytesRead).append(" bytes were read from the Submission Data Input Stream.").toString());
		}
		finally {
			try {
				bufferedInputStream.close();
			}
			catch (IOException ioe) {
				_log.warn(new StringBuffer().append("Caught IOException while trying to close the Buffered Submission Data Input Stream: ").append(ioe.getLocalizedMessage()).append(". Eating the exception.").toString(),ioe);
			}
			try {
				bufferedOutputStream.close();
			}
			catch (IOException ioe) {
				_log.warn(new StringBuffer().append("Caught IOException while trying to close the Buffered Submission Data File Output Stream: ").append(ioe.getLocalizedMessage()).append(". Eating the exception.").toString(),ioe);
			}
		}
	}

	/**
	 * Builds a fatal rejection from a core Submission in the same way as the other overload; the
	 * submission must have at least one contact, because the first one is taken.
	 */
	private RejectedSubmission createRejectedSubmission(Submission submission) throws ProcessingException {
		RejectedSubmission rejected;
			FormType formtype = new FormType(submission.getSubmissionType().getString());
			String formfileName = formtype.getDefinitionFileName();
			XFDStructuredDocument definition = new XFDStructuredDocument(new File(new StringBuffer().append(SystemConfiguration.getString("DATATOP")).append(SystemConfiguration.getString("FORMS")).append(formfileName).toString()));
			definition.setName(submissionName);
			rejected = new RejectedSubmission(submission.getReceiptID(), submission.getSubmissionType().getString(), submission.getName(), definition);
			// firstElement throws when the contact list is empty.
			rejected.addContact((ContactInfo)submission.getContacts().firstElement());
			rejected.setTimeStamp(new Date());
		    errorMessage = new StringBuffer().append("ReceiptQueueMessageListener: Error Type: ").append(errorType).append(" \nErrorMessage: ").append(messageBody).toString();

			rejected.addError(new ProcessingError(ErrorLevel.FATAL, errorType, errorMessage));
			if (_log.isDebugEnabled())
				_log.debug(new StringBuffer().append(submission.getReceiptID().toString()).append(" ReceiptQueueMessageListener::Now Sending Rejected Submission").toString());

		return rejected;
	}

	/**
	 * Delete the receiptID temporary working directory
	 *
     */
     private void deleteReceiptIDdirectory(String receiptIdString)
     {
	     // A null or empty receipt ID means nothing was recognised, so there is nothing to remove.
	     if(receiptIdString == null || receiptIdString.equalsIgnoreCase(""))
		     return;

	     // Deletion happens when DELETE_TEMP_DIRECTORY is unset, empty or "yes" in any letter
	     // case; any other value keeps the files.
	     String deleteTempDir = ReceiptServletConfiguration.getString("DELETE_TEMP_DIRECTORY");
	     if(deleteTempDir == null
		     || deleteTempDir.equalsIgnoreCase("")
		     || deleteTempDir.equalsIgnoreCase("yes")) {
		     // Only the directory TEMP_DIRECTORY/<receiptId> is affected; the .submission file
		     // next to it is not inside it.
		     File baseDir = new File(new StringBuffer().append(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")).append(File.separator).append(receiptIdString).toString());

		     if ( baseDir.exists() ) {
			     File[] allFiles = baseDir.listFiles();

			     // Only files directly inside the directory are deleted; a nested directory that
			     // still has contents fails to delete and is logged.
			     for(int i = 0; i < allFiles.length; i++) {
				     if(!allFiles[i].delete()) {
					     _log.debug(new StringBuffer().append("Temporary file could not be deleted. File name is ").append(allFiles[i].getName()).toString());
				     }
			     }
			     // Removing the directory succeeds only once it is empty, so a single file that
			     // could not be deleted keeps it in place.
			     if(!baseDir.delete()) {
				     _log.debug(new StringBuffer().append("Temporary folder could not be deleted ").append(baseDir.getName()).toString());
			     }
		     }
	     }
     }

}
