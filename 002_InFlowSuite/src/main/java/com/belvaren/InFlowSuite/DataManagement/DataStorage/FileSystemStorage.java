package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Class <code>FileSystemStorage</code> stores submissions, documents
 * and forms in the file system.
 **/
public class FileSystemStorage implements SubmissionMetaDataStorage, FileContentStorage
{
    private SimpleXMLReader xmlReader = null;
    private String storageTop = null;
    /**
     * With submissionMetaFileName this gives "TSUBMISSION.txt", which setErrorLevel spells out
     * directly.
     */
    private String storeDocumentExtension = ".txt";
    private String submissionMetaFileName = "TSUBMISSION";
        private String definitionDocumentName = "submission.xml";
    private String formFolderName = "Forms";
    /**
     * Written at the head of the scope counter file.
     */
    private static String prologString = "<?xml version='1.0' "+
                                                                              " standalone='yes'?>";

    private static String scopesFileName = "TIDSCOPE" + ".xml";
    private static String scopesGroupTag = "SCOPEIDS";
    private static String scopesClassTag = "SCOPEID";
    private static String startOfStart   = "<";
    private static String startOfEnd     = "</";
    private static String end            = ">";
    private static String scopeCountTag  = "COUNTER";
    private static String scopeMaskTag   = "MASK";
    /**
     * Mask given to scopes that getScopeID creates.
     */
    private static String defaultMask    = "000000000";

    private static Logger _log= Logger.getLogger(FileSystemStorage.class);


    // SubmissionMetaDataStorage

    /**
    * Creates the storage rooted at the configured STORAGETOP directory.
    */
    public FileSystemStorage()
    {
        // Get the storage top from the configuration file.
        storageTop = SystemConfiguration.getString("STORAGETOP");
    }


    public boolean exists(String processID, String receiptID)
    {
        // Names with a folder part or ".." are reported as absent rather than looked up.
        if (!isPlainName(processID) || !isPlainName(receiptID))
            return false;
        
        // storageTop gets its own separator here. File collapses a doubled separator, so this
        // names the same directory as the paths built without one.
        String submissionDir = storageTop + File.separatorChar + processID +
                            File.separatorChar + receiptID;

        File submission_file = new File(submissionDir);
         
                    
        return (submission_file.exists());
    }
    
    
	/**
	 * <p>
	 * Removes a submission from the system
	 * 
	 * This is only done if no documents are currently present.
	 * </p>
	 *  
     * @param processId the text process id
     * @param receiptId the receipt id
     * 
     * @return true if the submission directory was deleted.
	 */
	public boolean deleteSubmission(String processId, String receiptId) 
	{
        
        String submissionDir = storageTop + File.separatorChar + processId +
                            File.separatorChar + receiptId;

        File submission_file = new File(submissionDir);
        
        // File.delete removes only empty directories. The list check below returns false first
        // while any document remains.
        if (!isPlainName(processId) || !isPlainName(receiptId)
                || !submission_file.isDirectory())
            return false;
            
        String files[] = submission_file.list();
        // The meta file is this storage's own: it goes with the submission once no document is left.
        if (files.length == 1 && files[0].equals(submissionMetaFileName + storeDocumentExtension)
                && new File(submission_file, files[0]).delete())
            files = submission_file.list();
        if (files.length != 0)
            return false;        
        
        if (!submission_file.canWrite())
            return false;
            
        boolean deleteOK = submission_file.delete();
        
        if (!deleteOK)
            return false;
                                    
        return true;
        
    }


    // SubmissionMetaDataStorage


    /**
     * getSubmissionTimeStamp retrieves the timeStamp of the submission
     * stored in the file system.
     *
     * @param processID Process Id for the submission.
     * @param receiptID Receipt Id for the submission.
     * @return {@link String}.  The submission's timeStamp.
     */
    public String getSubmissionTimeStamp(String processID, String receiptID)
    {
       SubmissionInfo si = getSubmissionInfo(processID, receiptID);
       if (si != null)
           return si.timeString_;
       else
       {
           _log.debug("FileSystem: Cannot find Submission for getSubmissionTimeStamp()");
           // A missing submission yields the text "WARNING", not null. getName yields a single
           // space instead.
           return(new String("WARNING"));
       }
    }

    /**
     * getSubmissionType retrieves the type of the submission
     * stored in the file system.
     *
     * @param processID Process Id for the submission.
     * @param receiptID Receipt Id for the submission.
     * @return {@link String}.  The submission's type.
     */
    public String getSubmissionType(String processID, String receiptID)
    {
       SubmissionInfo si = getSubmissionInfo(processID, receiptID);
       if (si != null)
           return si.subType_;
       else
       {
            _log.debug("FileSystem: Cannot find Submission for getSubmissionType()");
           return(new String("WARNING"));
       }
    }

    /**
     * getName retrieves the name (user-supplied label) of the submission
     * stored in the file system.
     *
     * @param processID Process Id for the submission.
     * @param receiptID Receipt Id for the submission.
     * @return {@link String}.  The submission's name.
     */
    public String getName(String processID, String receiptID)
    {
       SubmissionInfo si = getSubmissionInfo(processID, receiptID);
       if (si != null)
           return si.name_;
       else
       {
            _log.debug("FileSystem: Cannot find Submission for getName()");
           return(new String(" "));
       }
    }

