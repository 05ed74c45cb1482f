/*
 * Loads work item D000039, lists its RWA form IDs, fetches the first listed form and the latest
 * RWA form, logs both, then ends the JVM.
 */
package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.Vector;

import org.apache.log4j.Logger;

public class OperationalUnitTest {
    private static Logger _log = Logger.getLogger(OperationalUnitTest.class);

    public static void main(String[] args) throws ProcessingException {
        String itemID = "D000039";
        String formType = "RWA";
        WorkItem wi = new WorkItem(itemID);
        Vector formIDs = wi.getFormsByType(formType);
        _log.debug(" FormNames" + formIDs.toString());
        // The item must have at least one RWA form; Vector.get(0) on an empty Vector throws
        // ArrayIndexOutOfBoundsException.
        EFileDocument efd1 = wi.getDocument((String)formIDs.get(0));
        EFileDocument efd2 = wi.getLatestForm(formType);
        _log.debug("EFD1 " + efd1.toString());
        _log.debug("EFD2 " + efd2.toString());
        System.exit(0);

    }
}
