/*
 * Signals that a received submission's stored data could not be removed; the delete methods in
 * this package throw it when a file to remove is missing or cannot be deleted. Each constructor
 * hands its arguments unchanged to ReceiptException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

public class CannotDeleteReceivedSubmissionException extends ReceiptException {
	public CannotDeleteReceivedSubmissionException( boolean serviceAvailable, String sExceptionMessage ) {
		super( serviceAvailable, sExceptionMessage);
	}
	
	public CannotDeleteReceivedSubmissionException( boolean serviceAvailable, String sExceptionMessage, Throwable causeThrowable ) {
		super( serviceAvailable, sExceptionMessage, causeThrowable );
	}
	
	public CannotDeleteReceivedSubmissionException( String sExceptionMessage ) {
		super( sExceptionMessage );
	}
	
	public CannotDeleteReceivedSubmissionException( String sExceptionMessage, Throwable causeThrowable ) {
		super( sExceptionMessage, causeThrowable );
	}
}