    /**
     * getErrorLevel retrieves the errorLevel of the submission
     * stored in the file system.
     *
     * @param processID Process Id for the submission.
     * @param receiptID Receipt Id for the submission.
     * @return {@link String}.  The submission's errorLevel.
     */
    public String getErrorLevel(String processID, String receiptID)
    {
       SubmissionInfo si = getSubmissionInfo(processID,receiptID);
       if (si != null)
           return si.errorLevel_;
       else
       {
            _log.debug("FileSystem: Cannot find Submission for getErrorLevel()");
           return(new String("WARNING"));
       }
    }


    /**
     * Returns the SubmissionInfo object for the submission stored in
     * the file system.
     *
     * @param processID Process Id for the related submission.
     * @param receiptID Receipt Id for the related submission.
     * @return {@link SubmissionInfo}.  The SubmissionInfo for the supplied document.
    */

    public SubmissionInfo getSubmissionInfo(String processID,
                                            String receiptID)
    {
        // storageTop is joined here with no separator, so STORAGETOP must end in one for this path
        // to fall under it. The other paths add a separator, and File collapses the doubled one.
        String submissionFileName=  storageTop+processID+File.separatorChar+
                                           receiptID+File.separatorChar+
                                           submissionMetaFileName+
                                           storeDocumentExtension;
                                           
        File retrievedSubmissionFile = new File(submissionFileName);
        try
        {

            // Names with a folder part or ".." are treated like a missing file and give null.
            if (isPlainName(processID) && isPlainName(receiptID)
                    && retrievedSubmissionFile.exists())
            {
                //instantiate a buffer for reading it back
                BufferedReader bufferFileReader = new BufferedReader(
                                                     new FileReader(retrievedSubmissionFile));

                // The meta file starts with six header lines in this order: process id, receipt
                // id, name, submission type, error level, time stamp. storeSubmissionInfo and
                // setErrorLevel write the same order, so all three must change together.
                String n_processId    = bufferFileReader.readLine();
                String n_receiptId    = bufferFileReader.readLine();
                String n_name         = bufferFileReader.readLine();
                String n_submissionType    = bufferFileReader.readLine();
                String n_errorLevel        = bufferFileReader.readLine();
                String n_timeStampString   = bufferFileReader.readLine();
                
                LinkedList aList = new LinkedList();
                DocumentInfo n_documents[] = {};
                
                // Each document record is six lines: process id, receipt id, name, isStructured,
                // form type, parent name. A null read where a record would start ends the list. A
                // file cut off mid-record leaves nulls in the missing fields.
                String processID_  = bufferFileReader.readLine();
                String receiptID_  = null;
                String ID_         = null;
                boolean isStructured_ = false;
                String formType_            = null;
                String parentID_    = null;

                // each document takes six lines, starting with its process id
                while(processID_!=null)
                {
                    receiptID_  = bufferFileReader.readLine();
                    ID_         = bufferFileReader.readLine();
                    // Boolean.valueOf is true only for "true" in any case, so a missing or garbled
                    // line reads as unstructured.
                    isStructured_ = Boolean.valueOf(bufferFileReader.readLine()).booleanValue();
                    formType_           = bufferFileReader.readLine();
                    parentID_   = bufferFileReader.readLine();
                    aList.add(new DocumentInfo(processID_, receiptID_, 
                                                ID_, isStructured_,
                        formType_, parentID_, null, ID_, null,
                        null, null));
                    processID_ = bufferFileReader.readLine();
                }
                bufferFileReader.close();
                n_documents = new DocumentInfo[aList.size()];
                for (int i = 0; i < aList.size(); i++)
                    n_documents[i] = (DocumentInfo) aList.get(i);
               
                DocumentInfo CurrentInfo[] = (DocumentInfo [])aList.toArray(n_documents);
                
                return new SubmissionInfo(n_processId, n_receiptId, null,
                            n_name, n_submissionType, n_errorLevel, n_timeStampString, 
                            null, null, CurrentInfo);

            }
            else
            {
                 _log.debug("FileSystem: Cannot find submission meta data file for getSubmissionInfo()");
                  return null;
            }
        }
        catch (IOException ie)
        {
             _log.error("FileSystem: File Exception in getSubmissionInfo()", ie);
             _log.error(ie.getLocalizedMessage(), ie);
            return null;
        }


    }


