/*
 * Decodes the 4-byte ACES profile check code carried by a validation response. Each val constant
 * is a single bit and several can be set at once, so the field is a bit set rather than one code.
 * Each bit has a matching str text, and toString walks the bits in ascending order and adds one
 * line per set bit.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMFieldAcesProfileCheckCode extends CAMField {
    // Initialize all message codes as a bit number
    final static public long valCHK_WRONG_VERSION = 0x00000001L;
    /**
     * Each constant is a distinct power of two, so tests use a bitwise AND; the sequence skips
     * 0x80, so that bit has no text.
     */
    final static public long valCHK_NO_SERIAL = 0x00000002L;
    final static public long valCHK_NO_SIG_ALG_ID = 0x00000004L;
    final static public long valCHK_NO_ISSUER = 0x00000008L;
    final static public long valCHK_NO_SUBJECT_CN = 0x00000010L;
    final static public long valCHK_NO_SUBJECT_KEY_ALG = 0x00000020L;
    final static public long valCHK_NO_PUBKEY = 0x00000040L;
    final static public long valCHK_NO_KEYUSAGE = 0x00000100L;
    final static public long valCHK_KEYUSAGE_NOT_CRITICAL = 0x00000200L;
    final static public long valCHK_WRONG_KEYUSAGE = 0x00000400L;
    final static public long valCHK_NO_BASIC_CONSTRAINTS = 0x00000800L;
    final static public long valCHK_BASIC_CONSTRAINTS_NOT_CRITICAL = 0x00001000L;
    final static public long valCHK_NO_POLICY_ID = 0x00002000L;
    final static public long valCHK_WRONG_POLICY_ID = 0x00004000L;

    /**
     * Four bytes is the wire width used by readFrom and writeTo.
     */
    public CAMFieldAcesProfileCheckCode() {
        size = 4;
    }

    /**
     * init goes straight into value rather than through setValue.
     */
    public CAMFieldAcesProfileCheckCode(long init, int vector_position) {
        size = 4;
        value = init;
    }


    /**
     * Each str constant pairs with the val constant of the same suffix and is the line that
     * toString adds when that bit is set.
     */
    final static public String strCHK_WRONG_VERSION = "Version field was not \"2\" (indicating an X.509v3 certificate)";
    final static public String strCHK_NO_SERIAL = "Missing a serial number field";
    final static public String strCHK_NO_SIG_ALG_ID = "Missing OID specifying signature algorithm";
    final static public String strCHK_NO_ISSUER = "Missing issuer string";
    final static public String strCHK_NO_SUBJECT_CN = "Missing common name attribute within subject field";
    final static public String strCHK_NO_SUBJECT_KEY_ALG = "Missing OID inside public key. This OID should be the same as the signature OID (but CAM does not check this).";
    final static public String strCHK_NO_PUBKEY = "Missing public key";
    final static public String strCHK_NO_KEYUSAGE = "Missing key usage field";
    final static public String strCHK_KEYUSAGE_NOT_CRITICAL = "Key usage field was not marked \"critical\"";
    final static public String strCHK_WRONG_KEYUSAGE = "Bits 1, 2 (indicating \"digital signature\" and \"non-repudiation\") were not set";
    final static public String strCHK_NO_BASIC_CONSTRAINTS = "\"Basic constraints\" field must exist";
    final static public String strCHK_BASIC_CONSTRAINTS_NOT_CRITICAL = "\"Basic constraints\" field must be marked \"not critical\"";
    final static public String strCHK_NO_POLICY_ID = "Missing policy ID field";
    final static public String strCHK_WRONG_POLICY_ID = "Unused field";


    /**
     * For value 0x0A, bits 0x02 and 0x08 are set, giving "\nMissing a serial number field\nMissing
     * issuer string"; every line added for a set bit starts with a newline, so a non-zero result
     * begins with one.
     */
    public String toString() {
        String ret_string = new String("");
        // Zero is the only value that yields the all-matched sentence, and that sentence has no
        // leading newline.
        if (value == 0) {
            ret_string += "Certificate matched all the fields of the ACES profile";
        }
        if ((value & valCHK_WRONG_VERSION) != 0) {
            ret_string += "\n" + strCHK_WRONG_VERSION;
        }
        if ((value & valCHK_NO_SERIAL) != 0) {
            ret_string += "\n" + strCHK_NO_SERIAL;
        }
        if ((value & valCHK_NO_SIG_ALG_ID) != 0) {
            ret_string += "\n" + strCHK_NO_SIG_ALG_ID;
        }
        if ((value & valCHK_NO_ISSUER) != 0) {
            ret_string += "\n" + strCHK_NO_ISSUER;
        }
        if ((value & valCHK_NO_SUBJECT_CN) != 0) {
            ret_string += "\n" + strCHK_NO_SUBJECT_CN;
        }
        if ((value & valCHK_NO_SUBJECT_KEY_ALG) != 0) {
            ret_string += "\n" + strCHK_NO_SUBJECT_KEY_ALG;
        }
        if ((value & valCHK_NO_PUBKEY) != 0) {
            ret_string += "\n" + strCHK_NO_PUBKEY;
        }
        if ((value & valCHK_NO_KEYUSAGE) != 0) {
            ret_string += "\n" + strCHK_NO_KEYUSAGE;
        }
        if ((value & valCHK_KEYUSAGE_NOT_CRITICAL) != 0) {
            ret_string += "\n" + strCHK_KEYUSAGE_NOT_CRITICAL;
        }
        if ((value & valCHK_WRONG_KEYUSAGE) != 0) {
            ret_string += "\n" + strCHK_WRONG_KEYUSAGE;
        }
        if ((value & valCHK_NO_BASIC_CONSTRAINTS) != 0) {
            ret_string += "\n" + strCHK_NO_BASIC_CONSTRAINTS;
        }
        if ((value & valCHK_BASIC_CONSTRAINTS_NOT_CRITICAL) != 0) {
            ret_string += "\n" + strCHK_BASIC_CONSTRAINTS_NOT_CRITICAL;
        }
        if ((value & valCHK_NO_POLICY_ID) != 0) {
            ret_string += "\n" + strCHK_NO_POLICY_ID;
        }
        // Set bits with no constant, such as 0x80, add nothing, so a value made only of such bits
        // returns an empty string.
        if ((value & valCHK_WRONG_POLICY_ID) != 0) {
            ret_string += "\n" + strCHK_WRONG_POLICY_ID;
        }
        return ret_string;
    }
}
