/*
 * Four-byte protocol version field, built by CAMMessage with CAM.protocol_version and written
 * first.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

public class CAMFieldProtocolVersion extends CAMField {
    public CAMFieldProtocolVersion() {
        size = 4;
    }

    public CAMFieldProtocolVersion(long init) {
        super(init);
        size = 4;
    }
}
