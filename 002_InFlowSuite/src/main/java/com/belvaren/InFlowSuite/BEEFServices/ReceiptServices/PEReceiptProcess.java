/*
 * Processes one uploaded XFD form on its own thread. It loads the temporary upload, copies it into
 * a per-receipt working directory, extracts the attachments and, when a scanner class is
 * configured, checks each attachment for viruses. A clean form becomes a Submission sent on the
 * receipt queue. An infected form, or one whose processing throws, becomes a RejectedSubmission
 * built from the form type's definition file. Before each stage, run() sets currentStep and
 * messageBody, so a failure can be reported with the stage it happened in and a matching message.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.RecipientInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.RejectedSubmission;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * Keeps per-receipt state in instance fields that run() never resets, so each instance handles a
 * single receipt.
 */
public class PEReceiptProcess implements Runnable {

	/**
	 * Name given to the structured document in both accepted and rejected submissions.
	 */
	private static final String submissionName = "submission.xfd";

  private File tempFile_;
  private ReceiptID receiptID_;
  private String subType_;
  private String subName_;
  private JMSProducer jmsProReceiptQ;
  private JMSProducer jmsProNotificationQ;
  private QueueSession receiptQSession;
  private QueueSession notificationQSession;
  private ContactInfo contactInfo_;
  private String receiptIDString;
  private String messageBody;
  private String messageSubject;
  private String emailAddress;
  private String emailUser;
  /**
   * Set by every catch block in run(); the finally block sends the rejection only when it is true.
   * The virus path sends its own rejection and leaves this false, so that rejection is not sent
   * twice.
   */
  private boolean errorFlag = false;
  private static Logger _log = Logger.getLogger(PEReceiptProcess.class);

  //To set error information to RejectedSubmission
  private String currentStep = "";
  /**
   * Values set here by run()'s catch blocks are overwritten in sendRejectedSubmission with the
   * step and messageBody before anything is sent.
   */
  private String errorMessage = "";
  /**
   * Stage markers stored in currentStep; sendRejectedSubmission maps each one to an ErrorType.
   */
  private static final String STEP_BUILDINGSUBMISSION = "BUILDINGSUBMISSION";
  private static final String STEP_EXTRACTATTACHMENTS = "EXTRACTATTACHMENTS";
  private static final String STEP_FOUNDVIRUS = "FOUNDVIRUS";
  private static final String STEP_LOADXFD = "LOADXFD";
  private static final String STEP_SAVEXFD = "SAVEXFD";
  private static final String STEP_VIRUSSCAN = "VIRUSSCAN";
  private static final String STEP_WORKDIRECTORY = "WORKDIRECTORY";

  /**
   * Copies the inputs and takes each queue's session from its producer. A ProcessingException
   * thrown here is only logged, so any field assigned after the failing call stays null when run()
   * later reads it.
   */
  public PEReceiptProcess(
    File tempFile,
    ReceiptID receiptID,
    String subType,
    String subName,
    JMSProducer jmsProReceiptQ,
    QueueSession receiptQSession,
    JMSProducer jmsProNotificationQ,
    QueueSession notificationQSession,
    ContactInfo contactInfo
    ) {
    try {
      tempFile_ = tempFile;
      receiptIDString = receiptID.toString();
      receiptID_ = new ReceiptID();
      // Rebuilds the ID from the caller's ID's string form, replacing the object created on the
      // line above.
      receiptID_ = ReceiptID.fromString(receiptIDString);
      subType_ = subType;
      subName_ = subName;
      this.jmsProReceiptQ = jmsProReceiptQ;
      this.receiptQSession = jmsProReceiptQ.getSession();
      this.jmsProNotificationQ = jmsProNotificationQ;
      this.notificationQSession = jmsProNotificationQ.getSession();
      contactInfo_ = contactInfo;

      if(SystemConfiguration.getBoolean("DEBUG"))
      	_log.debug(receiptIDString+" PEReceiptProcess::Constructed");

      // Default subject; only the virus branch of run() replaces it.
      messageSubject = "Error Notification of your file : " + receiptIDString;

    }
    catch (ProcessingException e) {
      _log.error("Error at PEReceiptProcess constructor", e);
    }
  }

