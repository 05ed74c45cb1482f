package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorage;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentContent;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.FormSupport;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Controls storage of data on the file system. Uses the storage
 * implementations named in the system configuration.
 */

public class DataStorage
{
	//storage interfaces that can be extended.
	private SubmissionMetaDataStorage submissionStorage;
	private FileContentStorage structuredFileStorage;
	private FileContentStorage unstructuredFileStorage;
	private PureEdgeAttachmentStorage pureEdgeAttachmentStorage;
	private XMLToDBStorage xml2db = null;

	/**
	 * Paths are built by plain concatenation, as in fileStorageTop + processID + separator +
	 * receiptID + separator, so this value must end with a separator. For example "/data/" with P1
	 * and R1 gives "/data/P1/R1/".
	 */
	private static String fileStorageTop = SystemConfiguration.getString("FILESTORAGETOP");
	private static String dmclasspath = "com.belvaren.InFlowSuite.DataManagement.DataStorage.";
	/**
	 * A configured name without a dot is taken as a class in this package. The constructor
	 * replaces these static values with the configured name when it contains a dot, which changes
	 * them for every instance.
	 */
	private static String submissionMetaDataStorageClass = dmclasspath + SystemConfiguration.getString("SUBMISSIONMETADATASTORAGEIMPLEMENTATION");
	private static String structuredFileContentStorageClass = dmclasspath + SystemConfiguration.getString("STRUCTUREDFILECONTENTSTORAGEIMPLEMENTATION");
	private static String unstructuredFileContentStorageClass = dmclasspath + SystemConfiguration.getString("UNSTRUCTUREDFILECONTENTSTORAGEIMPLEMENTATION");
	private static String pureEdgeAttachmentStorageClass = null; //set by the constructor when an implementation is configured
    /**
     * This one pattern formats the timestamp in storeSubmission and parses it in getSubmission.
     * Stored strings that do not match the current DBDATEFORMAT make getSubmission return null.
     */
    private static SimpleDateFormat sformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
    private static String top = new String("");
    private static String definition1 = "submission.xfd";			// filename to store a xfd submission definition
    private static String definition2 = "submission.xml";			// filename to store a x{ml} submission definition
   
    //use this to read back XML files
    private SimpleXMLReader xmlReader;
    
    //definitions of error tags and filename for putting the error xml string
    private static String errorFileName =  SystemConfiguration.getString("ERRORFILENAME");
    //error store
    private static String ERRORCLASSTAG = "ProcessingError";
    private static String ERRORGROUPTAG = "Errors";
    private static String ERRORTYPETAG = "TYPE";
    private static String ERRORLEVELTAG = "LEVEL";
    private static String ERRORINFOTAG = "INFO";
    private static String ERRORTYPEACTIONTAG = "ERRORTYPEACTION";
    private static String ERRORTYPEDESCRIPTIONTAG = "ERRORTYPEDESCRIPTION";
    private static String ERRORTYPELONGDESCRIPTIONTAG = "ERRORTYPELONGDESCRIPTION";
    
    //contacts storage
    private static String contactFileName = "CONTACTS.xml";
    
    private static String CONTACTCLASSTAG = "ContactInfo";
    private static String CONTACTGROUPTAG = "Contacts";
    private static String CONTACTIDTAG = "ID";
    private static String CONTACTEMAILTAG = "EMAIL";
    private static String CONTACTTYPETAG = "TYPE";
    
    //generic storage
    private static String startOfStart = "<";
    private static String startOfEnd = "</";
    private static String end = "> ";
    
    //other values for storing errors
    private static String formTopTag = new String("FORM");
    
    /**
     * Static initializers run in textual order, so this line must stay below errorFileName and
     * contactFileName or the array would hold nulls. Slot 0 must stay the error file name, because
     * the constructor overwrites that slot.
     */
    private static String[] filesToIgnore = {errorFileName, contactFileName, definition2};
    private static String nameTag = new String("NAME");
    private static String processIDTag = new String("PROCESSID");
    private static String typeTag = new String("FORMTYPE");
    private static String prologString = "<?xml version='1.0'  standalone='yes'?>";
    
	private static Logger _log = Logger.getLogger(DataStorage.class);
    
