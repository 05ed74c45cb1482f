package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

/**<code>ReceiveSubmissionException</code> is an Exception that represents exceptions
 * that occur within the Receipt aspects of the system while receiving
 * submissions from the User.
 */
public class ReceiveSubmissionException extends ReceiptException {

    public ReceiveSubmissionException(boolean serviceAvailable, String message) {
        super(serviceAvailable, message);
    }

    public ReceiveSubmissionException(boolean serviceAvailable, String message,
            Throwable cause) {
        super(serviceAvailable, message, cause);
    }

    public ReceiveSubmissionException(String message) {
        super(message);
    }

    public ReceiveSubmissionException(String message, Throwable cause) {
        super(message, cause);
    }

}
