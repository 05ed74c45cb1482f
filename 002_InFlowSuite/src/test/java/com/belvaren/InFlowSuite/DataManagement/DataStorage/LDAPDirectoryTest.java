/*
 * Checks LDAP logins, group lookups and group removal against a directory seeded with known users
 * and groups. The last test creates its own user and group, and removes the user in a finally
 * block.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;

/** Logins and group memberships against the directory seeded by bin/services (bin/servers/seed.ldif). */
public class LDAPDirectoryTest {

    private final LDAP ldap = new LDAP();

    @Test
    public void seededUserLogsInWithHisPasswordOnly() throws Exception {
        // Only the seeded password gives a valid login; an empty or wrong password returns false
        // rather than throwing.
        assertTrue(ldap.isLoginValid("sampleUser1", "password1"));
        // an empty password would be an anonymous bind, which slapd accepts
        assertFalse(ldap.isLoginValid("sampleUser1", ""));
        // the directory refuses the bind of a wrong password: an invalid login, not an error
        assertFalse(ldap.isLoginValid("sampleUser1", "password2"));
    }

    @Test
    public void groupMembershipsAreReadFromTheGroups() throws Exception {
        List groups = Arrays.asList(ldap.getUserGroups("sampleUser2"));
        assertTrue(groups.contains("TPanel"));
        assertFalse(groups.contains("AT0111"));
        // isUserInGroup answers for a single group, while getUserGroups above lists every group of
        // a user.
        assertTrue(ldap.isUserInGroup("sampleUser1", "at0111"));
        assertFalse(ldap.isUserInGroup("sampleUser1", "TPanel"));
        String[] members = ldap.getGroupMembers("LPanel");
        // Sorting makes the comparison independent of the order in which the directory returns the
        // members.
        Arrays.sort(members);
        assertArrayEquals(new String[] {"sampleUser1", "sampleUser2"}, members);
    }

    @Test
    public void removingAGroupKeepsTheAccountsOfItsMembers() throws Exception {
        Hashtable person = new Hashtable();
        person.put("uid", "ldapTestMember");
        person.put("cn", "Test Member");
        person.put("sn", "Member");
        ldap.addUser(person);
        ldap.addGroup("LDAPTestGroup");
        ldap.addUserToGroup("LDAPTestGroup", "ldapTestMember");
        try {
            // Removing the group must leave its member's own entry in place, which isThisAPerson
            // checks.
            ldap.removeGroup("LDAPTestGroup");
            assertTrue(ldap.isThisAPerson("ldapTestMember"));
        } finally {
            // Runs even when the assertion fails, so a later run can add the same user again.
            ldap.removeUser("ldapTestMember");
        }
    }
}
