/*
 * Four-byte message type field that also keeps a readable name, and toString returns that name,
 * not the number.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMFieldCAMMessageType extends CAMField {

    // Use the following for the message_type field
    private String MessageTypeStr;

    public CAMFieldCAMMessageType() {
        size = 4;
    }

    /**
     * Sets the numeric code and its name together.
     */
    public void init(long Type, String msg) {
        super.setValue(Type);
        MessageTypeStr = msg;
    }

    public void setTypeString(String msg) {
        MessageTypeStr = msg;
    }

    public String toString() {
        return MessageTypeStr;
    }
}
