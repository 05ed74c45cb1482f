package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Exception type for duplicate-object cases in the DAO layer. It carries no extra state, so
 * callers can tell it apart only by its type, and each constructor passes straight to
 * InFlowSuiteException.
 */
public class DuplicateObjectException extends InFlowSuiteException {
	
	/**
	 * Construct a new DuplicateObjectException with null as its detail message. The cause is not initialized, and may subsequently be initialized by a call to Throwable.initCause(Throwable).
	 */
	public DuplicateObjectException() {
		super();
	}
	
	/**
	 * Construct a new DuplicateObjectException with the specified detail message.
	 * @param message - the detail message.
	 */
	public DuplicateObjectException(String message) {
		super(message);
	}

	/**
	 * Construct a new DuplicateObjectException with the specified detail message and cause. Note that the detail message associated with cause is not automatically incorporated into this exception's detail message.
	 * @param message - The detail message (which is saved for later retrieval by the Throwable.getMessage() method).
	 * @param cause - The cause (which is saved for later retrieval by the Throwable.getCause() method). (A null value is permitted, and indicates that the cause is nonexistent or unknown.)
	 */
	public DuplicateObjectException(String message, Throwable cause) {
		super(message, cause);
	}

}
