/*
 * Round-trips data through DBSystemStorage on a live database: a submission's info row and its
 * documents, saved forms, and scope counters. The keys are made unique with System.nanoTime so
 * that runs do not collide. Each test removes its rows at the end, either through deleteSubmission
 * or through direct JDBC deletes.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;

import java.util.Date;

import org.junit.Test;

/**
 * DBSystemStorage against the database of the shipped configuration (bin/services start).
 */
public class DBSystemStorageTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own storage and
     * its own pid.
     */
    private final DBSystemStorage storage = new DBSystemStorage();
    private final String pid = "DBS" + System.nanoTime();

    @Test
    public void storesASubmissionsDocumentsAndReadsThemBack() throws Exception {
        String rid = pid + "R";
        // The receipt id is pid plus "R" and the process id is pid itself, so both keys belong to
        // this run alone.
        Submission sub = new Submission(ReceiptID.fromString(rid), "notification", "My application",
                ReceiptID.fromString(pid));
        sub.setTimeStamp(new Date());
        DefinitionDocument def = new DefinitionDocument("submission.xml",
                "<SUBMISSION subType=\"notification\"><ATTACHMENTS/><DOCLIST/></SUBMISSION>");
        // Replaces the definition the constructor built from the template; the replacement stays
        // first in the submission's document list.
        sub.addDocumentDefinition(def);
        // The zero byte and 0xff show that the round trip keeps the content as raw bytes rather
        // than text.
        byte[] pdf = { '%', 'P', 'D', 'F', 0, (byte) 0xff };
        UnstructuredDocument budget = new UnstructuredDocument("budget.pdf", pdf);
        // Records budget.pdf in the definition as attached at the top level, which
        // back.getAttachments("") checks after reading back.
        sub.addAttachment(budget);

        assertTrue(storage.storeSubmissionInfo(sub));
        // Its row is there, so a second one cannot be written.
        assertFalse(storage.storeSubmissionInfo(sub));
        // Each document is checked in separately under the process and receipt ids, so info.docs_
        // counts two afterwards.
        assertTrue(storage.checkIn(pid, rid, def));
        assertTrue(storage.checkIn(pid, rid, budget));

        SubmissionInfo info = storage.getSubmissionInfo(pid, rid);
        assertEquals("My application", info.name_);
        assertEquals(2, info.docs_.length);
        assertArrayEquals(pdf, storage.getDocumentContent(pid, rid, "budget.pdf", false));
        DefinitionDocument back = (DefinitionDocument) storage.getDocument(pid, rid, "submission.xml", true);
        assertArrayEquals(new String[] { "budget.pdf" }, back.getAttachments(""));

        // After deletion, both the info row and the document content read back as null.
        assertTrue(storage.deleteSubmission(pid, rid));
        assertNull(storage.getSubmissionInfo(pid, rid));
        assertNull(storage.getDocumentContent(pid, rid, "budget.pdf", false));
    }

    @Test
    public void savedFormsGetTheirOwnNumbersAndTheNewestIsTheLatest() throws Exception {
        String first = "<FORM><formname>notification</formname><V>1</V></FORM>";
        String second = "<FORM><formname>notification</formname><V>2</V></FORM>";
        assertTrue(storage.storeForm(pid, new StandardStructuredDocument("form", first)));
        assertTrue(storage.storeForm(pid, new StandardStructuredDocument("form", second)));

        FormInfo[] saved = storage.getSavedForms(pid);
        assertEquals(2, saved.length);
        // Each stored name is the form name with a suffix, so two saves of the same form get two
        // different names; saved[0] holds the first content stored.
        assertTrue(saved[0].name_.startsWith("notification_"));
        assertFalse(saved[0].name_.equals(saved[1].name_));
        assertEquals(first, new String(storage.getFormContent(pid, saved[0].name_)));
        assertEquals(second, new String(storage.getLatestForm(pid, "notification").getContent()));
        new JDBC().delete("TWFFORMS", "PROCESSID = '" + pid + "'");
    }

    @Test
    public void scopeCountersStartAtTheDefaultAndCountUp() {
        String scope = "S" + System.nanoTime();
        // A new scope starts at 0, and each call hands out the next number: 0, then 1, then 2.
        assertEquals(0, storage.getScopeID(scope).newID_);
        assertEquals(1, storage.getScopeID(scope).newID_);
        ScopeIDInfo third = storage.getScopeID(scope);
        assertEquals(2, third.newID_);
        assertEquals("00000000", third.mask_);
        new JDBC().delete("TIDSCOPE", "SCOPE = '" + scope + "'");
    }
}
