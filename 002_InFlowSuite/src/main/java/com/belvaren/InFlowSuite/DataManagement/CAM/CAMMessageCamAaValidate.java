/*
 * Validation response of type CAM_RESP_VALIDATE. readBody fills a 4-byte status, a 4-byte ACES
 * check code, then the certificate text and the CA-signed message, in the order the constructor
 * registers them.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMMessageCamAaValidate extends CAMMessage {


    private CAMFieldCertValidationStatus status;
    private CAMFieldAcesProfileCheckCode aces_check_code;
    private BinString cert_ascii;
    private BinString ca_signed_msg;

    public CAMMessageCamAaValidate() {
        msg_type.init(valCAM_RESP_VALIDATE, strCAM_RESP_VALIDATE);
        status = new CAMFieldCertValidationStatus();
        aces_check_code = new CAMFieldAcesProfileCheckCode();
        cert_ascii = new BinString();
        ca_signed_msg = new BinString();

        fields.add(status);
        fields.add(aces_check_code);
        binStringFields.add(cert_ascii);
        binStringFields.add(ca_signed_msg);
    }

    public CAMFieldAcesProfileCheckCode getAces_check_code() {
        return aces_check_code;
    }


    public BinString getCa_signed_msg() {
        return ca_signed_msg;
    }

    public BinString getCert_ascii() {
        return cert_ascii;
    }

    public CAMFieldCertValidationStatus getStatus() {
        return status;
    }

    public boolean isValid() {
        return status.getValue() == CAMFieldCertValidationStatus.valCERT_VALID;
    }

    /**
     * Puts the new field into the old field's slot in fields so it is the one read and written;
     * indexOf matches by identity, since CAMField only overloads equals for a long.
     */
    public void setAces_check_code(CAMFieldAcesProfileCheckCode in) {
        fields.set(fields.indexOf(aces_check_code), in);
        aces_check_code = in;
    }

    public void setCa_signed_msg(BinString in) {
        ca_signed_msg.setData(in.getData());
    }

    public void setCert_ascii(BinString in) {
        cert_ascii.setData(in.getData());
    }

    public void setStatus(CAMFieldCertValidationStatus in) {
        fields.set(fields.indexOf(status), in);
        status = in;
    }

    /**
     * Only the status sets the text, and the ACES check code is left out.
     */
    public String toString() {
        if (this.isValid()) return "Valid Certificate";
        else
            return this.getStatus().toString();
    }

}
