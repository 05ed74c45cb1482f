/*
 * Holds a rule's setup and its comparison step for subclasses whose checkRule combines several
 * form fields into one number. init reads a HashMap: the field names, then either a comparison
 * field or a fixed numeric value, then the operator. compareValues takes the operator string from
 * the first element of a Vector and hands both values to the matching SystemRuleUtilities check.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.HashMap;
import java.util.Vector;

/**
 * Base class for rules that combine the values of several fields and
 * compare the result with another field or a fixed value.
 */
public abstract class FieldSummationRule extends FVRule
{

	String parent_;

	// Values Read in from the rule info

	Vector fieldNames = new Vector();

	/**
	 * compareValues casts this to a Vector and reads its first element, so init must have found a
	 * compOper entry before any comparison is run.
	 */
	Object operator = "";
	/**
	 * Stays null when compField is given or when compValue is not an Integer, Long, Float or
	 * Double.
	 */
	Double value = null;
	Object compare = null;

/**
 * Main constructor.
 */
public FieldSummationRule()
{
}

public abstract boolean checkRule(String attachmentID, java.util.HashMap formValues, String[] attachmentIDs, java.util.HashMap[] formValuesArray);

/**
 * Compares two values using the operator
 * @param v1 Object
 * @param v2 Object
 * @param ooper Object
 */
public boolean compareValues(Object v1, Object v2, Object ooper) throws Exception
{
	boolean rv = false;
	// Only the first element of the Vector is used; an operator string that matches none of the
	// six constants leaves rv false.
	String oper = ((String)((Vector)ooper).elementAt(0));

	if (oper.equals(SystemRuleUtilities.EQUAL))
	{
		rv = SystemRuleUtilities.checkEqual(v1, v2);
	}
	else if (oper.equals(SystemRuleUtilities.NOTEQUAL))
	{
		rv = !SystemRuleUtilities.checkEqual(v1 ,v2);
	}
	else if (oper.equals(SystemRuleUtilities.GREATERTHAN))
	{
		rv = SystemRuleUtilities.checkGreaterThan(v1, v2);
	}
	else if (oper.equals(SystemRuleUtilities.GREATERTHANOREQUAL))
	{
		// Greater-than-or-equal is built from two checks: checkEqual is consulted only when
		// checkGreaterThan returns false.
		if (SystemRuleUtilities.checkGreaterThan(v1, v2)) rv =  true;
		else rv = SystemRuleUtilities.checkEqual(v1, v2);
	}
	else if (oper.equals(SystemRuleUtilities.LESSTHAN))
	{
		rv = SystemRuleUtilities.checkLessThan(v1, v2);
	}
	else if (oper.equals(SystemRuleUtilities.LESSTHANOREQUAL))
	{
		if (SystemRuleUtilities.checkLessThan(v1, v2)) rv =  true;
		else rv = SystemRuleUtilities.checkEqual(v1, v2);
	}
	return rv;
}

public void init(HashMap someInfo)
{

	ruleInfo_ = someInfo;
	parent_ = getParent();

	Object tempObj = null;
	Integer intTemp = null;
	Float floatTemp = null;
	Long longTemp = null;

	String validationClass = "";

	if (ruleInfo_.containsKey("fieldName")) this.fieldNames = (Vector)ruleInfo_.get("fieldName");

	// When both keys are present, compField wins and compValue is never read, so value stays null.
	if (ruleInfo_.containsKey("compField")) compare = ruleInfo_.get("compField");

	else if (ruleInfo_.containsKey("compValue"))
	{
		// Integer, Long and Float values are widened to a Double; for example, an Integer 7 is
		// stored as 7.0.
		validationClass = ruleInfo_.get("compValue").getClass().getName();

		if (validationClass.equals("java.lang.Integer"))
		{
			intTemp = (Integer)ruleInfo_.get("compValue");
			value = new Double(intTemp.doubleValue());
		}
		else if (validationClass.equals("java.lang.Long"))
		{
			longTemp = (Long)ruleInfo_.get("compValue");
			value = new Double(longTemp.doubleValue());
		}
		else if (validationClass.equals("java.lang.Float"))
		{
			floatTemp = (Float)ruleInfo_.get("compValue");
			value = new Double(floatTemp.doubleValue());
		}
		else if (validationClass.equals("java.lang.Double"))
		{
			value = (Double)ruleInfo_.get("compValue");
			value = new Double(value.doubleValue());
		}
	}

	if (ruleInfo_.containsKey("compOper")) operator = ruleInfo_.get("compOper");
}
}
