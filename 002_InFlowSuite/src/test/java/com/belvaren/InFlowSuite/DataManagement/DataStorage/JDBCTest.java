/*
 * Exercises JDBC insert, update, query and delete on TSTATUS, using a process id made unique by
 * the current time, and ends with the row gone.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.util.HashMap;

import org.junit.Test;

/**
 * JDBC against the database of the shipped configuration (bin/services start).
 */
public class JDBCTest {

    @Test
    public void insertsUpdatesQueriesAndDeletesStatusRows() throws Exception {
        JDBC jdbc = new JDBC();
        String pid = "JDBCTest" + System.currentTimeMillis();
        HashMap row = new HashMap();
        row.put("PROCESSID", pid);
        row.put("NAME", "O'Brien's application");
        row.put("STATUS", "Received");
        row.put("OWNER", "tester");
        // insert returns the number of rows written, 1 here, and -1 when the database refuses the
        // row, here because the key is a duplicate.
        assertEquals(1, jdbc.insert("TSTATUS", row));
        assertEquals("a second row with the same key is refused", -1, jdbc.insert("TSTATUS", row));

        HashMap key = new HashMap();
        key.put("PROCESSID", pid);
        // The name contains apostrophes, so the update and delete only find the row if key values
        // reach the where clause intact.
        key.put("NAME", "O'Brien's application");
        HashMap change = new HashMap();
        change.put("STATUS", "Validated");
        change.put("UPDATE_TIME", "2026-12-17 10:00:00");
        // Only the columns in change are written; OWNER keeps its inserted value, as the query
        // below confirms.
        assertEquals(1, jdbc.update("TSTATUS", change, key));

        ResultSet rs = jdbc.query("TSTATUS", "PROCESSID = '" + pid + "'");
        assertTrue(rs.next());
        assertEquals("Validated", rs.getString("STATUS"));
        assertEquals("2026-12-17 10:00:00", rs.getString("UPDATE_TIME"));
        assertEquals("tester", rs.getString("OWNER"));
        assertFalse(rs.next());
        // The ResultSet comes back open, so the test closes its statement itself.
        rs.getStatement().close();

        jdbc.delete("TSTATUS", key);
        rs = jdbc.query("TSTATUS", "PROCESSID = '" + pid + "'");
        assertFalse(rs.next());
        rs.getStatement().close();
        jdbc.close();
    }
}
