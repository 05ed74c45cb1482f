/*
 * Reads keys from the configuration found under ControlParameters.getDataTop(): single values as a
 * string or an int, a repeated key as an array in the order shown, and DATATOP as that same
 * directory. Missing keys give "", -1, false and an empty array instead of throwing.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SystemConfigurationTest {

    @Test
    public void readsSingleAndRepeatedKeysFromTheConfigurationDirectory() throws Exception {
        assertTrue(ControlParameters.getDataTop().endsWith("conf/"));
        assertEquals("SystemData/", SystemConfiguration.getString("SYSTEMDATA"));
        // The count of 2 matches the two QUEUEMANAGERURL entries read next.
        assertEquals(2, SystemConfiguration.getInt("NUMBEROFQUEUEMANAGERTYPE"));
        assertArrayEquals(new Object[] {
                "http://localhost:8080/InFlowSuite/ReceiptQueueManagerServlet",
                "http://localhost:8080/InFlowSuite/AcceptanceQueueManagerServlet" },
                SystemConfiguration.getArray("QUEUEMANAGERURL"));
        assertEquals(ControlParameters.getDataTop(), SystemConfiguration.getString("DATATOP"));
    }

    @Test
    public void missingKeysGiveTheDefaults() {
        assertEquals("", SystemConfiguration.getString("NO_SUCH_KEY"));
        assertEquals(-1, SystemConfiguration.getInt("NO_SUCH_KEY"));
        assertFalse(SystemConfiguration.getBoolean("NO_SUCH_KEY"));
        assertEquals(0, SystemConfiguration.getArray("NO_SUCH_KEY").length);
    }
}