    /**
     * Function that stores a new submission in the file system.
     *
     * @param submissionInfo Submission to store.
     * @return {@link boolean} true if the submission was stored successfully, false otherwise.
     */
    public boolean storeSubmissionInfo(Submission submissionInfo)
    {
        if (SystemConfiguration.getBoolean("DEBUG"))
        {
            _log.debug("FileSystem:Storing Submission in File System");
        }
        SimpleDateFormat sf = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
        LinkedList info = submissionInfo.getDocuments();
        String processID    = submissionInfo.getProcessID().toString();
        String receiptID    = submissionInfo.getReceiptID().toString();
        String subType      = submissionInfo.getSubmissionType().getString();
        Date timeStamp_date = submissionInfo.getTimeStamp();
        // Formatted with the DBDATEFORMAT pattern; setErrorLevel stamps with the same pattern.
        String timeStampString = new String(sf.format(timeStamp_date));
        boolean saveOK      = true;
        ErrorLevel el = submissionInfo.getErrorLevel();
        String errorLevel;
        if (el != null)
             errorLevel = el.getString();
        else
             errorLevel = "";

        if (!isPlainName(processID) || !isPlainName(receiptID))
            return false;

        //Make the Process Directory
        String ProcessDir = storageTop +processID +File.separatorChar;
        File process_file = new File(ProcessDir);

        // A process directory that exists but is not writable stops the store before any file is
        // written.
        if (!process_file.exists())
          process_file.mkdirs();
        else if (!process_file.canWrite())
                    return false;    // seems like it is protected

        //Make the Submission Directory
        String SubmissionDir = ProcessDir +receiptID + File.separatorChar;
        File submission_file = new File(SubmissionDir);
        if (!submission_file.exists())
          submission_file.mkdir();
        else if (!submission_file.canWrite())
                    return false;    // seems like it is protected

        String submissionFileName= SubmissionDir+submissionMetaFileName+
                                           storeDocumentExtension;
        File submissionFile = new File(submissionFileName);
        PrintStream metaDataStream = null;
        try
        {
            // FileOutputStream truncates an existing meta file, so storing again replaces the
            // earlier contents.
            submissionFile.createNewFile();
            metaDataStream = new PrintStream(new FileOutputStream(submissionFile));

            metaDataStream.println(processID);
            metaDataStream.println(receiptID);
            metaDataStream.println(submissionInfo.getName());
            metaDataStream.println(subType);
            // A null error level was turned into an empty line above, so the header stays six
            // lines.
            metaDataStream.println(errorLevel);
            metaDataStream.println(timeStampString);
            // Attachments are written depth first from the root parent "". The definition document
            // is written after them. getSubmissionInfo reads both back as ordinary records.
            HashSet listed = new HashSet();
            storeAttachments(metaDataStream, processID, receiptID, submissionInfo, "", listed);
            // Store the definitionDocument sent with the submission definition, unless it is
            // already listed as attached to the top level (an XFDL form names itself there)
            EFileDocument dDS = submissionInfo.getDocumentDefinition();
            if (listed.add(dDS.getName()))
                storeDocumentInfo(metaDataStream, processID, receiptID, dDS, "");
            // Then the documents added without being attached to it (Submission.addDocument),
            // which DataStorage.storeSubmission stores as well.
            for (int i = 0; i < info.size(); i++)
            {
                EFileDocument doc = (EFileDocument) info.get(i);
                if (listed.add(doc.getName()))
                    storeDocumentInfo(metaDataStream, processID, receiptID, doc, "");
            }
        }
        catch (Exception e)
        {
            _log.error("FileSystem: Unable to store submission in file System", e);
            _log.error(e.getLocalizedMessage(), e);
            saveOK=false;
        }
        finally
        {
            if (metaDataStream != null)
                metaDataStream.close();
        }


        return saveOK;

    }

    /**
     * Set the error level.
     *
     * @param processID String Process Id of the document.
     * @param receiptID String Receipt Id of the document.
     * @param newErrorLevel New Error Level.
     * @return {@link boolean} True if the error level was stored Successfully.
     */
    public boolean setErrorLevel(String processID,
                                 String receiptID,
                                 String newErrorLevel)
    {
         boolean success = true;
        try
        {
                if (!isPlainName(processID) || !isPlainName(receiptID))
                    return false;
                // Must name the same file as submissionMetaFileName plus storeDocumentExtension.
                String dbDirectory = storageTop + processID + File.separatorChar +
                                   receiptID    + File.separatorChar + "TSUBMISSION.txt";
                File dbFile = new File(dbDirectory);

                SimpleDateFormat sf = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

                // The time stamp is reset to the current time on every error level change, in the
                // DBDATEFORMAT pattern.
                String newTimeStamp = new String(sf.format(new java.util.Date()));

                // When no meta file exists yet, these become the name and type lines of a
                // header-only file with no documents.
                String submissionType    = " ";
                String submissionName    = " ";

                LinkedList aList = new LinkedList();

                if (dbFile.exists())
                {

                     BufferedReader lineReader = new BufferedReader(new FileReader(dbFile));
                     // The stored process and receipt ids are skipped and rewritten from the
                     // arguments. Name and type are kept.
                     lineReader.readLine();
                     lineReader.readLine();
                     submissionName    = lineReader.readLine();
                     submissionType    = lineReader.readLine();
                     // old error level and time stamp are replaced
                     lineReader.readLine();
                     lineReader.readLine();
                     // Everything after the six-line header is document records, copied back
                     // unchanged.
                     String nextLine   = lineReader.readLine();
                     while (nextLine != null)
                     {
                         aList.add(nextLine);
                         nextLine = lineReader.readLine();
                     }
                     lineReader.close();
                     dbFile.delete();
                 }
                 dbFile.createNewFile();

                 // A null level is stored as an empty line, so the header stays six lines.
                 String fileErrorLevel =  new String("");
                 if (newErrorLevel != null)
                    fileErrorLevel = newErrorLevel;

                 PrintStream metaDataStream  = new PrintStream(new FileOutputStream(dbFile));

                 metaDataStream.println(processID);
                 metaDataStream.println(receiptID);
                 metaDataStream.println(submissionName);
                 metaDataStream.println(submissionType);
                 metaDataStream.println(fileErrorLevel);
                 metaDataStream.println(newTimeStamp);

                 for (int i = 0; i <aList.size(); i++)
                 {
                     String nextLine = (String) aList.get(i);
                     metaDataStream.println(nextLine);
                 }
                 metaDataStream.close();
        }
        catch (Exception e)
        {
            _log.error("FileSystem: Unable to update errorLevel", e);
            _log.error(e.getLocalizedMessage(), e);
            success = false;
        }
        return success;

    }


