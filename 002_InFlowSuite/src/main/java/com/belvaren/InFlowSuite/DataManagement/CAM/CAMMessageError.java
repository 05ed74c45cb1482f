/*
 * Message of type valERROR_MESSAGE with no fields, whose toString gives the default text or the
 * text the caller supplies.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMMessageError extends CAMMessage {
    public CAMMessageError() {
        msg_type.setValue(valERROR_MESSAGE);
        msg_type.setTypeString(strERROR_MESSAGE);
    }

    public CAMMessageError(String msg) {
        msg_type.setValue(valERROR_MESSAGE);
        msg_type.setTypeString(msg);
    }
}