	/**
	 * Constructor publicly instantiates submission, structured, unstructured and pureedge storage
	 *  Precondition: none 
	 *  Postcondition: SubmissionMetaDataStorage, StructuredFileDataStorage, and PureEdgeStorage are ready for use
	 */	
	public DataStorage() throws ProcessingException
	{
		super();
		try {
			if ( SystemConfiguration.getBoolean("DEBUG"))
				_log.debug("DataStorer: Beginning DataStorer");
		
			// A value containing a dot is used as a fully qualified class name, without the
			// package prefix.
			if ( SystemConfiguration.getString("SUBMISSIONMETADATASTORAGEIMPLEMENTATION").indexOf(".") > -1)
				submissionMetaDataStorageClass = SystemConfiguration.getString("SUBMISSIONMETADATASTORAGEIMPLEMENTATION");
			if ( SystemConfiguration.getString("STRUCTUREDFILECONTENTSTORAGEIMPLEMENTATION").indexOf(".") > -1)
				structuredFileContentStorageClass = SystemConfiguration.getString("STRUCTUREDFILECONTENTSTORAGEIMPLEMENTATION");
			if ( SystemConfiguration.getString("UNSTRUCTUREDFILECONTENTSTORAGEIMPLEMENTATION").indexOf(".") > -1)	
				unstructuredFileContentStorageClass = SystemConfiguration.getString("UNSTRUCTUREDFILECONTENTSTORAGEIMPLEMENTATION");
		
			//Do not require that a attachment storage implementation be defined
			boolean pe = false;
			// Attachment storage is enabled only by a name containing a dot. A bare name gets no
			// package prefix and leaves pureEdgeAttachmentStorage null, so attachments are
			// skipped.
			if( null == SystemConfiguration.getString("PUREEDGEATTACHMENTSTORAGEIMPLEMENTATION") )
			{
				if ( _log.isDebugEnabled() )
				{
					_log.debug("No implementation of PureEdge attachment storage is defined");
				}
			}
			else if( SystemConfiguration.getString("PUREEDGEATTACHMENTSTORAGEIMPLEMENTATION").indexOf(".") > -1)	
			{
				pe = true;
				pureEdgeAttachmentStorageClass = SystemConfiguration.getString("PUREEDGEATTACHMENTSTORAGEIMPLEMENTATION");
				if ( _log.isDebugEnabled() )
				{
					_log.debug("Found PureEdge attachment Impl: "+pureEdgeAttachmentStorageClass );
				}
			}		 
		
			xmlReader = new SimpleXMLReader();
			
			// Each implementation is built by reflection and needs an accessible no-argument
			// constructor. Any failure here ends in the catch below.
			submissionStorage = (SubmissionMetaDataStorage)Class.forName(submissionMetaDataStorageClass).newInstance();
			structuredFileStorage = (FileContentStorage)Class.forName(structuredFileContentStorageClass).newInstance();
			unstructuredFileStorage = (FileContentStorage)Class.forName(unstructuredFileContentStorageClass).newInstance();
			if( pe )
			{
				pureEdgeAttachmentStorage = (PureEdgeAttachmentStorage)Class.forName(pureEdgeAttachmentStorageClass).newInstance();
				_log.debug("Created PureEdge attachment Impl");
			}
		
			// Boolean.valueOf is true only for "true" in any case; null or any other text leaves
			// xml2db null.
			if ( (Boolean.valueOf(SystemConfiguration.getString("XMLTODBSTORAGEOPTION"))).booleanValue())
				xml2db = new XMLToDBStorage();
			
			//fall back to a default error file name when none is configured
			if ( errorFileName.equals(""))
			{
				errorFileName = new String("ERRORLOG.xml");
				filesToIgnore[0] = errorFileName;
			}
			
		}catch(Exception e) {
			// Every failure is rethrown as INITIALIZE_ERROR, so no partly built instance is
			// returned.
			_log.error("DataStorer: Error occurs when constructing DataStorer",e);
			_log.error("DataStorer: Error: "+e.getMessage(),e);
			_log.error("Class names: ",e);
			_log.error("submissionMetaDataStorageClass: "+submissionMetaDataStorageClass,e);
			_log.error("structuredFileContentStorageClass: "+structuredFileContentStorageClass,e);
			_log.error("unstructuredFileContentStorageClass: "+unstructuredFileContentStorageClass,e);
			throw new ProcessingException(ErrorType.INITIALIZE_ERROR,"DataStorage:Constructor: "+e.getLocalizedMessage());	
		}		
	}
	/**
	 * public method used to check the document in (or update/insert if the document already exists.
	 * 
	 *  @param processID
	 *  @param receiptID	 
	 *  @param doc	the document to try to store
	 * 
	 *  @return true if the document was checked into the system or updated successfully.
	 * 
	 *  Postcondition: doc is now checked in or updated and
	 *  submission document information should have this doc's information.
	 */
	public boolean checkInDocument(String processID,
								   String receiptID,
								   EFileDocument doc)
	{
		boolean input = true;
		boolean alreadyExists = false;
		
		String name = doc.getName();
		
		// Structured documents are updated in file storage if the submission already lists the
		// name. Otherwise they are stored as a new form.
		if (doc.isStructured())
		{
			//structured doc case
			SubmissionInfo sInfo = submissionStorage.getSubmissionInfo(processID, receiptID);
			for (int i = 0; i < sInfo.docs_.length; i++)
			{
				String temp = sInfo.docs_[i].name_;
				// Only the first entry with an equal name counts.
				if (name.equals(temp))
				{
					//doc has been found update and return
					input = structuredFileStorage.checkIn(processID,receiptID, doc);
					alreadyExists = true;
					break;
				}
			}
			
			//the document didn't exist check in new doc
			if (!alreadyExists)
				input = submissionStorage.storeForm(processID, (StructuredDocument) doc);
		}else{
			//unstructured doc
			input = unstructuredFileStorage.checkIn(processID,receiptID, doc);
		}
		
		return input;
	}

