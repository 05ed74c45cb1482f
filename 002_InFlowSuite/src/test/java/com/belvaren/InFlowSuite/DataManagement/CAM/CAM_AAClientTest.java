/*
 * Checks certificate validation by CAM_AAClient against a running CAM server: one certificate file
 * is accepted, while an expired file and bytes that are not a certificate are both refused, each
 * with the status string that getReturnedMessage reports afterwards.
 */
package com.belvaren.InFlowSuite.DataManagement.CAM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Validates certificates with the CAM server at CAMADDRESS (started by bin/services). */
public class CAM_AAClientTest {

    /**
     * Resolves a name under the test resources' certs directory to a file system path; if the file
     * is missing, getResource returns null and the call fails with a NullPointerException.
     */
    private static String cert(String name) {
        return new File(CAM_AAClientTest.class.getResource("/certs/" + name).getPath()).getPath();
    }

    @Test
    public void validCertificateIsAccepted() {
        CAM_AAClient client = new CAM_AAClient();
        assertTrue(client.validateCertificate(cert("valid.cer")));
    }

    @Test
    public void expiredOrUnparsableCertificateIsRefusedWithTheReason() {
        CAM_AAClient client = new CAM_AAClient();
        assertFalse(client.validateCertificate(cert("expired.cer")));
        assertEquals(CAMFieldCertValidationStatus.strCERT_EXPIRED, client.getReturnedMessage().toString());

        assertFalse(client.validateCertificate("not a certificate".getBytes()));
        assertEquals(CAMFieldCertValidationStatus.strCERT_NOT_PARSABLE, client.getReturnedMessage().toString());
    }
}
