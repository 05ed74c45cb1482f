/*
 * Exception for a failed receipt-processing step that can carry the name of that step along with
 * the message, cause and boolean flag it passes to ReceiptException. Each constructor passes its
 * message, cause and flag unchanged to the matching ReceiptException constructor, and stores the
 * step only when one is given.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceiptException;

public class ReceivedSubmissionProcessingException extends ReceiptException {

	/** _step
	 * <pre>
	 *	The name of the processing step that has failed
	 * </pre>
	 */
	private String _step = null;

	public ReceivedSubmissionProcessingException(boolean serviceAvailable, String message) {
		super(serviceAvailable, message);
	}

	/**
	 * The step is stored only here and is never passed to the parent, so only getStep exposes it.
	 */
	public ReceivedSubmissionProcessingException(boolean serviceAvailable, String message, String step) {
		super(serviceAvailable, message);
		_step = step;
	}

	public ReceivedSubmissionProcessingException(boolean serviceAvailable, String message, Throwable cause) {
		super(serviceAvailable, message, cause);
	}

	public ReceivedSubmissionProcessingException(boolean serviceAvailable, String message, Throwable cause, String step) {
		super(serviceAvailable, message, cause);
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
	 * Returns null when a constructor without a step argument was used, and
	 * UserReceivedPureEdgeSubmissionProcessor throws every instance that way.
	 */
	public String getStep() {
		return _step;
	}
}
