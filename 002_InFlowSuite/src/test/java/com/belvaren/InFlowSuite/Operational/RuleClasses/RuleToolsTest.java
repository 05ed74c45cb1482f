package com.belvaren.InFlowSuite.Operational.RuleClasses;

import static org.junit.Assert.assertEquals;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.Test;

/**
 * The rule tools' shipped inputs (TESTDATA) through the shipped RuleSets.xml, as RuleClassesUnitTest and PERuleTester
 * build their submissions. PERuleTester's signer rule needs the directory of bin/services.
 */
public class RuleToolsTest {

    private static final String TESTDATA = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("TESTDATA");

    /** The error types and texts of the submission, one "type text" each. */
    private static String errors(Submission s) {
        LinkedList errors = s.getErrors();
        String all = "";
        for (int i = 0; i < errors.size(); i++) {
            ProcessingError e = (ProcessingError) errors.get(i);
            all += e.getErrorTypeString() + " " + e.getExtraInfo() + ";";
        }
        return all;
    }

    /** RuleClassesUnitTest 3 and 4: an MLA listing a munitions category needs its DSP83. */
    @Test
    public void anMlaWithoutItsDsp83IsReported() throws Exception {
        String[] results = new String[2];
        for (int c = 0; c < 2; c++) {
            Submission s = new Submission(new ReceiptID(), "MLA");
            StandardStructuredDocument mla = new StandardStructuredDocument(new File(TESTDATA + "integrationtest", "mla." + (c + 1) + ".xml"));
            s.addAttachment(mla);
            if (c == 0)
                s.addAttachmentTo(mla.getName(), new StandardStructuredDocument(new File(TESTDATA + "integrationtest", "dsp83.1.xml")));
            new SubmissionConstructionRuleSet().checkSubmission(s);
            new FormValidationRuleSet().checkSubmission(s);
            results[c] = errors(s);
        }
        assertEquals("", results[0]);
        assertEquals("RULEERROR Mandatory form DSP83 is missing from this submission;", results[1]);
    }

    /** PERuleTester 1-3: the good CTR passes, the others fail the version and the signer rule. */
    @Test
    public void theCtrSamplesGiveTheirErrors() throws Exception {
        String[] files = {"goodCTR.xfd", "versionErrorCTR.xfd", "userErrorCTR.xfd"};
        String[] expected = {"", "VERSION_ERROR Invalid form version number;", "SIGNATURE_ERROR The signer may not submit this form;"};
        for (int i = 0; i < files.length; i++) {
            XFDStructuredDocument sd = new XFDStructuredDocument(files[i], Files.readAllBytes(new File(TESTDATA + files[i]).toPath()));
            Submission s = new Submission(new ReceiptID(), "CTR", files[i], sd);
            new SubmissionConstructionRuleSet().checkSubmission(s);
            new SubmissionValidationRuleSet().checkSubmission(s);
            new FormValidationRuleSet().checkSubmission(s);
            assertEquals(files[i], expected[i], errors(s));
        }
    }
}