	/**
	 * Deletes a submission from the repository.
	 *  Postcondition: This submission no longer exists
	 */
	public boolean deleteSubmission(String processID, String receiptID)
	{
		SubmissionInfo info = submissionStorage.getSubmissionInfo(processID, receiptID);
		for (int i = 0; i < info.docs_.length; i++)
		{
			DocumentInfo docInfo = info.docs_[i];
			if (docInfo.isStructured_)
				structuredFileStorage.deleteDocument(processID, receiptID, docInfo.name_);
			else
				unstructuredFileStorage.deleteDocument(processID, receiptID, docInfo.name_);
		}
		//need to also delete the error log and contacts file...
		structuredFileStorage.deleteDocument(processID, receiptID, errorFileName);
		structuredFileStorage.deleteDocument(processID, receiptID, contactFileName);
		
		//make sure we don't leave any empty directories
		String dirPath = fileStorageTop+processID+File.separatorChar+receiptID+File.separatorChar;
		File dir = new File(dirPath);
		if ( dir.exists())
		{
			// File.delete removes a directory only when it is empty, and its result is ignored. A
			// directory that still holds files stays in place.
			dir.delete();
			
			//check to see if the process directory is empty
			dirPath = fileStorageTop+processID + File.separatorChar;
			dir = new File(dirPath);
			File[] subDirs = dir.listFiles();
			// The process directory is removed only after its last receipt directory is gone.
			if ( subDirs.length ==0)
				dir.delete();
		}
		
		// The result reflects only the metadata deletion; failed file deletions do not change it.
		if (!submissionStorage.deleteSubmission(processID, receiptID))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * determines if a submission exists in storage
	 * 
	 * @param processID unique process id to find the submission with.
	 * 
	 * @return true if the submission exists
	 */
	public boolean exists(String processID)
	{
		// The process ID is passed as both IDs, as in getAssociatedURLs.
		return submissionStorage.exists(processID, processID);
	}
	
	/**
	 * getAllDisplayURLs()
	 * retrieves all display URLs (i.e. the Uri for each doc/form for a particular amendmentID)
	 *
	 * PreCondition:    processID has been created                         
	 * PostCondition:   
	 * ReturnType:      String array
	 **/
    public String[] getAllDisplayURLs(String processID, String amendmentID)
	{
		SubmissionInfo info = submissionStorage.getSubmissionInfo(processID, amendmentID);
		int sz = info.docs_.length;
		Vector urls = new Vector();

		for ( int i = 0; i < sz; i++ )
		{
			String docName = info.docs_[i].name_;	
			String docLabel = info.docs_[i].label_;	
			// An empty label falls back to the document name.
			if ( docLabel.equals("") )
			{
				docLabel = docName;
			}
			
			//ignore some files
			boolean ignore = false;
			// The error, contacts and submission.xml files are left out here. The error file is
			// added once after the loop.
			for ( int j = 0; j < filesToIgnore.length; j++ )
			{
				if ( docName.equals(filesToIgnore[j]) )
				{
					ignore = true;
					break;
				}
			}
			
			if ( ignore == false )
			{
				urls.add(getDisplayURL(processID, amendmentID, docName, info.docs_[i].isStructured_, docLabel));
			}
		}
		
		//add a pointer to the errors file
		//errors are structured files
		urls.add(getDisplayURL(processID, amendmentID,  errorFileName, true));

		//create the array and populate it from the list of URLs
		String[] viewURLs = new String[urls.size()];
		// The error file URL is always last, so the array has at least one element. For example,
		// three documents with one named CONTACTS.xml give two document URLs plus the error URL,
		// three in all.
		for ( int i = 0; i < urls.size(); i++ )
			viewURLs[i] = (String)urls.get(i);

		return viewURLs;                  
	} 

    /**
     * getAssociatedURLs
     * 	retrieves all associated (non display) URLs (i.e. forms)
     *
     * PreCondition:    processID for a particular submission has been created                         
     * PostCondition:   
     * ReturnType:      String array
     **/

	public String[] getAssociatedURLs(String processID)
    {
		 //this will only get the forms that are associated...
    	FormInfo[] info = submissionStorage.getSavedForms(processID);
		
		String[] urls = new String[info.length];
		for (int i = 0; i < info.length; i++)
		{
			// Saved forms are addressed with the process ID in place of the amendment ID.
			urls[i] = getDisplayURL(processID, processID, info[i].name_, true);
		}
		
		return urls;
    }

	//
	// computes a display URL, using the name as the label
	//
	private String getDisplayURL(String processID, String amendmentID, String name, boolean structured)
	{
		return getDisplayURL(processID, amendmentID, name, structured, name);
	}
	
	/**
	 *  Retrieves a particular document in the system.
	 *  
	 *  @param processID unique process id of the document/form set.
	 *  @param amendmentID unique id that differentiates amendments from the base form
	 *  @param filename the filename of the document we want to obtain.
	 *
	 *  @return EFileDocument object with the document data
	 */
	public EFileDocument getDocument(String processID, String amendmentID, String filename)
	{
		SubmissionInfo info = submissionStorage.getSubmissionInfo(processID, amendmentID);
		EFileDocument doc = null;

		for (int i = 0; i < info.docs_.length; i++)
		{
			DocumentInfo docInfo = info.docs_[i];	// document info
			// The first matching name wins.
			if (docInfo.name_.equals(filename))		// match document filename
			{
				if (docInfo.isStructured_)
					doc = structuredFileStorage.getDocument(processID, amendmentID, docInfo.name_, true);
				else
					doc = unstructuredFileStorage.getDocument(processID, amendmentID, docInfo.name_, false);
				break;
			}
		}
		
		//might be a form that's not associated with this submission
		if ( doc != null )
		{
			return doc;
		}
		else
		{
			// Reached when no entry matched or storage returned null for the match.
			return submissionStorage.getForm(processID, filename);
		}
	}
	
	/**
	 *  Retrieves the content of a particular document in the system.
	 *  
	 *  @param processID unique process id of the document/form set.
	 *  @param amendmentID unique id that differentiates amendments from the base form
	 *  @param filename the filename of the document we want to obtain.
	 *
	 *  @return DocumentContent object with the document data
	 */
	public DocumentContent getDocumentContent(String processID, String amendmentID, String filename)
	{
		SubmissionInfo info = submissionStorage.getSubmissionInfo(processID, amendmentID);
		DocumentInfo docInfo = null;
		byte[] content = null;

		for (int i = 0; i < info.docs_.length; i++)
		{
			// docInfo keeps the last entry examined. It is only used when content is non-null,
			// which happens only for the matched entry.
			docInfo = info.docs_[i];	// document info
			if (docInfo.name_.equals(filename))		// match document filename
			{
				if (docInfo.isStructured_)
				{
					content = structuredFileStorage.getDocumentContent(processID, amendmentID, docInfo.name_, true);
				}
				else
				{
					content = unstructuredFileStorage.getDocumentContent(processID, amendmentID, docInfo.name_, false);
				}
				break;
			}
		}
		
		//might be a form that's not associated with this submission
		if ( ! ( content == null) )
		{
			return new DocumentContent(docInfo, content);
		}
		else
		{
			// The fallback uses the process ID for both IDs and an empty string for the sixth
			// argument. Content may still be null here.
			String formType = submissionStorage.getFormType(processID, filename);
			content = submissionStorage.getFormContent(processID, filename);
			
			return new DocumentContent(processID, processID, filename, true, formType, "", content);
		}
	}
	
    /**
     * getSubmissionTimeStamp
     *
     * PreCondition:	processID for a particular submission has been created                         
     * PostCondition:   
     * ReturnType:	    String
     **/
    public String getSubmissionTimeStamp(String processID, String amendmentID)
    {
		return submissionStorage.getSubmissionTimeStamp(processID, amendmentID);
    }
    
    /**
     * getSubmissionType
     * 		retrieves submission type
     *
     * PreCondition:	processID for a particular submission has been created                        
     * PostCondition:   
     * ReturnType:	    String
     **/
    public String getSubmissionType(String processID, String amendmentID)
    {
    	return submissionStorage.getSubmissionType(processID, amendmentID);
    }
    
    /**
     * getErrorLevel
     *
     * @param   processID	ID of the submission
     * @param   amendmentID	amendment ID of the submission
     *
     * PreCondition:	Submission processID has been created                         
     * PostCondition:   
     * ReturnType:	    String containing the error level
     **/
    public String getErrorLevel(String processID, String amendmentID)
    {
    	return submissionStorage.getErrorLevel(processID, amendmentID);
    }
    
    /**
     * getName
     * 		retrieves submission name
     *
     * PreCondition:	processID for a particular submission has been created                        
     * PostCondition:   
     * ReturnType:	    String
     **/
    public String getName(String processID, String amendmentID)
    {
		return submissionStorage.getName(processID, amendmentID);
    }
    
    /**
     * retrieves the scope ID of the submission.
     * @preconditions: ProcessID's submission data is in storage
     */
    public ScopeIDInfo getScope(String processID)
    {
		return(submissionStorage.getScopeID(processID));
    }
        
	/**
	 * This method is needed to pull all the contents of one submission,
	 * given its processID and receiptID. Returns null on any failure.
	 */
	public Submission getSubmission(String processID, String receiptID)
	{
		Submission submission=null;
		int i=0;
		
		// Any exception in this block makes the method return null rather than a partial
		// submission.
		try {
			_log.debug("DataStorage.getSubmission: Getting sub info");
			SubmissionInfo subInfo = submissionStorage.getSubmissionInfo(processID, receiptID);
			_log.debug("DataStorage.getSubmission: Got sub info");
			submission = new Submission(ReceiptID.fromString(receiptID), 
			                            subInfo.subType_, 
			                            subInfo.name_,
								   		ReceiptID.fromString(processID));			
			_log.debug("DataStorage.getSubmission: Created submission");
			// timeString must match DBDATEFORMAT, the pattern storeSubmission writes with.
			submission.setTimeStamp(sformat.parse(subInfo.timeString_));
            
			for (i=0; i < subInfo.docs_.length; i++)
			{
				DocumentInfo dInfo = subInfo.docs_[i];
				
				// The contacts file is read separately below. The error file is read only by
				// getSubmissionIncludeErrors.
				if (!dInfo.name_.equals(contactFileName)&&
					!dInfo.name_.equals(errorFileName))
				{
					if (dInfo.isStructured_)
					{
						// The three definition file names go to addDocumentDefinition. The cast
						// requires the stored object to be a DefinitionDocument.
						if (dInfo.name_.equals(definition1)||
							dInfo.name_.equals(definition2)||
							dInfo.name_.equals(definition3))
						{
							submission.addDocumentDefinition((DefinitionDocument)
								(structuredFileStorage.getDocument(processID,receiptID,
																   dInfo.name_,true)));
													
						}else{
							submission.addDocument(structuredFileStorage.
												   getDocument(processID,
															   receiptID,
															   dInfo.name_,
															   true));
						}
					}else{
						submission.addDocument(unstructuredFileStorage.
											   getDocument(processID,
														   receiptID,
														   dInfo.name_,
														   false));
					}
				}
			}
		
			//attach contacts
			_log.debug("Getting the efiledocument");
			// A failure reading the contacts file returns null for the whole submission, not a
			// submission without contacts.
			EFileDocument efd = structuredFileStorage.getDocument(processID,receiptID, contactFileName, true);
			Vector contacts  = new Vector();
			HashMap contactInfo = new HashMap();
			xmlReader.readObjects(new InputSource(new ByteArrayInputStream(efd.getContent())),
									CONTACTGROUPTAG,
									CONTACTCLASSTAG,
									contacts,
									contactInfo);
			
			// Each map is keyed by position strings "0", "1", and so on. Only the email map is
			// allowed to be absent; any other exception here also ends in a null result.
			HashMap contactTYPE = (HashMap) contactInfo.get(CONTACTTYPETAG);
			HashMap contactID = (HashMap) contactInfo.get(CONTACTIDTAG);
			HashMap contactEMAIL = (HashMap) contactInfo.get(CONTACTEMAILTAG);
			
			for (i = 0; i < contacts.size(); i++)
			{
				String index = Integer.toString(i);
				String tid = "";
				String temail = "";
				String ttype = "";
				
				// A contact with no value for a field gets an empty string.
				if (contactID.containsKey(index))
					tid = (String) contactID.get(index);
				if ( contactEMAIL != null )
				{
					if (contactEMAIL.containsKey(index))
					{
						temail = (String) contactEMAIL.get(index);
						_log.debug("email: "+temail);
					}
				}
				if (contactTYPE.containsKey(index))
					ttype = (String) contactTYPE.get(index);
					
				submission.addContact(new ContactInfo(tid, temail, ttype));
			}
			
		}catch (Exception e) {
			final StringBuffer buf = new StringBuffer("Error at DataStorage.getSubmission ").append(e.getLocalizedMessage());
			_log.error(buf.toString(), e);
			submission = null;
		}

		return submission;
	}

	/**
	 * retrieves a submission with its error information included.
	 * 
	 *  @param	processID	String containing process ID of the submission to get
	 *  @param	receiptID	String containing receipt ID of the submission to get
	 * 
	 *  @return Submission object with the submission information
	 */
	public Submission getSubmissionIncludeErrors(String processID, String receiptID)
	{
		
		// May be null, in which case the method returns null.
		Submission submission = getSubmission(processID, receiptID);
		
		{
			//add error file attachments.
			try {
				//errors are structured files
				EFileDocument docs = structuredFileStorage.getDocument(processID, receiptID, errorFileName, true);
				Vector errors = new Vector();
				
				HashMap errorData = new HashMap();
				xmlReader.readObjects(new InputSource(new ByteArrayInputStream(docs.getContent())),
										ERRORGROUPTAG,
										ERRORCLASSTAG,
										errors,
										errorData);
										
				HashMap errorTYPE = (HashMap) errorData.get(ERRORTYPETAG);
				HashMap errorLEVEL = (HashMap) errorData.get(ERRORLEVELTAG);
				HashMap errorINFO = (HashMap) errorData.get(ERRORINFOTAG);
				
				for (int i = 0; i < errors.size(); i++)
				{
					String index = Integer.toString(i);
					
					String einfo = "";

					// INFO is optional, while LEVEL and TYPE are read without a null check. An
					// exception mid-loop keeps the errors already added.
					if ( errorINFO != null )
					{
						einfo = (String)errorINFO.get(index);
					}
					submission.addError(new ProcessingError(
											(String)errorLEVEL.get(index),
											(String)errorTYPE.get(index),
											einfo
					));
				}
			}catch (Exception e) {
				//error file missing or unreadable; return the submission as it is
				_log.error("DataStorage: Unable to retreive errors", e);
				_log.error("Exception Message: "+e.getMessage(),e);
				e.printStackTrace();
			}
		}
		return submission;
	}
	
	/**
	 * setErrors(String, String, String, LinkedList)
	 *		
	 * This function will changes the error level of the submission, and 
	 * adds errors if any are in the linked list
	 *
	 * @param processID
	 * @param receiptID
	 * @param errorLevel
	 * @param errorList
	 *
	 * @return boolean value indicating success of function
	 **/
	public boolean setErrors(String processID, String receiptID, String errorLevel, LinkedList errorList)
	{
		//try to set the error state of the submission
		if ( submissionStorage.setErrorLevel(processID, receiptID, errorLevel) )
		{
			// The error file is written only after the level is accepted. Its check-in result is
			// ignored, so true does not confirm the file was stored.
			storeErrors(processID, receiptID, errorList);
			
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * puts an xml string into the format so we can add it on to the error file
	 */	
	public static String getErrorXMLString(String processID, String receiptID, LinkedList errorList)
	{
		//store the xml file
		StringBuffer errorname = new StringBuffer(prologString);

		// The layout is the group tag, a PROCESSID element holding receiptID, a formname element,
		// then one ProcessingError block per entry. Every tag ends with "> ", for example
		// "<Errors> ".
		errorname.append(startOfStart + ERRORGROUPTAG + end);
		
		//the next two pair are for identifying the records as errors.
		errorname.append(startOfStart + processIDTag + end
							+ escapeXml(receiptID)
							+ startOfEnd + processIDTag + end);
		errorname.append("<formname>"
							+ FormType.ERROR
							+ "</formname>");
		
		//loop through the errors and add here
		int errorSize = errorList.size();
	for (int i = 0; i < errorSize; i++)
	{
		// Every list element must be a ProcessingError. Its position i is written as text right
		// after the opening class tag, matching the "0", "1" keys the readers look up.
		ProcessingError error = (ProcessingError) errorList.get(i);
		ErrorType errorType = error.getErrorType();
		//store each processingerror as its own class within the
		//metastorage list
		errorname.append(startOfStart + ERRORCLASSTAG + end + Integer.toString(i));
				errorname.append(startOfStart
							+ ERRORTYPETAG
							+ end
							+ escapeXml(error.getErrorTypeString())
							+ startOfEnd
							+ ERRORTYPETAG
							+ end
					);
	errorname.append(startOfStart
							+ ERRORLEVELTAG
							+ end
							+ escapeXml(error.getErrorLevelString())
							+ startOfEnd
							+ ERRORLEVELTAG
							+ end
					);
	errorname.append(startOfStart
							+ ERRORINFOTAG
							+ end
							+ escapeXml(error.getExtraInfo())
							+ startOfEnd
							+ ERRORINFOTAG
							+ end
					);
	errorname.append(startOfStart
							+ ERRORTYPEACTIONTAG
							+ end
							+ escapeXml(errorType.getAction())
							+ startOfEnd
							+ ERRORTYPEACTIONTAG
							+ end
					);
	errorname.append(startOfStart
							+ ERRORTYPEDESCRIPTIONTAG
							+ end
							+ escapeXml(errorType.getDescription())
							+ startOfEnd
							+ ERRORTYPEDESCRIPTIONTAG
							+ end
					);
	errorname.append(startOfStart
							+ ERRORTYPELONGDESCRIPTIONTAG
							+ end
							+ escapeXml(errorType.getLongDescription())
							+ startOfEnd
							+ ERRORTYPELONGDESCRIPTIONTAG
							+ end
					);
		errorname.append(startOfEnd + ERRORCLASSTAG + end);
	}
	
		errorname.append(startOfEnd + ERRORGROUPTAG + end);
		
		return(errorname.toString());
	}
	
	//
	// escapes markup characters so a value is stored as element text
	//
	private static String escapeXml(Object value)
	{
		// String.valueOf turns null into the text "null". For example "a<b & c" becomes "a&lt;b
		// &amp; c".
		String s = String.valueOf(value);
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&apos;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Stores error file in its assocaited submission
	 */
	private void storeErrors(String processID, String receiptID, LinkedList errorList)
	{
		// The check-in result is ignored.
		StandardStructuredDocument doc = new StandardStructuredDocument(errorFileName, getErrorXMLString(processID, receiptID, errorList));
		structuredFileStorage.checkIn(processID, receiptID, doc);
	}
	
	public boolean storeSubmission(Submission submission)
	{
		LinkedList dlist = submission.getDocuments();
		String processID = submission.getProcessID().toString();
		String receiptID = submission.getReceiptID().toString();
		Date d = submission.getTimeStamp();
		// Formatted with the same pattern getSubmission parses with.
		String timeString = new String(sformat.format(d));
		
		//get the correct ID that should be stored.
		String ID = new String("");
		Vector contacts = submission.getContacts();
		// ID is the first contact whose type is PERSON. It stays empty when there is none.
		for ( int i = 0; i < contacts.size(); i++ )
		{
			ContactInfo info = (ContactInfo)contacts.get(i);
			if ( FieldNames.PERSON.equals(info.type_) )
			{
				ID = info.id_;
				break;
			}
		}
		
		/*
		 * Store data at submission level.
		 * If Submission storage failed ids are not unique
		 */
		//make sure it doesn't already exist
		if(submissionStorage.exists(processID, receiptID))
		{
			// return, if the submission already exists, duplicating is not allowed 
			return false;
		}
		else if(!submissionStorage.storeSubmissionInfo(submission))
		{
			// return, if storing meta data of the submission failed
			return false;
		}
		//if we have an implementation for storing attachments,
		//store them here
		if( null == pureEdgeAttachmentStorage )
		{
			//do nothing
		}
		else
		{
			// Attachments are stored before any document. A false return from here on leaves the
			// submission metadata, and anything already written, in place.
			if( _log.isDebugEnabled() ) _log.debug("Attempting to store PureEdge attachments" );
			EFileDocument pedoc = null;
			for (int i = 0; i < dlist.size(); i++)
			{
				pedoc = (EFileDocument) dlist.get(i);
				if( pedoc instanceof XFDStructuredDocument )
				{
					if( _log.isDebugEnabled() )
					{
						_log.debug("Found a PureEdge document");
					}
					try
					{
						pureEdgeAttachmentStorage.storeAttachments(processID, receiptID, (XFDStructuredDocument)pedoc);
					}
					catch(InFlowSuiteException isse)
					{
						_log.error("Failed to store PureEdge attachments", isse);
						return false;
					}
				}
			}
		}
		
		/*
		 * Store each document of the submission
		 */
		EFileDocument doc = null;
		// Documents are stored in list order. The first failure stops the loop, and earlier
		// documents stay stored.
		for (int i = 0; i < dlist.size(); i++)
		{
			doc = (EFileDocument) dlist.get(i);
			if (doc.isStructured())
			{
				if (!structuredFileStorage.checkIn(processID,receiptID, doc))
				{
					// return, if the structured document failed to be stored
					return false;
				}
				
				if ( xml2db != null )
				{
					try
					{
						// doTransform is called statically; xml2db only acts as the on/off switch.
						if ( !XMLToDBStorage.doTransform((StructuredDocument)doc, processID, receiptID, timeString, ID))
						{
							return false;
						}
					}
					catch ( ProcessingException pe )
					{
						_log.error("DataStorage.storeSubmission: pe.getErrorType(): "+pe.getErrorType(),pe);
						_log.error("DataStorage.storeSubmission: pe.getMessage(): "+pe.getMessage(),pe);
						return false;
					}
				}
				
			}
			else if (!unstructuredFileStorage.checkIn(processID,receiptID, doc))
			{
				// return, if storing document failed
				return false;				
			}				
		}
		
		/*
		 * Submission data are stored so as to store error and contacts
		 */
		// Storing errors
	    storeErrors(processID, receiptID, submission.getErrors());
	
		// Storing contact info
		storeContacts(processID, receiptID, contacts);
		// The results of storing the error and contacts files are not checked.
		return true;	
	}
	
	public Vector getFormsByType(String processID, String type)
	{
		return submissionStorage.getFormByType(processID, type);
	}
	
	public FormInfo[] getFormInfoByType(String processID, String type )
	{
		return submissionStorage.getFormInfoByType(processID, type);
	}
	
	public EFileDocument getLatestForm(String processID, String type)
	{
		return submissionStorage.getLatestForm(processID, type);
	}
	
	public FormInfo[] getSavedForms(String processID)
	{
		return submissionStorage.getSavedForms(processID);
	}
	/**
	 * Stores the list of contacts to the data store.
	 */
	private void storeContacts(String processID, String amendmentID, Vector contactList)
	{
		// Same layout as the error file: one ContactInfo block per contact, in the order ID, TYPE,
		// EMAIL.
		StringBuffer file = new StringBuffer(prologString);
		file.append(startOfStart + CONTACTGROUPTAG + end);
		
		//format contact stuff
		for (int i = 0; i < contactList.size(); i++)
		{
			ContactInfo info = (ContactInfo) contactList.get(i);
			
			// Position i is written as text, matching the "0", "1" keys read back in
			// getSubmission.
			file.append(startOfStart + CONTACTCLASSTAG + end + Integer.toString(i));
			file.append(startOfStart + CONTACTIDTAG + end + escapeXml(info.id_) + startOfEnd + CONTACTIDTAG + end);
			file.append(startOfStart + CONTACTTYPETAG + end + escapeXml(info.type_) + startOfEnd + CONTACTTYPETAG + end);
			file.append(startOfStart + CONTACTEMAILTAG + end + escapeXml(info.emailAddress_) + startOfEnd + CONTACTEMAILTAG + end);
			file.append(startOfEnd + CONTACTCLASSTAG + end);
		}
		
		file.append(startOfEnd + CONTACTGROUPTAG + end);
		
		StandardStructuredDocument doc = new StandardStructuredDocument(contactFileName, file.toString());
		structuredFileStorage.checkIn(processID, amendmentID, doc);
	}
	
	public XMLToDBStorage getMetaStorer()
	{
		return xml2db;
	}
	public SubmissionMetaDataStorage getSubmissionMetadataStorage(){
    	return  submissionStorage;
    }
	public FileContentStorage getStructuredFileStorage(){
    	return  structuredFileStorage;
    }
	
	private String getDisplayURL(String processID, String amendmentID, String name, boolean structured, String label)
	{
		return FormSupport.getDisplayURL(processID, amendmentID, name, structured, label);
	}
	
	/**
	 * Declared last, but it is read only by instance code, which runs after class initialization.
	 * A static initializer placed above this line would see null.
	 */
	private static String definition3 = "submission_update.xfd";		// filename to store xfd definition
}
