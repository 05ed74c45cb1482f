/*
 * Builds the table of validated applications for the organization of the logged-in user. `init`
 * records the activity id, runs the superclass `init`, then copies the static column headers,
 * widths, sorts and default sort into the inherited fields. The session overload of
 * `getDisplayData` joins TFORMDATA, TCCRDATA and TSTATUS, reformats the received date from the
 * database format to the display format, and adds a link parameter string built from each row's
 * process id. The two static date formats are shared by all instances, and every parse and format
 * runs while holding the lock on `dbdateformat`.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class RetrieveAppsDataAccess extends JDBCDataAccess
{
	private static Logger _log = Logger.getLogger(RetrieveAppsDataAccess.class);

	/**
	 * Both formats are built once, at class load, from the DATETIMEFORMAT and DBDATEFORMAT
	 * configuration keys. `SimpleDateFormat` keeps mutable parse state, so the code that uses them
	 * locks on `dbdateformat` around each parse and format pair.
	 */
	private static SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
	private static SimpleDateFormat dbdateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

	/**
	 * The seven headers follow the order of the seven SELECT columns in `getDisplayData`, which
	 * copies result column i+1 into `displayData[i]`.
	 */
	private static String[] _columnNames = new String[] {"CFDA #", "Opportunity #", "Competition Id", "Grants.gov #", "Program Name", "Submitter", "Date/Time Received"};
	private static String[] _dbColumnTags = null;
	private static final int[] _columnWidths = new int[] {10, 15, 15, 15, 30, 15, 15};
	private static final int _linkIndex = -1;
	private static String[] _computedFields = new String[] {"", "", "", "", "", ""};
	/**
	 * The first argument runs from 0 to 6 in the same order as the headers.
	 */
	private static SortInfo[] _columnSorts = new SortInfo[] {new SortInfo(0, 1, "ASC"), // CFDA #
			new SortInfo(1, 0, "ASC"), // Opportunity #
			new SortInfo(2, 0, "ASC"), // Competition Id
			new SortInfo(3, 1, "ASC"), // Gg #
			new SortInfo(4, 1, "ASC"), // Program Name
			new SortInfo(5, 2, "ASC"), // Submitter
			new SortInfo(6, 2, "ASC"),}; // Date/Time Received
	private static SortInfo myDefaultSortInfo = new SortInfo(0, 1, "ASC");

	/**
	 * Set from the argument to `init`.
	 */
	protected String _ggActivityID = "";

	public RetrieveAppsDataAccess()
	{
	}

	/**
	 * `storeData` runs after `super.init`, so the static settings are the values left in the
	 * inherited fields when `init` returns.
	 */
	public void init(String activityID)
	{
		System.out.println("init() called");
		_ggActivityID = activityID;
		super.init(activityID);
		storeData(activityID);
	}

	private void storeData(String activityID)
	{
		super.columnNames = _columnNames;
		super.dbColumnTags = _dbColumnTags;
		super.columnWidths = _columnWidths;
		super.computedFields = _computedFields;
		super.columnSorts = _columnSorts;
		super.linkIndex = _linkIndex;
		super.defaultSortInfo = myDefaultSortInfo;
	}

	/**
	 * Replaces element 2 of the row, which should hold a date in DBDATEFORMAT, with the same
	 * moment in DATETIMEFORMAT. If parsing throws any exception, including the
	 * NullPointerException for a null value, the element becomes "Not Date" instead.
	 */
	protected void reFormatFullData(Vector row)
	{
		String aDate = "Not Date";
		String originalDate = (String) row.get(2);
		try
		{
			synchronized (dbdateformat)
			{
				Date myDate = dbdateformat.parse(originalDate);
				row.set(2, displayformat.format(myDate));
			}
		}
		catch (Exception e)
		{
			row.set(2, aDate);
		}
	}

	/**
	 * Delegates to the inherited two-argument overload with an empty filter and no sort.
	 */
	public Vector getDisplayData(String groupingFilter)
	{
		return getDisplayData(new Vector(), null);
	}

	public Vector getDisplayData(HttpSession session)
	{
		return getDisplayData(session, new Vector(), null);
	}

	/**
	 * Returns one String[8] per matching row: seven display values plus the link string in the
	 * last slot. The session must be non-null, because the UserID lookup runs before the try
	 * block. Any exception inside the try logs the error and returns an empty Vector, and the
	 * result set is closed in the finally block.
	 */
	public Vector getDisplayData(HttpSession session, Vector filterInfo, SortInfo sortInfo)
	{
		String userid = (String) session.getAttribute("UserID");
		if (_log.isDebugEnabled())
		{
			_log.debug("Getting Ready For Download report for UserID : " + userid);
		}
		ResultSet rs = null;
		Vector filtered = new Vector();

		try
		{
			// The organization lookup sits inside the try, so if it fails the caller gets an empty
			// Vector rather than an exception.
			String agencyID = User.getUserOrganization(userid);
			String selectQueryString = "SELECT " + "FORM.CFDANUMBER, " + "FORM.FUNDOPPNUMBER,  " + "FORM.COMPETITIONID,  " + "FORM.PROCESSID,  " + "FORM.PROJECTNAME, " + "CCR.LEGALBUSNAME, " + "FORM.DATERECEIVED ";

			String joinQueryString = " from " + "TCCRDATA CCR, " + "TFORMDATA FORM, " + "TSTATUS STATUS ";
			// The first nine characters of DUNSNUMBER must equal CCR.DUNS, and characters 10 to 13
			// must equal DUNSPLUS. A nine-character number has a null trailing substring, so it
			// matches only the CCR row whose DUNSPLUS is '0000'. For example, "1234567890001"
			// matches DUNS "123456789" with DUNSPLUS "0001".
			String whereQuery = " WHERE " + " substr(FORM.DUNSNUMBER,1,9)  " + "= CCR.DUNS  ";
			whereQuery = whereQuery + " AND (" + "(substr(FORM.DUNSNUMBER,10,4) = CCR.DUNSPLUS) OR  ";
			whereQuery = whereQuery + "  (substr(DUNSNUMBER,10,4) is null and CCR.DUNSPLUS='0000')) ";
			whereQuery = whereQuery + " AND STATUS" + ".PROCESSID = FORM" + ".PROCESSID  ";
			// Keeps only forms whose TSTATUS row is 'Validated' and whose AGENCYID equals the
			// user's organization.
			whereQuery = whereQuery + " AND " + "STATUS" + ".STATUS = 'Validated' and AGENCYID = '" + agencyID + "'";
			String queryString = selectQueryString + joinQueryString + whereQuery;

			_log.debug(queryString);
			rs = jdbc.query(queryString);
			while (rs.next())
			{
				String activityID = "";
				// The extra slot past the headers holds the link parameters built below.
				String[] displayData = new String[_columnNames.length + 1];
				for (int i = 0; i < _columnNames.length; i++)
				{
					displayData[i] = rs.getString(i + 1);
					// The last column is DATERECEIVED. It is reformatted in place, and a
					// ParseException replaces it with "Not Date" without dropping the row.
					if (i == _columnNames.length - 1)
					{
						String aDate = "Not Date";
						String originalDate = displayData[i];
						try
						{

							// we should have originalDate in string representation of
							// dbDateformat, so try and reformat to display date format

							synchronized (dbdateformat)
							{
								Date myDate = dbdateformat.parse(originalDate);
								displayData[i] = displayformat.format(myDate);
							}

						}
						catch (ParseException e)
						{
							_log.debug("ParseException while formatting date \"" + originalDate + "\": " + e.getLocalizedMessage() + " returning Default Date: \"" + aDate + "\"", e);
							displayData[i] = aDate;
						}
					}
					//PROCESSID is always the 4th item is the results set
					// look for it and save it off to build the link to
					// the next process
					if (i == 3)
					{

						activityID = displayData[i];
					}
				}
				// For process id P1 the string is
				// "WORKFLOWID=project=GRANT;workitemID=P1;processID=0;activityName=RetrieveApplications;activitySeqNum=0&WORKITEMID=P1".
				StringBuffer buf = new StringBuffer();
				buf.append("WORKFLOWID").append("=").append("project").append("=").append("GRANT").append(";");
				buf.append("workitemID").append("=").append(activityID).append(";");
				buf.append("processID").append("=");
				buf.append(0).append(";");
				buf.append("activityName").append("=").append("RetrieveApplications").append(";");
				buf.append("activitySeqNum").append("=").append(0);
				buf.append("&").append("WORKITEMID").append("=").append(activityID);
				displayData[_columnNames.length] = buf.toString();

				filtered.add(displayData);
			}
			return filtered;

		}

		catch (Exception ex)
		{
			// Rows already collected are discarded, and an empty Vector is returned.
			_log.error("Error Retrieving Applications for download!", ex);
			return new Vector();
		}
		finally
		{
			// A failure to close the result set is only logged, so it cannot replace the value
			// already being returned.
			try
			{
				if (rs != null)
					rs.close();
			} catch (SQLException ex)
			{
				_log.error("TableRowBean: Java SQL Exception: " + ex.getMessage(), ex);
			}
		}
	}
}
