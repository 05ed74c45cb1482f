/*
 * Checks that addAdditionalSingleActivity closes only the activities of the named work item, even
 * when another work item shares the same group.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import static org.junit.Assert.assertEquals;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.sql.ResultSet;

import org.junit.Test;

/**
 * The basic workflow manager against the workflow database of the shipped configuration (bin/services start).
 */
public class BasicWorkflowManagerTest {

    @Test
    public void anAdditionalActivityForAGroupClosesOnlyTheActivitiesOfItsWorkItem() throws Exception {
        // A group name unique to this run; it also prefixes both work item ids, so the final LIKE
        // delete removes just these rows.
        String group = "G" + System.nanoTime();
        BasicWorkflowManager manager = new BasicWorkflowManager();
        manager.init();
        ActivityTableAccess.instance().createActivity(new ActivityID("P", group + "A", "1", "Review"), group, "");
        ActivityTableAccess.instance().createActivity(new ActivityID("P", group + "B", "1", "Review"), group, "");

        // Adds a Staff activity for work item A; work item B, in the same group, must stay "new".
        manager.addAdditionalSingleActivity("P", group + "A", "1", "Review", "Staff", group);

        JDBC jdbc = new JDBC();
        ResultSet other = jdbc.query("TACTIVITYINSTANCE", "WORKITEMID = '" + group + "B'");
        other.next();
        assertEquals("new", other.getString("STATUS"));
        other.getStatement().close();
        // A's Review activity is now expected to have a status other than "new".
        ResultSet closed = jdbc.query("TACTIVITYINSTANCE", "WORKITEMID = '" + group + "A' AND STATUS <> 'new'");
        closed.next();
        assertEquals("Review", closed.getString("ACTIVITYNAME"));
        closed.getStatement().close();
        jdbc.delete("TACTIVITYINSTANCE", "WORKITEMID LIKE '" + group + "%'");
    }
}
