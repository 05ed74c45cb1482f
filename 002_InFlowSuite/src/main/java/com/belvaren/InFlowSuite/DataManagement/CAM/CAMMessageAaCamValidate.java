/*
 * Validation request of type AA_VALIDATE with no numeric fields and two BinStrings, the id and
 * then the certificate, which go out as two headers followed by both data blocks.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMMessageAaCamValidate extends CAMMessage {
    private BinString aa_id;
    private BinString cert;

    public CAMMessageAaCamValidate() {
        msg_type.init(valAA_VALIDATE, strAA_VALIDATE);
        aa_id = new BinString();
        cert = new BinString();

        binStringFields.add(aa_id);
        binStringFields.add(cert);
    }

    public BinString getAa_id() {
        return aa_id;
    }

    public BinString getCert() {
        return cert;
    }

    public void setAa_id(byte[] in) {
        aa_id.setData(in);
    }

    /**
     * Stores the data in the existing BinString instead of replacing the object, so the instance
     * registered in binStringFields is the one written.
     */
    public void setAa_id(BinString in) {
        aa_id.setData(in.getData());
    }

    public void setCert(BinString in) {
        cert.setData(in.getData());
    }

}
