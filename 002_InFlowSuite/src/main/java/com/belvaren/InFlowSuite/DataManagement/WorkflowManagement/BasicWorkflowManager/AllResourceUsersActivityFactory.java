/*
 * Creates one activity per distinct user across the given roles. processRole expands a role into
 * its users with Role.getUsers and passes each user to processUser. childProcessUser creates an
 * activity only for a user not yet in completedUsers, so a user in two of the listed roles gets
 * one activity, under the role seen first.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Role;

import java.util.HashSet;
import java.util.Vector;

import org.apache.log4j.Logger;

class AllResourceUsersActivityFactory extends ActivityFactory {

    /**
     * Names of users who already received an activity; the set lasts as long as this factory.
     */
    private HashSet completedUsers = new HashSet();

    private static Logger _log = Logger.getLogger(AllResourceUsersActivityFactory.class);

    public AllResourceUsersActivityFactory(ActivityID parentActID, Vector theRoles) {
        super(parentActID, theRoles);

    }


    /**
     * creates an activity for a user/group(role) combo, once per user
     */
    protected void childProcessUser(String role, String user) {
        // A user already in the set is skipped, whatever the role.
        if (!completedUsers.contains(user)) {
            completedUsers.add(user);
            createNewActivity(role, user);
        }
    }


    protected void processRole(String role) {
        String[] users = Role.getUsers(role);
        for (int i = 0; i < users.length; i++) {
            String theUser = users[i];
            processUser(role,theUser);
        }
    }


    /**
     * There is no final step for this factory.
     */
    protected void finalizeActivityCreation() {
    }


    /**
     * Manual run: sets up ActivityTableAccess's shared instance, then creates activities for all
     * users of FCFiler and FCSysAdmin in a live database.
     */
    public static void main(String[] args) {
        ActivityTableAccess.createInstance(new JDBC());
        Vector roles = new Vector();
        roles.add("FCFiler");
        roles.add("FCSysAdmin");
        ActivityID parentActID = new ActivityID("testproj", "1234","0", "testActForAllUsers");
        _log.debug("Creating ARUAF");
        ActivityFactory arufactory = new AllResourceUsersActivityFactory(parentActID, roles);
        _log.debug("Creating Activities");
        arufactory.createActivities();
        _log.debug("Done");
    }

}
