package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base for screens that build lists of SelectionCriteriaInfo; subclasses supply
 * getSelectionCriteria and reuse the builders here. Every option list starts with a "noneselected"
 * entry whose display text says nothing is chosen.
 */
public abstract class SelectionCriteria
{
	// Cached class reference used to create the logger
	static Class selectionCriteriaClass;

	private static Logger _log = Logger.getLogger(selectionCriteriaClass == null ? (selectionCriteriaClass = classForName("com.belvaren.InFlowSuite.Operational.BusinessClasses.SelectionCriteria")) : selectionCriteriaClass);
	public static String dateType = "Date";
	public static String optionType = "Option";
	public static String textType = "Text";
	public static String dateTimeType = "DateTime";
	
	// These don't really represent field names, but are handy when reading.
	public static String geOperator = ">=";
	public static String inOperator = "IN";
	public static String leOperator = "<=";
	public static String likeOperator = "LIKE";
	
	// The attribute below tells the region lookup the grouping to locate for regions, or
    // the region grouping. This may not apply to all selection criteria definitions.
	private static String regionGrouping = "Regions";
	/**
	 * dateFormat and dateTimeFormat render the values shown in the form; dfInputFormat and
	 * dfOutputFormat serve conformDate's conversion to a compact, sortable yyyyMMddHHmmss string.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
	private static SimpleDateFormat dfInputFormat = new SimpleDateFormat("MM/dd/yyyy HHmmss");
	private static SimpleDateFormat dfOutputFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	protected SelectionCriteriaInfo getBeginningDate(Date aDate, String fieldName)
	{
		return getDate(aDate, "Beginning Date: ", "Beginning", fieldName, geOperator);
	}

	/**
	 * getGroupMembers: returns the selection criteria for all User members in a group
	 * 
	 * @param groupName
	 * @param dbName
	 */
	protected SelectionCriteriaInfo getGroupMembers(String groupName, String dbName)
	{
		LDAP ldapInst = new LDAP();
		Vector data = new Vector();
		Vector displayNames = new Vector();
		
		// Initialize
		data.add("noneselected");
		displayNames.add("No User Selected");

		String[] users = ldapInst.getGroupMembers(groupName);
		// A null or empty member list still yields the single placeholder option.
		if (null != users && users.length > 0)
		{
			for (int ii = 0; ii < users.length; ii++)
			{
				data.add(users[ii]);
				displayNames.add(users[ii]);
			}
		}
		return new SelectionCriteriaInfo("Users: ", "Users", optionType, dbName, inOperator, "5", displayNames, data);
	}

	protected SelectionCriteriaInfo getEndingDate(Date aDate, String fieldName)
	{
		return getDate(aDate, "Ending Date: ", "Ending", fieldName, leOperator);
	}

	protected SelectionCriteriaInfo getRegions(String name)
	{
		return getRegions(name, false);
	}

	public abstract Vector getSelectionCriteria();

	/**
	 * Pads the date with a time so a range covers whole days: with leOperator "02/12/2004" becomes
	 * "20040212235959", with any other operator "20040212000000". The result is appended to
	 * srchByte, so pass an empty buffer.
	 */
	public static boolean conformDate(String srchString, StringBuffer srchByte, String operator)
	{
		String tmp = "";

		if (operator.equals(leOperator))
		{
			tmp = srchString + " 235959";   // This is 11:59:59
		}
		else
		{
			tmp = srchString + " 000000";
		}
		return internalConformDateTime(tmp, srchByte, operator, dfInputFormat, dfOutputFormat);
	}

	private SelectionCriteriaInfo getDate(Date aDate, String label, String id, String fieldName, String operator)
	{
		Vector theData = new Vector();
		if (aDate != null)
		{
			synchronized (SelectionCriteria.class)
			{
				theData.add(dateFormat.format(aDate));
			}
		}
		else
		{
			// A single space keeps the data vector at exactly one element when no date is given.
			theData.add(" ");
		}
		return new SelectionCriteriaInfo(label, id, dateType, fieldName, operator, "20", null, theData);
	}

	/**
	 * This method will return the regions selection information
	 * 
	 * @param useLdapGroup
	 *            if true , will use LDAP_GROUP as the data value
	 */
	protected SelectionCriteriaInfo getRegions(String fieldName, boolean useLdapGroup)
	{
		Vector theData = new Vector();
		Vector displayNames = new Vector();
		
		// Initializing the Region Label
		theData.add("noneselected");
		displayNames.add("No Region Selected");

		// With no groupings configured, only the placeholder option is returned.
		if (Group.getGroupings() != null)
		{
			// Getting the Region Grouping
			Vector regionGroup = new Group(regionGrouping).getSubGroups();

			if (regionGroup != null)
			{
				// Looping through all regions
				for (int ii = 0; ii < regionGroup.size(); ii++)
				{
					// Full path for the next step
					String groupName = regionGrouping + Group.separator + (String) regionGroup.get(ii);
					
					// Getting the sub group for this group
					Group group = new Group(groupName);
					// Getting display value for this group
					String regionLabel = group.getLabel();

					// Getting the subGroups (field types) for each Regions
					Vector fieldTypes = group.getSubGroups();

					if (fieldTypes != null)
					{
						// Looping through all the field types
						for (int jj = 0; jj < fieldTypes.size(); jj++)
						{
							String fieldTypeName = (String) fieldTypes.get(jj);

							// Getting the label for the given groups
							Group aGroup = new Group(groupName + Group.separator + fieldTypeName);
							
							// Getting the Value and display value
							if (useLdapGroup)
							{
								theData.add(aGroup.getLdapGp());
							}
							else
							{
								theData.add((String) regionGroup.get(ii) + Group.separator + fieldTypeName);
							}
							displayNames.add(regionLabel + "-" + aGroup.getLabel());
						}
					}
				}
			}
		}
		return new SelectionCriteriaInfo("Regions: ", "Regions", optionType, fieldName, inOperator, "5", displayNames, theData);
	}

