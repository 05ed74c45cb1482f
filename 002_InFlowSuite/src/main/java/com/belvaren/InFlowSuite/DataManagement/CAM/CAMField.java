/*
 * Base for fixed-width numeric fields: a subclass sets size, writeTo emits value as size
 * little-endian bytes through CAM.toBytes, and readFrom rebuilds value with CAM.fromBytes.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class CAMField {
    public long value;
    /**
     * Byte width on the wire, 0 until a subclass constructor sets it.
     */
    protected int size;

    public void writeTo(ByteArrayOutputStream os) {
        os.write(CAM.toBytes(value, size), 0, size);
    }

    public CAMField() {
    }

    public CAMField(long init) {
        setValue(init);
    }

    public long getValue() {
        return value;
    }

    public void readFrom(InputStream is) throws IOException {

        int total_bytes = 0;
        byte[] msg_bytes = new byte[this.size];

        // Only one read is made; fewer than size bytes, or -1 at end of stream, raises
        // IOException.
        if ((total_bytes = is.read(msg_bytes)) != this.size) {
            throw new IOException("Not enough data available for this " +
                    this.getClass().getName() + " field: " +
                    total_bytes + " bytes read, but " + this.size +
                    " bytes needed.");

        }
        value = CAM.fromBytes(msg_bytes);

    }

    public void setValue(long init) {
        value = init;
    }

    public String toString() {
        return Long.toString(value);
    }

    /**
     * This overloads equals with a long parameter, so it compares against a raw code and does not
     * override Object.equals.
     */
    public boolean equals(long other) {
        return value == other;
    }
}