    // FileStorage
    /**
     * checkoutDocument retrieves a Document and gives READ ONLY access to it.
     *
     * @param processID Process Id for the document to check out.
     * @param receiptID Receipt Id for the document to check out.
     * @param ID ID of the document to check out.
     * @param isStructured True if the document is structured.
     * @return {@link EFileDocument}.  The checked out document.
     */
    public EFileDocument checkOutDocument(String processID,
                                          String receiptID,
                                          String ID,
                                          boolean isStructured)
    {
          if (!isPlainName(processID) || !isPlainName(receiptID) || !isPlainName(ID))
               return null;
          File storedFile = getStoredDocumentFile(processID, receiptID, ID);
          if (!storedFile.exists()&&!storedFile.canWrite())
               return null;  // file doesn't exist and cannot write to it
          else
          {
                // After this the file is read-only. checkIn and deleteDocument then refuse it
                // because canWrite is false, until it is made writable again.
                if ((storedFile.setReadOnly()))   // try to set it to read-only
                     return getDocument(processID, receiptID, ID, isStructured);
                else
                     return null;     // cannot make it read-only

          }
    }

    /**
     * Deletes a Document.
     *
     * @param processID Process Id for the document to delete.
     * @param receiptID Receipt Id for the document to delete.
     * @param ID ID of the document to delete.
     * @return {@link boolean} True if the document was deleted successfully.
     */
    public boolean deleteDocument(String processID,
                                  String receiptID,
                                  String ID)
    {

        if (!isPlainName(processID) || !isPlainName(receiptID) || !isPlainName(ID))
            return false;
        File storedFile = getStoredDocumentFile(processID, receiptID, ID);
        if (storedFile.exists()&&storedFile.canWrite())
        {
            return storedFile.delete();

        }
        return false;  // file doesn't exist or cannot write to it
    }

    /**
     * Returns a Document stored in the file system.
     *
     * @param processID Process Id for the document.
     * @param receiptID Receipt Id for the document.
     * @param ID ID of the document.
     * @param isStructured {@link boolean} True if the document is to be structured.
     * @return {@link EFileDocument}. The document with the
     * selected content loaded into it.
     */
      public EFileDocument getDocument(String processID,
                                       String receiptID,
                                       String ID,
                                       boolean isStructured)
      {
          byte[] myByteArray = getDocumentContent(processID, receiptID, ID, isStructured);
          try
          {
              if (myByteArray != null)
              {
                  EFileDocument temp;
                  // Structured bytes are decoded with the platform default charset. The submission
                  // definitions come back as the definition documents they were stored from.
                  if (isStructured && (ID.equals("submission.xfd") || ID.equals("submission_update.xfd")))
                      temp = new XFDStructuredDocument(ID, myByteArray);
                  else if (isStructured && ID.equals(definitionDocumentName))
                      temp = new DefinitionDocument(ID, new String(myByteArray));
                  else if (isStructured)
                      temp = new StandardStructuredDocument(ID, new String(myByteArray));
                  else
                      temp = new UnstructuredDocument(ID, myByteArray);

                  return temp;
              }
              else {
                  _log.debug("FileSystem: content null ");
                  return null;
              }
           }
          catch (Exception e)
          {
               _log.error("FileSystem: Content null", e);
               _log.error(e.getLocalizedMessage(), e);
            return null;
          }

      }   // getDocument()

    /**
     * Stores a document in the file system, replacing a writable existing one.
     *
     * @param processID Process Id for the document.
     * @param receiptID Receipt Id for the document.
     * @param newDocument New Document to store.
     * @return {@link boolean} False if an existing document cannot be replaced.
     */
    public boolean checkIn(String processID,
                           String receiptID,
                           EFileDocument newDocument)
    {
        if (!isPlainName(processID) || !isPlainName(receiptID)
                || !isPlainName(newDocument.getName()))
            return false;
        File storedFile = getStoredDocumentFile(processID, receiptID, newDocument.getName());
        // A read-only file, such as a checked-out one, makes this return false and stays in place.
        if (storedFile.exists())
        {
            if (!storedFile.canWrite())
                   return false;  // cannot write to it
            else
                storedFile.delete();
        }
        else if (newDocument instanceof DefinitionDocument)
        {
            // A definition new to the submission (the modified form, submission_update.xfd) is
            // listed in its meta file, where getSubmissionInfo finds it.
            SubmissionInfo info = getSubmissionInfo(processID, receiptID);
            boolean listed = info == null;
            for (int i = 0; !listed && i < info.docs_.length; i++)
                listed = info.docs_[i].name_.equals(newDocument.getName());
            try
            {
                if (!listed)
                {
                    PrintStream metaDataStream = new PrintStream(new FileOutputStream(getStoredDocumentFile(processID, receiptID, submissionMetaFileName + storeDocumentExtension), true));
                    storeDocumentInfo(metaDataStream, processID, receiptID, newDocument, "");
                    metaDataStream.close();
                }
            }
            catch (IOException e)
            {
                _log.error("FileSystem: Unable to list " + newDocument.getName(), e);
                return false;
            }
        }
        return storeDocument(processID,receiptID,newDocument);
    }

