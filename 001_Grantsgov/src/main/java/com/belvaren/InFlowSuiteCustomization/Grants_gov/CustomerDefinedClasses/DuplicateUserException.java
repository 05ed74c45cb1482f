package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

/**
 * Extends IFSException, so handlers for IFSException also catch it.
 */
public class DuplicateUserException extends IFSException {

    public DuplicateUserException() {
    }

    /**
     * Constructs a new exception with the specified detail message.
     *
     * @param message the detail message.
     */
    public DuplicateUserException(String message) {
        super(message);
    }

    /**
     * Constructs a new exception with the specified cause.
     *
     * @param cause the cause.
     */
    public DuplicateUserException(Throwable cause) {
        super(cause);
    }
}
