/*
 * Builds a submission with receipt ID D000039, one structured form, and two unstructured documents
 * attached under that form. The error level must be the highest level among the added errors.
 * Attachments must be listed by parent, with a generated submission.xml definition first. A Java
 * serialization round trip, as used when the submission travels in a JMS object message, must keep
 * IDs, name, timestamp, errors, contacts and document contents.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class SubmissionTest {

    /**
     * The three-argument constructor gives the submission the name "test", which the serialization
     * test reads back. addAttachmentTo finds the parent by name, so the form must be added before
     * its children.
     */
    private static Submission submissionWithAttachments() throws Exception {
        Submission s = new Submission(ReceiptID.fromString("D000039"), "GRANT", "test");
        s.addAttachment(new StandardStructuredDocument("form.xml", "<FORM><formname>CTR</formname></FORM>"));
        s.addAttachmentTo("form.xml", new UnstructuredDocument("budget.pdf", new byte[] {1, 2, 3}));
        s.addAttachmentTo("form.xml", new UnstructuredDocument("letter.doc", new byte[] {4}));
        return s;
    }

    /**
     * Maps the documents to their names so that order and content can be compared with
     * assertArrayEquals.
     */
    private static String[] names(EFileDocument[] docs) {
        String[] names = new String[docs.length];
        for (int i = 0; i < docs.length; i++) names[i] = docs[i].getName();
        return names;
    }

    @Test
    public void errorLevelIsTheWorstErrorsLevel() throws Exception {
        Submission s = new Submission(ReceiptID.fromString("D000039"), "GRANT");
        // With no errors the level is null, not some lowest level.
        assertNull(s.getErrorLevel());
        s.addError(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "first"));
        assertEquals(ErrorLevel.WARNING, s.getErrorLevel().getString());
        s.addError(new ProcessingError(ErrorLevel.FATAL, ErrorType.RULEERROR, "second"));
        // A later WARNING does not lower the level once a FATAL has been recorded.
        s.addError(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "third"));
        assertEquals(ErrorLevel.FATAL, s.getErrorLevel().getString());
    }

    @Test
    public void attachmentsAreFoundUnderTheirParent() throws Exception {
        Submission s = submissionWithAttachments();
        // getAttachments lists only top-level documents, with the definition submission.xml ahead
        // of the form. The children of form.xml appear only through getAttachmentsOf, in the order
        // they were added, and a document without children gives an empty array.
        assertArrayEquals(new String[] {"submission.xml", "form.xml"}, names(s.getAttachments()));
        assertArrayEquals(new String[] {"budget.pdf", "letter.doc"}, names(s.getAttachmentsOf("form.xml")));
        assertEquals(0, s.getAttachmentsOf("budget.pdf").length);
        assertSame(s.getDocumentDefinition(), s.getDocuments().getFirst());
        // getDocuments holds all four: the definition, the form and its two children, with the
        // definition first.
        assertEquals(4, s.getDocuments().size());
        // The definition records the type given to the constructor as the subType attribute of its
        // SUBMISSION element.
        assertEquals("GRANT", s.getDocumentDefinition().getAttributeValue("SUBMISSION", "subType"));
    }

    @Test
    public void submissionSurvivesSerializationAsAJmsMessageCarriesIt() throws Exception {
        Submission s = submissionWithAttachments();
        s.addError(new ProcessingError(ErrorLevel.FATAL, ErrorType.RULEERROR, "bad"));
        s.addContact(new ContactInfo("user1", "user1@localhost", "PERSON"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(s);
        Submission r = (Submission) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals("D000039", r.getReceiptID().toString());
        // For a submission built this way the process ID equals the receipt ID, and both must
        // survive the round trip.
        assertEquals("D000039", r.getProcessID().toString());
        assertEquals("test", r.getName());
        assertEquals(s.getTimeStamp(), r.getTimeStamp());
        assertEquals(ErrorLevel.FATAL, r.getErrorLevel().getString());
        assertEquals("user1@localhost", ((ContactInfo) r.getContacts().get(0)).emailAddress_);
        assertArrayEquals(new String[] {"budget.pdf", "letter.doc"}, names(r.getAttachmentsOf("form.xml")));
        assertArrayEquals(new byte[] {1, 2, 3}, r.getAttachmentsOf("form.xml")[0].getContent());
        // Index 1 of getAttachments is the form, since index 0 is the definition.
        assertEquals("CTR", ((StructuredDocument) r.getAttachments()[1]).getAttributeValue("formname"));
    }
}
