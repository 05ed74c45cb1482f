/*
 * Exercises LDAP.getMembersInAllGroups by hand: it builds one LDAP connector, then queries four
 * two-group arrays and writes every returned user to the debug log. The four calls cover two group
 * pairs, each in both orders, so the output for a pair can be compared with the output for its
 * reversal.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 *
 * Test the LDAP connector
 */
public class LDAPTest {

      private static Logger _log = Logger.getLogger(LDAPTest.class);

      /**
       * Test the connector
       * @param args none expected.
       */

        public static void main(String[] args)
        {
            // A single connector serves all four queries.
            LDAP ld = new LDAP();

            Vector users;

            //test INTERSECTION
            String [] grps = new String [2];
            grps[0] = "LPanel";
            grps[1] = "AT0111";
            _log.debug ("LPanel, AT0111\n");
            users = ld.getMembersInAllGroups(grps);
            for (int i=0; i<users.size(); i++)
                _log.debug ("user: " + users.get(i));

            grps = new String [2];
            grps[0] = "TPanel";
            grps[1] = "AT0111";
            _log.debug ("TPanel, AT0111\n");
            users = ld.getMembersInAllGroups(grps);
            for (int i=0; i<users.size(); i++)
                _log.debug ("user: " + users.get(i));

            // Same two groups as the previous call, with the order swapped.
            grps = new String [2];
            grps[0] = "AT0111";
            grps[1] = "TPanel";
            _log.debug ("AT0111, TPanel\n");
            users = ld.getMembersInAllGroups(grps);
            for (int i=0; i<users.size(); i++)
                _log.debug ("user: " + users.get(i));

            // Reverses the first pair, LPanel and AT0111.
            grps = new String [2];
            grps[0] = "AT0111";
            grps[1] = "LPanel";
            _log.debug ("AT0111, LPanel\n");
            users = ld.getMembersInAllGroups(grps);
            for (int i=0; i<users.size(); i++)
                _log.debug ("user: " + users.get(i));

        }
}
