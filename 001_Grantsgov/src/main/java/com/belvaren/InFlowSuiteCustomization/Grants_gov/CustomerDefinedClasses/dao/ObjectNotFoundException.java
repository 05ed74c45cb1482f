package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Exception type for missing-object cases in the DAO layer. It carries no extra state.
 * TAttachmentsDao throws NotFoundException, not this type, so catching this one does not cover
 * that DAO.
 */
public class ObjectNotFoundException extends InFlowSuiteException {
	
	/**
	 * Construct a new ObjectNotFoundException with null as its detail message. The cause is not initialized, and may subsequently be initialized by a call to Throwable.initCause(Throwable).
	 */
	public ObjectNotFoundException() {
		super();
	}
	
	/**
	 * Construct a new ObjectNotFoundException with the specified detail message.
	 * @param message - the detail message.
	 */
	public ObjectNotFoundException(String message) {
		super(message);
	}

	/**
	 * Construct a new ObjectNotFoundException with the specified detail message and cause. Note that the detail message associated with cause is not automatically incorporated into this exception's detail message.
	 * @param message - The detail message (which is saved for later retrieval by the Throwable.getMessage() method).
	 * @param cause - The cause (which is saved for later retrieval by the Throwable.getCause() method). (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
	 */
	public ObjectNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

}
