/*
 * Stores who submitted a receipt and which ReceivedSubmission class holds its data, as a
 * properties file "<receiptID>.submitter" in the configured TEMP_DIRECTORY. It implements the
 * three storage hooks of PersistedUserReceivedSubmission. That class calls saveMetaData when a new
 * submission is wrapped, loadMetaData when one is reopened by receipt ID so the stored class can
 * be instantiated, and deleteMetaData after the submission itself is deleted. The file path comes
 * from the setReceiptID override, which the parent calls before each save or load.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class FileSystemUserReceivedSubmission extends PersistedUserReceivedSubmission {
	private static Logger _log = Logger.getLogger( FileSystemUserReceivedSubmission.class );

	
    private static final String SUB_USER_ID_PROP = "submitter.id";
    private static final String SUB_USER_NAME_PROP = "submitter.name";
    private static final String SUB_USER_EMAIL_PROP = "submitter.email";
    private static final String SUB_REC_SUB_CLASS_PROP = "receivedsubmission.class.name";
	private static final String MTD_EXT = ".submitter";
	/**
	 * Static, so the directory is read from configuration once when the class loads and is shared
	 * by every instance, unlike the per-instance read in FileSystemReceivedSubmission.
	 */
	private static String _receiptTempDir = ReceiptServletConfiguration.getString( "TEMP_DIRECTORY" );

	/**
	 * Null until setReceiptID runs; each hook reads it.
	 */
	private String _submissionMetadataFilePath;


	protected FileSystemUserReceivedSubmission() {
		super(); 
	}
	
	/**
	 * Reopens a stored submission: the parent constructor sets the ID, loads this metadata and
	 * rebuilds the submission of the recorded class.
	 */
	public FileSystemUserReceivedSubmission( ReceiptID receiptID ) throws ReceiptException, ReceivedSubmissionNotAvailableException {
		super( receiptID );
		
	}
	public FileSystemUserReceivedSubmission( User submitter, ReceivedSubmission receviedSubmission ) throws ReceiveSubmissionException {
		super( submitter, receviedSubmission );
		
	}
	
	
	/**
	 * Writes submitter ID, name and email and the submission's fully qualified class name,
	 * refusing to replace an existing file. Properties rejects null values with a
	 * NullPointerException, so all four must be non-null here even though loading requires only
	 * the ID and the class.
	 */
	public void saveMetaData() throws ReceiveSubmissionException {
        if(_log.isDebugEnabled()) {
        	_log.debug( "Saving User Submission metadata to: \"" + this._submissionMetadataFilePath +"\":" + 
        			"\nSubmitter ID=\t" + this.getSubmitter().getId() +
        			"\nSubmitter Name=\t" + this.getSubmitter().getName() +
        			"\nSubmitter Email=\t" + this.getSubmitter().getEmail() +
        			"\nReceived Submission Class=" + this.getReceivedSubmissionClass() );
        }
		File persistFile = new File( this._submissionMetadataFilePath );
		if( persistFile.exists() ) {
			throw new ReceiveSubmissionException( "The file name to which we expect to persist this submission's name already exists at: \"" + this._submissionMetadataFilePath + "\"" );
		}
		Properties receivedSubmissionProperties = new Properties();
		receivedSubmissionProperties.setProperty( SUB_USER_ID_PROP, this.getSubmitter().getId() );
		receivedSubmissionProperties.setProperty( SUB_USER_NAME_PROP, this.getSubmitter().getName() );
		receivedSubmissionProperties.setProperty( SUB_USER_EMAIL_PROP, this.getSubmitter().getEmail() );
		// The fully qualified name is stored so loadMetaData can find the class again with
		// Class.forName.
		receivedSubmissionProperties.setProperty( SUB_REC_SUB_CLASS_PROP, this.getReceivedSubmissionClass().getName() );
		
		
		FileOutputStream persistStream = null;
		
		try {
			persistStream = new FileOutputStream( persistFile );
			// The receipt ID becomes the comment header line of the file and is not read back.
			receivedSubmissionProperties.store( persistStream, this.getReceiptID().toString() );
			// Closed here so a close failure is reported; the finally block closes it again, which
			// has no effect on a stream that is already closed.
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
			if( persistStream != null ) {
				try {
					persistStream.close();
				} catch( IOException closeException ) {
					// nothing more can be done here
				}
			}
		}
	
	}

	
	
	/**
	 * Reads the submitter file and restores the submitter and the ReceivedSubmission class. A file
	 * that cannot be opened or read, a missing ID or class name, or a class that cannot be loaded
	 * all end in ReceivedSubmissionNotAvailableException. Name and email are read but only logged,
	 * because the User is rebuilt from the ID alone.
	 */
	protected void loadMetaData() throws ReceivedSubmissionNotAvailableException {
        if(_log.isDebugEnabled()) {
        	_log.debug( "Loading User Submission metadata from: \"" + this._submissionMetadataFilePath +"\"" );
        }
		Properties receivedSubmissionProperties = new Properties();
		
		
		String userid = null;
		String submitterName = null;
		String submitterEmail = null;
		String recievedSubmissionClassName = null;
		Class receivedSubmissionClass;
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
			if( persistStream != null ) {
				try {
					persistStream.close();
				} catch( IOException closeException ) {
					// nothing more can be done here
				}
			}
		}
		
        userid = receivedSubmissionProperties.getProperty( SUB_USER_ID_PROP );
        submitterName = receivedSubmissionProperties.getProperty( SUB_USER_NAME_PROP );
        submitterEmail = receivedSubmissionProperties.getProperty( SUB_USER_EMAIL_PROP );
        recievedSubmissionClassName = receivedSubmissionProperties.getProperty( SUB_REC_SUB_CLASS_PROP );

        if( userid == null ) {
        	throw new ReceivedSubmissionNotAvailableException( "Could not load userid of the submitter of " + this.getReceiptID() );
        }
        if( recievedSubmissionClassName == null ) {
        	throw new ReceivedSubmissionNotAvailableException( "Could not load the ReceivedSubmission Class Name of " + this.getReceiptID() );
        }
        try {
			// Resolved through the class loader that defined this class, so the stored class must
			// be visible to it.
			receivedSubmissionClass = Class.forName( recievedSubmissionClassName );
		} catch( java.lang.ClassNotFoundException exception ) {
        	throw new ReceivedSubmissionNotAvailableException( "Could not find ReceivedSubmission Class Name of " + this.getReceiptID(), exception );
		}
		// Assigned only after every check passes, so a failed load changes neither field.
		this.setSubmitter( new User( userid ) );
		this.setReceivedSubmissionClass( receivedSubmissionClass );
		
        if(_log.isDebugEnabled()) {
        	_log.debug( "Loaded User Submission metadata from: \"" + this._submissionMetadataFilePath +"\"" +
            		"\nSubmitter ID=\t" + userid +
            		"\nSubmitter Name=\t" + submitterName +
            		"\nSubmitter Email=\t" + submitterEmail +
            		"\nReceived Submission Class=" + receivedSubmissionClass );
        }
		
	}
	/**
	 * Removes the submitter file and treats an already missing file as an error. The boolean from
	 * File.delete is not used; success is judged by whether the path still exists afterwards.
	 */
	protected void deleteMetaData() throws CannotDeleteReceivedSubmissionException {
		File persistFile = new File( this._submissionMetadataFilePath );
		if( !persistFile.exists() ) {
			throw new CannotDeleteReceivedSubmissionException( "The persisted metadata file does not appear to exist at: \"" + this._submissionMetadataFilePath + "\"");
		}
		persistFile.delete();
		persistFile = new File( this._submissionMetadataFilePath );
		if( persistFile.exists() ) {
			throw new CannotDeleteReceivedSubmissionException( "Failed to delete the persisted metadata file at \"" + this._submissionMetadataFilePath + "\"");
		}
		
	}
	/**
	 * Sets the parent's ID first so getReceiptID returns the new value when the path is built. For
	 * directory "/tmp" and an ID printing as "R1" the path is "/tmp/R1.submitter"; a trailing
	 * separator on the directory is not doubled.
	 */
	protected void setReceiptID( ReceiptID receiptID ) {
		super.setReceiptID( receiptID );
		if( _receiptTempDir.endsWith( File.separator )  ) {
			this._submissionMetadataFilePath = _receiptTempDir + this.getReceiptID() + MTD_EXT;
		} else {
			this._submissionMetadataFilePath = _receiptTempDir + File.separator + this.getReceiptID() + MTD_EXT;
		}
		
	}
}