	protected SelectionCriteriaInfo getRoles(String dbName)
	{
		LDAP ldapInst = new LDAP();
		Vector data = new Vector();
		Vector displayNames = new Vector();
		
		// Initialize
		data.add("noneselected");
		displayNames.add("No Role Selected");

		// Getting the defined roles
		Vector roleVector = Role.getTypes();
		for (int ii = 0; ii < roleVector.size(); ii++)
		{
			// Getting the role name from the HashMap.
			Vector roleNameVect = Role.getName((String) roleVector.get(ii));
			// Roles with no configured name are left out; only the first name is shown.
			if (roleNameVect.size() > 0)
			{
				data.add(roleVector.get(ii));
				displayNames.add(roleNameVect.get(0));
			}
		}
		return new SelectionCriteriaInfo("Roles: ", "Roles", optionType, dbName, inOperator, "5", displayNames, data);
	}

	protected SelectionCriteriaInfo getSearchByPrefix(String dbName)
	{
		Vector theData = new Vector();
		theData.add(" ");

		return new SelectionCriteriaInfo("Enter the beginning letters of the User's Last Name:", "Last", textType, dbName, likeOperator, "5", null, theData);
	}

	protected SelectionCriteriaInfo getSearchByYear(String dbName)
	{
		Vector theData = new Vector();
		theData.add(" ");

		return new SelectionCriteriaInfo("Enter the 4-digit year the IAC was established:", "Year", textType, dbName, likeOperator, "4", null, theData);
	}

	protected SelectionCriteriaInfo getFieldTypesInfo(String fieldGroupName, String displayFieldGroupName, String constantTag, String dbName)
	{
		Vector displayFieldTypes = new Vector();
		Vector data = new Vector();
		Vector displayNames = new Vector();
		boolean hasAlternateFieldType = false;
		
		// Initializing the values
		data.add("noneselected");
		displayNames.add("None Selected");
		
		// Getting the Field types for the Field Group Name
		Vector fieldTypes = FieldType.getList(fieldGroupName);
		// Getting the Field types for the Display Field Group Name
		if (!displayFieldGroupName.equals(""))
		{
			displayFieldTypes = FieldType.getList(displayFieldGroupName);
			hasAlternateFieldType = true;
		}

		// Looping through all the field types
		for (int ii = 0; ii < fieldTypes.size(); ii++)
		{			
			// Getting the data value
			data.add(fieldTypes.get(ii));
			
			// See if we have display names for this field, this might be used when the fieldType name
			// is kinda intense, and needs to be displayed in a more readable format.
			if (hasAlternateFieldType)
			{
				displayNames.add(displayFieldTypes.get(ii));
			}
			else
			{
				displayNames.add(fieldTypes.get(ii));
			}
		}
		return new SelectionCriteriaInfo(constantTag + ": ", constantTag, optionType, dbName, inOperator, "5", displayNames, data);
	}
	/**
	 * This routine will validate the specified DateTime in 12 hour format
     *      2/12/2004 5:39 PM
     *
	 * @param srchString
     *          The date time to validate
	 * @param srchByte
     *          The date time converted to yyyyMMddHHmmss
	 * @param operator
     *          The date time comparison operator
	 * @return
     *      A boolean, indictaing if the supplied DateTime is valid
	 */
	public static boolean conformDateTime(String srchString, StringBuffer srchByte, String operator)
	{
		// Expects 12-hour input: "2/12/2004 5:39 PM" becomes "20040212173900". No time padding is
		// added here, unlike conformDate.
		return internalConformDateTime(srchString, srchByte, operator, dateTimeFormat, dfOutputFormat);
	}

	protected SelectionCriteriaInfo getBeginningDateTime(Date aDate, String fieldName)
	{
		return getDateTime(aDate, "Beginning Date/Time: ", "Beginning", fieldName, geOperator);
	}

	private SelectionCriteriaInfo getDateTime(Date aDate, String label, String id, String fieldName, String operator)
	{
		Vector theData = new Vector();
		if (aDate != null)
		{
			synchronized (SelectionCriteria.class)
			{
				theData.add(dateTimeFormat.format(aDate));
			}
		}
		else
		{
			theData.add(" ");
		}
		return new SelectionCriteriaInfo(label, id, dateTimeType, fieldName, operator, "30", null, theData);
	}

	//
	// private static methods
	//
	private static synchronized boolean internalConformDateTime(String srchString, StringBuffer srchByte, String operator, SimpleDateFormat dfFormat, SimpleDateFormat dfOutFormat)
	{
		String tmp = null;

		try
		{
			// Strict parsing rejects out-of-range values such as "02/30/2004" instead of rolling
			// them into the next month.
			dfFormat.setLenient(false);
			Date dateStr = dfFormat.parse(srchString);

			if (dateStr == null)
			{
				return false;
			}

			tmp = dfOutFormat.format(dateStr);

			// srchByte is written only on success; on a parse failure it is left untouched and
			// false is returned.
			srchByte.append(tmp);
		}
		catch (ParseException e)
		{
			_log.debug("conformDate:", e);

			return false;
		}

		return true;
	}

	// Loads a class by name, rethrowing a missing class as NoClassDefFoundError
	static Class classForName(final String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