    /**
     * Stores a document in the file system. returns the status of the storage
     * true if it was sucessful and it returns false otherwise.
     *
     * @param processID Process Id for the document.
     * @param receiptID Receipt Id for the document.
     * @param newDocument New Document to store.
     * @return {@link boolean} True if the document was stored correctly.
     */
     private boolean storeDocument(String processID,
                                   String receiptID,
                                   EFileDocument newDocument)
     {
         if (!isPlainName(processID) || !isPlainName(receiptID)
                 || !isPlainName(newDocument.getName()))
             return false;

         //Make the Process Directory
         String ProcessDir = storageTop +processID +File.separatorChar;
         File process_file = new File(ProcessDir);

         if (!process_file.exists())
         {
            process_file.mkdir();
         }

         //Make the Submission Directory
         String SubmissionDir = ProcessDir +receiptID + File.separatorChar;
         File submission_file = new File(SubmissionDir);

         if (!submission_file.exists())
         {
           submission_file.mkdir();
         }

         File receipt_file = new File(SubmissionDir);
         if (!receipt_file.exists())
         {
           receipt_file.mkdir();
         }

         // The document file sits in the submission directory beside the meta file, at the path
         // getStoredDocumentFile rebuilds.
         String receiptFileName = SubmissionDir+newDocument.getName();
         try
         {
            if (SystemConfiguration.getBoolean("DEBUG"))
            {
                _log.debug("Creating File: " + receiptFileName);
            }
            File dataFile = new File(receiptFileName);
            // in case it already exists
            if ((dataFile.exists()) &&!(dataFile.canWrite()))
                return false;    // seems like it is protected

                dataFile.createNewFile();
            if (newDocument.isStructured())
            {
                 PrintStream metaDataStream = new PrintStream(new FileOutputStream(dataFile));
                 // println adds the platform line separator, so the stored text is the content
                 // plus one separator. Unstructured content below is written byte for byte.
                 metaDataStream.println(new String(newDocument.getContent()));
                 metaDataStream.close();
            }
            else
            {
                 DataOutputStream outStream = new DataOutputStream(
                                           new BufferedOutputStream(
                                              new FileOutputStream(dataFile)));
                 outStream.write(newDocument.getContent());
                 outStream.close();
            }
         }   // try
         catch (Exception e)
         {
                _log.error("FileSystem: Unable to write: " + receiptFileName, e);
                _log.error(e.getLocalizedMessage(), e);
                return false;
         }

         return true;    //saved successfully
     }

    /**
     * getStoredDocumentFile returns a File object where the document is stored.
     *
     * @param processID Process Id for the submission.
     * @param receiptID Receipt Id for the submission.
     * @param ID Document ID.
     * @return {@link File}.  A File object describing the actual storage site.
     */
      private File getStoredDocumentFile(String processID,
                                         String receiptID,
                                         String ID)
      {
              String retrieveFileName;
              // Must match the path storeDocument writes to: storageTop, process id, receipt id,
              // document name.
              retrieveFileName=   storageTop+processID+
                                         File.separatorChar+
                                         receiptID+
                                         File.separatorChar+
                                         ID;
             return (new File(retrieveFileName));
      }   // getStoredDocumentFile()

    /**
     * Tells whether a name denotes a single entry of its folder.
     *
     * @param name Name used as one element of a storage path.
     * @return {@link boolean} True if the name has no folder part and is not "..".
     */
      private static boolean isPlainName(String name)
      {
              // A plain name equals its own File.getName(), so it has no folder part: "a/b" gives
              // "b" and fails. ".." is rejected separately. A null name passes.
              return name == null ||
                     (name.equals(new File(name).getName()) && !name.equals(".."));
      }
      
    /**
     * Helper method for storeSubmissionInfo that stores the attachments.
     *
     * @param metaDataStream PrintStream to where to write the attachment information.
     * @param processID Process Id for the submission.
     * @param receiptID Receipt Id for the submission.
     * @param submissionInfo Submission to be stored.
     * @param parentName parent name of the attachments.
     * @param listed names of the documents written so far; the attachments are added.
     * @return void.
     *
     * @exception ProcessingException if the submission cannot be stored.
     */
    private void storeAttachments(PrintStream metaDataStream,
                                 String processID,
                                 String receiptID,
                                 Submission submissionInfo,
                                 String parentName,
                                 HashSet listed)
    throws ProcessingException
    {
        // Check each one of the documents and store the one
        // that are attached to this parent
        EFileDocument attachedDocuments[] = submissionInfo.getAttachmentsOf(parentName);

        // for each one of them store the documents and any attachments
        // to those attachments.
        for (int i = 0; i < attachedDocuments.length; i++)
        {
            EFileDocument currentDoc = attachedDocuments[i];
            storeDocumentInfo(metaDataStream, processID, receiptID, currentDoc, parentName);
            listed.add(currentDoc.getName());
            // recursive call to each of the attachments.
            storeAttachments(metaDataStream, processID, receiptID, submissionInfo, currentDoc.getName(), listed);
        }
    }   // storeAttachments()

