package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * A node of the grouping tree (agencies and their sub-agencies, regions). A group is named by its
 * path, the names from the top down joined by the separator, e.g. "Agency-HHS-NIH". Its
 * attributes are rows of table TGROUPS(KEYFIELD, VALUE) keyed by path + separator + attribute
 * name, e.g. "Agency-HHS-description"; a sub-group is a group whose path extends this one by one
 * name.
 */
public class Group
{
	private static Logger _log = Logger.getLogger(Group.class);

	public static String separator = "-";

	private static final String LABEL = "label";
	private static final String DESCRIPTION = "description";
	private static final String LDAPGP = "ldapGp";

	private String path_;

	public Group(String path)
	{
		path_ = path;
	}

	/**
	 * The names of the top-level groupings.
	 */
	public static Vector getGroupings()
	{
		return childNames("");
	}

	/**
	 * The path of the group whose LDAP group is one of the given roles, or "" when there is none.
	 */
	public static String getGroupName(Vector roles)
	{
		for (int i = 0; i < roles.size(); i++) {
			Vector keys = run("SELECT KEYFIELD FROM TGROUPS WHERE VALUE = ? AND KEYFIELD LIKE ?",
				(String) roles.get(i), "%" + separator + LDAPGP);
			if (keys.size() > 0) {
				String key = (String) keys.get(0);
				return key.substring(0, key.length() - (separator + LDAPGP).length());
			}
		}
		return "";
	}

	/**
	 * Removes the group with its attributes and all its sub-groups.
	 */
	public static void deleteGroup(String path)
	{
		execute("DELETE FROM TGROUPS WHERE KEYFIELD LIKE ?", path + separator + "%", null);
	}

	/**
	 * The names (not paths) of the group's direct sub-groups.
	 */
	public Vector getSubGroups()
	{
		return childNames(path_ + separator);
	}

	public String getLabel() { return getString(LABEL); }

	public void setLabel(String label) { setString(LABEL, label); }

	public String getDescription() { return getString(DESCRIPTION); }

	public void setDescription(String description) { setString(DESCRIPTION, description); }

	public String getLdapGp() { return getString(LDAPGP); }

	public void setLdapGp(String ldapGp) { setString(LDAPGP, ldapGp); }

	/**
	 * The attribute's value, or null when the group does not have it.
	 */
	public String getString(String key)
	{
		Vector values = run("SELECT VALUE FROM TGROUPS WHERE KEYFIELD = ?", path_ + separator + key, null);
		return values.size() > 0 ? (String) values.get(0) : null;
	}

	public void setString(String key, String value)
	{
		String keyField = path_ + separator + key;
		if (execute("UPDATE TGROUPS SET VALUE = ? WHERE KEYFIELD = ?", value, keyField) == 0) {
			execute("INSERT INTO TGROUPS (VALUE, KEYFIELD) VALUES (?, ?)", value, keyField);
		}
	}

	/**
	 * The distinct next names below prefix of keys that go on past that name.
	 */
	private static Vector childNames(String prefix)
	{
		Vector keys = run("SELECT KEYFIELD FROM TGROUPS WHERE KEYFIELD LIKE ? ORDER BY KEYFIELD", prefix + "%", null);
		Vector names = new Vector();
		for (int i = 0; i < keys.size(); i++) {
			String rest = ((String) keys.get(i)).substring(prefix.length());
			int end = rest.indexOf(separator);
			if (end > 0 && !names.contains(rest.substring(0, end))) {
				names.add(rest.substring(0, end));
			}
		}
		return names;
	}

	private static Connection connect() throws Exception
	{
		Class.forName(SystemConfiguration.getString("DBDRIVER"));
		return DriverManager.getConnection(SystemConfiguration.getString("DBCONNSTR"),
			SystemConfiguration.getString("DBUSERID"), SystemConfiguration.getString("DBUSERPWD"));
	}

	/**
	 * Runs one statement with one or two values. A query gives the first column of every row, an
	 * update the number of rows changed; a failed query gives no rows, a failed update -1.
	 */
	private static Vector run(String sql, String first, String second)
	{
		Vector result = new Vector();
		boolean query = sql.startsWith("SELECT");
		try {
			Connection con = connect();
			try {
				PreparedStatement ps = con.prepareStatement(sql);
				ps.setString(1, first);
				if (second != null) ps.setString(2, second);
				if (!query) {
					result.add(new Integer(ps.executeUpdate()));
					return result;
				}
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					result.add(rs.getString(1));
				}
			} finally {
				con.close();
			}
		} catch (Exception e) {
			_log.error("Group: failed: " + sql + " " + first, e);
			if (!query) result.add(new Integer(-1));
		}
		return result;
	}

	private static int execute(String sql, String first, String second)
	{
		return ((Integer) run(sql, first, second).get(0)).intValue();
	}
}
