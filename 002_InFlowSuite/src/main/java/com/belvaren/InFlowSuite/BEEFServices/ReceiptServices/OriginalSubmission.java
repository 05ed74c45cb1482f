/*
 * Receives one uploaded submission: the constructor assigns a new receipt ID, creates a temp
 * directory named by it, stores the raw request body there as the original MIME message and
 * records the temp location. The later checks (decoding, virus scan, XML well-formedness) and
 * getSubmission all rely on receiptNumber, tempDirectory and myReceiptID set in the constructor.
 * getSubmission turns the stored files into a Submission, sorting them by name and suffix. Every
 * failure reaches the caller as a ReceiptException that says whether to notify the administrator
 * and whether to keep the files in the bad folder or discard them.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.MessageDecoder;
import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.VirusScanner;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.JetFormsDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * This class creates the original submission and extracts parameters from request.
 */
public class OriginalSubmission { 
  /**
   * Read only during construction, when the raw message body is stored.
   */
  private HttpServletRequest request; 
  private String receiptNumber;
  private Date receiptDateTime; 
  private ReceiptStrage myStrage; 
  private String tempDirectory; 
  private static Logger _log = Logger.getLogger(OriginalSubmission.class);
  /**
   * These constants are passed by position as the first two ReceiptException arguments;
   * saveThemInBadFolder (true) and discardAllSubmission (false) are two values of the same second
   * argument.
   */
  private final boolean notifyAdministrator   = true;
  private final boolean not_notifyAdministrator  = false;
  private final boolean saveThemInBadFolder  = true;
  private final boolean discardAllSubmission = false;
  private ReceiptID          myReceiptID;
  private Submission         newSubmission;

  /**
   * Constructor.
   */
  public OriginalSubmission(HttpServletRequest request) throws ReceiptException{ 
    this.request = request;
    myStrage = new ReceiptStrage();
    
    // Any failure during creation becomes one generic ReceiptException that keeps the files in the
    // bad folder; the details are only in the log.
    if (!createNewOriginalSubmission()){
      throw new ReceiptException(notifyAdministrator, saveThemInBadFolder, ErrorType.RECEIPTINITERROR, "Our server is down now. Please try again later");
    }
  }

  /**
   * The ReceiptID object is kept so getSubmission can build the Submission from the same ID; its
   * string form is the key for all storage calls.
   */
  private String asignNewReceiptNo() throws ProcessingException{
    myReceiptID = new ReceiptID();
    return myReceiptID.toString();
  }

 /**
  * Reads in MIME message, gets submission date/time.
  * @return true if success, false otherwise
  */
  private boolean createNewOriginalSubmission(){
    try {
      // If a ProcessingException is thrown, the first catch handles it and its log text assumes
      // the ID step failed; any other exception is logged with the receipt number.
      receiptNumber = asignNewReceiptNo();
      // Taken once here, so the submission's timestamp is the time of receipt, not the time
      // getSubmission is called.
      receiptDateTime = new Date();

      // step 1: create a new temp directory
      myStrage.createNewTempDirectory(receiptNumber);

      //step 2: read mime
      myStrage.storeOriginalMessage(request, receiptNumber);

      //step 3: get the temp URL;
      tempDirectory = myStrage.getTempURL(receiptNumber);
    } catch (ProcessingException spe) {
      _log.error("OriginalSubmission: createNewOriginalSubmission: Error happens before assigning receipt number" , spe);
      return false; 
    } catch (Exception se) {
      _log.error("OriginalSubmission: createNewOriginalSubmission:  " + receiptNumber + " : Error happen on create new temp-directory : " + se.getMessage(), se);
      return false;
    }
    return true;
  }
 /**
  * Gets getReceiveNumber.
  * @return receiptNumber, the number assigned to original submission
  */
  public String getReceiveNumber(){
    return receiptNumber;
  }
 /**
  * Gets the new submission from the stored extracted values.
  * @return newSubmission, the original submission object for the submission
  */
  public Submission getSubmission() throws ReceiptException{
    File[]              files;
    EFileDocument      [] listOfDocuments;
    EFileDocument          document;
    DefinitionDocument document1;

    // listOfDocuments is sized to every file, so the slots of skipped mime, scan-result and
    // control files stay null; each slot is only used to hand its document to addDocument.
    files = myStrage.getFiles(receiptNumber);
    listOfDocuments = new EFileDocument[files.length];

    try{
      newSubmission = new Submission(myReceiptID);
      // timestamp
      newSubmission.setTimeStamp(receiptDateTime);

      // documents in the submission
      for(int i=0; i < files.length; i++){
        String fileName = files[i].getName();

        // 1. skip the original mime file and the scan result file
        if ((fileName.equalsIgnoreCase(ReceiptServletConfiguration.getString("ORIGINAL_MIME_FILE")))  ||
            (fileName.equals(ReceiptServletConfiguration.getString("SCAN_RSLT_FILE"))) )
          continue;
 
        // 2. check if we have control file
        if (fileName.equalsIgnoreCase(ReceiptServletConfiguration.getString("CONTROL_FILE"))){
          // control file 
            document1 = new DefinitionDocument(files[i]);
            // The control file becomes the submission's definition and is not added as a document.
            newSubmission.addDocumentDefinition(document1);
          continue;
        }

        // 3. check the document type
        if (fileName.endsWith("xfd")){
          // JetForms document
          document = new JetFormsDocument(files[i]);
          listOfDocuments[i] = document;
          newSubmission.addDocument(listOfDocuments[i]);
        }
        else if (fileName.endsWith("xml")){
          // StandardStructuredDocument
          document = new StandardStructuredDocument(files[i]);
          listOfDocuments[i] = document;
          newSubmission.addDocument(listOfDocuments[i]);
        }
        else { // unstructured documents

          document = new UnstructuredDocument(files[i]);
          listOfDocuments[i] = document;
          newSubmission.addDocument(listOfDocuments[i]);
        }
      }
    } 
    catch (ProcessingException pe )  {
      // Only ProcessingException is converted here; it is turned into SUBMISSION_CONSTRUCTION with
      // notification and the bad-folder flag.
      _log.error("OriginalSubmission: getSubmission: Error: " + pe.getMessage(), pe);
      // Like a failed decode, a submission that cannot be built keeps its files in the bad folder.
      throw new ReceiptException(notifyAdministrator, saveThemInBadFolder, ErrorType.SUBMISSION_CONSTRUCTION, pe.getMessage());
    }

    return newSubmission ; 
  }

