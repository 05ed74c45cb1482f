package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceiptException;

/**
 * Failure while processing a received submission. It can name the failing step; the constructors
 * that take no step leave getStep() returning null.
 */
public class ReceivedSubmissionProcessingException extends ReceiptException {

	/** _step
	 * <pre>
	 *	The name of the processing step that has failed
	 * </pre>
	 */
	private String _step = null;

	public ReceivedSubmissionProcessingException(boolean fatal, String message) {
		super(fatal, message);
	}

	public ReceivedSubmissionProcessingException(boolean fatal, String message, String step) {
		super(fatal, message);
		_step = step;
	}

	public ReceivedSubmissionProcessingException(boolean fatal, String message, Throwable cause) {
		super(fatal, message, cause);
	}

	public ReceivedSubmissionProcessingException(boolean fatal, String message, Throwable cause, String step) {
		super(fatal, message, cause);
		_step = step;
	}

	public ReceivedSubmissionProcessingException(String message) {
		super(message);
	}

	public ReceivedSubmissionProcessingException(String message, String step) {
		super(message);
		_step = step;
	}

	public ReceivedSubmissionProcessingException(String message, Throwable cause) {
		super(message, cause);
	}

	public ReceivedSubmissionProcessingException(String message, Throwable cause, String step) {
		super(message, cause);
		_step = step;
	}

	/**
	 * Null unless the exception was built with a step argument.
	 */
	public String getStep() {
		return _step;
	}
}
