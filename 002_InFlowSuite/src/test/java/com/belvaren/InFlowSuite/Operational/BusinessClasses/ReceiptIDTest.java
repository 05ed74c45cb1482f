/*
 * Checks that two IDs drawn from scope "T-" are the prefix followed by consecutive numbers, that
 * fromString of an ID's text gives an equal ID, and that two IDs from the no-argument constructor
 * differ.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReceiptIDTest {

    @Test
    public void idsOfAScopeAreConsecutiveAndRoundTrip() throws Exception {
        ReceiptID first = ReceiptID.fromScope("T-");
        ReceiptID second = ReceiptID.fromScope("T-");
        assertTrue(first.toString(), first.toString().matches("T-\\d+"));
        // substring(2) strips the two-character "T-" prefix, so the second number must be exactly
        // one more than the first.
        assertEquals(Long.parseLong(first.toString().substring(2)) + 1, Long.parseLong(second.toString().substring(2)));
        assertEquals(first, ReceiptID.fromString(first.toString()));
        assertFalse(first.equals(second));
        assertFalse(new ReceiptID().equals(new ReceiptID()));
    }
}
