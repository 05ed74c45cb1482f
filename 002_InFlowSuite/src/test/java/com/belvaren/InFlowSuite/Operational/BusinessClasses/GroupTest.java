/*
 * Creates a three-level group path under a top name made unique by the current time. It sets the
 * group's label, description, directory group and an attribute, then reads everything back through
 * fresh Group objects, so each value must have reached the database rather than staying in the
 * object. deleteGroup on the top name is then expected to remove the whole tree.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assume.assumeTrue;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/** Needs the database that bin/services starts (table TGROUPS). */
public class GroupTest {

    @Test
    public void attributesAndSubGroupsAreStoredAndReadBack() {
        // Without a configured connection string the test is skipped, not failed.
        assumeTrue(SystemConfiguration.getString("DBCONNSTR").length() > 0);
        String top = "GroupTest" + System.currentTimeMillis();
        String path = top + Group.separator + "HHS" + Group.separator + "NIH";
        Group agency = new Group(path);
        agency.setLabel("National Institutes");
        agency.setDescription("NIH");
        agency.setLdapGp(top + "NIH");
        agency.setString("AgencyCFDA", "93.1");
        // Setting the same attribute twice keeps only the later value, as the read below expects
        // "93.2".
        agency.setString("AgencyCFDA", "93.2");

        Group read = new Group(path);
        assertEquals("National Institutes", read.getLabel());
        assertEquals("NIH", read.getDescription());
        assertEquals("93.2", read.getString("AgencyCFDA"));
        assertNull(read.getString("AgencyName"));
        assertEquals(Arrays.asList("NIH"), new Group(top + Group.separator + "HHS").getSubGroups());
        assertEquals(Arrays.asList("HHS"), new Group(top).getSubGroups());
        // Given names that include the group's directory group, getGroupName returns the group's
        // full path. With no match it returns an empty string, not null.
        assertEquals(path, Group.getGroupName(new Vector(Arrays.asList("Applicant", top + "NIH"))));
        assertEquals("", Group.getGroupName(new Vector(Arrays.asList("Applicant"))));

        Group.deleteGroup(top);
        assertNull(new Group(path).getLabel());
        assertEquals(0, new Group(top).getSubGroups().size());
    }
}
