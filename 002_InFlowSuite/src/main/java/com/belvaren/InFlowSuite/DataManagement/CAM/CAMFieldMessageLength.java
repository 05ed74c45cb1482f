/*
 * Four-byte field for the body length, set by CAMMessage.writeTo just before sending.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMFieldMessageLength extends CAMField {

    public CAMFieldMessageLength() {
        size = 4;
    }
}
