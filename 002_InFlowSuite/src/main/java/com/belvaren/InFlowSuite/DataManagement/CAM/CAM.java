/*
 * Shared base for the CAM wire format: constants for the protocol version, port and debug level,
 * plus static helpers that BinString, CAMField and CAMMessage use to turn numbers into
 * little-endian byte arrays and back, and to dump a buffer.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

import java.io.PrintStream;

public abstract class CAM {
    static final public long protocol_version = 0x00000003L;

    public final static int CAMAA_port = 7777;

    final public static byte debug_level = 1;

    // Little-endian conversions between byte arrays and numeric values
    public static long fromBytes(byte[] b) {
        long ret_value = 0;
        int Size = b.length;
        for (int i = 0; i < Size; i++) {
            // Byte i is shifted left by 8*i, so {0x10, 0x01, 0, 0} gives 0x0110 = 272; masking
            // with 0xFFL keeps negative bytes from sign-extending.
            ret_value += (b[Size - 1 - i] & 0xFFL) << (8 * (Size - 1 - i));
        }
        return ret_value;
    }

    public static byte[] toBytes(long v, int byte_count) {
        byte[] value = new byte[byte_count];
        for (int i = 0; i < byte_count; ++i) {
            // Only the low byte_count bytes of v are kept, so toBytes(272, 4) gives {0x10, 0x01,
            // 0, 0}.
            value[i] = (byte) (v & 0x00FF);
            v >>= 0x0008;
        }
        return value;
    }

    public static void printByteArr(byte[] buff) {
        debugStream.println("Output size=" + buff.length);
        debugStream.print("[");
        for (int i = 0; i < buff.length; ++i) {
            debugStream.print(Integer.toHexString(buff[i]) + " ");
            if ((i + 1) % 4 == 0) debugStream.print("] [");
        }
        debugStream.println("]");
        debugStream.print("[");
        for (int i = 0; i < buff.length; ++i) {
            char c = (char) buff[i];
            if (c <= '!') c = ' ';
            debugStream.print(c + " ");
            if ((i + 1) % 4 == 0) debugStream.print("] [");
        }
        debugStream.println("]");
    }

    final static public PrintStream debugStream = System.out;
}
