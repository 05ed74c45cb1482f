package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class subtracts the values of the following fields from the value of
 * the first field and compares the result with another field or a fixed value.
 */
public class FieldSubtractRule extends FieldSummationRule
{

	/**
	 * Rule that starts from the first listed field and subtracts each following field, e.g. fields
	 * 10, 3 and 2 give 10 - 3 - 2 = 5.
	 */
	private static Logger _log = Logger.getLogger(FieldSubtractRule.class);

/**
 * Main constructor.
 */
public FieldSubtractRule()
{
}

/**
 * Verify if the rule matches.
 * <br><br><table width="100%"><tr><td align=right>Parameter &nbsp;&nbsp;</td><td>Explanation</td></tr>
 * @return boolean for if rule matches or not.
 * @param attachmentID String form type
 * @param formValues java.util.HashMap  variables for form
 * @param attachmentIDs String[] form types
 * @param formValuesArray java.util.HashMap[] all variables for each form
 */
public boolean checkRule(String attachmentID, java.util.HashMap formValues, String[] attachmentIDs, java.util.HashMap[] formValuesArray)
{
	Integer intTemp = null;
	Float floatTemp = null;
	Long longTemp = null;
	double doubleTemp = 0.0;
	double sum = 0.0;

	// Get the field values from the document
	Object tempObj = null;

	double doubleValueForField = 0.0;

	String fieldObjectClass = "";
	// Each entry of fieldNames is a key into formValues, and its value must be a Vector whose
	// first element is an Integer, Long, Float or Double.
	for (int i = 0; i < fieldNames.size(); i++)
	{

		// A missing key throws here, outside the try below, so the exception reaches the caller.
		tempObj = formValues.get(String.valueOf(fieldNames.elementAt(i)));
		tempObj = ((Vector)tempObj).elementAt(0);
		fieldObjectClass = tempObj.getClass().getName();

		if (fieldObjectClass.equals("java.lang.Integer"))
		{
			intTemp = (Integer)tempObj;
			doubleValueForField = intTemp.doubleValue();
		}
		else if (fieldObjectClass.equals("java.lang.Long"))
		{
			longTemp = (Long)tempObj;
			doubleValueForField = longTemp.doubleValue();
		}
		else if (fieldObjectClass.equals("java.lang.Float"))
		{
			floatTemp = (Float)tempObj;
			doubleValueForField = floatTemp.doubleValue();
		}
		else if (fieldObjectClass.equals("java.lang.Double"))
		{
			doubleTemp = ((Double)tempObj).doubleValue();
			doubleValueForField = doubleTemp;
		}

		// The first value seeds the running result and every later value is subtracted, e.g. 10,
		// then 10 - 3 = 7, then 7 - 2 = 5.
		if (i == 0) sum = doubleValueForField;
		else sum = (sum - doubleValueForField);
	}

	Double sumDbl = new Double(sum);
	Double fieldValue = null;

	try
	{
		// value is null unless init read compValue, so the first element of compare is used as the
		// key of the field to compare against.
		if (value == null)
		{
			tempObj = formValues.get(((Vector)compare).elementAt(0));
			tempObj = ((Vector)tempObj).elementAt(0);
			fieldObjectClass = tempObj.getClass().getName();
			// unknown types compare as 0
			doubleValueForField = 0.0;

			if (fieldObjectClass.equals("java.lang.Integer"))
			{
				intTemp = (Integer)tempObj;
				doubleValueForField = intTemp.doubleValue();
			}
			else if (fieldObjectClass.equals("java.lang.Long"))
			{
				longTemp = (Long)tempObj;
				doubleValueForField = longTemp.doubleValue();
			}
			else if (fieldObjectClass.equals("java.lang.Float"))
			{
				floatTemp = (Float)tempObj;
				doubleValueForField = floatTemp.doubleValue();
			}
			else if (fieldObjectClass.equals("java.lang.Double"))
			{
				doubleTemp = ((Double)tempObj).doubleValue();
				doubleValueForField = doubleTemp;
			}

			fieldValue = new Double(doubleValueForField);
		}
		else
		{
			// A fixed compValue set by init is used as is.
			fieldValue = new Double(value.doubleValue());
		}

		// The result is on the left of the operator, e.g. a result of 5 with ">=" and a value of 4
		// passes.
		return compareValues(sumDbl, fieldValue, operator);
	}
	catch (Exception e)
	{
		// Any exception while comparing makes the rule fail rather than propagate.
		_log.error("FieldSubtractRule: checkRule: GOT AN EXCEPTION IN CHECKRULE OF FIELD SUBTRACT RULE", e);
		return false;
	}
}
}
