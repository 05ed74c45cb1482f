/*
 * Wraps a ReceivedSubmission with the receipt ID and the concrete class of that submission, so the
 * pair can be stored and later rebuilt; subclasses choose the storage through three hooks.
 * init(User, ReceivedSubmission) sets the ID and class from the given submission and then saves.
 * init(ReceiptID) sets the ID, loads metadata, which must restore the class, and then obtains a
 * submission of that class through ReceivedSubmissionBuilder.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User;

public abstract class PersistedUserReceivedSubmission extends UserReceivedSubmission {
    
	/**
	 * Transient, so Java serialization leaves it out and it reads back as null until it is set
	 * again.
	 */
	private transient Class _receivedSubmissionClass;
    private ReceiptID _receiptID;
    
	
    
	PersistedUserReceivedSubmission() {
		super();
	}
	public PersistedUserReceivedSubmission( User submitter, ReceivedSubmission receviedSubmission ) throws ReceiveSubmissionException {
		super( submitter, receviedSubmission );
	}
	
	//Finish construction, ReceiveSubmission should have data
	protected void init( User submitter, ReceivedSubmission receiveSubmission ) throws ReceiveSubmissionException {
		
		super.init( submitter, receiveSubmission );
		// The ID is set before saveMetaData because the hooks derive their storage location from
		// it, as FileSystemUserReceivedSubmission does.
		this.setReceiptID( receiveSubmission.getReceiptID() );
		this.setReceivedSubmissionClass( receiveSubmission.getClass() );
		this.saveMetaData();
		
	}

	public PersistedUserReceivedSubmission( ReceiptID receiptID ) throws ReceiptException, ReceivedSubmissionNotAvailableException {
		super();
		this.init( receiptID );
	}

	
	protected void init( ReceiptID receiptID ) throws ReceiptException, ReceivedSubmissionNotAvailableException {
		this.setReceiptID( receiptID );
		this.loadMetaData();
		ReceivedSubmission submission;
		// Relies on loadMetaData having set the class, which is passed to
		// ReceivedSubmissionBuilder together with the receipt ID.
		submission = new ReceivedSubmissionBuilder( this.getReceivedSubmissionClass() ).getRecievedSubmission( receiptID );
		this.setReceivedSubmission( submission );
	}
	
	public void delete() throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException {
		// If the parent's delete throws, deleteMetaData is skipped and the metadata stays.
		super.delete();
		this.deleteMetaData();
	}
	abstract void saveMetaData() throws ReceiveSubmissionException;
	abstract void loadMetaData() throws ReceivedSubmissionNotAvailableException;
	abstract void deleteMetaData() throws CannotDeleteReceivedSubmissionException;


	protected Class getReceivedSubmissionClass() {
		return this._receivedSubmissionClass;
	}
	protected void setReceivedSubmissionClass( Class recievedSubmissionClass ) {
		this._receivedSubmissionClass = recievedSubmissionClass;
	}

	public ReceiptID getReceiptID() {
		return _receiptID;
	}
	protected void setReceiptID( ReceiptID receiptID  ) {
		this._receiptID = receiptID;
	}
}
