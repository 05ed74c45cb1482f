/*
 * Builds the published opportunities report: one row per opportunity in the user's agency, with
 * its dates, grace period and the number of linked applications not in a Rejected status. Users
 * holding the GrantsGovAdmin role get no agency restriction. The session overload assembles and
 * runs an Oracle query whose outer join keeps opportunities with no applications at a count of
 * zero. It formats the two date columns through getComputedField and sorts by the given or the
 * default sort; getDisplayData(session) calls it with an empty filter.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * DataAccess class for the published funding opportunities report
 */

public class OpportunitiesReportDataAccess extends JDBCDataAccess {

	private static Logger _log = Logger.getLogger(OpportunitiesReportDataAccess.class);

	private static String 	equals 	= "=";

	/**
	 * Shared static formatters with patterns from configuration; SimpleDateFormat is not
	 * thread-safe, so reFormatFullData uses them under a lock.
	 */
	private static SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
	private static SimpleDateFormat dbdateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

	private static String[] my_columnNames = {	"Funding Opportunity Number",
												"CFDA Number",
												"Competition Id",
												"Agency",
												"Opening Date",
												"Closing Date",
												"Grace Period",
												"Number of Applications"};

	private static String[] my_dbColumnTags = null;

	private static final int[] my_columnWidths = {15,15,15,30,15,15,15,15};
	private static final int my_linkIndex = -1; // no link column

	/**
	 * DATE marks indexes 4 and 5, the opening and closing dates, for formatting by
	 * getComputedField.
	 */
	private static String[] my_computedFields =	{"","","","","DATE","DATE","",""};
	private static SortInfo[] my_columnSorts =	{
												new SortInfo(0,1,"ASC"),
												new SortInfo(1,0,"ASC"),
							                	new SortInfo(2,0,"ASC"),
												new SortInfo(3,1,"ASC"),
												new SortInfo(4,1,"ASC"),
												new SortInfo(5,2,"ASC"),
												new SortInfo(6,2,"ASC"),
												new SortInfo(7,2,"ASC")};

	/**
	 * Used whenever getDisplayData receives no sort.
	 */
	private static SortInfo my_defaultSortInfo =new SortInfo(0, 1, "ASC");


	protected String	_ggActivityID = "";


	/**
	 * Initialization method
	 * @param activityID  String representing the activity id
	 * */

	public void init(String activityID) {

		_ggActivityID = activityID;
		super.init(activityID); // JDBCDataAccess

		storeData(activityID);

	}

	private void storeData(String activityID) {

		super.columnNames = my_columnNames;
		super.dbColumnTags = my_dbColumnTags;
		super.columnWidths = my_columnWidths;
		super.computedFields = my_computedFields;
		super.columnSorts = my_columnSorts;
		super.linkIndex = my_linkIndex;
		super.defaultSortInfo = my_defaultSortInfo;

	}

	/** This method assumes the date string at index 2 of the vector is in db date format.
	 * 		It will attempt to convert it to display date format
	 * 		If it can't it will set it to "Not Date"
	 */

	protected void reFormatFullData(Vector vector) {
		String nonDate = "Not Date";
		// Index 2 is read and replaced in place; any failure, including a null or unparsable
		// value, leaves 'Not Date' there.
		String dstr = (String)vector.get(2);

			try{
				// The lock on the shared parser covers both the parse and the format, so
				// concurrent callers do not share the formatters' internal state mid-call.
				synchronized (dbdateformat){
					Date d = dbdateformat.parse(dstr);
					vector.set(2, displayformat.format(d));
				}
			}catch (Exception e) {
				vector.set(2, nonDate);
			}
		}

	/** Retrieve the data without any filter conditions
	 */

	public Vector getDisplayData(String PageSize) {
		Vector where = new Vector();
		return getDisplayData(where, null);
	}


	public Vector getDisplayData(HttpSession session) {
		Vector where = new Vector();
		return getDisplayData(session,where, null);
	}


	public Vector getDisplayData(HttpSession session, Vector where, SortInfo sort) {
		// The user id comes from the UserID session attribute and drives both the agency lookup
		// and the role check.
		String userId =   (String) session.getAttribute("UserID");
		if (_log.isDebugEnabled())
			_log.debug("Getting Published opportunities report for UserID : " + userId);

		String selectSQL = " ";

		Vector vector;
		vector = new Vector();
		String whereClause = "";


		try {
			String  owningOrg = User.getUserOrganization(userId);


			//check if the user is a global admin
			String roles[] = User.getRoles(userId);
			// Any role equal to GrantsGovAdmin clears the agency, making the prefix pattern just
			// '%', which matches every non-null agency.
			for(int k=0;k<roles.length;k++){

				if("GrantsGovAdmin".equals(roles[k]))
	              owningOrg = "";
			}

			// quotes are doubled so the organization name stays inside the SQL literal
			String orgPattern = owningOrg == null ? null : owningOrg.replace("'", "''");
			// An empty filter list gives an empty clause, and then no extra 'and' is added to the
			// query.
			whereClause = buildWhereClause(where);

			// The inner select keeps form data whose status does not start with Rejected. The (+)
			// outer join keeps opportunities that have no such rows, and counting the application
			// id counts only matched rows, so those opportunities show 0. The agency test is a
			// prefix match, so 'ABC' also matches 'ABCD'.
			selectSQL = "select ta.oppnumber, ta.cfdanumber, ta.competitionid,  ta.owningagency,  ta.OPENING_DATE , ta.CLOSING_DATE ,  ta.grace_period,  count(tf.tfd_applicationid) "
			+" from topportunity ta, (select tf.processid, tf.tfd_applicationid, tf.agencyname "
			+"					from tformdata tf, tstatus ts "
			+"					where ts.processid = tf.processid "
			+"					  and ts.status not like ('Rejected%')"
			+"					) tf "
			+" where ta.opportunityid  = tf.tfd_applicationid (+) "
			+"  and ta.owningagency like '"+orgPattern +"%' "
			+(whereClause.equals("") ? "" : " and " + whereClause + " ")
			+" GROUP BY ta.opportunityid,ta.oppnumber,ta.cfdanumber,ta.competitionid, "
			+"  ta.grace_period,ta.OPENING_DATE,ta.CLOSING_DATE, ta.owningagency ";


			if (_log.isDebugEnabled())
				_log.debug(selectSQL);

			ResultSet rs = null;
			rs = jdbc.query(selectSQL);
			while (rs.next()) {
				String[] row = new String[my_columnNames.length];
				String val = "";
				// Copies query columns 1 to 8 into indexes 0 to 7, turning null into an empty
				// string.
				for (int i = 0; i < my_columnNames.length; i++) {
					row[i] = rs.getString(i + 1);
					if (row[i] == null)
						row[i] = "";
					// Only indexes 4 and 5 are formatted; a formatting exception leaves the cell
					// blank instead of ending the report.
					switch(i){
						case 4:	//opening date
						case 5: //closing date
							val="";

							try{
								//Use the getComputedField since it already formats dates correctly
								row[i] = getComputedField(row[i], super.computedFields[i]);
							}catch (Exception e) {
								row[i] = val;
							}
							break;
					}
				}
				vector.add(row);
			}
			if(rs != null)
						rs.close();
			if (sort == null)
				sort = super.defaultSortInfo;
			if (sort != null)
				vector = sort(vector, sort);

		} catch (Exception e) {
						e.printStackTrace();
						_log.error("Error Retrieving Opportunities report",e);
						return new Vector();
					}

		return vector;
	}

}
