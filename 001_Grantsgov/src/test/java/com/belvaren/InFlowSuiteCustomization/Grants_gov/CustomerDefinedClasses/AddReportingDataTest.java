/*
 * Checks two things against a live database. First, that AddReportingData reads a stored
 * GrantApplication.xml from TFILE and fills the reporting columns of the matching TFORMDATA row.
 * Second, that TFormDataDao leaves a connection's auto-commit mode as it found it. Each test
 * writes its own rows through ToolRows and deletes them by process id in a finally block, so a
 * failed assertion does not leave rows behind for the next run.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.TFormDataDao;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.TFormData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;

import org.junit.Test;

/**
 * Back-fills the reporting columns of a stored submission from its GrantApplication.xml (test
 * resource) with the XPaths of the shipped AddReportData.properties. Needs the database of bin/services.
 */
public class AddReportingDataTest {

    /**
     * One id is used as both PROCESSID and RECEIPTID in every row these tests insert, and the
     * cleanup deletes by it.
     */
    private static final String PID = "RPT-TEST-1";

    @Test
    public void theSf424ValuesOfTheStoredApplicationFillItsReportingColumns() throws Exception {
        // The XML comes from the test classpath; going through toURI turns the resource URL into a
        // file path the NIO reader accepts.
        byte[] xml = Files.readAllBytes(Paths.get(getClass().getResource("/reporting/GrantApplication.xml").toURI()));
        // The TFILE row holds the application XML in its LOB column, under the process id the tool
        // is expected to look up.
        ToolRows.update("insert into TFILE (ID, NAME, NATURE, PROCESSID, FILELOB) values ('GrantApplication.xml', 'GrantApplication.xml', 'grant application xml', ?, ?)",
            new Object[] {PID, xml});
        // The TFORMDATA row starts with only its key columns set, so any reporting value read back
        // must have been written by the tool.
        ToolRows.update("insert into TFORMDATA (PROCESSID, FORMTYPE, RECEIPTID) values (?, 'GRANT', ?)", new Object[] {PID, PID});
        try {
            AddReportingData.main(new String[0]);
            // REQUESTEDAMOUNT is rounded in SQL so a decimal column compares as the text "50000";
            // ToolRows.first returns every column through getString.
            assertArrayEquals(new String[] {"VA: Virginia", "22030", "USA: UNITED STATES", "50000", "New", "H: Public/State Controlled Institution of Higher Education"},
                ToolRows.first("select STATE, ZIP, COUNTRY, round(REQUESTEDAMOUNT), APPLICATIONTYPE, APPLICANTTYPE from TFORMDATA where PROCESSID = ?", new Object[] {PID}));
        } finally {
            ToolRows.update("delete from TFILE where PROCESSID = ?", new Object[] {PID});
            ToolRows.update("delete from TFORMDATA where PROCESSID = ?", new Object[] {PID});
        }
    }

    @Test
    public void savingAFormDataRowKeepsTheCommitModeOfTheConnection() throws Exception {
        // The row must exist first so that both save calls below find something to update.
        ToolRows.update("insert into TFORMDATA (PROCESSID, FORMTYPE, RECEIPTID) values (?, 'GRANT', ?)", new Object[] {PID, PID});
        Connection c = ToolRows.connect();
        try {
            new TFormDataDao().save(c, new TFormData(PID, "GRANT", PID));
            new TFormDataDao().saveAdditionalData(c, new TFormData(PID, "GRANT", PID));
            // A fresh DriverManager connection starts in auto-commit mode by JDBC default, so this
            // asserts that the two saves did not switch it off.
            assertTrue(c.getAutoCommit());
            c.setAutoCommit(false);
            try {
                // The empty catch lets the test go on to the commit-mode check whether or not the
                // update of an unknown process throws NotFoundException.
                new TFormDataDao().saveAdditionalData(c, new TFormData("NO-SUCH-PROCESS", "GRANT", PID));
            } catch (NotFoundException e) {
            }
            // Auto-commit was off going in, so it must still be off even on the failing path.
            assertFalse(c.getAutoCommit());
        } finally {
            // The test's own connection is closed before cleanup, because ToolRows.update opens a
            // separate connection for the delete.
            c.close();
            ToolRows.update("delete from TFORMDATA where PROCESSID = ?", new Object[] {PID});
        }
    }
}
