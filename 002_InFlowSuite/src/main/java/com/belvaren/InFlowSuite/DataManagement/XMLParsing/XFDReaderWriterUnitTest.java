/*
 * Runs XFDReaderWriter end to end on the Reply.xfd form. It loads the form, reads two
 * SubmissionDef fields, overwrites them with putLiteral and reads them again to show the change.
 * It then encloses a small attachment in the SubmissionDef page, sets ATTACH_EXIST and saves the
 * result as replyout.xfd. A ProcessingException is logged with its error type and extra message
 * rather than thrown on.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

public class XFDReaderWriterUnitTest {
    public static void main(String[] argv) {
        // The two configuration values are joined with no separator added, so the path is only
        // valid if they supply their own.
        String fullPath = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS") + "Reply.xfd";
        IFSLogger.debug("fullPath " + fullPath, "XFDReaderWriterUnitTest");
        try {
            IFSLogger.debug("Create RW", "XFDReaderWriterUnitTest");
            XFDReaderWriter ff = new XFDReaderWriter();

            ff.initializePEAPI("4.6.0");
            IFSLogger.debug("load data", "XFDReaderWriterUnitTest");
            ff.loadData(fullPath);
            IFSLogger.debug("get the hm", "XFDReaderWriterUnitTest");
            Vector ref = new Vector();
            HashMap hashMap = ff.getHashMap(ref);

            IFSLogger.debug("Subject: " + (String) hashMap.get("SubmissionDef.SUBJECT"), "XFDReaderWriterUnitTest");
            IFSLogger.debug("To: " + (String) hashMap.get("SubmissionDef.RECIPIENT_EMAIL"), "XFDReaderWriterUnitTest");

            // putLiteral leaves a field unchanged when it carries a formula, so the second read
            // can still show the old value.
            ff.putLiteral("SubmissionDef.SUBJECT", "Alert!!!");
            ff.putLiteral("SubmissionDef.RECIPIENT_EMAIL", "JDoe");

            HashMap newHashMap = ff.getHashMap(ref);
            IFSLogger.debug("Subject: " + (String) newHashMap.get("SubmissionDef.SUBJECT"), "XFDReaderWriterUnitTest");
            IFSLogger.debug("To: " + (String) newHashMap.get("SubmissionDef.RECIPIENT_EMAIL"), "XFDReaderWriterUnitTest");


            String actions = "This is a test attachment string";
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(baos);
            pw.println(actions);
            // Closing the PrintWriter flushes its text into baos; without it toByteArray could
            // return an empty array.
            pw.close();
            // The two-argument overload writes the bytes to TempFile.bin in the temp workspace,
            // encloses them as application/octet-stream and then deletes the file.
            ff.addAttachment("SubmissionDef", baos.toByteArray());

            ff.putLiteral("SubmissionDef.ATTACH_EXIST", "on");


            ff.saveForm("replyout.xfd");
        } catch (ProcessingException ex) {
            IFSLogger.debug("PE", "XFDReaderWriterUnitTest");
            IFSLogger.debug("error type: " + ex.getErrorType(), "XFDReaderWriterUnitTest");
            IFSLogger.debug("error message: " + ex.getExtraMessage(), "XFDReaderWriterUnitTest");

        }
    }
}