    /**
     * Writes the six-line record of a document: ids, name, structured, form type and parent name
     * (empty at the top level, which keeps the record at six lines, as the reader relies on).
     */
    private void storeDocumentInfo(PrintStream metaDataStream, String processID, String receiptID,
                                   EFileDocument doc, String parentName)
    {
        metaDataStream.println(processID);
        metaDataStream.println(receiptID);
        metaDataStream.println(doc.getName());
        metaDataStream.println(doc.isStructured());
        metaDataStream.println(doc.getFormType().getString());
        metaDataStream.println(parentName);
    }
    
    /**
    * getScopeID returns the next ID for the scope defined by the input scopeName.
    * The counters are kept in a file under the storage top.
    *
    * @param scopeName Unique name of the scope
    * @return {@link ScopeIDInfo}.  The ScopeIDInfo describing the scopeID.
    */
    public ScopeIDInfo getScopeID(String scopeName)
    {
        Vector       scopeIDs    = new Vector();
        HashMap      scopeHashed = new HashMap();  // hashmap for scope name
        HashMap      counter     = new HashMap();  // hashmap for counter for scopeID
        HashMap      mask        = new HashMap();  // hashmap for mask for scopeID
        ScopeIDInfo  currentScope;

        try
        {
                // Created on first use and reused by later calls on this instance.
                if (xmlReader == null)
                    xmlReader = new SimpleXMLReader();

                File isStorageReal = new File(storageTop);
                if (!isStorageReal.exists())
                    isStorageReal.mkdir();
                // Counters for all scopes share this one file, directly under storageTop.
                File activeScopesFile = new File(storageTop + File.separatorChar + scopesFileName);

                if (activeScopesFile.exists())
                {
                    xmlReader.readObjects(new InputSource(new BufferedReader(
                                          new FileReader(activeScopesFile))),
                                          scopesGroupTag,
                                          scopesClassTag,
                                          scopeIDs,
                                          scopeHashed);

                    // The reader must return the COUNTER and MASK values as maps keyed by scope
                    // name. These replace the empty maps created above.
                    counter           = (HashMap) scopeHashed.get(scopeCountTag);
                    mask              = (HashMap) scopeHashed.get(scopeMaskTag);
                    // The old file is removed. The whole file is written again below with every
                    // scope, not only this one.
                    activeScopesFile.delete();
                }
                // A scope seen for the first time starts at counter 0 with defaultMask, so its
                // first returned number is 1.
                if (scopeIDs.indexOf(scopeName)<0)
                {
                    scopeIDs.add(scopeName);
                    counter.put(scopeName, String.valueOf(0));
                    mask.put(scopeName, defaultMask);
                }
                // Counters are kept as decimal strings. A non-numeric stored value throws and
                // falls to the catch.
                int nxt = Integer.parseInt((String)counter.get(scopeName));
                nxt++;
                counter.put(scopeName, String.valueOf(nxt));

                currentScope = new ScopeIDInfo(scopeName,
                                               nxt,
                                               (String)mask.get(scopeName));

                activeScopesFile.createNewFile();
                // For one scope "A" at count 1 the file holds the prolog, then
                // <SCOPEIDS><SCOPEID>A<COUNTER>1</COUNTER><MASK>000000000</MASK></SCOPEID></SCOPEIDS>.
                // The scope name is the text of SCOPEID before its child tags.
                StringBuffer outFile = new StringBuffer(prologString);
                outFile.append(startOfStart+scopesGroupTag+end);

                for (int i = 0; i < scopeIDs.size(); i++)
                {
                     String nme = (String) scopeIDs.get(i);
                     outFile.append(startOfStart + scopesClassTag + end);
                     outFile.append(nme);
                     outFile.append(startOfStart + scopeCountTag + end);
                     outFile.append((String) counter.get(nme));
                     outFile.append(startOfEnd + scopeCountTag + end);
                     outFile.append(startOfStart + scopeMaskTag + end);
                     outFile.append((String) mask.get(nme));
                     outFile.append(startOfEnd + scopeMaskTag + end);
                     outFile.append(startOfEnd + scopesClassTag + end);
                }
                outFile.append(startOfEnd + scopesGroupTag + end);

                PrintStream metaDataStream  = new PrintStream(new FileOutputStream(activeScopesFile));
                metaDataStream.println(outFile.toString());
                metaDataStream.close();
                return currentScope;
        }
        catch (Exception e)
        {
            _log.error("FileSystemStorage: Error getting new id for: " + scopeName, e);
            // Number 0 with an empty mask marks failure. Successful numbers for a new scope start
            // at 1.
            return new ScopeIDInfo(scopeName, 0L, new String(""));
        }
    }
    /**
    * storeForm stores the form.
    *
    * @param processID Process Id for the submission.
    * @param formDoc Form document to be stored
    * @return {@link Boolean}.  True if the form is stored successfully, else false.
    */
    public boolean storeForm(String processID, StructuredDocument formDoc)
    {
        try
        {
                if (!isPlainName(processID))
                    return false;
                // Make the ProcessID Directory
                String processDir = storageTop + File.separatorChar +
                                    processID  + File.separatorChar;
                File process_file = new File(processDir);

                if (!process_file.exists())
                  process_file.mkdir();

                //Make the Forms directory
                String formsDirectory = processDir + formFolderName + File.separatorChar;
                File forms_file       = new File(formsDirectory);

                if (!forms_file.exists())
                    forms_file.mkdir();

                // list() returns null if Forms is not a directory. The resulting exception ends in
                // the catch, which returns false.
                String forms[] = forms_file.list();

                // The name is the count of entries already in Forms, then "_", then the form type.
                // For example, "3_W2" when three entries exist. getSavedForms and getFormType
                // split on that "_".
                String formFileName = String.valueOf(forms.length)+
                                   "_"+formDoc.getFormType().getString();
                // Checked because the form type becomes part of the file name.
                if (!isPlainName(formFileName))
                    return false;
                String formsFile = formsDirectory+formFileName;
                File newForm = new File(formsFile);
                newForm.createNewFile();
                PrintStream dataStream  = new PrintStream(new FileOutputStream(newForm));
                dataStream.println(formDoc.getContentString());
                dataStream.close();
                return true;
        }
        catch (Exception e)
        {
            _log.error("Unable to store form:", e);
        }
        return false;
    }
    
