/*
 * Keeps one received submission on disk as two files in the configured TEMP_DIRECTORY: the raw
 * bytes in "<receiptID>.submission" and a properties file with name, type and receipt timestamp in
 * "<receiptID>.submission.metadata". The path fields stay null until setReceiptID derives them, so
 * every other file method depends on it having run first. Saving copies the incoming stream to the
 * data file and only then writes the metadata, refusing to overwrite either file. init reverses
 * this by checking the data file and reading the metadata back into the inherited fields.
 * retrieveSubmissionData hands out a stream on the data file, and delete removes data then
 * metadata.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.StreamUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class FileSystemReceivedSubmission extends ReceivedSubmission  {
	private static Logger _log = Logger.getLogger( FileSystemReceivedSubmission.class );
	
    private static final String SUB_TYPE_PROP = "type";
    private static final String SUB_TIMESTAMP_PROP_FORMAT = "DBDATEFORMAT";
    private static final String SUB_TIMESTAMP_PROP = "timestamp";
    private static final String SUB_NAME_PROP = "name";
	private static final String SUB_EXT = ".submission";
	private static final String MTD_EXT = ".metadata";
	/**
	 * Read size in bytes, 32 * 1000 = 32,000 (not 32,768); the copy loop asks for at most this
	 * many bytes per read call.
	 */
	private int _bufferSize = 32 * 1000; // 32 k Buffer
	/**
	 * Read from the configuration once per instance, when it is constructed; both file paths are
	 * built from it.
	 */
	String _receiptTempDir = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
	private String _submissionFileName = null;
	private String _submissionFilePath = null;
	private String _submissionMetadataFilePath = null;

	/**
	 * Derives both paths from the receipt ID after the parent records it, adding a separator only
	 * when the directory lacks a trailing one. For directory "/tmp" and an ID printing as "R1" the
	 * data file is "/tmp/R1.submission" and the metadata is "/tmp/R1.submission.metadata"; "/tmp/"
	 * gives the same paths without a doubled separator.
	 */
	protected void setReceiptID(ReceiptID receiptID) {
		super.setReceiptID( receiptID );
		this._submissionFileName = getReceiptID().toString() + SUB_EXT;
		if( this._receiptTempDir.endsWith( File.separator )  ) {
			this._submissionFilePath = this._receiptTempDir + this._submissionFileName;
		} else {
			this._submissionFilePath = this._receiptTempDir + File.separator + this._submissionFileName;
		}
		
		this._submissionMetadataFilePath = this._submissionFilePath + MTD_EXT;
	}

	/**
	 * Reopens a previously saved submission: after the parent's init, the data file must be
	 * readable and the metadata file must load with all three values, or
	 * ReceivedSubmissionNotAvailableException is thrown.
	 */
	void init( ReceiptID receiptID ) throws ReceivedSubmissionNotAvailableException  {
		super.init( receiptID );
		checkFileForRead( "The file to which this submission was saved", new File( this._submissionFilePath ) );
		loadReceivedSubmissionMetaData();
		
	}

	public void saveSubmissionAttachments( List attachments ) throws ReceiveSubmissionException {
		
		
		//Attatchments not supported yet.
	}
	/**
	 * Copies the whole stream into the data file and returns the number of bytes copied; the
	 * caller's stream is closed here in every outcome. The order matters: the directory is
	 * checked, an existing data file aborts the save so a second save for the same receipt cannot
	 * replace the first, and metadata is written only once the data is flushed and closed.
	 */
	public int saveSubmissionData( InputStream inSubmissionData  ) throws ReceiveSubmissionException {
		checkReceiptDirectory();
		File persistFile = new File( this._submissionFilePath );
		if( persistFile.exists() ) {
			throw new ReceiveSubmissionException( "The file name to which we expect to persist this submission already exists at: \"" + this._submissionFilePath + "\"" );
		}
		FileOutputStream persistStream;
		try {
			persistStream = new FileOutputStream( persistFile );
		} catch( FileNotFoundException fileNotFoundException ) {
			
			throw new ReceiveSubmissionException( "Caught FileNotFoundException while attempting to create a FileOutputStream to " +
			" \"" + this._submissionFilePath + "\"  This could happen 'if the file exists but is a directory rather than a regular file, " + 
			"does not exist but cannot be created, or cannot be opened for any other reason'.", fileNotFoundException );
		}
		_log.info( "Saving submission " + this.getReceiptID() +" to: \"" + this._submissionFilePath + "\"" );
		
		BufferedInputStream bufferedSubmissionData = new BufferedInputStream( inSubmissionData );
		BufferedOutputStream bufferedPersistStream = new BufferedOutputStream( persistStream );
		int totalSubmittedByteCount = 0;
		int readByteCount = 0;
		
		byte[] buffer = new byte[ _bufferSize ];
		try {
			// Loops until read returns -1 at end of stream; a read that returns 0 writes nothing
			// and the loop simply reads again.
			while( readByteCount != -1 ) { 
				readByteCount = bufferedSubmissionData.read( buffer, 0, buffer.length );
				if( readByteCount != -1 ) {
					bufferedPersistStream.write( buffer, 0, readByteCount );
					totalSubmittedByteCount += readByteCount;
				}
			}
			bufferedPersistStream.flush();

			_log.info( "Wrote " +totalSubmittedByteCount+ " bytes to \"" + this._submissionFilePath + "\" in " + buffer.length + " byte chunks" );
		} catch( IOException ioException ) {
			throw new ReceiveSubmissionException( "Caught IOException while trying to write submission " + this.getReceiptID() + 
					" to \"" + this._submissionFilePath + "\" " + 
					totalSubmittedByteCount +" bytes were read from the Submission Data Input Stream.", ioException );
		} finally {
			// Both streams are closed whatever the outcome. A close failure is only logged, so it
			// never replaces the result or exception of the copy. The last buffered bytes were
			// already flushed above, so a failure writing them is reported.
			try {
				bufferedSubmissionData.close(); 
			} catch( IOException ioException ) {
				_log.warn( "Caught IOException while trying to close the Buffered Submission Data Input Stream: " + ioException.getLocalizedMessage() + ". Eating the exception.", ioException );
			}
			
			try {
				bufferedPersistStream.close(); 
			} catch( IOException ioException ) {
				_log.warn( "Caught IOException while trying to close the Buffered Submission Data File Output Stream: " + ioException.getLocalizedMessage() + ". Eating the exception.", ioException );
			}
		}
		
		// Reached only after a complete copy; if writing the metadata then throws, the data file
		// stays on disk.
		saveReceivedSubmissionMetadata();
		return totalSubmittedByteCount;
	}
	/**
	 * Writes name, type and timestamp as a properties file next to the data file, refusing to
	 * replace an existing one. The date is turned into text by the named DBDATEFORMAT conversion,
	 * and a null result aborts the save. Properties rejects null values with a
	 * NullPointerException, so the submission's name and type must be set before saving.
	 */
	private void saveReceivedSubmissionMetadata() throws ReceiveSubmissionException {
		
		File persistFile = new File( this._submissionMetadataFilePath );
		if( persistFile.exists() ) {
			throw new ReceiveSubmissionException( "The file name to which we expect to persist this submission's name already exists at: \"" + this._submissionMetadataFilePath + "\"" );
		}
		Properties receivedSubmissionProperties = new Properties();
		String timestampString = DateConversion.convertByName( this.getSubmissionReceiptDate(), SUB_TIMESTAMP_PROP_FORMAT );
		if( timestampString == null ) {
			throw new ReceiveSubmissionException( "Cannot correctly convert timestamp of \"" + this.getSubmissionReceiptDate() + "\" to a persistable string" );
		}
		receivedSubmissionProperties.setProperty( SUB_NAME_PROP, this.getSubmissionName() );
		receivedSubmissionProperties.setProperty( SUB_TYPE_PROP, this.getSubmissionTypeName() );
		receivedSubmissionProperties.setProperty( SUB_TIMESTAMP_PROP, timestampString );
		
		
		FileOutputStream persistStream = null;
		
		try {
			persistStream = new FileOutputStream( persistFile );
			// The receipt ID is written as the comment header of the properties file; the loader
			// does not read it back.
			receivedSubmissionProperties.store( persistStream, this.getReceiptID().toString() );
			// Closed inside the try so a failure while closing is reported as a
			// ReceiveSubmissionException; the finally block then passes the stream to StreamUtils
			// as well.
			persistStream.close();
		} catch( FileNotFoundException fileNotFoundException ) {
			
			throw new ReceiveSubmissionException( "Caught FileNotFoundException while attempting to create a FileOutputStream to " +
			" \"" + this._submissionMetadataFilePath + "\" for " + this.getReceiptID() + ". This could happen 'if the file exists but is a directory rather than a regular file, " + 
			"does not exist but cannot be created, or cannot be opened for any other reason'.", fileNotFoundException );
		} catch( IOException ioException ) {
			throw new ReceiveSubmissionException( "Caught IOException while attempting to write submission metadata properties for " + this.getReceiptID() +
			" to " +
			" \"" + this._submissionMetadataFilePath + "\".", ioException );
		} finally {
			StreamUtils.closeOutputStream( persistStream );
		}
	}
	/**
	 * Reads the metadata file and fills in name, type and receipt date. It throws
	 * ReceivedSubmissionNotAvailableException when the file cannot be opened or read, or when any
	 * of the three values is absent. The timestamp is parsed back with the same DBDATEFORMAT
	 * conversion used when saving, here through the overload that takes the format name first.
	 */
	private void loadReceivedSubmissionMetaData() throws ReceivedSubmissionNotAvailableException {
		
		
		Properties receivedSubmissionProperties = new Properties();
		
		
		String name = null;
		String type = null;
		String timestamp = null;
		Date submissionReceiptDate = null;
		
		FileInputStream persistStream = null;
		try {
		
			persistStream = new FileInputStream( this._submissionMetadataFilePath );
			receivedSubmissionProperties.load( persistStream );
			persistStream.close();
	        
		} catch( FileNotFoundException fnfeException ) {
			throw new ReceivedSubmissionNotAvailableException( "Caught FileNotFoundException while attempting to load submission metadata properties for " + this.getReceiptID() + 
					" from \"" + this._submissionMetadataFilePath + "\": " + fnfeException.getLocalizedMessage(), fnfeException );
		} catch( IOException ioException ) {
			throw new ReceivedSubmissionNotAvailableException( "Caught IOException While attempting to to load submission metadata properties for " + this.getReceiptID() + 
					" from \"" + this._submissionMetadataFilePath + "\". IOException: " + ioException.getLocalizedMessage(), ioException );
		} finally {
			StreamUtils.closeInputStream( persistStream );
		}
		
        name = receivedSubmissionProperties.getProperty( SUB_NAME_PROP );
        type = receivedSubmissionProperties.getProperty( SUB_TYPE_PROP );
        timestamp = receivedSubmissionProperties.getProperty( SUB_TIMESTAMP_PROP );
        submissionReceiptDate = DateConversion.convertByName( SUB_TIMESTAMP_PROP_FORMAT, timestamp );
        if( name == null ) {
        	throw new ReceivedSubmissionNotAvailableException( "Could not load the name of " + this.getReceiptID() );
        }
        if( type == null ) {
        	throw new ReceivedSubmissionNotAvailableException( "Could not load the type of " + this.getReceiptID() );
        }
        // A null date means the conversion gave no date for the stored text; the raw persisted
        // string is put in the message to show what was stored.
        if( submissionReceiptDate == null ) {
        	throw new ReceivedSubmissionNotAvailableException( "Could not load the submitted date of " + this.getReceiptID() + " persisted string=\"" + timestamp +"\"" );
        }
        // The fields are assigned only after all three checks pass, so a failed load leaves the
        // inherited values unchanged.
        this.setSubmissionName( name );
        this.setSubmissionTypeName( type );
        this.setSubmissionReceiptDate( submissionReceiptDate );
		
	}

	
	/**
	 * Returns a new FileInputStream on the data file on each call; the caller owns it and must
	 * close it. A file that is missing or unreadable fails the canRead check first and is reported
	 * as not available.
	 */
	public InputStream retrieveSubmissionData() throws ReceivedSubmissionNotAvailableException {
		InputStream retrievedSubmissionInputStream = null;
		File retrieveSubmissionFile = new File( this._submissionFilePath );
		
		this.checkFileForRead( "The file to which this submission was saved", retrieveSubmissionFile );
		
		try {
			retrievedSubmissionInputStream = new FileInputStream( retrieveSubmissionFile );
		} catch( FileNotFoundException fnfException ) {
			throw new ReceivedSubmissionNotAvailableException( "Caught FileNotFoundException while attempting to create a FileInputStream on" +
					" \"" + this._submissionFilePath + "\"  This could happen 'if the file does not exist, is a directory rather than a regular file, " + 
					"or for some other reason cannot be opened for reading." );
		}
		
		return retrievedSubmissionInputStream;
		
	}
	
	/**
	 * Checks that the temporary directory exists and is writable before any file is created, and
	 * reports either failure with the serviceAvailable flag set to false.
	 */
	private void checkReceiptDirectory() throws ReceiveSubmissionException {
		File tempDirectory = new File( this._receiptTempDir );
		if( !tempDirectory.exists() ) {
			throw new ReceiveSubmissionException( false, "Temporary Directory for storing sumissions at \"" + this._receiptTempDir + "\" does not exist." );
		}
		if( !tempDirectory.canWrite() ) {
			throw new ReceiveSubmissionException( false, "Temporary Directory for storing sumissions at \"" + this._receiptTempDir + "\" can not be written to." );
		}
		
	}
	private void checkFileExistence( String fileDescription, File fileToCheck ) throws ReceivedSubmissionNotAvailableException {
		if( !fileToCheck.exists() ) {
			throw new ReceivedSubmissionNotAvailableException( fileDescription + " (" + fileToCheck.getPath() + ") does not appear to exist" );
		}
	}
	/**
	 * File.canRead is false for a path that does not exist as well as for an unreadable one, so
	 * this check alone also rejects missing files, only with a less specific message.
	 */
	private void checkFileForRead( String fileDescription, File fileToCheck ) throws ReceivedSubmissionNotAvailableException {
		if( !fileToCheck.canRead() ) {
			throw new ReceivedSubmissionNotAvailableException( fileDescription + " (" + fileToCheck.getPath() + ") cannot be read" );
		}
		
	}
	private void checkFileForExistanceRead( String fileDescription, File fileToCheck ) throws ReceivedSubmissionNotAvailableException {
			checkFileExistence( fileDescription, fileToCheck );
			checkFileForRead( fileDescription, fileToCheck ); 
	}
	
	/**
	 * Removes the data file first and the metadata file second. If the first delete fails nothing
	 * is removed, but if the second fails the data file is already gone while its metadata
	 * remains. The data file must exist and be readable beforehand, and the metadata file must be
	 * readable.
	 */
	public void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException {
		File submissionFile = new File(  this._submissionFilePath );
		this.checkFileForExistanceRead( "The file to which this submission was saved", submissionFile );
		
		boolean isDeleted = submissionFile.delete();
		if( !isDeleted ) {
			throw new CannotDeleteReceivedSubmissionException( "The file to which this submisison was saved (\"" + this._submissionFilePath + "\") could not be deleted." );
		}
		
		File metadataSubmissionFile = new File(  this._submissionMetadataFilePath );
		this.checkFileForRead( "The file to which this submission was saved", metadataSubmissionFile );
		isDeleted = metadataSubmissionFile.delete();
		if( !isDeleted ) {
			throw new CannotDeleteReceivedSubmissionException( "The file to which this submisison's name was saved (\"" + this._submissionMetadataFilePath + "\") could not be deleted." );
		}
	}
}
