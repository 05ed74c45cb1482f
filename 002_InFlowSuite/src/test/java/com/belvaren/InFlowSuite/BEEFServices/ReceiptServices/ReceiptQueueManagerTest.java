package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import static org.junit.Assert.assertEquals;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.EFilingServices.Acceptance.AcceptanceQueueManager;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

/**
 * The ReceiptQueueManager main in place of the program's receipt listener (no program runs), with the
 * AcceptanceQueueManager main taking ACCEPTANCEQUEUE: each submission is "Received" and decided, and the status
 * messages acceptance sends back to RECEIPTQUEUE go to the status manager.
 */
public class ReceiptQueueManagerTest {

    @Test
    public void eachSubmissionIsReceivedAndItsDecisionRecorded() throws Exception {
        Process receipt = main(ReceiptQueueManager.class), acceptance = main(AcceptanceQueueManager.class);
        try {
            JMSProducer queue = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
            String[] rids = new String[3];
            for (int i = 0; i < rids.length; i++) {
                // A grant without its application: acceptance rejects it and sends "Rejected" back on RECEIPTQUEUE.
                Submission grant = new Submission(new ReceiptID(), "GRANT", "Empty grant");
                grant.addContact(new ContactInfo("receiptTester", "receiptTester@localhost", FieldNames.PERSON));
                queue.send(grant);
                rids[i] = grant.getReceiptID().toString();
            }
            // OWNER is written by "Received" alone.
            for (int i = 0; i < rids.length; i++)
                assertEquals("receiptTester Rejected", waitFor(rids[i], "receiptTester Rejected"));
        } finally {
            receipt.destroy();
            acceptance.destroy();
        }
    }

    /** Starts the main in a JVM of its own with the class path and configuration of this one. */
    private static Process main(Class main) throws Exception {
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.lang=ALL-UNNAMED",
                "--add-exports", "java.xml/com.sun.org.apache.xerces.internal.jaxp=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"),
                "-Dcom.belvaren.inflowsuite.configdir=" + System.getProperty("com.belvaren.inflowsuite.configdir"),
                "-Djavax.xml.parsers.DocumentBuilderFactory=" + System.getProperty("javax.xml.parsers.DocumentBuilderFactory"),
                main.getName())
                .redirectErrorStream(true).redirectOutput(new File("target", main.getSimpleName() + ".log")).start();
    }

    /** OWNER and STATUS of the receipt in TSTATUS, once they are as expected or after 30 seconds. */
    private static String waitFor(String rid, String expected) throws Exception {
        String found = status(rid);
        for (int i = 0; i < 60 && !expected.equals(found); i++, Thread.sleep(500))
            found = status(rid);
        return found;
    }

    private static String status(String rid) throws Exception {
        Connection db = DriverManager.getConnection(SystemConfiguration.getString("DBCONNSTR"),
                SystemConfiguration.getString("DBUSERID"), SystemConfiguration.getString("DBUSERPWD"));
        try {
            PreparedStatement query = db.prepareStatement("SELECT OWNER, STATUS FROM TSTATUS WHERE PROCESSID = ?");
            query.setString(1, rid);
            ResultSet row = query.executeQuery();
            return row.next() ? row.getString(1) + " " + row.getString(2) : null;
        } finally {
            db.close();
        }
    }
}
