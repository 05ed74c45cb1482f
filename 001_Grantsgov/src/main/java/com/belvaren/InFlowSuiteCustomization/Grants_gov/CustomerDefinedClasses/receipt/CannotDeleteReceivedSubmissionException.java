package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

/**
 * Thrown when the stored files of a received submission cannot be removed. Every constructor
 * passes its arguments unchanged to ReceiptException.
 */
public class CannotDeleteReceivedSubmissionException extends ReceiptException {
	public CannotDeleteReceivedSubmissionException( boolean bDoPrintStackTrace, String sExceptionMessage ) {
		super( bDoPrintStackTrace, sExceptionMessage);
	}
	
	public CannotDeleteReceivedSubmissionException( boolean bDoPrintStackTrace, String sExceptionMessage, Throwable causeThrowable ) {
		super( bDoPrintStackTrace, sExceptionMessage, causeThrowable );
	}
	
	public CannotDeleteReceivedSubmissionException( String sExceptionMessage ) {
		super( sExceptionMessage );
	}
	
	public CannotDeleteReceivedSubmissionException( String sExceptionMessage, Throwable causeThrowable ) {
		super( sExceptionMessage, causeThrowable );
	}
}
