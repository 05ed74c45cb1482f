package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteServiceException;

/**<code>ReceiptException</code> is an Exception that represents exceptions
 * that occur within the Receipt aspects of the system.
 */
public class ReceiptException extends InFlowSuiteServiceException {
    public ReceiptException(boolean serviceAvailable, String message) {
        super(serviceAvailable, message);
    }

    public ReceiptException(boolean serviceAvailable, String message, Throwable cause) {
        super(serviceAvailable, message, cause);
    }

    public ReceiptException(String message) {
        super(message);
    }

    public ReceiptException(String message, Throwable cause) {
        super(message, cause);
    }

}
