/*
 * Rejection exception that keeps the error type and error message used for the rejected submission
 * alongside the usual message and cause, and adds both to getMessage.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing;

public class SubmissionReceiptRejectionException extends ReceivedSubmissionProcessingException {

	private String _errorType;

	private String _errorMessage;

	/**
	 * The boolean goes to the parent as its first constructor argument; error type and error
	 * message are stored as given, including null.
	 */
	public SubmissionReceiptRejectionException(boolean fatal, String message, String errorType, String errorMessage) {
		super(fatal, message);
		_errorType = errorType;
		_errorMessage = errorMessage;
	}

	public SubmissionReceiptRejectionException(boolean fatal, String message, Throwable cause, String errorType, String errorMessage) {
		super(fatal, message, cause);
		_errorType = errorType;
		_errorMessage = errorMessage;
	}

	public SubmissionReceiptRejectionException(String message, Throwable cause, String errorType, String errorMessage) {
		super(message, cause);
		_errorType = errorType;
		_errorMessage = errorMessage;
	}

	public SubmissionReceiptRejectionException(String message, String errorType, String errorMessage) {
		super(message);
		_errorType = errorType;
		_errorMessage = errorMessage;
	}

	public String getErrorType() {
		return _errorType;
	}

	public String getErrorMessage() {
		return _errorMessage;
	}

	/**
	 * For example, message "Send failed" with type "T" and error "E" gives "Send failedErrorType:
	 * T\nError Message:\nE"; a null field appears as the text null.
	 */
	public String getMessage() {
		StringBuffer msg = new StringBuffer(super.getMessage());
		msg.append("ErrorType: ").append(getErrorType()).append("\nError Message:\n").append(getErrorMessage());
		return msg.toString();
	}
}
