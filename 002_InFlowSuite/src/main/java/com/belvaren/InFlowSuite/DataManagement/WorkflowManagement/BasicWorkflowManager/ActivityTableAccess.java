/*
 * Reads and writes the activity rows of the TACTIVITYINSTANCE table through one JDBC wrapper and
 * turns each row into a BasicWorkFlowActivity. Each query builds an SQL WHERE string from
 * quote-escaped values and passes it to addToHashMap, which runs the query and keeps a row only if
 * every top-level validator accepts it and its toString key is not already in the map. Several
 * queries can therefore fill one map and merge without duplicates. The work-list lookups pair a
 * broad SQL pre-filter with these in-memory validator checks. The shared instance lives in a
 * static field that createInstance or the constructor sets, and instance() returns null until
 * then.
 */
package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Role;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

class ActivityTableAccess {
    private JDBC jdbc;
    /**
     * Shared instance; it is replaced each time an ActivityTableAccess is constructed.
     */
    private static ActivityTableAccess instance_;
    private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityTableAccess.class);
    private static final String FASSIGNEE = "ASSIGNEE";
    private static final String FPROCESSID = "WFPROCESSID";
    private static final String FPROJECT = "PROJECT";
    private static final String FRESOURCE = "RESOURCEID";
    private static final String FSTATUS = "STATUS";
    private static final String FWORKITEMID = "WORKITEMID";
    private static final String TACTIVITYTABLE = "TACTIVITYINSTANCE";
    /**
     * EQUALS opens a quoted literal and AND closes it, so PROJECT + EQUALS + p + AND + WORKITEMID
     * + EQUALS + w gives "PROJECT = 'p' AND WORKITEMID = 'w" and needs a final "'" to close.
     */
    private static final String AND = "' AND ";
    private static final String EQUALS = " = '";
    private static final String FACTIVITYNAME = "ACTIVITYNAME";
    private static final String FACTIVITYSEQNUM = "ACTIVITYSEQNUM";
    private static final String FTIMECLOSED = "TIMECLOSED";
    private static final String FTIMEOPENED = "TIMEOPENED";


    public static ActivityTableAccess instance() {
        return instance_;
    }

    /**
     * Every call builds a fresh object around the given JDBC and makes it the shared instance, so
     * earlier holders of instance() are not updated.
     */
    static ActivityTableAccess createInstance(JDBC jdbc) {
        instance_ = new ActivityTableAccess(jdbc);
        return instance_;
    }


    private ActivityTableAccess(JDBC jdbc) {
        this.jdbc = jdbc;
        // Construction alone also sets the shared instance, so any new object becomes the one that
        // instance() returns.
        instance_ = this;
    }


    /** doubles single quotes so a value cannot break out of an SQL string literal */
    private static String escapeQuotes(Object value) {
        // A null value stays null, which string concatenation then writes as the text null; for
        // example O'Brien becomes O''Brien.
        return value == null ? null : value.toString().replace("'", "''");
    }


    /**
     * Inserts one row keyed by the activity id parts, with status "new"; the open and close times
     * are not set here.
     */
    void createActivity(ActivityID actID, String resources, String assignee) {
        HashMap theData = new HashMap(6, (float) 1.0);
        theData.put(FPROJECT, actID.getProjectName());
        theData.put(FWORKITEMID, actID.getWorkitemID());
        theData.put(FACTIVITYNAME, actID.getActivityName());
        try {
            // If the sequence number text does not parse as an integer, the row is stored with
            // sequence number 0.
            theData.put(FACTIVITYSEQNUM, Integer.valueOf(actID.getActivitySeqNum()));
        } catch (NumberFormatException e) {
            theData.put(FACTIVITYSEQNUM, new Integer(0));
        }
        theData.put(FPROCESSID, actID.getProcessID());
        theData.put(FRESOURCE, resources);
        theData.put(FASSIGNEE, assignee);
        theData.put(FSTATUS, "new");

        jdbc.insert(TACTIVITYTABLE, theData);
    }


    /**
     * Builds the work list for a user or a group. For a user it first collects new or open rows
     * naming the user in resources or assignee, then for each of the user's roles it collects
     * unassigned new rows naming that role. For a group it collects only unassigned new rows
     * naming the group. All results go into one map keyed by toString, so an activity found twice
     * is listed once.
     */
    Vector getWorkList(String user) {
        HashMap activities = new HashMap();

        // The LDAP object is not kept; only its constructor's effects matter here.
        new LDAP();

        Vector andValidators = new Vector(); // these are ANDed

        OrValidator resourceValidator = new OrValidator();
        andValidators.add(resourceValidator);
        // This resource check applies in both branches, and in the group branch it is the only
        // validator.
        resourceValidator.addValidator(new ResourceValidator(user));

        // The branch depends on whether the name is a user or a role/group.
        if (Role.isUser(user)) {
            String[] roles = User.getRoles(user);

            resourceValidator.addValidator(new AssigneeValidator(user));

            RoleValidator roleValidator = new RoleValidator(roles);

            // LIKE '%name%' is a substring pre-filter, so '%FCFiler%' also matches a resources
            // value such as FCFiler1,FCFiler2; the validators then recheck each row in memory.
            String whereTerm = "(" + FRESOURCE + " LIKE " + "'%" + escapeQuotes(user) + "%' OR " +
                    FASSIGNEE + EQUALS + escapeQuotes(user) + "') AND (" +
                    FSTATUS + EQUALS + "new" + "' OR " +
                    FSTATUS + EQUALS + "open" + "')";

            // is the resources field like the username
            // or is the assignee field = username
            // and status field contains new or open
            // note, the resource field mixes users and groups

            ResultSetHolder results = addToHashMap(activities, whereTerm, andValidators);
            // Each holder is closed before the next query runs.
            results.close();
            // for each group of the user, are the resources 'like' the group name
            // and the status is new and the assignee field is empty => a job that has not been locked yet
            // (when the job is locked, status is open and assignee is set)
            for (int i = 0; i < roles.length; i++) {
                // The user-level validator is dropped so that role rows are judged only by the
                // role checks; rows already in the map stay, and the duplicate check skips them.
                andValidators.clear();
                OrValidator roleResourceValidator = new OrValidator();
                andValidators.add(roleResourceValidator);
                roleResourceValidator.addValidator(roleValidator);
                roleResourceValidator.addValidator(new ResourceValidator(roles[i]));

                // An assignee that is NULL or empty means that nobody has taken the job yet.
                whereTerm = FRESOURCE + " LIKE " + "'%" + escapeQuotes(roles[i]) + "%' AND " +
                        FSTATUS + EQUALS + "new" + "' AND ( " +
                        FASSIGNEE + " IS NULL " + " OR " +
                        FASSIGNEE + " = '')";


                results = addToHashMap(activities, whereTerm, andValidators);
                results.close();
            }
        } else {
            // it's a group, is the resources 'like' the group name
            // and the status is new and the assignee field is empty => a job that has not been locked yet
            // (when the job is locked, status is open and assignee is set)

            String whereTerm = "(" + FRESOURCE + " LIKE " + "'%" + escapeQuotes(user) + "%') AND (" +
                    FSTATUS + EQUALS + "new" + "') AND (" +
                    FASSIGNEE + " IS NULL " + " OR " +
                    FASSIGNEE + " = '')";


            // Only ResourceValidator(user) is in andValidators here, so a row is kept only if its
            // resources contain the group name.
            ResultSetHolder results = addToHashMap(activities, whereTerm, andValidators);
            results.close();

        }


        // The order follows HashMap iteration, not the table order.
        return new Vector(activities.values());
    }


    /**
     * Turns each row into an activity and skips null activities (rows that failed to read) and
     * keys already present. All validators in andValidators must accept the activity, and an empty
     * vector accepts every row. An SQLException stops the loop but keeps the rows read so far. The
     * caller gets the result set back in a holder and must close it.
     */
    private ResultSetHolder addToHashMap(HashMap activities, String theWhere, Vector andValidators) {
        ResultSetHolder res = null;
        ResultSet rs = jdbc.query("TACTIVITYINSTANCE", theWhere);
        try {
            while (rs.next()) {
                BasicWorkFlowActivity cached = createBasicWorkFlowActivity(rs);

                // The first activity stored under a key wins, and later rows or queries with the
                // same toString cannot replace it.
                boolean isValid = cached != null && !activities.containsKey(cached.toString());

                if (isValid) {
                    Iterator it = andValidators.iterator();
                    // The loop stops at the first validator that rejects.
                    while (it.hasNext() && isValid) {
                        // we AND all the top level validators, bail out of the loop if one is invalid
                        AddValidator av = (AddValidator) it.next();
                        isValid = av.validate(cached);
                    }
                    if (isValid) {
                        activities.put(cached.toString(), cached);
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // The holder is built even after an error, so the caller can still close the result set.
        res = new ResultSetHolder(rs);
        return res;
    }


    /**
     * Reads the columns by name, and getLong gives 0 for SQL NULL times. It returns null if any
     * read fails and logs only when the DEBUG setting is on.
     */
    private BasicWorkFlowActivity createBasicWorkFlowActivity(ResultSet rs) {
        BasicWorkFlowActivity wfa = null;
        try {
            String project = rs.getString(FPROJECT);
            String workitem = rs.getString(FWORKITEMID);
            String processID = rs.getString(FPROCESSID);
            String name = rs.getString(FACTIVITYNAME);
            String seqNum = rs.getString(FACTIVITYSEQNUM);
            ActivityID ActID = new ActivityID(project, workitem, processID, name, seqNum);
            String resources = rs.getString(FRESOURCE);
            String assignee = rs.getString(FASSIGNEE);
            String status = rs.getString(FSTATUS);
            long timeOpened = rs.getLong(FTIMEOPENED);
            long timeClosed = rs.getLong(FTIMECLOSED);

            wfa = new BasicWorkFlowActivity(ActID, resources, assignee, status, timeOpened, timeClosed);
        } catch (SQLException e) {
            if (SystemConfiguration.getBoolean("DEBUG")) {
                _log.error("SQL Error: " + e.getLocalizedMessage(), e);
                e.printStackTrace();
            }
        }

        return wfa;
    }


    /**
     * Exact lookup on the five-part key from makeWhereStatement; only the first row is used. It
     * returns null when no row matches or the read fails, and it closes the statement in each
     * path.
     */
    public BasicWorkFlowActivity getActivityForActivityID(ActivityID ActID) {
        BasicWorkFlowActivity wfa = null;
        String where = makeWhereStatement(ActID);

        ResultSet rs = jdbc.query(TACTIVITYTABLE, where);
        try {
            if (rs.next()) {
                wfa = createBasicWorkFlowActivity(rs);
                // Closing the statement also closes its result set.
                rs.getStatement().close();
            } else {
                if (rs != null) {
                    rs.getStatement().close();
                }
            }
        } catch (SQLException e) {
            // On error the statement is still closed before logging, so the connection resources
            // are released.
            try {
                if (rs != null) {
                    rs.getStatement().close();
                }
            } catch (SQLException ex) {
                if (SystemConfiguration.getBoolean("DEBUG")) {
                    _log.error("SQL Error in closing resultset: " + ex.getLocalizedMessage(), ex);
                    ex.printStackTrace();
                }
            }

            if (SystemConfiguration.getBoolean("DEBUG")) {
                _log.error("SQL Error: " + e.getLocalizedMessage());
                e.printStackTrace();
            }

        }

        return wfa;
    }

    /**
     * Parses a key string into an ActivityID; main passes an activity's toString() here.
     */
    public BasicWorkFlowActivity getActivityForActivityID(String theKey) {
        BasicWorkFlowActivity theActivity = getActivityForActivityID((new ActivityID(theKey)));

        return theActivity;
    }


    /**
     * Collects the new or open activities of the same project, work item and process into the given vector.
     * The returned holder is left open for the caller to close.
     */
    public ResultSetHolder getConcurrentActiveActivityList(BasicWorkFlowActivity theActivity, Vector concurrentActivities) {
        // There are no validators, so every matching row is collected; the vector is appended to,
        // and its existing contents are kept.
        ActivityID actID = theActivity.getActivityID();
        HashMap activities = new HashMap();
        Vector andValidators = new Vector(); // validators that are ANDed
        String theWhere = FPROJECT + EQUALS + escapeQuotes(actID.getProjectName()) + AND +
                FWORKITEMID + EQUALS + escapeQuotes(actID.getWorkitemID()) + AND +
                FPROCESSID + EQUALS + escapeQuotes(actID.getProcessID()) + "' AND (" +
                FSTATUS + EQUALS + "new" + "' OR " +
                FSTATUS + EQUALS + "open" + "')";

        // The holder is returned unclosed so the caller controls when the result set is released.
        ResultSetHolder resHolder = addToHashMap(activities, theWhere, andValidators);
        concurrentActivities.addAll(activities.values());
        return resHolder;
    }


    /**
     * Manual run against a live database. It lists FCFiler1's work and then group FCFiler's work,
     * and opens the group jobs for FCFiler2. It then hands FCFiler2's jobs back to FCFiler1 and
     * FCFiler1's jobs to FCFiler, so the stored data changes.
     */
    public static void main(String[] args) {
        ActivityTableAccess access = createInstance(new JDBC());
        _log.debug("Fetching WorkList for FCFiler1 User");
        Iterator it = access.getWorkList("FCFiler1").iterator();
        while (it.hasNext()) {
            _log.debug(it.next().toString());
        }
        _log.debug("Fetching WorkList for FCFiler Group");
        Collection groupWork = access.getWorkList("FCFiler");
        it = groupWork.iterator();
        while (it.hasNext()) {
            _log.debug(it.next().toString());
        }
        _log.debug("Opening FCFiler Group Jobs for FCFiler2");
        it = groupWork.iterator();
        while (it.hasNext()) {
            access.getActivityForActivityID(it.next().toString()).open("FCFiler2");
        }
        _log.debug("Re-fetching WorkList for FCFiler1 User");
        it = access.getWorkList("FCFiler1").iterator();
        while (it.hasNext()) {
            _log.debug(it.next().toString());
        }
        _log.debug("Re-fetching WorkList for FCFiler Group");
        it = access.getWorkList("FCFiler").iterator();
        while (it.hasNext()) {
            _log.debug(it.next().toString());
        }
        _log.debug("Fetching WorkList for FCFiler2 User and reassign jobs to FCFiler1");
        it = access.getWorkList("FCFiler2").iterator();
        while (it.hasNext()) {
            BasicWorkFlowActivity act = (BasicWorkFlowActivity) it.next();
            act.unopen();
            act.reassign("FCFiler1");
        }
        _log.debug("Re-fetching WorkList for FCFiler2 User");
        it = access.getWorkList("FCFiler2").iterator();
        while (it.hasNext()) {
            _log.debug(it.next().toString());
        }
        _log.debug("Re-fetching WorkList for FCFiler1 User");
        it = access.getWorkList("FCFiler1").iterator();
        while (it.hasNext()) {
            BasicWorkFlowActivity act = (BasicWorkFlowActivity) it.next();
            act.unopen();
            act.reassign("FCFiler");
            _log.debug(act.toString());
        }
        _log.debug("Done");
    }


    /**
     * Returning true keeps the activity in the result map.
     */
    interface AddValidator {
        boolean validate(BasicWorkFlowActivity act);
    }


    /**
     * An OR group with no terms accepts everything; otherwise it returns true at the first term
     * that accepts. Like the other validators, it is an inner class and needs an enclosing
     * instance.
     */
    class OrValidator implements AddValidator {

        private Vector orTerms = new Vector();

        public boolean validate(BasicWorkFlowActivity act) {
            if (orTerms.isEmpty()) {
                return true;
            }
            Iterator it = orTerms.iterator();
            while (it.hasNext()) {
                if (((AddValidator) it.next()).validate(act)) {
                    return true;
                }
            }
            return false;
        }

        public void addValidator(AddValidator av) {
            orTerms.add(av);
        }
    }


    class ResourceValidator implements AddValidator {
        private String myRole;

        ResourceValidator(String role) {
            myRole = role;
        }

        public boolean validate(BasicWorkFlowActivity act) {
            // The membership test is delegated to the activity's own resources check for the
            // stored name.
            return act.resourcesContains(myRole);
        }
    }


    class AssigneeValidator implements AddValidator {
        private String user;

        AssigneeValidator(String user) {
            this.user = user;
        }

        public boolean validate(BasicWorkFlowActivity act) {
            // Exact, case-sensitive comparison with the user name.
            return act.getAssignee().equals(user);
        }

    }


    class RoleValidator implements AddValidator {
        private String[] roles;

        RoleValidator(String[] roles) {
            this.roles = roles;
        }

        public boolean validate(BasicWorkFlowActivity act) {
            // The same role array is checked for every row in every role pass.
            return act.fulfillsResourceRequirements(roles);
        }
    }

    /**
     * Builds the exact five-column match. For project p, work item 7, process 0, name Review and
     * sequence 2 it gives PROJECT = 'p' AND WORKITEMID = '7' AND WFPROCESSID = '0' AND
     * ACTIVITYNAME = 'Review' AND ACTIVITYSEQNUM = '2'.
     */
    private String makeWhereStatement(ActivityID ActID) {
        String theWhere = FPROJECT + EQUALS + escapeQuotes(ActID.getProjectName()) + AND +
                FWORKITEMID + EQUALS + escapeQuotes(ActID.getWorkitemID()) + AND +
                FPROCESSID + EQUALS + escapeQuotes(ActID.getProcessID()) + AND +
                FACTIVITYNAME + EQUALS + escapeQuotes(ActID.getActivityName()) + AND +
                FACTIVITYSEQNUM + EQUALS + escapeQuotes(ActID.getActivitySeqNum()) + "'";

        return theWhere;
    }


    /**
     * Writes the five changeable columns of one activity, with the raw times as decimal strings.
     * It returns true only if exactly one row was updated, so zero rows or several rows both give
     * false.
     */
    public boolean updateStatus(BasicWorkFlowActivity theActivity) {
        int rows = 0;
        String where = makeWhereStatement(theActivity.getActivityID());
        HashMap theData = new HashMap(5, (float) 1.0);

        theData.put(FSTATUS, theActivity.getStatus());
        theData.put(FASSIGNEE, theActivity.getAssignee());
        theData.put(FRESOURCE, theActivity.getResources());
        theData.put(FTIMEOPENED, theActivity.getRawTimeOpened() + "");
        theData.put(FTIMECLOSED, theActivity.getRawTimeClosed() + "");

        rows = jdbc.update(TACTIVITYTABLE, theData, where);

        return (rows == 1);
    }


    public void deleteConcurrentActiveActivities(BasicWorkFlowActivity theActivity) {
        ActivityID actID = theActivity.getActivityID();
        // Removes every new or open row of the same project, work item and process, including
        // theActivity itself if it is still new or open; closed rows stay.
        String where = FPROJECT + EQUALS + escapeQuotes(actID.getProjectName()) + AND +
                FWORKITEMID + EQUALS + escapeQuotes(actID.getWorkitemID()) + "' AND " +
                FPROCESSID + EQUALS + escapeQuotes(actID.getProcessID()) + "' AND (" +
                FSTATUS + EQUALS + "new" + "' OR " +
                FSTATUS + EQUALS + "open" + "')";

        jdbc.delete(TACTIVITYTABLE, where);

    }


    public Vector getWorkItemActivitiesByActivityType(String workItemID, String actName) {
        HashMap activities = new HashMap();

        Vector andValidators = new Vector();

        // Matches any status and any project or process for this work item and activity name.
        String theWhere = FWORKITEMID + EQUALS + escapeQuotes(workItemID) + AND +
                FACTIVITYNAME + EQUALS + escapeQuotes(actName) + "'";

        ResultSetHolder resHolder = addToHashMap(activities, theWhere, andValidators);

        resHolder.close();
        return new Vector(activities.values());
    }

    public Vector getAllActivities() {

        HashMap activities = new HashMap();

        Vector andValidators = new Vector(); // validators that are ANDed

        // PROJECT LIKE '%' matches every row whose project is not NULL.
        String theWhere = FPROJECT + " LIKE " + "'%" + "'";

        ResultSetHolder results = addToHashMap(activities, theWhere, andValidators);
        results.close();

        return new Vector(activities.values());
    }


    /**
     * Deletes exactly one activity by the same five-column key that makeWhereStatement uses.
     */
    void delete(BasicWorkFlowActivity theActivity) {
        ActivityID actID = theActivity.getActivityID();
        String where = FPROJECT + EQUALS + escapeQuotes(actID.getProjectName()) + AND +
                FWORKITEMID + EQUALS + escapeQuotes(actID.getWorkitemID()) + "' AND " +
                FPROCESSID + EQUALS + escapeQuotes(actID.getProcessID()) + "' AND " +
                FACTIVITYNAME + EQUALS + escapeQuotes(actID.getActivityName()) + "' AND " +
                FACTIVITYSEQNUM + EQUALS + escapeQuotes(actID.getActivitySeqNum()) + "'";

        jdbc.delete(TACTIVITYTABLE, where);

    }


    /**
        * Gets the all activities belonging to the same process.
        *
        * @param project     the project
        * @param workItemID  the work item id
        * @param processID   the process id
        * @return   A vector of the activities.
        */
    public Vector getAllProcessActivities(String project, String workItemID, String processID) {
        HashMap activities = new HashMap();
        Vector andValidators = new Vector(); // validators that are ANDed
        // There is no status filter, so closed activities of the process are included.
        String theWhere = FPROJECT + EQUALS + escapeQuotes(project) + AND +
                FWORKITEMID + EQUALS + escapeQuotes(workItemID) + "' AND " +
                FPROCESSID + EQUALS + escapeQuotes(processID) + "'";

        ResultSetHolder resHolder = addToHashMap(activities, theWhere, andValidators);
        resHolder.close();
        return new Vector(activities.values());
    }


    /** return Activities that match criteria for activities for a project */
    Vector getActivitiesForProject(String project) {
        HashMap activities = new HashMap();
        Vector andValidators = new Vector(); // validators that are ANDed
        // Only new or open activities are returned.
        String theWhere = FPROJECT + EQUALS + escapeQuotes(project) + "' AND (" +
                FSTATUS + EQUALS + "new" + "' OR " +
                FSTATUS + EQUALS + "open" + "')";

        ResultSetHolder resHolder = addToHashMap(activities, theWhere, andValidators);
        resHolder.close();
        return new Vector(activities.values());
    }


    public Vector getCurrentWorkItemActivities(String workItemID) {
        HashMap activities = new HashMap();
        Vector andValidators = new Vector(); // validators that are ANDed
        // Only new or open activities of the work item are returned, across all projects and
        // processes.
        String theWhere = FWORKITEMID + EQUALS + escapeQuotes(workItemID) + "' AND (" +
                FSTATUS + EQUALS + "new" + "' OR " +
                FSTATUS + EQUALS + "open" + "')";

        ResultSetHolder resHolder = addToHashMap(activities, theWhere, andValidators);
        resHolder.close();
        return new Vector(activities.values());
    }


    /**
        * Inspects current Activities to find next last Activities that matches the criteria.  It then finds
        * the next activity sequence number and returns it.
        *
        * @param workitemid   the work item id
        * @param activityname the activity name
        * @param wfprocessid  the wfprocess id
        * @return int next activity sequence number
        */
    public int getNextSequenceNumForActivity(String workitemid, String activityname, String wfprocessid) {
        wfprocessid = wfprocessid.trim(); // strip surrounding whitespace before matching the process id
        // Stays 0 when no row matches, so the first activity gets sequence number 1.
        int ActivitySeq = 0;
        String theWhere = FWORKITEMID + EQUALS + escapeQuotes(workitemid) + "' AND " +
                FACTIVITYNAME + EQUALS + escapeQuotes(activityname) + "' AND " +
                FPROCESSID + EQUALS + escapeQuotes(wfprocessid) + "'";

        // The query is sorted descending so that the first row holds the highest stored sequence
        // number.
        ResultSet rs = jdbc.query(TACTIVITYTABLE, theWhere, FACTIVITYSEQNUM + " DESC");
        Integer seq;
        try {
            if (rs.next()) {
                String str = rs.getString(FACTIVITYSEQNUM);
                seq = new Integer(str);
                ActivitySeq = seq.intValue();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            rs.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Next number is the highest plus one; for stored 1, 2 and 3 it returns 4.
        ActivitySeq++;
        return ActivitySeq;
    }


    /**
     * The queries of getWorkList (the user's own, per role and for a group), each limited to
     * workItemID and actName.
     */
    Vector getWorkListForWorkitemResourceActivity(String user, String workItemID, String actName) {
        // The validators and the order of steps are the same as in getWorkList; only the SQL
        // filters add the work item and activity name.
        HashMap activities = new HashMap();

        new LDAP();

        Vector andValidators = new Vector(); // these are ANDed

        OrValidator resourceValidator = new OrValidator();
        andValidators.add(resourceValidator);
        resourceValidator.addValidator(new ResourceValidator(user));

        if (Role.isUser(user)) {
            String[] roles = User.getRoles(user);

            resourceValidator.addValidator(new AssigneeValidator(user));

            RoleValidator roleValidator = new RoleValidator(roles);

            // like getWorkList, limited to the given work item and activity name
            String whereTerm = "(" + FRESOURCE + " LIKE " + "'%" + escapeQuotes(user) + "%' OR " +
                    FASSIGNEE + EQUALS + escapeQuotes(user) + "') AND (" +
                    FSTATUS + EQUALS + "new" + "' OR " +
                    FSTATUS + EQUALS + "open" + "') AND (" +
                    FWORKITEMID + EQUALS + escapeQuotes(workItemID) + "') AND (" +
                    FACTIVITYNAME + EQUALS + escapeQuotes(actName) + "')";

            ResultSetHolder results = addToHashMap(activities, whereTerm, andValidators);
            results.close();
            for (int i = 0; i < roles.length; i++) {
                // As in getWorkList, each role pass starts with only the role checks.
                andValidators.clear();
                OrValidator roleResourceValidator = new OrValidator();
                andValidators.add(roleResourceValidator);
                roleResourceValidator.addValidator(roleValidator);
                roleResourceValidator.addValidator(new ResourceValidator(roles[i]));

                whereTerm = FRESOURCE + " LIKE " + "'%" + escapeQuotes(roles[i]) + "%' AND " +
                        FSTATUS + EQUALS + "new" + "' AND ( " +
                        FASSIGNEE + " IS NULL " + " OR " +
                        FASSIGNEE + " = '') AND " +
                        FWORKITEMID + EQUALS + escapeQuotes(workItemID) + "' AND " +
                        FACTIVITYNAME + EQUALS + escapeQuotes(actName) + "'";

                results = addToHashMap(activities, whereTerm, andValidators);
                results.close();
            }
        } else {
            // Group branch: only unassigned new rows that name the group, limited to this work
            // item and activity name.
            String whereTerm = "(" + FRESOURCE + " LIKE " + "'%" + escapeQuotes(user) + "%') AND (" +
                    FSTATUS + EQUALS + "new" + "') AND (" +
                    FASSIGNEE + " IS NULL " + " OR " +
                    FASSIGNEE + " = '') AND " +
                    FWORKITEMID + EQUALS + escapeQuotes(workItemID) + "' AND " +
                    FACTIVITYNAME + EQUALS + escapeQuotes(actName) + "'";

            ResultSetHolder results = addToHashMap(activities, whereTerm, andValidators);
            results.close();
        }

        return new Vector(activities.values());
    }
}
