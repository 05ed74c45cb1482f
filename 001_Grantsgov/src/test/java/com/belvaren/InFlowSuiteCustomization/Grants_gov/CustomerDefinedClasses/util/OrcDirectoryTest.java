/*
 * Checks that LdapUtils finds users and checks passwords in the second directory only.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The customization's second directory (ORCLDAPURL, ORCUSERCN, ORCUSERS), seeded by bin/services. */
public class OrcDirectoryTest {

    @Test
    public void orcUserLogsInWithHisPasswordOnly() throws Exception {
        assertTrue(LdapUtils.isValidORCUser("orcUser1"));
        // A user of the main directory is not known to the second one.
        assertFalse(LdapUtils.isValidORCUser("sampleUser1"));
        assertTrue(LdapUtils.isOrcLoginValid("orcUser1", "orcpassword1"));
        // The password this user holds in the main directory is rejected here.
        assertFalse(LdapUtils.isOrcLoginValid("orcUser1", "password1"));
    }
}
