/*
 * Runs fixed-width record text through FlatFormConverter, using the factory for each batch type,
 * and checks the fields each layout cuts out.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/** The shipped record layouts (RecordTypes.xml) read fixed-width batch files back into their records. */
public class ExternalDataInterfacesTest {

    @Test
    public void eachBatchLayoutConvertsARecordFile() {
        // Three CRLF-ended records give three maps in order; field values keep their padding, so
        // the name keeps its trailing spaces.
        Vector ctr = convert("CTRBatch", "1A20261217First transmitter   \r\n2AJane Filer          0000012500\r\n9Z000001\r\n");
        assertEquals(3, ctr.size());
        assertEquals("Jane Filer          ", ((HashMap) ctr.get(1)).get("FilerName"));
        assertEquals("0000012500", ((HashMap) ctr.get(1)).get("Amount"));
        assertEquals("000001", ((HashMap) ctr.get(2)).get("RecordCount"));

        Vector sar = convert("SARBatch", "1A20261217First transmitter   \r\n2BJohn Filer          0000000042\r\n9Z000001\r\n");
        assertEquals("0000000042", ((HashMap) sar.get(1)).get("Activity"));

        Vector ack = convert("CTRBatchACK", "1A20261217\r\n2KC02-000000001  Accepted\r\n");
        assertEquals(2, ack.size());
        // Each record map also carries its two-character record type code under RECORDTYPE.
        assertEquals("2K", ((HashMap) ack.get(1)).get("RECORDTYPE"));
        assertEquals("Accepted", ((HashMap) ack.get(1)).get("Status"));
    }

    /**
     * Looks up the layout factory for the batch type and converts the text's bytes in the platform
     * default charset.
     */
    private static Vector convert(String batchType, String records) {
        return new FlatFormConverter(ExternalDataInterfaces.getFactoryForBatchType(batchType)).convertByteArray(records.getBytes());
    }
}
