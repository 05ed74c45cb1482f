package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

/**<code>ReceiveSubmissionException</code> is an Exception that represents exceptions
 * that occur within the Receipt aspects of the system while receiving
 * submissions from the User.
 */
public class ReceiveSubmissionException extends ReceiptException {

    public ReceiveSubmissionException(boolean updateModel, String message) {
        super(updateModel, message);
    }

    public ReceiveSubmissionException(boolean updateModel, String message,
            Throwable cause) {
        super(updateModel, message, cause);
    }

    public ReceiveSubmissionException(String message) {
        super(message);
    }

    public ReceiveSubmissionException(String message, Throwable cause) {
        super(message, cause);
    }

}
