/*
 * Saves a CCR record through CCRDb, looks it up through CCRBean by DUNS and plus-four suffix, then
 * deletes it. The lookup must come back null once the record is gone.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.CCRBean;

import org.junit.Test;

/**
 * Needs the database of bin/services.
 */
public class CCRDbTest {

    @Test
    public void aCCRRecordSavedIsFoundAgainByItsDuns() {
        // The record is keyed by the DUNS number together with its four-digit suffix.
        CCRRecord record = new CCRRecord("990000001", "0000");
        record.setBusinessName("Test University");
        record.setEBizEmail("ebiz@example.org");
        record.setMpin("MPIN1");
        CCRDb store = new CCRDb();
        store.add(record);
        try {
            CCRBean found = CCRBean.queryForDuns("990000001", "0000");
            assertEquals("Test University", found.getLegalbusname());
            assertEquals("ebiz@example.org", found.getElecbusemail());
            assertEquals("MPIN1", found.getMpin());
            // The same DUNS with another suffix finds nothing, so the lookup uses both parts of
            // the key.
            assertNull(CCRBean.queryForDuns("990000001", "0001"));
        } finally {
            store.delete(record);
        }
        // Checked after the finally block, so this only runs when the assertions passed; it shows
        // that delete removed the row.
        assertNull(CCRBean.queryForDuns("990000001", "0000"));
    }
}
