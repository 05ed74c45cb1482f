/*
 * Writes a nested multipart message to a temporary directory, runs MessageDecoder over it and
 * checks that each part of the inner multipart is saved as a file named by its Content-Disposition
 * filename in the output directory. A second test checks that a missing input file makes doDecode
 * return false rather than throw.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A stored receipt message: a header part, then a multipart part holding the submitted files. */
public class MessageDecoderTest {

    /**
     * The CRLF line ends and the inner boundary closing before the outer one give the parser a
     * well-formed nested message. The binary part is base64, so the test checks the decoded bytes
     * rather than the transfer text.
     */
    private static final String MESSAGE =
        "Content-Type: multipart/related; boundary=\"outer\"\r\n\r\n"
        + "--outer\r\nContent-Type: text/xml\r\n\r\n<header/>\r\n"
        + "--outer\r\nContent-Type: multipart/mixed; boundary=\"inner\"\r\n\r\n"
        + "--inner\r\nContent-Type: text/xml\r\nContent-Disposition: attachment; filename=\"form.xfd\"\r\n\r\n<XFDL/>\r\n"
        + "--inner\r\nContent-Type: application/octet-stream\r\nContent-Transfer-Encoding: base64\r\n"
        + "Content-Disposition: attachment; filename=\"budget.bin\"\r\n\r\nAAEC/w==\r\n"
        + "--inner--\r\n"
        + "--outer--\r\n";

    @Test
    public void splitsTheSubmittedPartsIntoFiles() throws Exception {
        File dir = Files.createTempDirectory("receipt").toFile();
        File original = new File(dir, "original.mime");
        // ISO-8859-1 maps each character to one byte, so the file holds exactly the characters of
        // MESSAGE.
        Files.write(original.toPath(), MESSAGE.getBytes("ISO-8859-1"));
        File out = new File(dir, "out");
        out.mkdir();

        assertTrue(new MessageDecoder(out.getPath(), "R1", original.getPath()).doDecode());
        assertEquals("<XFDL/>", new String(Files.readAllBytes(new File(out, "form.xfd").toPath()), "ISO-8859-1"));
        byte[] bin = Files.readAllBytes(new File(out, "budget.bin").toPath());
        assertEquals(4, bin.length);
        // The length and the last byte together show that the base64 part was decoded, not copied
        // as text.
        assertEquals((byte) 0xff, bin[3]);
    }

    @Test
    public void aMissingMessageFailsTheDecode() throws Exception {
        File dir = Files.createTempDirectory("receipt").toFile();
        assertFalse(new MessageDecoder(dir.getPath(), "R2", new File(dir, "none.mime").getPath()).doDecode());
    }
}
