package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.MultiObjectOfMultiObjectHandler;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Static-only holder of role settings read from Role.xml on first use; the private constructor
 * keeps it from being instantiated.
 */
public class Role {
	// Cached class reference used to create the logger
	static Class roleClass;

	/**
	 * The ternary stores the loaded Class in roleClass so the lookup runs once; a missing class
	 * surfaces as NoClassDefFoundError while this class loads.
	 */
	private static Logger _log = Logger.getLogger(roleClass == null ? (roleClass = classForName("com.belvaren.InFlowSuite.Operational.BusinessClasses.Role")) : roleClass);

	private static Vector types = new Vector();
	/**
	 * Cleared when initialize finishes, so a missing or unreadable file is not retried and the
	 * lookups below keep answering with empty results.
	 */
	private static volatile boolean needToInitialize = true;
	// Attribute where type is the key and Vector value is list of Activities
	// for this role
	private static HashMap activities = new HashMap();
	private static String activityTag = "ACTIVITY";
	// The name for the xml file (name of class) that sets up all the
	// information for this class
	private static String className = "Role";
	// Attribute where type is the key and Vector value is list of IntroPages
	// for this role
	private static HashMap introPages = new HashMap();
	private static String introPagesTag = "INTROPAGE";
	// Attribute where type is the key and Vector value is list of Names for
	// this role
	private static HashMap roleNames = new HashMap();
	private static String roleNameTag = "ROLENAME";

	//
	// ctor
	//
	private Role() {
	}

	/**
	 * This is similar to the getActivities method, but it takes an array of
	 * roles rather than a single one. This is for the case where a user has
	 * multiple roles and all of the activities need to be returned.
	 */
	public static Vector getActivities(String[] roles) {
		// Duplicates across roles are dropped and first-seen order is kept: role A giving [x, y]
		// and role B giving [y, z] yield [x, y, z].
		Vector result = new Vector();
		for (int ii = 0; ii < roles.length; ii++) {
			// Find activities for this role
			Vector activities = getActivities(roles[ii]);
			// Add the activities to the end of the results
			for (int jj = 0; jj < activities.size(); jj++) {
                // Entries are cast to String, so a non-String activity entry throws
                // ClassCastException here.
                if (!result.contains((String) activities.get(jj))){
                    result.add(activities.get(jj));
                }
			}
		}
		return result;
	}

	/**
	 * It returns, for the specified Role, a list of activities the user is
	 * allowed to view or complete.
	 */
	public static Vector getActivities(String roleType) {
		// Need to run the intitialization only if this is the first call.
		if (needToInitialize) {
			ensureInitialized();
		}
		if (activities.containsKey(roleType)) {
			// The stored Vector is handed back as is, so callers share it with the cache; an
			// unknown role gets a fresh empty Vector instead.
			return (Vector) activities.get(roleType);
		} else {
			return new Vector();
		}
	}

	/**
	 * This method is similar to the getActivities method above, but does the
	 * work in such a way that it returns the activities in groups where all of
	 * the activities in a group have the same grouping attribute. The grouping
	 * attribute is defined for each activity.
	 * 
	 * The first parameter is the list of roles. The second two vectors are
	 * filled with the group names and, for each group, the vector of its
	 * activities.
	 * 
	 * @param roleTypes
	 * @param activityGroups
	 * @param activityGroupElements
	 */
	public static void getActivitiesGrouped(String[] roleTypes, Vector activityGroups, Vector activityGroupElements) {
		// activityGroups and activityGroupElements are kept parallel: the group at index i owns
		// the activity list at index i. Vectors passed in with entries are appended to, and groups
		// appear in the order their first activity is met.
		Vector activities = getActivities(roleTypes);

    	for (int ii = 0; ii < activities.size(); ii++) {
    		// Get the next activity and use the getGroup method to determine the group type.
    		String activity = (String) activities.get(ii);
    		String activityGroup = Activity.getGroup(activity);
    		// If this group does not already exist, then we need to add it along with a new storage vector
    		if(!activityGroups.contains(activityGroup)){
    			Vector elements = new Vector();
    			activityGroups.add(activityGroup);
    			activityGroupElements.add(elements);
    		}
			// We have the group in the group list. Now we locate that group on the list and
    		// add the current element to that group
    		((Vector)activityGroupElements.get(activityGroups.indexOf(activityGroup))).add(activity);
    	}
	}

	/**
	 * It returns, for the specified Role, the Intro Pages to be displayed.
	 */
	public static Vector getIntroPages(String roleType) {
		// Need to run the intitialization only if this is the first call.
		if (needToInitialize) {
			ensureInitialized();
		}
		if (introPages.containsKey(roleType)) {
			return (Vector) introPages.get(roleType);
		} else {
			return new Vector();
		}
	}

	/**
	 * This method returns the LDAP strings of users who have the specified role
	 * 
	 * @param role
	 */
	public static String[] getUsers(String role) {
		LDAP ldapInst = new LDAP();
		return ldapInst.getGroupMembers(role);
	}

