package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**Thrown to indicate exceptions in the receipt process.
 */
public class ReceiptProcessException extends InFlowSuiteException {

    /**The text of the infected files (or the step) carried by this exception. */
    String _step = "";
    public ReceiptProcessException(String step) {
        super();
        _step = step;
    }

    public ReceiptProcessException(String message, String infectedFiles) {
        super(message);
        _step = infectedFiles;
    }

    /**Constructs a ReceiptProcessException with the specified detail message
     * and cause.
     *
     * @param message the detail message
     * @param cause the cause (which is saved for later retrieval by the {@link #getCause()} method). (A <tt>null</tt> value is permitted, and indicates that the cause is nonexistent or unknown.)
     * @param infectedFiles text of the infected files
     */
    public ReceiptProcessException(String message, Throwable cause, String infectedFiles) {
        super(message, cause);
        _step = infectedFiles;
    }

    /** Retrieves the Text of infected files
     *@return a String with the text of infectedfiles.
     *
     */
    public String getInfectedFiles() {
        return _step;
    }

}