    /**
    * getForm retrieves the form. The entire forms is returned, and not
    * just the content.
    *
    * @param processID Process Id for the submission.
    * @param formName Name of the form to retrieve
    * @return {@link StructuredDocument}.
    */
    public EFileDocument getForm(String processID, String formName)
    {
        try
        {
                if (!isPlainName(processID) || !isPlainName(formName))
                    return null;
                // Start at the ProcessIDName, to which make Forms directory
                String formLocation = storageTop + File.separatorChar +
                                    processID  + File.separatorChar +
                                    formFolderName + File.separatorChar +
                                    formName;
                File f = new File(formLocation);

                if (f.exists())
                {
                     DataInputStream formStream = new DataInputStream(
                                                       new BufferedInputStream(
                                                          new BufferedInputStream(
                                                             new FileInputStream(f))));
                    // The buffer is sized from available(), which for a local file is normally its
                    // remaining length. readFully then fills exactly that many bytes.
                    byte myByteArray[] = new byte[formStream.available()];

                    formStream.readFully(myByteArray);
                    formStream.close();
                    // The returned document is named after the form file name, not the form type.
                    return (new StandardStructuredDocument(formName, new String(myByteArray)));
                }
                else
                    return null;
        }
        catch (Exception e)
        {
            _log.error("FileSystemStorage: getForm",e);
        }
        return null;
    }

    /**
    * getSavedForms retrieves the information of the forms  saved for the supplied
    * location.
    *
    * @param processID Process Id for the submission.
    * @return {@link FormInfo[]}
    */
    public FormInfo[] getSavedForms(String processID)
    {
        // Start at the ProcessIDName, which has the Forms directory
        String processFolderName = storageTop + File.separatorChar +
                               processID + File.separatorChar +
                               formFolderName + File.separatorChar;

        File processDirectory = new File(processFolderName);

        // A process without a Forms directory, or with a folder part in its id, returns an empty
        // array.
        if (isPlainName(processID) && (processDirectory.exists()) && (processDirectory.isDirectory()))
        {
            String list[] = processDirectory.list();
            if (list != null)
            {
                FormInfo forms[] = new FormInfo[list.length];
                File f;
                for (int i = 0; i < forms.length; i++)
                {
                    f = new File(processFolderName, list[i]);
                    // lastModified is milliseconds since the epoch, or 0 if the file cannot be
                    // read. It is kept as a decimal string.
                    String timeStamp = String.valueOf(f.lastModified());
                    // Form names come from storeForm as count, "_", form type. The type is the
                    // token at position countTokens() of the "_" split.
                    StringList sl = new StringList(list[i], '_');
                    String type = sl.getToken(sl.countTokens());
                    forms[i] = new FormInfo(list[i], type, timeStamp);
                }
                return forms;
            }
            else
                return (new FormInfo[0]);
        }
        else
            return (new FormInfo[0]);
    }
    
    /**
    * getFormByType retrieves the names of the forms of the given type,
    * latest first.
    *
    * @param processID Process Id for the submission.
    * @param formType of the form requested
    *
    * @return {@link Vector}  A collection of form names corrresponding to the
    * supplied formType.
    **/
    public Vector getFormByType(String processID, String formType)
    {
        Vector retVal = new Vector();
        try
        {
            String formStorage = storageTop + File.separatorChar +
                                    processID  + File.separatorChar +
                                    formFolderName;
            // A process id with a folder part returns an empty vector.
            if (!isPlainName(processID))
                return retVal;
            File formsDir = new File(formStorage);
            // list() gives null when Forms is missing. The exception is caught and the still-empty
            // vector is returned.
            String formList[] = formsDir.list();
            for (int i = 0; i < formList.length; i++)
            {
                // Matching is by name suffix, so type "W2" also picks "4_XW2", and an empty type
                // matches every form.
                if (formList[i].endsWith(formType))
                {
                    if (retVal.size() != 0)
                    {
                        // find the latest to earliest from vector
                        // file is in earliest entry to latest entry,
                        // so look at the first that matches
                        File f1 = new File(formsDir, formList[i]);
                        // Keeps retVal newest first. A new name goes before the first entry with
                        // an older modification time, or at the end if none is older. Equal times
                        // keep the listing order.
                        for (int j = 0, n = retVal.size(); j < n; j++)
                        {
                            File f2 = new File(formsDir, (String) retVal.get(j));

                            if (f2.lastModified() < f1.lastModified())
                            {
                                retVal.add(j,formList[i]);
                                break;
                            }
                            if (j == (retVal.size() - 1))
                            {
                                retVal.addElement(formList[i]);
                                break;
                            }
                        }
                    }
                    else
                        retVal.addElement(formList[i]);
                }
            }
            return retVal;
        }
        catch (Exception e)
        {
            _log.error("FileSystemStorage: getForm", e);
        }
        return retVal;
    }
    
