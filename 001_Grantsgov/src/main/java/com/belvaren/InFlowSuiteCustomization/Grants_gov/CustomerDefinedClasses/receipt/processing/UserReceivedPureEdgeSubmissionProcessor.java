/*
 * Takes one user-received submission through a virus scan, then hands it to the receipt queue
 * either as a rejected submission or as a fully built Submission. process first calls
 * scanForViruses, which copies the submission into a per-receipt working directory, extracts its
 * attachments with XFDReader, checks each file with a scanner class named in configuration, and
 * deletes the directory afterwards. If any file is infected, sendRejectedSubmission queues a
 * RejectedSubmission carrying a fatal virus error. Otherwise buildAndSendSubmission reads the
 * whole submission into memory, wraps it in an XFDStructuredDocument, records a receiving status
 * and queues the Submission. Both paths use the one JMS producer set at construction, and the
 * delete flag decides whether the user submission is removed after a successful run.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing;

import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.RecipientInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.RejectedSubmission;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceiptException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmissionNotAvailableException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class UserReceivedPureEdgeSubmissionProcessor implements UserReceivedSubmissionProcessor {

	/** _log */
	private static Logger _log = Logger.getLogger(UserReceivedPureEdgeSubmissionProcessor.class);

	/** Name given to the submission document */
	private static final String SUBMISSION_NAME = "submission.xfd";

	/** Should UserReceivedSubmission objects be deleted after receipt processing is completed? */
	private boolean deleteOnProcessCompletion = false;

	/**
	 * The single producer that both rejected and accepted submissions are sent to; it is set only
	 * by the constructors.
	 */
	private JMSProducer _jmsProReceiptQ;

	/**
	 * The queue name comes from the RECEIPTQUEUE system setting, and a ProcessingException while
	 * creating the producer is rethrown with the flag set to false.
	 */
	public UserReceivedPureEdgeSubmissionProcessor() throws ReceivedSubmissionProcessingException {
		try {
			_jmsProReceiptQ = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
		} catch (ProcessingException pe) {
			throw new ReceivedSubmissionProcessingException(false,
				"While creating ReceiptQueue JMSProducer: caught ProcessingException: " + pe.getLocalizedMessage(),
				pe);
		}
	}

	/**
	 * A constructor that lets you specify the JMS producer for the receipt queue
	 */
	public UserReceivedPureEdgeSubmissionProcessor(JMSProducer jmsProReceiptQ) {
		// The producer is stored as given; a null one only fails at the first send, with a
		// NullPointerException.
		_jmsProReceiptQ = jmsProReceiptQ;
	}

	/**
	 * process reads this flag after each run, and it applies only when scanning and sending both
	 * finished without throwing.
	 */
	public void setDeleteOnProcessCompletion(boolean deleteOnProcess) {
		deleteOnProcessCompletion = deleteOnProcess;
	}

	public boolean getDeleteOnProcessCompletion() {
		return deleteOnProcessCompletion;
	}

	/**
	 * Returns the infected files, so an empty list means either a clean submission or a skipped
	 * scan; process treats both cases as clean.
	 */
	protected List scanForViruses(UserReceivedSubmission userRecSub) throws ReceivedSubmissionProcessingException {
		String virusScannerClassName = ReceiptServletConfiguration.getString("VIRUS_SCANNER_CLASS");
		//null or empty scanner is an indicator not to even attempt such a scan
		if (virusScannerClassName == null || "".equals(virusScannerClassName)) {
			_log.warn(
				"No Virus Scanner Implementation selected. Submission "
					+ userRecSub.getReceivedSubmission().getReceiptID()
					+ " will not be scanned for viruses");
			return (new ArrayList(0));
		}
		//Create the working directory
		File workDir = null;
		// If createWorkDir throws, workDir stays null and there is nothing to clean; once it
		// exists, the finally block removes it whether the scan succeeds or fails.
		try {
			//Extract the ReceivedSubmission object from the UserReceivedSubmission and get the ReceiptID
			ReceivedSubmission recSub = userRecSub.getReceivedSubmission();
			ReceiptID rid = recSub.getReceiptID();
			//now create the working directory
			workDir = createWorkDir(rid);
			// The scanned list is the saved submission file followed by every extracted
			// attachment.
			return scanFiles(virusScannerClassName, saveSubmissionToWorkDir(recSub, workDir));
		} finally {
			if (workDir != null) {
				cleanWorkDir(workDir);
			}
		}
	}

	/**
	 * Each infected file name is appended on its own line after a carriage return and five spaces;
	 * for example, a base text "Virus found:" with a.doc and b.exe gives "Virus found:\r
	 * a.doc\r     b.exe".
	 */
	protected String assembleVirusNotificationMessage(UserReceivedSubmission userRecSub, List virusInfectedAttachments) {
		String baseMessage = ReceiptServletConfiguration.getString("VIRUS_NOTICE_EMAIL_BODY");
		Iterator attitr = virusInfectedAttachments.iterator();
		while (attitr.hasNext()) {
			File infectedFile = (File) attitr.next();
			baseMessage = baseMessage + "\r     " + infectedFile.getName();
		}
		return baseMessage;
	}

	/**
	 * The TEMP_DIRECTORY setting must name an existing, writable directory, and those two failures
	 * carry the false flag. The working directory is named after the ReceiptID's string form.
	 * Because mkdir returns false when the directory already exists, a leftover directory from an
	 * earlier run of the same receipt makes this throw.
	 */
	protected File createWorkDir(ReceiptID rid) throws ReceivedSubmissionProcessingException {
		File tempDir = new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY"));
		if (!tempDir.exists()) {
			throw new ReceivedSubmissionProcessingException(
				false,
				"The Receipt Temp Directory (" + tempDir.getAbsolutePath() + ") does not appear to exist!");
		}
		if (!tempDir.canWrite()) {
			throw new ReceivedSubmissionProcessingException(
				false,
				"The Receipt Temp Directory (" + tempDir.getAbsolutePath() + ") does not appear to be writable!");
		}
		File workDir = new File(tempDir.getAbsolutePath() + File.separator + rid);
		if (!workDir.mkdir()) {
			throw new ReceivedSubmissionProcessingException("Unable to Create Virus Scan working Directory for " + rid);
		}
		return workDir;
	}

	/**
	 * Copies the submission to "<ReceiptID>.submission" in the working directory, then returns
	 * that file at index 0 followed by the extracted attachments.
	 */
	protected List saveSubmissionToWorkDir(ReceivedSubmission recSub, File workDir)
		throws ReceivedSubmissionProcessingException {
		//Create the output file
		File submissionOutputFile =
			new File(workDir.getAbsoluteFile() + File.separator + recSub.getReceiptID() + ".submission");
		//FileStreams for IO
		FileOutputStream submissionOutputStream = null;
		InputStream submissionInputStream = null;
		try {
			submissionOutputStream = new FileOutputStream(submissionOutputFile);
			try {
				submissionInputStream = recSub.retrieveSubmissionData();
			} catch (ReceivedSubmissionNotAvailableException rsnae) {
				throw new ReceivedSubmissionProcessingException(
					"The Received Submission is not available for Virus Scanning",
					rsnae);
			}
			//pipe the stream to the file
			int writelen = writeInputStreamToOutputStream(submissionInputStream, submissionOutputStream);
			if (_log.isDebugEnabled()) {
				_log.debug("Wrote " + writelen + " byte submission to working directory");
			}
		} catch (IOException ioe) {
			throw new ReceivedSubmissionProcessingException(
				"While Saving " + recSub.getReceiptID() + " Submission to " + submissionOutputFile.getAbsolutePath() + " Caught IOException: " + ioe,
				ioe);
		} finally {
			// Both streams are closed before extraction starts, so XFDReader reads a fully written
			// file; closeStream tolerates null, because either stream may never have been opened.
			closeStream(recSub.getReceiptID() + " Submission Input Stream", submissionInputStream);
			closeStream(recSub.getReceiptID() + " Working Directory Output Stream", submissionOutputStream);
		}
		//Extract ALL the attachments
		List attachmentFiles = extractAttachments(submissionOutputFile, workDir);
		//Add the actual submission file on to this list
		attachmentFiles.add(0, submissionOutputFile);
		return attachmentFiles;
	}

	/**
	 * XFDReader loads the saved file and returns the extracted attachment paths as strings, which
	 * are turned into File objects. The reader is destroyed in finally; a failure there is only
	 * logged, so it cannot hide an extraction error.
	 */
	protected List extractAttachments(File submissionFile, File workDir)
		throws ReceivedSubmissionProcessingException {
		XFDReader xfdReader = null;
		List attachmentSet = null;
		//Set up an XFDReader to handle pulling out the attachments
		xfdReader = new XFDReader();
		try {
			xfdReader.loadData(submissionFile.getAbsolutePath());
			Vector attachmentFileVector = xfdReader.extractAttachmentFiles(null, workDir.getAbsolutePath());
			// The extra slot leaves room for the submission file that the caller inserts at index
			// 0.
			attachmentSet = new ArrayList(attachmentFileVector.size() + 1);
			Iterator vitr = attachmentFileVector.iterator();
			while (vitr.hasNext()) {
				attachmentSet.add(new File((String) vitr.next()));
			}
		} catch (ProcessingException pe) {
			throw new ReceivedSubmissionProcessingException(
				"Received Processing Exception while extracting attachments for submission file \""
					+ submissionFile.getAbsolutePath()
					+ "\": "
					+ pe,
				pe);
		} finally {
			//clean up the reader
			try {
				xfdReader.destroy();
			} catch (ProcessingException pe) {
				_log.warn(
					"While attempting to destroy ExtractAttachments XFDReader for submisison \""
						+ submissionFile.getAbsolutePath()
						+ "\".  Caught ProcessingException: "
						+ pe.getLocalizedMessage(),
					pe);
			}
		}
		return attachmentSet;
	}

	/**
	 * Builds the scanner by reflection through its no-argument constructor, once per call. Any
	 * exception from loading, creating or casting the class becomes a processing exception with
	 * the false flag.
	 */
	private List scanFiles(String virusScannerClassName, List files)
		throws ReceivedSubmissionProcessingException {
		//Attempt to create an instance of the VirusScanner
		VirusScanner virusScanner = null;
		try {
			virusScanner = (VirusScanner) Class.forName(virusScannerClassName).newInstance();
		} catch (Exception e) {
			throw new ReceivedSubmissionProcessingException(
				false,
				"Unable to instantiate the VirusScanner Class: \""
					+ virusScannerClassName
					+ "\" due to Exception: "
					+ e,
				e);
		}
		//Scan the attachments
		List virusInfectedAttachments = new ArrayList(files.size());
		_log.info("Scanning " + files.size() + " files for viruses using " + virusScanner);
		Iterator fIter = files.iterator();
		while (fIter.hasNext()) {
			File f = (File) fIter.next();
			boolean isVirusInfected = false;
			// A scanner error on any one file aborts the whole scan, and files already found
			// infected are not returned.
			try {
				isVirusInfected = virusScanner.isVirusInfected(f);
			} catch (ProcessingException pe) {
				throw new ReceivedSubmissionProcessingException(
					"Caught ProcessingException while scanning "
						+ f.getAbsolutePath()
						+ " with VirusScanner \""
						+ virusScannerClassName
						+ "\": "
						+ pe,
					pe);
			}
			// Infected files are collected in scan order, so the submission file, when infected,
			// comes first.
			if (isVirusInfected) {
				_log.warn("Virus is founded in " + f.getName());
				virusInfectedAttachments.add(f);
			}
		}
		return virusInfectedAttachments;
	}

	/**
	 * Deletes files, recurses into subdirectories, then removes the directory itself. Failures are
	 * only logged and never thrown, because this runs in a finally block where throwing would
	 * replace the original exception.
	 */
	protected void cleanWorkDir(File workDir) {
		if (workDir.isDirectory()) {
			File wd[] = workDir.listFiles();
			for (int i = 0; i < wd.length; i++) {
				File f = wd[i];
				if (f.isFile()) {
					if (!f.delete()) {
						_log.warn("Failed to delete working file: " + f.getAbsolutePath());
					}
				} else if (f.isDirectory()) {
					//Recursively clean the directory
					cleanWorkDir(f);
				}
			}
		}
		if (!workDir.delete()) {
			_log.warn("Failed to delete working directory: " + workDir.getAbsolutePath());
		}
	}

	/**
	 * Builds a RejectedSubmission from the receipt ID, type name and submission name, adds the
	 * submitter's contact, the receipt date and one FATAL error, then queues it. Either failure is
	 * wrapped with errorType and errorMessage, so the caller still learns why the submission was
	 * rejected.
	 */
	protected void sendRejectedSubmission(UserReceivedSubmission userRecSub, String errorType, String errorMessage)
		throws SubmissionReceiptRejectionException {
		//Declare the submission to send
		Submission submission = null;
		//Create a new rejected submission from this user recieved submission
		try {
			submission =
				new RejectedSubmission(
					userRecSub.getReceiptID(),
					userRecSub.getSubmissionTypeName(),
					userRecSub.getSubmissionName());
		} catch (ProcessingException pe) {
			throw new SubmissionReceiptRejectionException(
				"Unable to Create Dummy RejectedSubmission for " + userRecSub.getReceiptID(),
				pe,
				errorType,
				errorMessage);
		}
		//Add the submitter to the rejected submission
		submission.addContact(userRecSub.getSubmitter().getContactInfo());
		//Set the timestamp
		submission.setTimeStamp(userRecSub.getSubmissionReceiptDate());
		//Now add the error to the rejection
		submission.addError(new ProcessingError(ErrorLevel.FATAL, errorType, errorMessage));
		//Send the submission to the recieved object queue
		try {
			_log.info(userRecSub.getReceiptID() + " Receipt Process Now Sending Rejected Submission");
			_jmsProReceiptQ.send(submission);
		} catch (InFlowSuiteException ise) {
			throw new SubmissionReceiptRejectionException(
				"Send RejectedSubmission for " + userRecSub.getReceiptID() + " to the Receipt Queue",
				ise,
				errorType,
				errorMessage);
		}
	}

	/**
	 * The user submission is deleted after a rejection as well as after a normal send, but never
	 * when an earlier step threw.
	 */
	public void process(UserReceivedSubmission userRecSub) throws ReceivedSubmissionProcessingException {
		//push the ReceiptID on to the logging stack
		String receiptIDString = userRecSub.getReceivedSubmission().getReceiptID().toString();
		NDC.push("Processing " + receiptIDString);
		_log.info("Starting Receipt Processing of " + receiptIDString + " by " + this.getClass());
		try {
			//Virus Scan
			_log.info("Starting Virus Scan of " + receiptIDString);
			List virusInfectedAttachments = scanForViruses(userRecSub);
			// Any infected file counts, including the saved submission file itself.
			if (virusInfectedAttachments.size() > 0) {
				//Something has virus!
				_log.warn(
					"Found "
						+ virusInfectedAttachments.size()
						+ " infected attachments in "
						+ receiptIDString
						+ " Rejecting Submission and stopping processing");
				sendRejectedSubmission(
					userRecSub,
					ErrorType.VIRUSDETECT,
					assembleVirusNotificationMessage(userRecSub, virusInfectedAttachments));
			} else {
				//Clean virus so far
				//We can now assume that the submission file is a valid XFD file.  So we build our Submission.
				_log.info("Building Submission for " + receiptIDString + " and Sending to Receipt");
				buildAndSendSubmission(userRecSub);
			}
			//Now delete the UserReceivedSubmission if we are setup to do so...
			if (getDeleteOnProcessCompletion()) {
				_log.info(receiptIDString + " Deleteing UserReceivedSubmission");
				// A failed delete is only logged, so processing still reports success.
				try {
					userRecSub.delete();
				} catch (ReceiptException re) {
					_log.warn(
						"Unable to delete UserReceivedSubmission object for "
							+ receiptIDString
							+ " due to: "
							+ re.getLocalizedMessage(),
						re);
				}
			}
			_log.info(receiptIDString + " Receipt Processing complete");
		} finally {
			//Pop the Processibg message off the NDC stack
			NDC.pop();
		}
	}

	/**
	 * Fetches the submission data again, separately from the scan's copy, and buffers all of it in
	 * memory. An IOException or OutOfMemoryError during the copy is turned into a processing
	 * exception, and the input stream is closed in every case.
	 */
	protected void buildAndSendSubmission(UserReceivedSubmission userRecSub)
		throws ReceivedSubmissionProcessingException {
		InputStream submissionIn = null;
		try {
			submissionIn = userRecSub.retrieveSubmissionData();
		} catch (ReceivedSubmissionNotAvailableException rsnae) {
			throw new ReceivedSubmissionProcessingException(
				"Submission Data not available for StructuredDocument Creation",
				rsnae);
		}

		//Read the data into a ByteArrayOutputStream
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		//dump everything into an XFDStructuredDocument?!?
		int len = 0;
		try {
			len = writeInputStreamToOutputStream(submissionIn, baos);
		} catch (IOException ioe) {
			throw new ReceivedSubmissionProcessingException(
				"Unable to load Submission Data for StructuredDocument Creation",
				ioe);
		} catch (OutOfMemoryError oome) {
			throw new ReceivedSubmissionProcessingException(
				"Ran out of memory while loadins Submission Data for StructuredDocument Creation",
				oome);
		} finally {
			closeStream(userRecSub.getReceiptID() + " Submission Input Stream", submissionIn);
		}

		//Construct the XFDStructuredDocument from the contents of the output stream
		_log.info("Constructing XFDStructuredDocument from " + len + " byte submission.");
		// The document is created under "<ReceiptID>.xfd", and the next line renames it to
		// SUBMISSION_NAME.
		XFDStructuredDocument xfdDoc = new XFDStructuredDocument(userRecSub.getReceiptID() + ".xfd", baos.toByteArray());
		((EFileDocument) xfdDoc).setName( SUBMISSION_NAME );
		// getContent is called whether or not debug logging is on; a failure is logged and
		// otherwise ignored.
		try {
			_log.debug( " size of xfdDoc is " + ((EFileDocument) xfdDoc).getContent().length );
		} catch( ProcessingException ex ) {
			_log.debug( "Exception getting xfdDoc size!" );
		}
		//Build a Submission object using this XFDStructuredDocument
		Submission submission =
			new Submission(
				userRecSub.getReceiptID(),
				userRecSub.getSubmissionTypeName(),
				userRecSub.getSubmissionName(),
		 		xfdDoc);
		//Add the submitter
		submission.addContact(userRecSub.getSubmitter().getContactInfo());
		//Set the timestamp
		submission.setTimeStamp(userRecSub.getSubmissionReceiptDate());
		//Build a recipient from the document
		String recipientName = xfdDoc.getAttributeValue(FieldNames.RECIPIENT_NAME);
		_log.debug("Recipient Name is " + recipientName);
		// A recipient is added for any value other than the empty string, including null, with
		// whatever email attribute the document holds.
		if (!"".equals(recipientName)) {
			String recipientEmail = xfdDoc.getAttributeValue(FieldNames.RECIPIENT_EMAIL);
			_log.debug("Recipient Email is " + recipientEmail);
			submission.addRecipient(new RecipientInfo(recipientName, recipientEmail));
			
		}

		try {
			_log.info(
				userRecSub.getReceiptID()
					+ " Receipt Process Now Sending new Submission");
				
			// The receiving status is recorded before the send, so a failed send comes after a
			// status update that already took place.
			SubmissionStatusManager submissionStatusManager = new SubmissionStatusManager();
			submissionStatusManager.processStatus(submission, SubmissionStatusManager.INT_STATUS_RECEIVING, null);
				
			_jmsProReceiptQ.send(submission);
		} catch (InFlowSuiteException ise) {
			throw new ReceivedSubmissionProcessingException(
				"Unable to send Submission for " + userRecSub.getReceiptID() + " to the Receipt Queue",
				ise);
		}
	}

	/**
	 * Copies in 32000-byte chunks until read returns -1 and returns the byte count, closing
	 * neither stream. The count is an int that wraps past Integer.MAX_VALUE, and both callers use
	 * it only in log messages.
	 */
	private static int writeInputStreamToOutputStream(InputStream inputStream, OutputStream outputStream)
		throws IOException {
		int pos = 0;
		int read = 0;
		int total = 0;
		byte streamData[] = new byte[32000];
		while ((read = inputStream.read(streamData)) != -1) {
			outputStream.write(streamData, 0, read);
			total += read;
		}
		return total;
	}

	/**
	 * A null stream is ignored, and an IOException on close is logged instead of thrown, so
	 * closing in a finally block cannot replace an earlier exception.
	 */
	private static void closeStream(String streamName, InputStream inputStream) {
		//It's OK if the inputStream is null
		if (inputStream == null) {
			return;
		}
		try {
			inputStream.close();
		} catch (IOException ioe) {
			_log.warn("While Closing " + streamName + " Caught IOException: " + ioe.getLocalizedMessage(), ioe);
		}
	}

	/**
	 * The OutputStream overload follows the same rules, which lets the save step close a
	 * FileOutputStream that may never have been opened.
	 */
	private static void closeStream(String streamName, OutputStream outputStream) {
		//It's OK if the outputStream is null
		if (outputStream == null) {
			return;
		}
		try {
			outputStream.close();
		} catch (IOException ioe) {
			_log.warn("While Closing " + streamName + " Caught IOException: " + ioe.getLocalizedMessage(), ioe);
		}
	}
}
