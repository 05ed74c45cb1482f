/*
 * Loads the shipped Reply form before each test and checks reading, writing and attachments
 * through XFDReaderWriter. Values are addressed by dotted paths of page, item and option.
 * getHashMap keys them by page and item, or by item alone when asked for a single page. A form
 * saved to a stream is read back with a fresh XFDReader to check what was written.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The shipped Reply.xfd read and written through XFDReader/XFDReaderWriter. */
public class XFDReaderWriterTest {

    /**
     * Reloaded by load before every test, so changes made in one test never reach another.
     */
    private XFDReaderWriter form;

    @Before
    public void load() throws Exception {
        form = new XFDReaderWriter();
        form.initializePEAPI();
        form.loadData(SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS") + "Reply.xfd");
    }

    @Test
    public void readsTheFieldValuesOfEveryPageOrOfOnePage() throws Exception {
        Vector errors = new Vector();
        HashMap all = form.getHashMap(errors);
        assertEquals("Your submission", all.get("SubmissionDef.SUBJECT"));
        assertEquals("filer@localhost", all.get("SubmissionDef.RECIPIENT_EMAIL"));
        assertEquals("on", all.get("SubmissionDef.ATTACH_EXIST"));
        assertFalse(all.containsKey("SubmissionDef.DATA1"));
        // errors collects the problems met while reading; for this form it stays empty.
        assertTrue(errors.isEmpty());

        HashMap page = form.getHashMap("SubmissionDef", errors);
        assertEquals("Your submission", page.get("SUBJECT"));
        // getNodeValue takes a path down to an option, here the field's value option.
        assertEquals("filer@localhost", form.getNodeValue("SubmissionDef.RECIPIENT_EMAIL.value"));
        assertTrue(form.doesNodeExist("SubmissionDef.SUBJECT"));
        assertFalse(form.doesNodeExist("SubmissionDef.NO_SUCH_FIELD"));
    }

    @Test
    public void aLiteralSetAndSavedIsReadBackAndAMissingOptionIsCreated() throws Exception {
        form.putLiteral("SubmissionDef.SUBJECT", "Alert!!!");
        form.putOptionLiteral("SubmissionDef.SUBJECT.active", "off");
        // Targets an option the form lacks; reading it back after saving shows that
        // putOptionLiteral created it.
        form.putOptionLiteral("global.global.ufv_settings[modifiable]", "on");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        form.saveForm(out);

        XFDReader reread = new XFDReader();
        reread.loadData(new ByteArrayInputStream(out.toByteArray()), 171016);
        assertEquals("Alert!!!", reread.getHashMap(new Vector()).get("SubmissionDef.SUBJECT"));
        assertEquals("off", reread.getNodeValue("SubmissionDef.SUBJECT.active"));
        assertEquals("on", reread.getNodeValue("global.global.ufv_settings[modifiable]"));
    }

    @Test
    public void anAddedAttachmentIsExtractedAgainWithTheEnclosedOne() throws Exception {
        byte[] data = "%PDF attached bytes\n".getBytes("UTF-8");
        // Goes to the same page as the attachment the form already encloses, so the group then
        // holds two, with the enclosed one first.
        form.addAttachment("SubmissionDef", data, "application/pdf", "budget.pdf");

        Vector attachments = form.getAttachments("SubmissionDef", "Message Attachments");
        assertEquals(2, attachments.size());
        AttachmentStruct added = (AttachmentStruct) attachments.get(1);
        assertEquals("budget.pdf", added.fileName);
        assertEquals("application/pdf", added.mimeType);
        assertEquals("SubmissionDef", added.page);
        assertArrayEquals(data, added.attachmentData);
        assertEquals("Reply attachment\n", new String(((AttachmentStruct) attachments.get(0)).attachmentData, "UTF-8"));
        // A group name with no attachments yields an empty vector, not null.
        assertEquals(0, form.getAttachments("SubmissionDef", "Other Group").size());

        File dir = Files.createTempDirectory("xfd").toFile();
        // Writes each attachment as a file under dir; the second returned path holds the added
        // bytes, matching the order of getAttachments.
        Vector files = form.extractAttachmentFiles(null, dir.getPath());
        assertEquals(2, files.size());
        assertArrayEquals(data, Files.readAllBytes(new File((String) files.get(1)).toPath()));
    }

    @Test
    public void deletedNodesAreGoneAndACreatedCellJoinsItsGroup() throws Exception {
        form.deleteNode("SubmissionDef.ATTACH_EXIST");
        assertFalse(form.doesNodeExist("SubmissionDef.ATTACH_EXIST"));
        assertNull(form.getHashMap(new Vector()).get("SubmissionDef.ATTACH_EXIST"));

        // Creates CHOICE1 on the page in group CHOICES; getHashMap then nests the group's cells in
        // a map of their own under the group's key.
        form.createCell("SubmissionDef", "CHOICE1", "CHOICES");
        form.putLiteral("SubmissionDef.CHOICE1", "Yes");
        HashMap group = (HashMap) form.getHashMap(new Vector()).get("SubmissionDef.CHOICES");
        assertEquals("Yes", group.get("SubmissionDef.CHOICE1"));
    }

    @Test
    public void readsAFormThatKeepsItsGlobalOptionsUnderTheFormAndPageElements() throws Exception {
        // A form with vfd_date directly under the root and label directly under the page, not
        // wrapped in global option elements.
        String xfdl = "<XFDL version=\"4.0.1\"><vfd_date>2004</vfd_date><page sid=\"PAGE1\"><label>P</label>"
            + "<field sid=\"NAME\"><value>Smith</value></field></page></XFDL>";
        XFDReader reader = new XFDReader();
        reader.loadData(new ByteArrayInputStream(xfdl.getBytes("UTF-8")));
        HashMap map = reader.getHashMap(new Vector());
        // The page label is not a field value, so NAME is the only entry, while vfd_date is read
        // under the global.global path.
        assertEquals(1, map.size());
        assertEquals("Smith", map.get("PAGE1.NAME"));
        assertEquals("2004", reader.getNodeValue("global.global.vfd_date"));
    }
}