  /**
   * Runs the stages in order: load the form, create the work directory, save the form, extract
   * attachments, scan them, then accept or reject. Any stage's exception skips the rest and is
   * turned into a rejection in the finally block.
   */
  public void run() {
    XFDReader pereader = null;

if(SystemConfiguration.getBoolean("DEBUG"))
	_log.debug(receiptIDString+" PEReceiptProcess::processing");

    try {
      currentStep = STEP_LOADXFD;
      // messageBody is preset to this stage's failure text. If the stage throws, the catch block
      // appends the exception kind, and the rejection carries the combined text.
      messageBody = receiptIDString + " has following error. So it was rejected by System.\r"
                  + "\r"
                  + "  Form was illegal XFD format";		// *** predetermined error message

      pereader = new XFDReader();
      Vector comments = new Vector();
      HashMap pureEdgeSubHashMap;
      String recipEmail = "";
      String recipient = "";
      String recipFormTypes = SystemConfiguration.getString("FORMSWITHRECIPIENT");
      pereader.loadData(tempFile_.getPath());

      // This is a substring test against the configured list. With a list "AB,CD", both "AB" and
      // "B" match. When there is no match, recipient and recipEmail stay empty strings.
      if (recipFormTypes.indexOf(subType_) > -1) {
      	pureEdgeSubHashMap = pereader.getHashMap(FieldNames.PE_SUBMISSION_PAGE_SID, comments);
      	recipEmail = (String)pureEdgeSubHashMap.get(FieldNames.RECIPIENT_EMAIL);
      	recipient = (String)pureEdgeSubHashMap.get(FieldNames.RECIPIENT_NAME);
if(SystemConfiguration.getBoolean("DEBUG"))
	_log.debug("Getting HashMap of submission - should only be " + recipFormTypes);
      }

if(SystemConfiguration.getBoolean("DEBUG"))
	_log.debug("Submission_Type: "+subType_);

      currentStep = STEP_WORKDIRECTORY;

      // The working directory is TEMP_DIRECTORY plus the receipt ID string, so each receipt gets
      // its own folder.
      File workingDir = new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")
                                  + File.separator
                                  + receiptIDString
                                  );
      //Create temporary directory
			if(!workingDir.mkdir()) {
				_log.debug(receiptIDString+" Can not create temporary directory " + workingDir.getAbsolutePath());
				throw new ProcessingException();
			}
			// save xfd to temp directory

      currentStep = STEP_SAVEXFD;

      String workingDirPath = workingDir.getAbsolutePath();
      String xfdPath = workingDirPath +  File.separator + receiptIDString + ".xfd";
      File xfdFile = new File(xfdPath);
      FileOutputStream fos = new FileOutputStream(xfdFile);

      // keep the bytes for building the submission later
      ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
      // The inner finally closes the file even if saving or writing throws; the IOException still
      // reaches the outer catch.
      try {
        pereader.saveForm(outputBytes);

        //write it to the system
        outputBytes.writeTo(fos);
      }
      finally {
        //close stream
        fos.close();
      }

      currentStep = STEP_EXTRACTATTACHMENTS;
      messageBody = receiptIDString + " has following error. So it was rejected by System.\r"
                  + "\r"
                  + "  Could not extract attachments. "
                  + "This was most likely caused by an attachment containing a virus.";		// *** predetermined error message

      Vector<File> infectedFiles = new Vector<File>();

      String virusClass = ReceiptServletConfiguration.getString("VIRUS_SCANNER_CLASS");
      // Returns the paths of the attachment files written into the working directory; each path is
      // turned into a File for scanning below.
      Vector<String> attachments = pereader.extractAttachmentFiles(null, workingDir.getAbsolutePath());

      //Check virus
      currentStep = STEP_VIRUSSCAN;
      messageBody = receiptIDString + " has following error. So it was rejected by System.\r"
                  + "\r"
                  + "  Could not check virus";		// *** predetermined error message

      // Scanning is skipped when no scanner class is configured or there are no attachments.
      // infectedFiles then stays empty and the form is accepted.
      if (virusClass != null && !virusClass.equals("") && !attachments.isEmpty())
      {
      	// The scanner is created by reflection, so the configured class needs an accessible
      	// no-argument constructor. Lookup and creation failures land in the matching catch blocks
      	// below, and a class that is not a VirusScanner lands in the general Exception catch.
      	VirusScanner virusChecker = (VirusScanner)Class.forName(virusClass).newInstance();
      	for (Enumeration e = attachments.elements(); e.hasMoreElements();)
      	{
      	  File currentFile = new File((String)e.nextElement());
      		if(virusChecker.isVirusInfected(currentFile))
      		{
	_log.debug("Virus is founded on " + receiptIDString + " - " + currentFile.getName());
      			infectedFiles.add(currentFile);
      		}
      	}
      }
      // The reader is released and nulled here so the finally block does not destroy it a second
      // time.
      pereader.destroy();
      pereader = null;

      if (!infectedFiles.isEmpty())
      {
        	currentStep = STEP_FOUNDVIRUS;
      		messageBody = ReceiptServletConfiguration.getString("VIRUS_NOTICE_EMAIL_BODY");
      		// Each infected file's name goes on its own indented line under the configured notice
      		// body.
      		for(int i = 0; i < infectedFiles.size(); i++)
      			messageBody += "\r     " + infectedFiles.get(i).getName();
      		messageSubject = ReceiptServletConfiguration.getString("VIRUS_NOTICE_EMAIL_SUBJECT") + " : " + receiptIDString;

		    errorMessage = "Virus found in file(s): " + infectedFiles;		// *** predetermined error message

		    // The rejection is sent directly on this path. If the send throws, the catch below
		    // sets errorFlag and the finally block tries once more.
		    sendRejectedSubmission();
      }
      else
      {
      	//*** If no virus, send the submission to the receipt queue
      	currentStep = STEP_BUILDINGSUBMISSION;
      	messageBody = receiptIDString + " has following error. So it was rejected by System.\r"
                  + "\r"
                  + "  Could not build SubmissionObject";		// *** predetermined error message

      	// The accepted submission carries the in-memory form bytes captured before extraction,
      	// under the receipt's .xfd file name.
      	XFDStructuredDocument docDescription =
      		new XFDStructuredDocument(receiptIDString+".xfd", outputBytes.toByteArray());
      	docDescription.setName(submissionName);

        	Submission sub = new Submission(
        		receiptID_,
        	  subType_,
        	  subName_,
        	  docDescription
        	  );
        sub.addContact(contactInfo_);
        sub.setTimeStamp(new Date());
        // The recipient is added even when the form type is not in the recipient list; in that
        // case both its name and address are empty strings.
        sub.addRecipient(new RecipientInfo(recipient,recipEmail));
        if(SystemConfiguration.getBoolean("DEBUG"))
        	_log.debug(receiptID_+" PEReceiptProcess::Now Sending Submission");
          jmsProReceiptQ.send(sub, receiptQSession);
      }
      // Reached only when nothing threw, so after a failure the uploaded temporary file is left in
      // place.
      tempFile_.delete();
    }
    catch (ProcessingException e) {
      _log.error("*** "+receiptIDString+" has detected error. PEReceiptProcess has been aborted. "
        +"(Temporary file name is " +tempFile_.getName(),
        e
        );
      _log.error("  Contact "+ contactInfo_.id_+" : "+contactInfo_.emailAddress_, e);
      e.printStackTrace(System.out);

      messageBody   = messageBody + "\r" + "\r" + "     ProcessingException";
     	errorMessage  = "ProcessingException: " + e.getMessage();
      errorFlag = true;
    }
    catch (IOException e) {
      _log.error("*** "+receiptIDString+" has detected error. PEReceiptProcess has been aborted. "
        +"(Temporary file name is " +tempFile_.getName(),
        e
        );
      _log.error("  Contact "+ contactInfo_.id_+" : "+contactInfo_.emailAddress_, e);
      e.printStackTrace(System.out);

      messageBody   = messageBody + "\r" + "\r" + "     IOException";
      errorMessage  = "IOException: " + e.getMessage();
      errorFlag = true;
    }
    catch (ClassNotFoundException e) {
      _log.error("*** "+receiptIDString+" has detected error. PEReceiptProcess has been aborted. "
        +"(Temporary file name is " +tempFile_.getName(),
        e
        );
      _log.error("  Contact "+ contactInfo_.id_+" : "+contactInfo_.emailAddress_, e);
      e.printStackTrace(System.out);

      messageBody   = messageBody + "\r" + "\r" + "     ClassNotFoundException";
      errorMessage  = "ClassNotFoundException: " + e.getMessage();
      errorFlag = true;
    }
    catch (InstantiationException e) {
      _log.error("*** "+receiptIDString+" has detected error. PEReceiptProcess has been aborted. "
        +"(Temporary file name is " +tempFile_.getName(),
        e
        );
      _log.error("  Contact "+ contactInfo_.id_+" : "+contactInfo_.emailAddress_, e);
      e.printStackTrace(System.out);

      messageBody   = messageBody + "\r" + "\r" + "     InstantiationException";
      errorMessage  = "InstantiationException: " + e.getMessage();
      errorFlag = true;
    }
    catch (IllegalAccessException e) {
      _log.error("*** "+receiptIDString+" has detected error. PEReceiptProcess has been aborted. "
        +"(Temporary file name is " +tempFile_.getName(),
        e
        );
      _log.error("  Contact "+ contactInfo_.id_+" : "+contactInfo_.emailAddress_, e);
      e.printStackTrace(System.out);

      messageBody   = messageBody + "\r" + "\r" + "     IllegalAccessException";
      errorMessage  = "IllegalAccessException: " + e.getMessage();
      errorFlag = true;
    }
    catch (Exception e) {
      _log.error("*** "+receiptIDString+" has detected error. PEReceiptProcess has been aborted. "
        +"(Temporary file name is " +tempFile_.getName(),
        e
        );
      _log.error("  Contact "+ contactInfo_.id_+" : "+contactInfo_.emailAddress_, e);
      e.printStackTrace(System.out);

      messageBody   = messageBody + "\r" + "\r" + "     Exception";
      errorMessage  = "Exception: " + e.getMessage();
      errorFlag = true;
    }
    finally {
      try {
          // pereader is non-null here only when the run ended before the normal release above.
          if(pereader!=null) pereader.destroy();
          }
          catch (ProcessingException e) {
                  _log.error(receiptIDString+" PEReceiptServlet.doPost:Error cleaning up PureEdge temp data", e);
          }

      // Failures are turned into a rejection here; if sending that rejection also fails, the error
      // is only logged and the thread ends normally.
      if (errorFlag) {
        try {
          sendRejectedSubmission();
        }
        catch (ProcessingException e) {
          _log.error(receiptIDString+" Error when sending the rejected submission to receipt.", e);
        }
      }
      if (SystemConfiguration.getBoolean("DEBUG"))
      	_log.debug(receiptID_+" PEReceiptProcess::processing complete");
    }
  }

  /**
   * Builds a notification MessageDocument from messageBody and messageSubject, addressed to the
   * contact's email address with the administrator as the sender name. It puts the document on the
   * notification queue. A JMS failure is logged and not rethrown, so callers cannot tell whether
   * the message was queued.
   */
  private void sendErrorEmail() {
    HashMap parameters = new HashMap();
    emailAddress = contactInfo_.emailAddress_;
    emailUser = User.EFILEADMINISTRATOR;
    parameters.put(FieldNames.CONTENT, messageBody);
    parameters.put(FieldNames.SUBJECT, messageSubject);
    parameters.put(FieldNames.EMAILADDRESS, emailAddress);
    parameters.put(FieldNames.PERSON, emailUser);
   _log.debug("Sending following Email message about error on ReceiptID=" + receiptIDString);
   _log.debug(FieldNames.CONTENT + " " + messageBody);
   _log.debug(FieldNames.SUBJECT + " " + messageSubject);
   _log.debug(FieldNames.EMAILADDRESS + " " + emailAddress);
   _log.debug(FieldNames.PERSON + " " + emailUser);
    StructuredDocument sendingSubmission = new MessageDocument("notification", "", parameters);
    try {
      _log.debug(sendingSubmission.getContentString());
      jmsProNotificationQ.send(sendingSubmission, notificationQSession);
    } catch (ProcessingException e) {
      _log.error("!!!! Cannot request to send error Email because JMS error.", e);
      e.printStackTrace(System.out);
    }
  }

  /**
   * The rejection attaches the form type's definition file, not the uploaded form. Its path is
   * DATATOP, FORMS and the definition file name joined with no separator added, so the configured
   * values must carry their own separators.
   */
  private void sendRejectedSubmission() throws ProcessingException {
  	FormType reformType = new FormType(subType_);
  	String xfdFilePath  = reformType.getDefinitionFileName();
    XFDStructuredDocument xfdDoc = new XFDStructuredDocument(
                                     new File(
                                       SystemConfiguration.getString("DATATOP")
                                       + SystemConfiguration.getString("FORMS")
                                       + xfdFilePath
                                     ));
    xfdDoc.setName(submissionName);
    Submission sub = new RejectedSubmission(
      receiptID_,
      subType_,
      subName_,
      xfdDoc
      );

    sub.addContact(contactInfo_);
    sub.setTimeStamp(new Date());
    String errorType = "";
    // Maps the failed stage to an error type. For example, a failure while saving the XFD
    // (SAVEXFD) becomes XFDFORMATERROR, a failure while creating the work directory becomes
    // RECEIPTINITERROR, and any unlisted step becomes UNDEFINED.
    if (currentStep.equals(STEP_BUILDINGSUBMISSION)) errorType = ErrorType.SUBMISSION_CONSTRUCTION;
    else if (currentStep.equals(STEP_EXTRACTATTACHMENTS)) errorType = ErrorType.XFDFORMATERROR;
    else if (currentStep.equals(STEP_FOUNDVIRUS)) errorType = ErrorType.VIRUSDETECT;
    else if (currentStep.equals(STEP_LOADXFD)) errorType = ErrorType.XFDFORMATERROR;
    else if (currentStep.equals(STEP_SAVEXFD)) errorType = ErrorType.XFDFORMATERROR;
    else if (currentStep.equals(STEP_VIRUSSCAN)) errorType = ErrorType.VIRUSDETECT;
    else if (currentStep.equals(STEP_WORKDIRECTORY)) errorType = ErrorType.RECEIPTINITERROR;
    else errorType = ErrorType.UNDEFINED;

    // Replaces any earlier errorMessage with the stage name and the full messageBody, which
    // already includes the appended exception kind on error paths.
    errorMessage = "PEReceiptProcess: Step: " + currentStep + " " + "\nErrorMessage: " + messageBody;

    sub.addError(
      new ProcessingError(ErrorLevel.FATAL, errorType, errorMessage)
      );
    if(SystemConfiguration.getBoolean("DEBUG"))
    	_log.debug(receiptID_+" PEReceiptProcess::Now Sending Rejected Submission");
      // Rejections use the same receipt queue and session as accepted submissions. A send failure
      // propagates to the caller as a ProcessingException.
      jmsProReceiptQ.send(sub, receiptQSession);
  }
}
