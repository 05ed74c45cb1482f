/*
 * Holds the 4-byte certificate validation status from a validation response and maps it to a
 * message. Unlike the ACES check code, the status is a single code and not a bit set, so toString
 * compares value for equality and returns the text of the first match. CAMMessageCamAaValidate
 * reads this field and calls isValid, which tests for valCERT_VALID.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMFieldCertValidationStatus extends CAMField {
    // Initialize all message codes
    final public static long valCERT_VALID = 0x00000000L;
    final public static long valCERT_REVOKED = 0x00000001L;
    final public static long valCERT_EXPIRED = 0x00000002L;
    final public static long valCERT_SUSPENDED = 0x00000003L;
    final public static long valCERT_FAILED_VERIFICATION = 0x00000004L;
    final public static long valCERT_ISSUER_NOT_FOUND = 0x00000005L;
    final public static long valCERT_NOT_PARSABLE = 0x00000006L;
    final public static long valCA_SYSTEM_BUSY = 0x00000007L;
    final public static long valCA_TIMEOUT = 0x00000008L;
    final public static long valCA_CERT_UNKNOWN = 0x00000009L;
    final public static long valCA_REQ_BAD = 0x0000000AL;
    final public static long valCA_BAD_RESP_SIG = 0x0000000BL;
    final public static long valCA_BILL_SET_FAILED = 0x0000000CL;
    /**
     * Sits well apart from the 0x00 to 0x0C range.
     */
    final public static long valCAM_ERROR = 0x000000FFL;

    /**
     * Each text below is returned by toString for the val constant with the same suffix;
     * valCA_BILL_SET_FAILED has no text.
     */
    final public static String strCERT_VALID = "Valid Certificate.";
    final public static String strCERT_REVOKED = "your certificate has been revoked.";
    final public static String strCERT_EXPIRED = "your certificate has expired.";
    final public static String strCERT_SUSPENDED = "your certificate has been suspended.";
    final public static String strCERT_FAILED_VERIFICATION = "your certificate failed verification.";
    final public static String strCERT_ISSUER_NOT_FOUND = "your certificate issuer is unknown.";
    final public static String strCERT_NOT_PARSABLE = "the certificate you submitted is not valid for this system. (Unparsable)";
    final public static String strCA_SYSTEM_BUSY = "there is an internal system error. Please try again later. (Busy)";
    final public static String strCA_TIMEOUT = "there is an internal system error. Please try again later. (Timeout)";
    final public static String strCA_CERT_UNKNOWN = "the certificate you submitted is not valid for this system. (Cert Unknown)";
    final public static String strCA_REQ_BAD = "the certificate you submitted is not valid for this system. (Communications)";
    final public static String strCA_BAD_RESP_SIG = "there is an internal system error. Please try again later. (CA Signature)";
    final public static String strCAM_ERROR = "there is an internal system error. Please try again later. (CAM Error)";

    /**
     * Four bytes is the wire width used by readFrom and writeTo.
     */
    public CAMFieldCertValidationStatus() {
        size = 4;
    }

    /**
     * super(init) stores the code through setValue, which does not use size, so setting size
     * afterwards is enough.
     */
    public CAMFieldCertValidationStatus(long init) {
        super(init);
        size = 4;
    }

    /**
     * Any code without a branch, including valCA_BILL_SET_FAILED, gives "Unknown status".
     */
    public String toString() {
        // Checks run in code order and return at the first equal value; for value 2 the first two
        // tests fail and strCERT_EXPIRED is returned.
        if (value == valCERT_VALID)
            return strCERT_VALID;
        if (value == valCERT_REVOKED)
            return strCERT_REVOKED;
        if (value == valCERT_EXPIRED)
            return strCERT_EXPIRED;
        if (value == valCERT_SUSPENDED)
            return strCERT_SUSPENDED;
        if (value == valCERT_FAILED_VERIFICATION)
            return strCERT_FAILED_VERIFICATION;
        if (value == valCERT_ISSUER_NOT_FOUND)
            return strCERT_ISSUER_NOT_FOUND;
        if (value == valCERT_NOT_PARSABLE)
            return strCERT_NOT_PARSABLE;
        if (value == valCA_SYSTEM_BUSY)
            return strCA_SYSTEM_BUSY;
        if (value == valCA_TIMEOUT)
            return strCA_TIMEOUT;
        if (value == valCA_CERT_UNKNOWN)
            return strCA_CERT_UNKNOWN;
        if (value == valCA_REQ_BAD)
            return strCA_REQ_BAD;
        if (value == valCA_BAD_RESP_SIG)
            return strCA_BAD_RESP_SIG;
        if (value == valCAM_ERROR)
            return strCAM_ERROR;
        return "Unknown status";
    }

}
