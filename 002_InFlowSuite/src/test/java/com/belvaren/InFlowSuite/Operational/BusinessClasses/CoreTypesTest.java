/*
 * Checks lookups that need no services. FormType and MessageType map known names and constants to
 * their string, definition file and label, and fall back to UNDEFINED otherwise. ASCIITranslator
 * converts bytes and strings between ASCII and EBCDIC in both directions. WorkList.sort orders
 * rows of String arrays as a SortInfo describes.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class CoreTypesTest {

    @Test
    public void formTypeFilesComeFromFormTypesXml() {
        FormType notification = new FormType(MessageType.NOTIFICATION);
        assertEquals("notification", notification.getString());
        assertEquals("notification.xml", notification.getDefinitionFileName());
        assertEquals("Notification", notification.getlabel());
        assertNull(notification.getTableName());
        assertEquals("Error", new FormType(FormType.ERROR).getString());
    }

    @Test
    public void unknownTypesFallBackToUndefined() {
        // An unknown name does not throw: it gives the UNDEFINED type with no definition file. An
        // int with no matching form, 54 here, does the same.
        FormType unknown = new FormType("NO-SUCH-FORM");
        assertEquals(FormType.UNDEFINED, unknown.getString());
        assertNull(unknown.getDefinitionFileName());
        assertEquals(FormType.UNDEFINED, new FormType(54).getString());
        assertEquals(MessageType.UNDEFINED, new MessageType("NO-SUCH-MESSAGE").getString());
        // A known message name keeps its exact spelling, as "Attachment" shows.
        assertEquals("Attachment", new MessageType("Attachment").getString());
    }

    @Test
    public void ebcdicRoundTrip() throws Exception {
        // The expected bytes are fixed for each character, so converting back and comparing checks
        // both directions. The String overload is then checked the same way on mixed-case text
        // with a dot.
        byte[] ebcdic = ASCIITranslator.toEBCDIC("0123456789 AZ".getBytes("US-ASCII"));
        assertArrayEquals(new byte[] {(byte) 0xF0, (byte) 0xF1, (byte) 0xF2, (byte) 0xF3, (byte) 0xF4, (byte) 0xF5,
                (byte) 0xF6, (byte) 0xF7, (byte) 0xF8, (byte) 0xF9, 0x40, (byte) 0xC1, (byte) 0xE9}, ebcdic);
        assertEquals("0123456789 AZ", new String(ASCIITranslator.toASCII(ebcdic), "US-ASCII"));
        assertEquals("Grants.gov", ASCIITranslator.toASCII(ASCIITranslator.toEBCDIC("Grants.gov")));
    }

    @Test
    public void theWorkListSortsOnTheWholeKeyFirstAndNegativeNumbersByValue() {
        // With SortInfo(0, 1, "ASC") the rows must come out with "Ann" first, even though their
        // second fields would put "Ann Lee" first. The whole first field therefore decides before
        // the second is looked at.
        Vector rows = new Vector(Arrays.asList(new String[][] {{"Ann Lee", "a"}, {"Ann", "z"}}));
        assertEquals("Ann", ((String[]) WorkList.sort(rows, new SortInfo(0, 1, "ASC")).get(0))[0]);
        rows = new Vector(Arrays.asList(new String[][] {{"-3"}, {"5"}, {"-10"}}));
        // By value -10 < -3 < 5, so -10 must come first and -3 second.
        Vector sorted = WorkList.sort(rows, new SortInfo(0, -1, "ASC"));
        assertEquals("-10", ((String[]) sorted.get(0))[0]);
        assertEquals("-3", ((String[]) sorted.get(1))[0]);
    }
}
