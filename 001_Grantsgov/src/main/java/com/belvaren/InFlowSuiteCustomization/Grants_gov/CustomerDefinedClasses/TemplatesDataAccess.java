/*
 * Lists package templates with the description of their owning agency and the forms they include.
 * The query joins templates, the template-form link table, forms, and tgroups, where a keyfield is
 * built from GROUPINGTAG and the template's owning agency. `extractData` folds the consecutive
 * rows of one template into a single row with a Mandatory/Optional form summary. A new output row
 * starts whenever templateid differs from the previous row, so the rows of one template must
 * arrive together. The result is then sorted by the given SortInfo or by the inherited default.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class TemplatesDataAccess extends JDBCDataAccess
{
	private static Logger _log = Logger.getLogger(TemplatesDataAccess.class);
	/**
	 * Read once at class load and embedded in `whereQueryString`, so a change in configuration
	 * needs a class reload.
	 */
	private static String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");

	private static String selectQueryString = "select TTemplate.templatename, tgroups.value, "
			+ "TForm.formname, TTemplate.templateid, TTF.status "
			+ "from  TTemplate, TTemplate_Form TTF, TForm, tgroups ";

	/**
	 * With GROUPINGTAG "AG" and owningagency "X", the joined tgroups keyfield is
	 * 'AG-X-description'.
	 */
	private static String whereQueryString  = "where TTemplate.templateid = TTF.templateid "
			+ "and TTF.formid = TForm.formid "
			+ "and '" + AGENCY_GROUPINGTAG + "-'||TTemplate.owningagency||'-description' = tgroups.keyfield";

	/**
	 * Ordering by status groups each template's forms by their required flag.
	 */
	private static String orderbyQueryString = "order by tgroups.value, TTemplate.templatename, TTF.status";

	//columns in select Query
	private static int templateIdColumn = 4;
	private static int formNameColumn = 3;
	private static int packRequiredColumn = 5;
	private static int owningAgencyColumn = 2;
	/**
	 * These are 1-based result set column numbers. `usedColumns` of 4 gives `createdCols` of 3, so
	 * each row is a String[4]: template name, agency value, form summary and template id.
	 */
	private static int usedColumns = 4;

	private static String[] my_columnNames = new String[] {
			"Template Name",
			"Owning Agency",
			"Included Forms",
	};

	private static String[] my_dbColumnTags = null;

	private static int[] my_columnWidths = new int[] {20, 30, 50};

	private static String[] my_computedFields = new String[] {
			"",
			"",
			"",
	};

	private static String[] my_columnLinks = null;

	private static int my_linkIndex = -1;

	private static SortInfo[] my_columnSorts = new SortInfo[] {
			new SortInfo(0, 0, "ASC"), // Template Name
			new SortInfo(0, 0, "ASC"), // Owning Agency
			null //  included forms
	};

	private static SortInfo my_defaultSortInfo = null;

	private String _activityID;

	public TemplatesDataAccess()
	{
	}

	/**
	 * `storeData` runs after `super.init`, so these static arrays are what the inherited fields
	 * hold once `init` returns.
	 */
	public void init(String activityID)
	{
		_activityID = activityID;
		super.init(activityID);
		storeData();
	}

	private void storeData()
	{
		super.columnNames = my_columnNames;
		super.dbColumnTags = my_dbColumnTags;
		super.columnWidths = my_columnWidths;
		super.computedFields = my_computedFields;
		super.columnLinks = my_columnLinks;
		super.columnSorts = my_columnSorts;
		super.linkIndex = my_linkIndex;
	}

	/**
	 * Delegates to the protected overload with the caller's filter and sort. The session must be
	 * non-null, because it is read first.
	 */
	public Vector getDisplayData(HttpSession session, Vector filterInfo, SortInfo sortInfo)
	{
		String userOrganizationID = User.getUserOrganization((String) session.getAttribute(ActivityDisplayData.UserTag));
		Vector filterCopy;
		if (filterInfo == null)
		{
			filterCopy = new Vector();
		}
		else
		{
			filterCopy = (Vector) filterInfo.clone();
		}
		return getDisplayData(filterInfo, sortInfo);
	}

	/**
	 * Uses an empty filter and no sort.
	 */
	public Vector getDisplayData(HttpSession session)
	{
		return getDisplayData(new Vector(), null);
	}

	/**
	 * Returns null when extraction hit an SQLException. Otherwise it sorts by `sortInfo`, or else
	 * by the inherited `defaultSortInfo`, or else keeps the query's order. The result set is
	 * closed before sorting.
	 */
	protected Vector getDisplayData(Vector filterInfo, SortInfo sortInfo)
	{

		super.buildWhereClause(filterInfo);
		ResultSet rs = jdbc.query(selectQueryString + " " + whereQueryString + " " + orderbyQueryString);
		Vector table = extractData(rs);
		JDBC.closeResultSet(rs);
		if (table == null)
		{
			return null;
		}
		if (sortInfo != null)
		{
			table = sort(table, sortInfo);
		}
		else if (super.defaultSortInfo != null)
		{
			table = sort(table, super.defaultSortInfo);
		}
		return table;
	}

	/**
	 * This method takes the result set from the database
	 * and turns it into a Vector to be used by the calling code.
	 * One template may have many forms, so each row collects
	 * all forms of one template into a mandatory and an optional list.
	 */
	protected Vector extractData(ResultSet rs)
	{
		Vector table = new Vector();
		try
		{
			String currentTemplateID = null;
			// This is 3: two copied columns plus the form summary. The template id goes in the
			// index after it.
			int createdCols = usedColumns - 1;
			String[] aRow = null;
			String mandatoryFormList = "";
			String optionalFormList = "";
			//rs can be null
			while (rs != null && rs.next())
			{
				String newTemplateID = rs.getString(templateIdColumn);
				// On the first row `currentTemplateID` is null, so the comparison is false and a
				// new row is started.
				if (!newTemplateID.equals(currentTemplateID))
				{
					currentTemplateID = newTemplateID;
					// Flushes the previous template before starting the next. For example, rows
					// (T1, A, F1, 1, M) and (T1, A, F2, 1, O) yield ["T1", "A", "<B>Mandatory:</B>
					// F1<BR><B>Optional:</B> F2", "1"].
					if (aRow != null)
					{
						//since this is not the first one and we have something to
						//store
						aRow[createdCols - 1] = "<B>Mandatory:</B> " +
								("".equals(mandatoryFormList) ? "None" : mandatoryFormList)
								+ "<BR><B>Optional:</B> "
								+ ("".equals(optionalFormList) ? "None" : optionalFormList);
						table.add(aRow);
						mandatoryFormList = "";
						optionalFormList = "";
					}
					// A fresh array is needed for each template, because the previous one is
					// already stored in the table.
					aRow = new String[createdCols + 1];
					// fill in all but form name
					// 1st column is always in db

					for (int i = 1, j = i - 1; i <= createdCols - 1; i++, j++)
					{
						//compute the value for the cloumn... This way
						// the caller can get either DB data or data from
						// other tables easily (as long as it is a computed value)
						aRow[j] = rs.getString(i);
						// The loop copies result columns 1 and 2 into aRow[0] and aRow[1]. A null
						// value becomes "" before the computed-field check.
						if (aRow[j] == null)
						{
							aRow[j] = "";
						}
						if (!super.computedFields[j].equals(""))
						{
							aRow[j] = getComputedField(aRow[j], super.computedFields[j]);
						}
					}
				}
				String formName = rs.getString(formNameColumn);
				// Only the status "M" counts as mandatory. Any other value, including null, lists
				// the form as optional.
				if ("M".equals(rs.getString(packRequiredColumn)))
				{
					mandatoryFormList = appendString(mandatoryFormList, ", ", formName);
				}
				else
				{
					optionalFormList = appendString(optionalFormList, ", ", formName);
				}
				//last column holds the template id
				aRow[createdCols] = currentTemplateID;
			}
			// With an empty result `aRow` stays null, and an empty Vector is returned.
			if (aRow != null)
			{
				//store the last row
				aRow[createdCols - 1] = "<B>Mandatory:</B> " +
						("".equals(mandatoryFormList) ? "None" : mandatoryFormList)
						+ "<BR><B>Optional:</B> "
						+ ("".equals(optionalFormList) ? "None" : optionalFormList);
				table.add(aRow);
			}
		}
		catch (SQLException sqlex)
		{
			_log.error("JDBCDataAccess: getDisplayData: Java SQL Exception: "
					+ sqlex.getMessage(), sqlex);
			// Rows already built are discarded. Callers treat null as a failure.
			return null;
		}
		return table;
	}

	/**
	 * A null original is treated as empty. Appending F1 to "" gives "F1", and appending F2 then
	 * gives "F1, F2".
	 */
	private String appendString(String originalString, String delimiter, String appendingString)
	{
		if (originalString == null)
		{
			originalString = "";
		}
		if ("".equals(originalString))
		{
			//its the first, so dont add a delimiter
			originalString = originalString + appendingString;
		}
		else
		{
			originalString = originalString + delimiter + appendingString;
		}
		return originalString;
	}

	/**
	 * Runs `init` and the query outside a web session, then prints each row tab-separated after
	 * its index, or "Null" for a null row.
	 */
	public static void main(String[] arg)
	{
		TemplatesDataAccess t = new TemplatesDataAccess();
		t.init("ManagePackageTemplates");
		Vector aVect = t.getDisplayData((Vector) null, (SortInfo) null);
		if (aVect == null)
		{
			System.out.println("Null results returned");
			return;
		}
		for (int i = 0; i < aVect.size(); i++)
		{
			String[] x = (String[]) aVect.get(i);
			System.out.print(i + "\t");
			if (x != null)
			{
				for (int j = 0; j < x.length; j++)
				{
					System.out.print(x[j] + "\t");
				}
			}
			else
			{
				System.out.print("Null");
			}
			System.out.println();
		}
	}
}
