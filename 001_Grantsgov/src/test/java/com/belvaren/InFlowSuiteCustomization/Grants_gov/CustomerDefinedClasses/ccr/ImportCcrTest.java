/*
 * Runs the two CCR import tools on the CSV extracts under test resources. ImportCcr only writes
 * TCCRDATA rows. GGImportCCR, in both of its packages, creates or skips directory users. Each test
 * first removes what it will create, or removes it in a finally block, so reruns start clean.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ToolRows;

import java.util.Arrays;

import org.junit.Test;

/**
 * Imports the CCR extract and then the MPIN extract of src/test/resources/ccr. Needs the database
 * and the directory of bin/services.
 */
public class ImportCcrTest {

    /**
     * Resolves a classpath resource to a file path for the tools, which take a path argument.
     */
    private static String file(String name) {
        return ImportCcrTest.class.getResource("/ccr/" + name).getPath();
    }

    @Test
    public void theDunsExtractAddsAndDeletesRowsAndTheMpinExtractSetsTheMpin() throws Exception {
        CCRRecord added = new CCRRecord("990000002", "0000");
        // Deleting first means a row left by an interrupted run cannot make the assertions pass.
        new CCRDb().delete(added);
        try {
            // The DUNS extract runs first so that the row exists when the MPIN extract sets its
            // MPIN.
            ImportCcr.main(new String[] {file("CCRDUNS.csv"), "DUNS"});
            ImportCcr.main(new String[] {file("CCRMPIN.csv"), "mpin"});
            assertArrayEquals(new String[] {"Sample University", "ebiz@sample.edu", "MPIN22"},
                ToolRows.first("select LEGALBUSNAME, ELECBUSEMAIL, MPIN from TCCRDATA where DUNS = ? and DUNSPLUS = ?", new Object[] {"990000002", "0000"}));
            // The extract also deletes DUNS 990000003, so that row must be absent afterwards.
            assertNull(ToolRows.first("select DUNS from TCCRDATA where DUNS = ?", new Object[] {"990000003"}));
        } finally {
            new CCRDb().delete(added);
        }
    }

    @Test
    public void aDunsExtractWithUnquotedNumbersAndNoFinalNewlineIsImported() throws Exception {
        CCRRecord added = new CCRRecord("990000004", "0000");
        new CCRDb().delete(added);
        try {
            ImportCcr.main(new String[] {file("CCRDUNSNumbers.csv"), "DUNS"});
            assertArrayEquals(new String[] {"Sample Institute", "ebiz@institute.edu"},
                ToolRows.first("select LEGALBUSNAME, ELECBUSEMAIL from TCCRDATA where DUNS = ? and DUNSPLUS = ?", new Object[] {"990000004", "0000"}));
        } finally {
            new CCRDb().delete(added);
        }
    }

    @Test
    public void theOlderImportsMakeEachMpinHolderAnAorManagerWhoLogsInWithTheMpin() throws Exception {
        try {
            GGImportCCR.main(new String[] {file("CCRMPIN.csv"), "MPIN"});
            // the directory user that AorMgrLoginServlet logs in: GGUSERPREFIX + DUNS + 4
            assertTrue(Arrays.asList(User.getRoles("GG-9900000020000")).contains("AORManager"));
            // The MPIN from the extract is the password this user logs in with.
            assertTrue(User.isLoginValid("GG-9900000020000", "MPIN22"));
            // The user is removed before the second import so that the other GGImportCCR, in the
            // parent package, has to create it again on its own.
            new LDAP().removeUser("GG-9900000020000");
            // The fully qualified name picks the parent package's GGImportCCR, not the one in this
            // package that the unqualified call above uses.
            com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGImportCCR.main(new String[] {file("CCRMPIN.csv"), "MPIN"});
            assertTrue(Arrays.asList(User.getRoles("GG-9900000020000")).contains("AORManager"));
            assertTrue(User.isLoginValid("GG-9900000020000", "MPIN22"));
        } finally {
            new LDAP().removeUser("GG-9900000020000");
        }
    }

    @Test
    public void theOlderImportsReadAnMpinExtractWithUnquotedNumbers() throws Exception {
        try {
            GGImportCCR.main(new String[] {file("CCRMPINNumbers.csv"), "MPIN"});
            // Same user-id rule: "GG-" + "990000005" + "0000".
            assertTrue(User.isLoginValid("GG-9900000050000", "MPIN55"));
            new LDAP().removeUser("GG-9900000050000");
            com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGImportCCR.main(new String[] {file("CCRMPINNumbers.csv"), "MPIN"});
            assertTrue(User.isLoginValid("GG-9900000050000", "MPIN55"));
        } finally {
            new LDAP().removeUser("GG-9900000050000");
        }
    }

    @Test
    public void theOlderImportsMakeNoAorManagerFromADunsExtract() throws Exception {
        try {
            // code 2 (add) of a DUNS extract: there is no MPIN to be the password
            GGImportCCR.main(new String[] {file("CCRDUNSCode2.csv"), "DUNS"});
            // A code 2 row carries no MPIN, so neither import may grant the AORManager role.
            assertFalse(Arrays.asList(User.getRoles("GG-9900000060000")).contains("AORManager"));
            com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGImportCCR.main(new String[] {file("CCRDUNSCode2.csv"), "DUNS"});
            assertFalse(Arrays.asList(User.getRoles("GG-9900000060000")).contains("AORManager"));
        } finally {
            new LDAP().removeUser("GG-9900000060000");
        }
    }
}
