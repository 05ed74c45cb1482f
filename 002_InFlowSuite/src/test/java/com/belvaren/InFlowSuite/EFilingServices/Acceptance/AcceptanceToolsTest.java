/*
 * Runs two acceptance tools against files under DATATOP plus TESTDATA plus "integrationtest". The
 * first test builds a DSP5 submission with three documents attached under its form, passes it
 * through the acceptance activity, and reads the work item's display URLs back by receipt ID. The
 * second test writes a submission into the ACCEPTANCEQUEUEINPUT folder and checks that
 * constructing the loader consumes that file.
 */
package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/** The acceptance test tools on the shipped TESTDATA: a submission as AcceptanceTester builds it, and the queue loader. */
public class AcceptanceToolsTest {

    /**
     * The configured values are joined by plain concatenation, so DATATOP and TESTDATA must carry
     * their own trailing separators.
     */
    private static final File INTEGRATIONTEST =
            new File(SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("TESTDATA") + "integrationtest");

    /** AcceptanceTester 6: the DSP5 form with its Word, Excel and text documents is stored and read back whole. */
    @Test
    public void aTestSubmissionIsStoredWithItsAttachmentsAndReadBack() throws Exception {
        ReceiptID id = new ReceiptID();
        Submission submission = new Submission(id, "DSP5", "Simple DSP5");
        StandardStructuredDocument form = new StandardStructuredDocument(new File(INTEGRATIONTEST, "dsp5simple.xml"));
        submission.addAttachment(form);
        String[] documents = {"sampleWord.doc", "sampleExcel.xls", "sampleText.txt"};
        // Each document is attached under the form's name, so it becomes a child of the form
        // rather than a top-level attachment.
        for (int i = 0; i < documents.length; i++)
            submission.addAttachmentTo(form.getName(), new UnstructuredDocument(new File(INTEGRATIONTEST, documents[i])));
        assertEquals("DSP5", submission.getSubmissionType().getString());

        AcceptanceActivityFactory.createAcceptanceActivity().processMessage(submission);

        // The URLs are joined into one string so that each assertion can report the whole list
        // when it fails.
        String urls = Arrays.asList(new WorkItem(id.toString()).getDisplayURLs()).toString();
        assertTrue(urls, urls.contains("DOC=dsp5simple.xml"));
        for (int i = 0; i < documents.length; i++)
            assertTrue(urls, urls.contains("DOC=" + documents[i]));
    }

    /** A submission serialized by AcceptanceQueueWriter into ACCEPTANCEQUEUEINPUT is put on the queue and its file deleted. */
    @Test
    public void theQueueLoaderSendsTheSerializedSubmissionsAndDeletesThem() throws Exception {
        ReceiptID id = new ReceiptID();
        new AcceptanceQueueWriter().processMessage(new Submission(id, "IRS"));
        File serialized = new File(SystemConfiguration.getString("ACCEPTANCEQUEUEINPUT"), id.toString());
        assertTrue(serialized.isFile());

        // The constructor alone does the work: no method is called. The check below relies on the
        // serialized file having been sent and deleted before the constructor returns.
        new AcceptanceQueueLoader();

        assertFalse(serialized.exists());
    }
}
