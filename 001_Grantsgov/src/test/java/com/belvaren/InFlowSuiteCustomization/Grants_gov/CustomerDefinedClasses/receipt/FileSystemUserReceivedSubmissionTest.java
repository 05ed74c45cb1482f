package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        new FileSystemUserReceivedSubmission(new User("ORC-orcUser1"), received);

        FileSystemUserReceivedSubmission reopened = new FileSystemUserReceivedSubmission(received.getReceiptID());
        assertEquals("orcUser1@localhost", reopened.getSubmitter().getEmail());
        assertEquals("Reply", reopened.getSubmissionName());
        reopened.delete();
        String path = "/tmp/" + received.getReceiptID();
        assertFalse(new File(path + ".submission").exists());
        assertFalse(new File(path + ".submitter").exists());
    }
}
