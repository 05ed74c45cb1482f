/*
 * Builds a received submission, stores it on disk under a submitter, then reopens it by receipt id
 * alone. It checks the submitter and name read back, and that delete removes both of its files
 * from TEMP_DIRECTORY.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

/** A received submission kept in TEMP_DIRECTORY, reopened by its receipt id as ReprocessSubmission does. */
public class FileSystemUserReceivedSubmissionTest {

    @Test
    public void aReopenedSubmissionKnowsItsSubmitterAndIsDeletedWithItsFiles() throws Exception {
        ReceivedSubmission received = new ReceivedSubmissionBuilder().getRecievedSubmission("Reply", "GRANT",
                new ByteArrayInputStream("<XFDL/>".getBytes("UTF-8")));
        // The instance is discarded; constructing it with a user is what writes the files that are
        // reopened below.
        new FileSystemUserReceivedSubmission(new User("ORC-orcUser1"), received);

        // Only the receipt id is passed, so submitter and name must come from the stored files.
        FileSystemUserReceivedSubmission reopened = new FileSystemUserReceivedSubmission(received.getReceiptID());
        // The expected email is the user name after the ORC- prefix, on the local host.
        assertEquals("orcUser1@localhost", reopened.getSubmitter().getEmail());
        assertEquals("Reply", reopened.getSubmissionName());
        reopened.delete();
        String folder = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
        // The two files are named from the receipt id with the suffixes .submission and
        // .submitter.
        assertFalse(new File(folder, received.getReceiptID() + ".submission").exists());
        assertFalse(new File(folder, received.getReceiptID() + ".submitter").exists());
    }
}
