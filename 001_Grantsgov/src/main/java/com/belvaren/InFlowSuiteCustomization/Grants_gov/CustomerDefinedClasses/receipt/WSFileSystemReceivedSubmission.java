package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper.ByteArrayDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class WSFileSystemReceivedSubmission extends FileSystemReceivedSubmission
{
	private static Logger _log = Logger.getLogger(WSFileSystemReceivedSubmission.class);
	private final static String SUB_TYPE_PROP= "type";
	private final static String SUB_TIMESTAMP_PROP_FORMAT= "DBDATEFORMAT";
	private final static String SUB_TIMESTAMP_PROP= "timestamp";
	private final static String SUB_NAME_PROP= "name";
	private final static String SUB_ATTACH_PROP= "attachment";
	private final static String SUB_ATTACH_MIME_PROP= "mimetype";
	private final static String SUB_ATTACH_FILENAME_PROP= "filename";
	private final static String SUB_ATTACH_CID_PROP= "cid";
	private final static String SUB_NUM_ATTACH= "numAttachments";
	private final static String SUB_EXT= ".submission";
	private final static String MTD_EXT= ".metadata";
	
	/**
	 * Chunk size in bytes for copying streams to disk.
	 */
	private int                  _bufferSize       = 32000;
	String                       _receiptTempDir   = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");  //Where we are going to put the file
    private                      String _submissionFileName       = null;  //The name of the file for our submissionData
    private                      String _submissionFilePath       = null;  //The full path to the file for our submissionData
    private                      String _submissionAttachmentPath  = null;  //The full path to the directory where we store submission attachments
    private                      String _submissionMetadataFilePath       = null;  //The full path to the file for our metadata that we don't persist in the database.
    
	/**
     * Set the ReceiptID for the receipt of the submission
     * @param receiptID the receipt id
     */
	protected void setReceiptID(ReceiptID receiptID)
	{
		super.setReceiptID(receiptID);
		
		// Every path below derives from the receipt ID, so this must run before any save, retrieve
		// or delete; until then the paths are null. For example, a temp dir "/tmp/rcpt" and ID
		// "R1" give "/tmp/rcpt/R1.submission", attachment dir "/tmp/rcpt/R1/" and metadata
		// "/tmp/rcpt/R1.submission.metadata".
		_submissionFileName=getReceiptID().toString()+SUB_EXT;
		
		// Add a separator only when the configured directory lacks a trailing one, so "/tmp/rcpt/"
		// and "/tmp/rcpt" give the same path.
		if (_receiptTempDir.endsWith(File.separator))
		{
			_submissionFilePath=_receiptTempDir+_submissionFileName;
	    }
		else
		{
			_submissionFilePath=_receiptTempDir+File.separator+_submissionFileName;
		}
		
		if (_receiptTempDir.endsWith(File.separator))
		{
			_submissionAttachmentPath=_receiptTempDir+getReceiptID().toString()+File.separator;
	    }
		else
		{
			_submissionAttachmentPath=_receiptTempDir+File.separator+getReceiptID().toString()+File.separator;
		}
		
		_submissionMetadataFilePath=_submissionFilePath+MTD_EXT;
    }
	
	public int saveSubmissionData(InputStream submittedData) throws ReceiveSubmissionException
    {
        //Try to make sure the directory already exists
        checkReceiptDirectory();
    	
		//Make sure we don't already have a submission of that name
        File subFile=new File(_submissionFilePath);
        // Refuse to overwrite: a second save under the same receipt ID fails instead of replacing
        // earlier data.
        if (subFile.exists())
        {
            throw new ReceiveSubmissionException("The file name to which we expect to persist this submission already exists at: \""+_submissionFilePath+"\"");
        }
        
        FileOutputStream submittedDataFileOStream = null;
        try
        {
        	//Open the file to hold the submission data
        	submittedDataFileOStream=new FileOutputStream(subFile);
        }
        catch (FileNotFoundException e)
        {
        	throw new ReceiveSubmissionException("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""+_submissionFilePath+"\"  This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.",e);
        }

        //Write the data to the file
        _log.info("Saving submission "+getReceiptID()+" to: \""+_submissionFilePath+"\"");

        //Make sure that we can reliably get bytes no more than our buffer
        BufferedInputStream submittedDataStream=new BufferedInputStream(submittedData);
        BufferedOutputStream subFileOStream=new BufferedOutputStream(submittedDataFileOStream);
        int readData=0;
        int totalBytes=0;
        byte[] chunk=new byte[_bufferSize];

        try
        {
	        // read may return fewer bytes than the chunk size, so only readData bytes are written
	        // each pass; -1 marks the end of the stream.
	        while (readData!=-1)
	        {
	        	readData=submittedDataStream.read(chunk,0,chunk.length);
	        	if (readData!=-1)
	        	{
	            	subFileOStream.write(chunk,0,readData);
	            	totalBytes+=readData;
	        	}
	        }
	        subFileOStream.flush();
	        _log.info("Wrote "+totalBytes+" bytes to \""+_submissionFilePath+"\" in "+chunk.length+" byte chunks");
        }
        catch (IOException e)
        {
            throw new ReceiveSubmissionException("Caught IOException while trying to write submission "+getReceiptID()+" to \""+_submissionFilePath+"\" "+totalBytes+" bytes were read from the Submission Data Input Stream.",e);
        }
        finally
        {
        	// Closing the buffered input also closes the caller's stream. The last partial chunk
        	// was already flushed above, so a write failure is reported; a failure closing the
        	// output here is only logged.
        	try
        	{
        		submittedDataStream.close();
        	}
        	catch (IOException e)
        	{
        		_log.warn("Caught IOException while trying to close the Buffered Submission Data Input Stream: "+e.getLocalizedMessage()+". Eating the exception.",e);
        	}
        	try
        	{
        		subFileOStream.close();
        	}
        	catch (IOException e)
        	{
        		_log.warn("Caught IOException while trying to close the Buffered Submission Data File Output Stream: "+e.getLocalizedMessage()+". Eating the exception.",e);
        	}
        }                                                   					
        return totalBytes;
    }
	
	/**
	 * Same copy logic as saveSubmissionData but for an arbitrary target file, used for
	 * attachments; it also refuses to overwrite an existing file.
	 */
	private int saveStream(InputStream dataStream, File dataFile) throws ReceiveSubmissionException
    {
        //Try to make sure the directory already exists
        checkReceiptDirectory();
		//Make sure we don't already have a submission of that name
        if (dataFile.exists())
        {
            throw new ReceiveSubmissionException("The file name to which we expect to persist this submission already exists at: \""+dataFile.getPath()+"\"");
        }
        
        FileOutputStream dataFileOStream = null;
        try
        {
        	//Open the file to hold the submission data
        	dataFileOStream=new FileOutputStream(dataFile);
        }
        catch (FileNotFoundException e)
        {
        	throw new ReceiveSubmissionException("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""+dataFile.getPath()+"\"  This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.",e);
        }

        //Make sure that we can reliably get bytes no more than our buffer
        BufferedInputStream dataInStream=new BufferedInputStream(dataStream);
        BufferedOutputStream fileOStream=new BufferedOutputStream(dataFileOStream);
        int readData=0;
        int totalBytes=0;
        byte[] chunk=new byte[_bufferSize];

        try
        {
	        while (readData!=-1)
	        {
	        	readData=dataInStream.read(chunk,0,chunk.length);
	        	if (readData!=-1)
	        	{
	        		fileOStream.write(chunk,0,readData);
	            	totalBytes+=readData;
	        	}
	        }
	        fileOStream.flush();
	        System.out.println("Wrote "+totalBytes+" bytes to \""+dataFile.getPath()+"\" in "+chunk.length+" byte chunks");
        }
        catch (IOException e)
        {
            throw new ReceiveSubmissionException("Caught IOException while trying to write submission "+getReceiptID()+" to \""+dataFile.getPath()+"\" "+totalBytes+" bytes were read from the Submission Data Input Stream.",e);
        }
        finally
        {
        	try
        	{
        		dataInStream.close();
        	}
        	catch (IOException e)
        	{
        		System.out.println("Caught IOException while trying to close the Buffered Submission Data Input Stream: "+e.getLocalizedMessage()+". Eating the exception.");
        	}
        	try
        	{
        		fileOStream.close();
        	}
        	catch (IOException e)
        	{
        		System.out.println("Caught IOException while trying to close the Buffered Submission Data File Output Stream: "+e.getLocalizedMessage()+". Eating the exception.");
        	}
        }                                                   					
        return totalBytes;
    }

	/**
	 * Save each attachment to its own file in the attachment directory, then save the metadata
	 */
	public void saveSubmissionAttachments(List attachments) throws ReceiveSubmissionException
	{
		// The list must be an ArrayList of ByteArrayDataSource; any other List or element type
		// throws ClassCastException here or at the cast below.
		ArrayList attachmentList=(ArrayList)attachments;
		Iterator iter=attachmentList.iterator();
		int fileCounter=0;
		final String ATT_EXT=".att";
		File attachFile;
		
		attachFile = new File(_submissionAttachmentPath);
		// mkdir creates only the last directory level, so the configured temp directory must
		// already exist.
		if(!attachFile.exists()){
			attachFile.mkdir();
		}
		else
		{
			if (!attachFile.canWrite())
			{
				throw new ReceiveSubmissionException(false, "Temporary Directory for storing sumissions at \""+_submissionAttachmentPath+"\" can not be written to.");
			}
		}
		int bytesWritten=0;
		while (iter.hasNext())
		{
			// Files are numbered from 1 ("R1-1.att", "R1-2.att"), while the metadata keys below
			// count from 0, so "attachment.0.filename" names the file "R1-1.att".
			fileCounter++;
			ByteArrayDataSource attachmentData=(ByteArrayDataSource)iter.next();
			bytesWritten=saveStream(attachmentData.getInputStream(), new File(_submissionAttachmentPath+getReceiptID().toString()+"-"+fileCounter+ATT_EXT));
			System.out.println("Saved "+bytesWritten+" bytes for attachment #"+fileCounter);
		}
		System.out.println("WSFileSystemReceivedSubmission wrote "+fileCounter+" attachments to: "+_submissionAttachmentPath);
		// Metadata is written only after every attachment was saved; a failure on any attachment
		// throws before this, leaving no metadata file. An empty list still creates the directory
		// and writes metadata with no attachment keys.
		saveReceivedSubmissionMetadata(attachments);
	}
	
    /**
     * Save the metadata about an individual received submission
     * @param attList a list of files that are attached to this submission
     * @throws ReceiveSubmissionException contains a reason for the failure
     */
    private void saveReceivedSubmissionMetadata(List attList) throws ReceiveSubmissionException
    {
    	// Metadata is a Properties file holding values not kept in the database: type, timestamp
    	// and attachment file names.
    	System.out.println(_submissionMetadataFilePath);
        //Make sure that the file to which we want to save does not already exist
        File subMDFile=new File(_submissionMetadataFilePath);
        if (subMDFile.exists())
        {
            throw new ReceiveSubmissionException("The file name to which we expect to persist this submission's name already exists at: \""+_submissionMetadataFilePath+"\"");
        }

        //Use a Java Properties File
        Properties metaData=new Properties();
        // A date that cannot be formatted aborts before the metadata file is created, so no
        // partial file is left behind.
        String receiptDateAsAString=DateConversion.convertByName(this.getSubmissionReceiptDate(), SUB_TIMESTAMP_PROP_FORMAT);
        if (receiptDateAsAString==null)
        {
            throw new ReceiveSubmissionException("Cannot correctly convert timestamp of \""+getSubmissionReceiptDate()+"\" to a persistable string");
        }
        
        metaData.setProperty(SUB_TYPE_PROP, this.getSubmissionTypeName());
        metaData.setProperty(SUB_TIMESTAMP_PROP, receiptDateAsAString);
        // Iterates the same list in the same order as saveSubmissionAttachments, so key index N
        // matches attachment file N+1.
        int fileCounter=0;
        for (Iterator iter=attList.iterator();iter.hasNext();)
        {
        	ByteArrayDataSource attachment=(ByteArrayDataSource)iter.next();
        	metaData.setProperty(SUB_ATTACH_PROP+"."+fileCounter+"."+SUB_ATTACH_FILENAME_PROP, attachment.getName());
        	metaData.setProperty(SUB_ATTACH_PROP+"."+fileCounter+"."+SUB_ATTACH_MIME_PROP, attachment.getContentType());
        	metaData.setProperty(SUB_ATTACH_PROP+"."+fileCounter+"."+SUB_ATTACH_CID_PROP, attachment.getContentId());
        	fileCounter++;
        }

        try
        {
            FileOutputStream attachmentNameStream=new FileOutputStream(subMDFile);
            try
            {
                // The receipt ID is written as the header comment of the properties file.
                metaData.store(attachmentNameStream, getReceiptID().toString());
            }
            finally
            {
                attachmentNameStream.close();
            }
        }
        catch (FileNotFoundException e)
        {
            throw new ReceiveSubmissionException("Caught FileNotFoundException while attempting to create a FileOutputStream to  \""+_submissionMetadataFilePath+"\" for "+getReceiptID()+". This could happen 'if the file exists but is a directory rather than a regular file, does not exist but cannot be created, or cannot be opened for any other reason'.",e);
        } 
        catch (IOException e)
        {
            throw new ReceiveSubmissionException("Caught IOException while attempting to write submission metadata properties for "+getReceiptID()+" to  \""+_submissionMetadataFilePath+"\".",e);
        }
    }
    
    private void loadReceivedSubmissionMetaData() throws ReceivedSubmissionNotAvailableException
    {
        //Use a Java Properties File
        Properties metaData=new Properties();

        try
        {
            FileInputStream attachmentNameStream=new FileInputStream(_submissionMetadataFilePath);
            try
            {
                metaData.load(attachmentNameStream);
            }
            finally
            {
                attachmentNameStream.close();
            }
        }
        catch (FileNotFoundException e)
        {
            throw new ReceivedSubmissionNotAvailableException("Caught FileNotFoundException while attempting to load submission metadata properties for "+getReceiptID()+" from \""+_submissionMetadataFilePath+"\": "+e.getLocalizedMessage(),e);
        } 
        catch (IOException e)
        {
            throw new ReceivedSubmissionNotAvailableException("Caught IOException While attempting to to load submission metadata properties for "+getReceiptID()+" from \""+_submissionMetadataFilePath+"\". IOException: "+e.getLocalizedMessage(),e);
        }
        
        String subName=metaData.getProperty(SUB_NAME_PROP);
        String subType=metaData.getProperty(SUB_TYPE_PROP);
        String subSubmittedDateStr=metaData.getProperty(SUB_TIMESTAMP_PROP);
        // Parses with the same named format used when saving, so the persisted string must match
        // it; an unparseable value yields null and is rejected below.
        Date subReceived=DateConversion.convertByName(SUB_TIMESTAMP_PROP_FORMAT, subSubmittedDateStr);
        // Name, type and receipt date must all be present, otherwise the submission is reported as
        // not available and no field is changed.
        if (subName==null)
        {
            throw new ReceivedSubmissionNotAvailableException("Could not load the name of "+getReceiptID());
        }
        if (subType==null)
        {
            throw new ReceivedSubmissionNotAvailableException("Could not load the type of "+getReceiptID());
        }
        if (subReceived==null)
        {
            throw new ReceivedSubmissionNotAvailableException("Could not load the submitted date of "+getReceiptID()+" persisted string=\""+subSubmittedDateStr+"\"");
        }
        
        setSubmissionName(subName);
        setSubmissionTypeName(subType);
        setSubmissionReceiptDate(subReceived);
    }

	

    /**
     * Provide an InputStream from which the InFlowSuite System may read a persisted Submission
     * @return an inputstream from which the InFlowSuite System may read a presisted Submission
     * @throws ReceivedSubmissionNotAvailableException if the submission submission has not been saved, or otherwise is not available
     */
    public InputStream retrieveSubmissionData() throws ReceivedSubmissionNotAvailableException
    {               
        File subFile=new File(_submissionFilePath);
        // File.canRead returns false for a missing file as well, so this also covers a submission
        // that was never saved.
        checkFileForRead("The file to which this submission was saved",subFile);

        //open the file for reading, and return a stream
        try
        {
        	// The caller owns the returned stream and must close it.
        	return new FileInputStream(subFile);
        }
        catch (FileNotFoundException e)
        {
        	throw new ReceivedSubmissionNotAvailableException("Caught FileNotFoundException while attempting to create a FileInputStream on \""+_submissionFilePath+"\"  This could happen 'if the file does not exist, is a directory rather than a regular file, or for some other reason cannot be opened for reading.");
		}
    }

	/**
	 * Throw a ReceiveSubmissionException if this object is improperly configured
	 */
	private void checkReceiptDirectory()  throws ReceiveSubmissionException
	{
		File tempDir=new File(_receiptTempDir);
		// Both existence and write permission are required before any file is created in the temp
		// directory.
		if (!tempDir.exists())
        {
            throw new ReceiveSubmissionException(false, "Temporary Directory for storing sumissions at \""+_receiptTempDir+"\" does not exist.");        	

        }
		if (!tempDir.canWrite())
		{
			throw new ReceiveSubmissionException(false, "Temporary Directory for storing sumissions at \""+_receiptTempDir+"\" can not be written to.");
		}
	}
    
    private void checkFileExistence(String fileDescription, File file)  throws ReceivedSubmissionNotAvailableException
    {
        if (!file.exists())
        {
            throw new ReceivedSubmissionNotAvailableException(fileDescription+" ("+file.getPath()+") does not appear to exist");        	
        }
    }
    
    private void checkFileForRead(String fileDescription, File file)  throws ReceivedSubmissionNotAvailableException
    {
        if (!file.canRead())
        {
            throw new ReceivedSubmissionNotAvailableException(fileDescription+" ("+file.getPath()+") cannot be read");        	
        }
    }
    
    /**
     * Existence is checked first so a missing file is reported as missing rather than as
     * unreadable.
     */
    private void checkFileForExistanceRead(String fileDescription, File file)  throws ReceivedSubmissionNotAvailableException
    {
        checkFileExistence(fileDescription,file);
        checkFileForRead(fileDescription,file);
    }

	/**
     * Delete the submission data file and the metadata file of this received submission.
     */
    public void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException
    {
        //Get the file where the data for this submission is stored.
        File subFile=new File(_submissionFilePath);

        //Make sure that the file we think should contain the submission data does contain the submission data
        checkFileForExistanceRead("The file to which this submission was saved",subFile);

        //Now delete it!
        if (!subFile.delete())
        {
            throw new CannotDeleteReceivedSubmissionException("The file to which this submisison was saved (\""+_submissionFilePath+"\") could not be deleted.");
        }
        // The data file is already deleted at this point, so a failure on the metadata file leaves
        // the metadata without its submission data.
        File subNameFile=new File(_submissionMetadataFilePath);

        //Make sure that the metadata file can be read
        checkFileForRead("The file to which this submission was saved",subNameFile);

        //Now delete it!
        if (!subNameFile.delete())
        {
            throw new CannotDeleteReceivedSubmissionException("The file to which this submisison's name was saved (\""+_submissionMetadataFilePath+"\") could not be deleted.");
        }
    }
}
