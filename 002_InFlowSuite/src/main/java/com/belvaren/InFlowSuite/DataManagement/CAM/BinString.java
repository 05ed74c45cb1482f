package com.belvaren.InFlowSuite.DataManagement.CAM;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A byte string carried in two parts: an 8-byte header (4-byte little-endian size, then a 4-byte
 * pointer field) and the raw data. CAMMessage writes all headers before any data.
 */
public class BinString {
    private byte[] data;
    /**
     * Length taken from the header or from setData. Between readHeaderFrom and readDataFrom it can
     * differ from data.length, and getSize reports data.length.
     */
    private long size;

    public BinString() {
    }

    public BinString(byte[] init) {
        data = init;
        size = data.length;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return data.length;
    }

    // This method is needed because a BinString contains a
    // variable-length field for data and this field has no indication of size
    // other than Size field from the Header. Therefore, it cannot know how
    // much to read until the Header is read & the Data block is filled
    public void readDataFrom(InputStream is) throws IOException {
        // readHeaderFrom rejects sizes outside 0..Integer.MAX_VALUE, so this cast keeps the value.
        // With size 0 the loop never runs and data becomes an empty array.
        int expected = (int) size;
        int total_bytes = 0;
        int num_bytes = 0;
        int loop_count = 0;
        // Upper bound on the number of read attempts
        int loop_limit = 100000;

        // The data block grows as bytes arrive, so memory is only taken
        // for data that has actually been received.
        ByteArrayOutputStream block = new ByteArrayOutputStream(Math.min(expected, 8192));
        // The chunk is capped at 8192 bytes. For 20000 expected bytes, reads ask for 8192, 8192,
        // then 3616.
        byte[] chunk = new byte[Math.min(expected, 8192)];

        // A single read may return fewer bytes than requested, so keep
        // reading until the data block is filled or the limit is reached.
        while ((loop_count < loop_limit) && (total_bytes < expected)) {
            // Asking only for what remains leaves the bytes of the next field in the stream. A
            // read that returns 0 still counts toward loop_limit.
            num_bytes = is.read(chunk, 0, Math.min(chunk.length, expected - total_bytes));

            // Determine if we have reached the end of the input stream before all the data
            // has been read.
            if (num_bytes < 0) {
                throw new IOException("Connection to certificate validator erroneously closed." +
                        "\nRead " + total_bytes + " bytes expected " + expected + ".");
            }

            block.write(chunk, 0, num_bytes);
            total_bytes += num_bytes;
            ++loop_count;
        }

        // This is checked before the loop limit, so running out of attempts with data still short
        // reports this error, not the timeout.
        if (total_bytes != expected) {
            throw new IOException("Protocol error validating certificate with Certificate Authoruty: " +
                    "\nNot enough data available for " +
                    this.getClass().getName() + " BinString's Data: " +
                    total_bytes + " bytes read, but " + expected +
                    " bytes needed.");
        }
        if (loop_count >= loop_limit) {
            throw new IOException("Timeout while validating certificate.");
        }
        // data is replaced only once the whole block has arrived. On any exception it keeps its
        // previous value, the empty array left by readHeaderFrom.
        data = block.toByteArray();
    }

    /**
     * Reads the 8-byte header in two single reads of 4 bytes. Any other count throws, including -1
     * at end of stream.
     */
    public void readHeaderFrom(InputStream is) throws IOException {
        byte[] Size_array = new byte[4];
        int bytes_read = 0;
        if ((bytes_read = is.read(Size_array)) != Size_array.length) {
            throw new IOException("Failed to obtain size for BinString Data: " +
                    bytes_read + " bytes read. " +
                    Size_array.length + " bytes expected.");
        }
        // now fill binstring message length
        size = CAM.fromBytes(Size_array);
        // Four bytes decode to 0..4294967295, so only the upper bound can trip. Bytes 00 00 00 80
        // give 2147483648, which is rejected.
        if (size < 0 || size > Integer.MAX_VALUE) {
            throw new IOException("Invalid size for BinString Data: " + size + " bytes.");
        }
        // the data block is allocated and filled later by readDataFrom
        data = new byte[0];
        // the header's pointer field follows and is discarded
        if ((bytes_read = is.read(Size_array)) != Size_array.length) {
            throw new IOException("Failed to read null pointer to BinString Data: " +
                    bytes_read + " bytes read. " +
                    Size_array.length + " bytes expected.");

        }
    }

    /**
     * The array is stored as given and size follows its length; a null array throws
     * NullPointerException.
     */
    public void setData(byte[] Data) {
        data = Data;
        size = data.length;
    }

    public String toString() {
        // Decodes with the platform default charset.
        return new String(data);
    }

    public void writeDataTo(ByteArrayOutputStream os) throws IOException {
        os.write(data);
    }

    /**
     * Writes the size field, not data.length; the two agree after the array constructor or
     * setData. Five bytes of data give 05 00 00 00 00 00 00 00.
     */
    public void writeHeaderTo(ByteArrayOutputStream os) {
        os.write(CAM.toBytes(size, 4), 0, 4);
        // pointer field, always written as zero
        os.write(CAM.toBytes(0, 4), 0, 4);
    }
}