	/**
	 * This method returns the userName of a name that falls under the category of a role.
	 * First looks up the name in the LDAP, and if not found, looks up the name in the WorkItem
	 * @param workItemID
	 * @param roleName
	 */
	public static String[] getUsers(String roleName, String workItemID) {
		String[] users = getUsers(roleName);
		// The work-item fallback runs only when the directory returns no members. It yields a
		// one-element array holding that work item's field named by roleName. Any exception there
		// leaves the empty array.
		if (users.length == 0) {
			try {
				WorkItem workItem = new WorkItem(workItemID);
				String teamMember = workItem.getString(roleName);

				users = new String[1];
				users[0] = teamMember;
			} catch (Exception e) {
			}
		}
		return users;
	}

	/**
	 * This method returns the LDAP strings of users who have the specified role
	 * and who have the referenced job in their respective work lists
	 * 
	 * @param role
	 */
	public static Vector getUsers(String role, String requestTypeID, String excutionSequence) {
		Vector resultingUsers = new Vector();
		String[] users = getUsers(role);

		Vector templist = new Vector();
		String workItemID = "", priority = "", dueDate = "";
		;
		try {
			// An exception for one user ends the whole scan; users gathered before it are still
			// returned.
			for (int userIndex = 0; userIndex < users.length; userIndex++) {
				String user = users[userIndex];
				// get the worklist for this user
				WorkflowManager wfManager = WorkflowManager.getInstance(user);
				Vector userWorkList = wfManager.getWorkList(user, excutionSequence);

				WorkflowWorkItemInfo nextActivity = null;
				for (int workIndex = 0; workIndex < userWorkList.size(); workIndex++) {
					nextActivity = (WorkflowWorkItemInfo) userWorkList.get(workIndex);
					// A user is added once for each matching work item, so the result may list the
					// same user more than once.
					if (nextActivity.jobID_.equals(requestTypeID)) {
						resultingUsers.add(user);
					}
				}
			}
		} catch (Exception e) {
			_log.error("Exception: "+e.getMessage(), e);
		}
		return resultingUsers;
	}

	/**
	 * This method returns whether the passed LDAP string is that of an user
	 */
	public static boolean isUser(String entity) {
		try {
			LDAP ldapInst = new LDAP();
			return ldapInst.isThisAPerson(entity);
		} catch (Exception e) {
			// Any directory failure is reported as "not a user".
			return false;
		}
	}

	public static synchronized void initialize() {
		HashMap parms = new HashMap();

		try {
			// Run the object creator
			MultiObjectOfMultiObjectHandler rh = new MultiObjectOfMultiObjectHandler(className, types, parms);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(false);
			// Do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser sp = spf.newSAXParser();
			// Try to make sure XML is available
			StringBuffer roleXMLName = new StringBuffer();
			// The parts are joined with no separator added, so DATATOP and SYSTEMDATA must carry
			// their own trailing path separators.
			roleXMLName.append(SystemConfiguration.getString("DATATOP")).append(SystemConfiguration.getString("SYSTEMDATA")).append(className).append(".xml");
			File roleXMLFile = new File(roleXMLName.toString());
			// Run the handler if possible.
			if (roleXMLFile.exists()) {
				FileReader roleReader = new FileReader(roleXMLFile);
				try {
					sp.parse(new InputSource(roleReader), rh);
				} finally {
					roleReader.close();
				}

				// now put the values found into the right variables
				if (parms.containsKey(activityTag)) {
					// If the file lacks an ACTIVITY section, the previous map stays in place.
					activities = (HashMap) parms.get(activityTag);
				} else {
					_log.debug("Role:loadValues():XML Unavailable");
				}

				if (parms.containsKey(introPagesTag)) {
					introPages = (HashMap) parms.get(introPagesTag);
				}

				if (parms.containsKey(roleNameTag)) {
					roleNames = (HashMap) parms.get(roleNameTag);
				}
			}

		} catch (Exception e) {
			_log.debug("Role:loadValues():Unable to Load. Exception: " + e.getLocalizedMessage(), e);
		} finally {
			needToInitialize = false;
		}
	}

	// Runs initialize once even when several threads ask at the same time
	private static synchronized void ensureInitialized() {
		if (needToInitialize) {
			initialize();
		}
	}

	/**
	 * This method will hand back the names of the roles
	 * 
	 * @param roleName
	 */
	public static Vector getName(String roleName) {
		// Need to run the intitialization only if this is the first call.
		if (needToInitialize) {
			ensureInitialized();
		}
		if (roleNames.containsKey(roleName)) {
			return (Vector) roleNames.get(roleName);
		} else {
			return new Vector();
		}
	}

	/**
	 * Return the types of roles
	 */
	public static Vector getTypes() {
		// Need to run the intitialization only if this is the first call.
		if (needToInitialize) {
			ensureInitialized();
		}
		if (types != null) {
			// This is the same Vector handed to the handler in initialize, returned without a
			// copy.
			return types;
		} else {
			return new Vector();
		}
	}

	/**
	 * Return a map of Role types to Role names
	 */
	public static HashMap getRoleNames() {
		// Need to run the intitialization only if this is the first call.
		if (needToInitialize) {
			ensureInitialized();
		}
		if (roleNames != null) {
			return roleNames;
		} else {
			return new HashMap();
		}
	}

	// Loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
