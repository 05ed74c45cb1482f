/*
 * Frames a CAM message for the wire: an 8-byte prefix of protocol version and body length,
 * followed by a body that begins with the 4-byte message type. Subclass constructors register
 * numeric fields in fields and variable-length strings in binStringFields, and that registration
 * order is the wire order for both getMessageBody and readBody. writeTo builds the body first so
 * its length is known before the prefix goes out. readBody reads neither the prefix nor the type,
 * so the caller must consume those bytes before calling it.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public abstract class CAMMessage extends CAM {
    public CAMFieldProtocolVersion proto_ver;
    public CAMFieldMessageLength msg_len;
    public CAMFieldCAMMessageType msg_type;
    /**
     * CAMField instances, read and written in insertion order.
     */
    protected Vector fields;
    /**
     * BinString instances; each contributes an 8-byte header and then its data.
     */
    protected Vector binStringFields;

    public CAMMessage() {
        proto_ver = new CAMFieldProtocolVersion(CAM.protocol_version);
        msg_len = new CAMFieldMessageLength();
        msg_type = new CAMFieldCAMMessageType();
        fields = new Vector();
        binStringFields = new Vector();
    }

    // Body layout: message type, fixed fields, all BinString headers, then all BinString data
    public ByteArrayOutputStream getMessageBody()
            throws IOException {
        // The message type is part of the body and counts toward msg_len.
        ByteArrayOutputStream message_as_bytes = new ByteArrayOutputStream();
        msg_type.writeTo(message_as_bytes);
        for (int i = 0; i < fields.size(); i++)
            ((CAMField) fields.get(i)).writeTo(message_as_bytes);
        // All headers come before any data, so a reader learns every size before it reads a data
        // block.
        for (int i = 0; i < binStringFields.size(); i++)
            ((BinString) binStringFields.get(i)).writeHeaderTo(message_as_bytes);
        for (int i = 0; i < binStringFields.size(); i++)
            ((BinString) binStringFields.get(i)).writeDataTo(message_as_bytes);
        return message_as_bytes;
    }

    /**
     * The stream must already be past the version, length and type, because readBody starts with
     * the first registered field.
     */
    public void readBody(InputStream is) throws IOException {
        for (int i = 0; i < fields.size(); i++)
            ((CAMField) fields.get(i)).readFrom(is);
        for (int i = 0; i < binStringFields.size(); i++)
            ((BinString) binStringFields.get(i)).readHeaderFrom(is);
        // Data is read only after all headers, since readDataFrom uses the size that
        // readHeaderFrom set.
        for (int i = 0; i < binStringFields.size(); i++)
            ((BinString) binStringFields.get(i)).readDataFrom(is);
    }

    public String toString() {
        if (msg_type == null) return "Uninstantiated Message";
        return msg_type.toString();
    }

    /**
     * For a validate request with a 5-byte id and a 100-byte certificate, the body is 4 + 2*8 +
     * 105 = 125 bytes, so 4 + 4 + 125 = 133 bytes are sent.
     */
    public void writeTo(OutputStream os)
            throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        ByteArrayOutputStream body = getMessageBody();

        // The length has to be set from the finished body before msg_len is serialized below.
        msg_len.value = body.size();
        proto_ver.writeTo(message);
        msg_len.writeTo(message);
        // The prefix and the body are written to os as two separate writes.
        message.writeTo(os);
        body.writeTo(os);
    }

    /**
     * Message type codes for requests sent to the CAM.
     */
    public final static long valAA_VALIDATE = 0x00000200L;
    public final static long valAA_BILLING = 0x00000201L;
    public final static long valAA_ADMIN = 0x00000202L;
    public final static long valAA_MAINT = 0x00000203L;

    /**
     * Message type codes for CAM responses.
     */
    public final static long valCAM_RESP_VALIDATE = 0x00000300L;
    public final static long valCAM_RESP_BILLING = 0x00000310L;
    public final static long valCAM_RESP_ADMIN_LOG_QUERY = 0x00000320L;
    public final static long valCAM_RESP_ADMIN_GET_LOG = 0x00000321L;
    public final static long valCAM_RESP_MAINT_STATUS = 0x00000330L;
    public final static long valCAM_RESP_MAINT_CA_LIST = 0x00000331L;
    public final static long valCAM_RESP_MAINT_ICL_LIST = 0x00000332L;

    /**
     * Codes for requests sent to a certificate authority.
     */
    final public static long valCA_REQ_VALIDATE_CERT = 0x00000001L;
    final public static long valCA_REQ_SET_BILL_CERT = 0x00000010L;
    final public static long valCA_REQ_SET_BILL_TRANS = 0x00000020L;
    final public static long valCA_REQ_RETRY = 0x00001000L;
    final public static long valCA_REQ_CANCEL = 0x00009000L;

    /**
     * Codes for certificate authority responses.
     */
    final public static long valCA_RESP_VALIDATE_CERT = 0x00000101L;
    final public static long valCA_RESP_SET_BILL_CERT = 0x00000110L;
    final public static long valCA_RESP_SET_BILL_TRANS = 0x00000120L;

    final public static long valERROR_MESSAGE = 0x0000FFFFL;

    /**
     * Names passed with the matching code to msg_type.init, which toString then reports.
     */
    final static String strAA_VALIDATE = "AA_VALIDATE";
    final static String strAA_BILLING = "AA_BILLING";
    final static String strAA_ADMIN = "AA_ADMIN";
    final static String strAA_MAINT = "AA_MAINT";

    final static String strCAM_RESP_VALIDATE = "CAM_RESP_VALIDATE";
    final static String strCAM_RESP_BILLING = "CAM_RESP_BILLING";
    final static String strCAM_RESP_ADMIN_LOG_QUERY = "CAM_RESP_ADMIN_LOG_QUERY";
    final static String strCAM_RESP_ADMIN_GET_LOG = "CAM_RESP_ADMIN_GET_LOG";
    final static String strCAM_RESP_MAINT_STATUS = "CAM_RESP_MAINT_STATUS";
    final static String strCAM_RESP_MAINT_CA_LIST = "CAM_RESP_MAINT_CA_LIST";
    final static String strCAM_RESP_MAINT_ICL_LIST = "CAM_RESP_MAINT_ICL_LIST";

    final static String strCA_REQ_VALIDATE_CERT = "CA_REQ_VALIDATE_CERT";
    final static String strCA_REQ_SET_BILL_CERT = "CA_REQ_SET_BILL_CERT";
    final static String strCA_REQ_SET_BILL_TRANS = "CA_REQ_SET_BILL_TRANS";
    final static String strCA_REQ_RETRY = "CA_REQ_RETRY";
    final static String strCA_REQ_CANCEL = "CA_REQ_CANCEL";

    final static String strCA_RESP_VALIDATE_CERT = "CA_RESP_VALIDATE_CERT";
    final static String strCA_RESP_SET_BILL_CERT = "CA_RESP_SET_BILL_CERT";
    final static String strCA_RESP_SET_BILL_TRANS = "CA_RESP_SET_BILL_TRANS";

    final static String strERROR_MESSAGE = "Error in Message";

}