    /**
    * getLatestForm retrieves the latest form. The entire forms is returned, and not
    * just the content.
    *
    * @param processID Process Id for the submission.
    * @param formType type of form requested
    * @return {@link StructuredDocument}.
    */
    public EFileDocument getLatestForm(String processID, String formType)
    {
            Vector aFormList = getFormByType(processID, formType);
            // With no form of this type, firstElement() throws NoSuchElementException to the
            // caller.
            return (getForm(processID,(String) aFormList.firstElement()));
    }
    
    /**
    * getFormInfoByType retrieves information about the forms of a type.
    * Information contains the name of the form, formType, and modification time.
    *
    * @param processID Process Id for the submission.
    * @param formType type of the form
    * @return {@link FormInfo[]}.  A collection of form info corresponding to the
    * type of form requested.
    *
    */
    public FormInfo[] getFormInfoByType(String processID, String formType)
    {

        try
        {
            String processFolderName = storageTop + File.separatorChar +
                                   processID + File.separatorChar +
                                   formFolderName + File.separatorChar;
            // Same order as getFormByType, newest first.
            Vector aFormList = getFormByType(processID, formType);
            FormInfo forms[] = new FormInfo[aFormList.size()];
            for (int i = 0; i < aFormList.size(); i++)
            {
                File f;
                String formName = (String) aFormList.get(i);
                f = new File(processFolderName, formName);
                String timeStamp = String.valueOf(f.lastModified());
                StringList sl = new StringList(formName, '_');
                String type = sl.getToken(sl.countTokens());
                forms[i] = new FormInfo(formName, type, timeStamp);
            }
            return (forms);
        }
        catch (Exception e)
        {
            _log.error("FileSystemStorage: getForm", e);
        }
        return (new FormInfo[0]);

    }

    /**
     * Returns the content of the document stored in the file system.
     *
     * @param processID Process Id for the document.
     * @param receiptID Receipt Id for the document.
     * @param ID ID of the document.
     * @param isStructured {@link boolean} True if the document is to be structured.
     * @return {@link byte[]}. The content of the document.
     */
      public byte[] getDocumentContent(String processID,
                                       String receiptID,
                                       String ID,
                                       boolean isStructured)
      {
          if (!isPlainName(processID) || !isPlainName(receiptID) || !isPlainName(ID))
              return null;
          File storedFile = getStoredDocumentFile(processID, receiptID, ID);
          try
          {
              if (storedFile.exists()) {
                 DataInputStream in = new DataInputStream(
                                        new BufferedInputStream(
                                          new BufferedInputStream(
                                             new FileInputStream(storedFile))));
                 // The whole file is read into one array sized from available(). A missing file
                 // gives null rather than an empty array.
                 byte myByteArray[] = new byte[in.available()];
                 in.readFully(myByteArray);
                 in.close();
                 return myByteArray;

             }
             else
             {
                 _log.debug("FileSystem: Unable to find file   "+ ID);
                 return null;
             }
          }
          catch (Exception e)
          {
              _log.error("FileSystem: Unable to find file   "+ ID, e);
              _log.error(e.getLocalizedMessage(), e);
          }

          return null;
      }   // getDocumentContent()

    /**
    * getFormContent retrieves the content of the form.
    * @param processID Process Id for the submission.
    * @param formName Name of the form to retrieve
    * @return {@link byte[]}.
    */
    public byte[] getFormContent(String processID, String formName)
    {
        try
        {
                if (!isPlainName(processID) || !isPlainName(formName))
                    return null;
                // Start at the ProcessIDName, to which make Forms directory
                String formLocation = storageTop + File.separatorChar +
                                    processID  + File.separatorChar +
                                    formFolderName + File.separatorChar +
                                    formName;

                File f = new File(formLocation);

                if (f.exists())
                {
                     DataInputStream formStream = new DataInputStream(
                                                       new BufferedInputStream(
                                                          new BufferedInputStream(
                                                             new FileInputStream(f))));
                    byte myByteArray[] = new byte[formStream.available()];

                    formStream.readFully(myByteArray);
                    formStream.close();
                    return (myByteArray);
                }
                else
                    return null;
         }
         catch (Exception e)
         {
            _log.error("FileSystemStorage: getFormContent",e);
         }
          return null;
    }
    /**
    * getFormType returns the form type token of the form name.
    * @param processID Process Id for the submission.
    * @param formName Name of the form
    * @return {@link String}.
    */
    public String getFormType(String processID, String formName)
    {
        StringList sl = new StringList(formName, '_');
        // Returns the last "_" token of the name, as getSavedForms does. formName is not checked,
        // and no file is read.
        return sl.getToken(sl.countTokens());
    }
     
}