  public void mime_decoding() throws ReceiptException {
    // msg keeps this default text if an exception caught below is thrown before the configured
    // text is read.
    String msg = "Your message could not be decoded";
    try{
      msg = ReceiptServletConfiguration.getString("ERR_MSG_DECODE");
      // begin the decoding stuff
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.debug("OriginalSubmission: mime_decoding: Start"); 
      
      // get mime file location
      String mimeFileURL = myStrage.getOriginalMIMEURL(receiptNumber);
      
      // The decoder works on the temp directory and the stored MIME file; a false result is
      // reported as DECODEERROR.
      MessageDecoder myMD = new MessageDecoder(tempDirectory, receiptNumber, mimeFileURL);
      if (!myMD.doDecode())
         throw new ReceiptException(notifyAdministrator, saveThemInBadFolder, ErrorType.DECODEERROR, msg);
    }
    catch(ProcessingException pe ){
       // A ProcessingException is logged and, like a failed decode, keeps the files in the bad folder.
       _log.error("OriginalSubmission: mime_decoding: ProcessingException ; " + pe.getLocalizedMessage(), pe);
       throw new ReceiptException(notifyAdministrator, saveThemInBadFolder, ErrorType.DECODEERROR, msg);
    }
  }

  public void virusCheck( ) throws ReceiptException{
    String msg = "Virus detected";
    try{
      // Configured text replaces the default, as in the other checks.
      msg = ReceiptServletConfiguration.getString("ERR_MSG_VIRUS");
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.debug("OriginalSubmission: virusCheck: Start"); 
  
      VirusScanner myscanner;
      // If this setting is null or empty, the scan is skipped entirely and the method returns
      // normally.
      String VSC = SystemConfiguration.getString("VIRUS_SCANNER_CLASS");
      if (VSC != null && VSC.length() > 0) {
        // The class is created by reflection, so it needs an accessible no-argument constructor
        // and must implement VirusScanner; failures land in the catches below.
        Class scannerClass = Class.forName(VSC);
        myscanner = (VirusScanner) scannerClass.newInstance();
        // Scans the whole temp directory; a detection throws with discardAllSubmission, so the
        // files are not kept.
        if (myscanner.isVirusInfected(new File(tempDirectory)) )
           throw new ReceiptException(notifyAdministrator, discardAllSubmission, ErrorType.VIRUSDETECT, msg);
      }
    }
    catch (ClassNotFoundException ec){
     _log.error( "OriginalSubmission.virusCheck caused Exception", ec );
     ec.printStackTrace();
     // Each reflection failure is logged, and then reported as VIRUSDETECT with discard, the same
     // as a real detection.
     throw new ReceiptException(notifyAdministrator, discardAllSubmission, ErrorType.VIRUSDETECT, msg); 
    }
    catch (InstantiationException ei){
     _log.error( "OriginalSubmission.virusCheck caused Exception", ei );
     ei.printStackTrace();
     
    throw new ReceiptException(notifyAdministrator, discardAllSubmission, ErrorType.VIRUSDETECT, msg);
    }
    catch (IllegalAccessException ee){
     _log.error( "OriginalSubmission.virusCheck caused Exception", ee );
     ee.printStackTrace();
    throw new ReceiptException(notifyAdministrator, discardAllSubmission, ErrorType.VIRUSDETECT, msg);
    }
    catch (ProcessingException e){
     // Unlike the reflection failures, this is not logged before being converted.
     throw new ReceiptException(notifyAdministrator, discardAllSubmission, ErrorType.VIRUSDETECT, msg);
    } 
  }

  public void wellFormXMLCheck( ) throws ReceiptException{
   String msg = "Your message is not well formatted";
   try{
     msg = ReceiptServletConfiguration.getString("ERR_MSG_XML");
     if (SystemConfiguration.getBoolean("DEBUG"))
       _log.debug("OriginalSubmission: wellFormXMLCheck: Start"); 
     
     // Validation is keyed by receipt number alone; a failure keeps the files in the bad folder,
     // unlike a virus detection.
     if (!XMLReceiptValidation.IsWellFormatted(receiptNumber))
       throw new ReceiptException(notifyAdministrator, saveThemInBadFolder, ErrorType.XMLWELLFORMATERROR, msg); 
   } catch (ProcessingException p){
     throw new ReceiptException(notifyAdministrator, saveThemInBadFolder, ErrorType.XMLWELLFORMATERROR, msg);
   } 
  }
}
