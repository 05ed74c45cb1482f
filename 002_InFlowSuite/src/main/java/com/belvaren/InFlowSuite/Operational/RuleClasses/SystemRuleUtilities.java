package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.Vector;

/************************************************************************
Class Name: SystemRuleUtilities<BR>
Description:<P>
This class provides useful functions that can be incorporated into
rule logic<P>
************************************************************************/
public class SystemRuleUtilities
{
	/**
	 * 11 = 9 digits plus 2 dashes, as in ###-##-####.
	 */
	public final static int validSSNSize = 11;
	public final static char dash = '-';

	/**
	 * Compared with getClass().getName(), so only these exact wrapper classes match; primitives
	 * must be boxed before the call.
	 */
	public final static String INTEGER = "java.lang.Integer";
	public final static String LONG = "java.lang.Long";
	public final static String FLOAT = "java.lang.Float";
	public final static String DOUBLE = "java.lang.Double";

	// this method assumes the caller has cast their inputs
	// to the native Object equivalent
	// ie int --> Integer, long --> Long, etc
	public static boolean checkEqual(Object obj1, Object obj2)
		throws Exception
	{
		// A null argument throws NullPointerException here.
		String className1 = obj1.getClass().getName();
		String className2 = obj2.getClass().getName();
		// Integer 5 against Long 5 fails here; both must be the same wrapper class.
		if(! className1.equals(className2))
		{
			IFSLogger.debug("SystemRuleUtilities: checkEqual: CANNOT COMPARE OBJECTS OF DIFFERENT TYPES","SystemRuleUtilities");
			throw new Exception("SystemRuleUtilities: checkEqual: CANNOT COMPARE OBJECTS OF DIFFERENT TYPES");
		}

		boolean result = false;
		if(className1.equals(INTEGER))
		{
			result = ((Integer)obj1).intValue() ==
				((Integer)obj2).intValue();
		}
		else if(className1.equals(LONG))
		{
			result = ((Long)obj1).longValue() ==
				((Long)obj2).longValue();
		}
		else if(className1.equals(FLOAT))
		{
			// Plain ==, so NaN never equals itself and 0.0 equals -0.0.
			result = ((Float)obj1).floatValue() ==
				((Float)obj2).floatValue();
		}
		else if(className1.equals(DOUBLE))
		{
			result = ((Double)obj1).doubleValue() ==
				((Double)obj2).doubleValue();
		}
		else
		{
			// Unlike checkLessThan and checkGreaterThan, checkEqual throws on a type mismatch or
			// an unsupported type.
			IFSLogger.debug("SystemRuleUtilities: checkEqual: An unrecognized object in the checkEqual method","SystemRuleUtilities");
			throw new Exception("SystemRuleUtilities: checkEqual: An unrecognized object in the checkEqual method");
		}

		return result;
	}

	// this method assumes the caller has cast their inputs
	// to the native Object equivalent
	// ie int --> Integer, long --> Long, etc
	public static boolean checkLessThan(Object obj1, Object obj2)
	{
		String className1 = obj1.getClass().getName();
		String className2 = obj2.getClass().getName();
		// A type mismatch returns false, so false means either not less or not comparable.
		if(! className1.equals(className2))
		{
			System.out.println("SystemRuleUtilities: checkLessThan: CANNOT COMPARE OBJECTS OF DIFFERENT TYPES");
			return false;
		}

		boolean result = false;
		if(className1.equals(INTEGER))
		{
			result = ((Integer)obj1).intValue() <
				((Integer)obj2).intValue();
		}
		else if(className1.equals(LONG))
		{
			result = ((Long)obj1).longValue() <
				((Long)obj2).longValue();
		}
		else if(className1.equals(FLOAT))
		{
			result = ((Float)obj1).floatValue() <
				((Float)obj2).floatValue();
		}
		else if(className1.equals(DOUBLE))
		{
			result = ((Double)obj1).doubleValue() <
				((Double)obj2).doubleValue();
		}
		else
		{
			IFSLogger.debug("SystemRuleUtilities: checkLessThan: An unrecognized object in the checkLessThen method","SystemRuleUtilities");
			return false;
		}

		return result;
	}


	// this method assumes the caller has cast their inputs
	// to the native Object equivalent
	// ie int --> Integer, long --> Long, etc
	public static boolean checkGreaterThan(Object obj1, Object obj2)
	{
		// Same rules as checkLessThan: a mismatched or unsupported type gives false.
		String className1 = obj1.getClass().getName();
		String className2 = obj2.getClass().getName();
		if(! className1.equals(className2))
		{
			IFSLogger.debug("SystemRuleUtilities: checkGreaterThan: CANNOT COMPARE OBJECTS OF DIFFERENT TYPES","SystemRuleUtilities");
			return false;
		}

		boolean result = false;
		if(className1.equals(INTEGER))
		{
			result = ((Integer)obj1).intValue() >
				((Integer)obj2).intValue();
		}
		else if(className1.equals(LONG))
		{
			result = ((Long)obj1).longValue() >
				((Long)obj2).longValue();
		}
		else if(className1.equals(FLOAT))
		{
			result = ((Float)obj1).floatValue() >
				((Float)obj2).floatValue();
		}
		else if(className1.equals(DOUBLE))
		{
			result = ((Double)obj1).doubleValue() >
				((Double)obj2).doubleValue();
		}
		else
		{
			IFSLogger.debug("SystemRuleUtilities: checkGreaterThan: An unrecognized object in the checkGreaterThan method","SystemRuleUtilities");
			return false;
		}

		return result;
	}

	// this method checks that a value is within a range
	// rangeob1 and rangeobj2 are howevere inclusive
	// obj1 MUST be <= rangeobj2 and >= rangeobj1
	public static boolean checkRangeInclusive(Object obj_,
		Object rangeobj1, Object rangeobj2)
	{
		// Only obj_'s class picks the branch; bounds of another wrapper type throw
		// ClassCastException. For 5 with bounds 1 and 5 this returns true.
		boolean result = true;
		String className = obj_.getClass().getName();
		String className2 = rangeobj1.getClass().getName();
		String className3 = rangeobj2.getClass().getName();


		if(className.equals(INTEGER))
		{
			if(((Integer)obj_).intValue() >= ((Integer)rangeobj1).intValue()
				&&
				((Integer)obj_).intValue() <= ((Integer)rangeobj2).intValue())
			{

				return true;
			}
			return false;

		}
		else if(className.equals(LONG))
		{
			if(((Long)obj_).longValue() >= ((Long)rangeobj1).longValue()
				&&
				((Long)obj_).longValue() <= ((Long)rangeobj2).longValue())
			{
				return true;
			}
			return false;

		}
		else if(className.equals(FLOAT))
		{
			if(((Float)obj_).floatValue() >= ((Float)rangeobj1).floatValue()
				&&
				((Float)obj_).floatValue() <= ((Float)rangeobj2).floatValue())
			{

				return true;
			}
			return false;
		}
		else if(className.equals(DOUBLE))
		{
			if(((Double)obj_).doubleValue() >= ((Double)rangeobj1).doubleValue()
				&&
				((Double)obj_).doubleValue() <= ((Double)rangeobj2).doubleValue())
			{

				return true;
			}
			return false;
		}
		// Any type other than the four wrappers gives false.
		return false;
	}

	// this method checks that a value is within a range
	// rangeob1 and rangeobj2 are howevere exclusive
	// obj1 MUST be < rangeobj2 and > rangeobj1
	public static boolean checkRangeExclusive(Object obj_,
		Object rangeobj1, Object rangeobj2)
	{
		// For 5 with bounds 1 and 5 this returns false, since both ends are excluded. The bounds
		// follow the same cast rule as the inclusive check.
		boolean result = true;
		String className = obj_.getClass().getName();
		String className2 = rangeobj1.getClass().getName();
		String className3 = rangeobj2.getClass().getName();


		if(className.equals(INTEGER))
		{
			if(((Integer)obj_).intValue() > ((Integer)rangeobj1).intValue()
				&&
				((Integer)obj_).intValue() < ((Integer)rangeobj2).intValue())
			{

				return true;
			}
			return false;

		}
		else if(className.equals(LONG))
		{
			if(((Long)obj_).longValue() > ((Long)rangeobj1).longValue()
				&&
				((Long)obj_).longValue() < ((Long)rangeobj2).longValue())
			{
				return true;
			}
			return false;

		}
		else if(className.equals(FLOAT))
		{
			if(((Float)obj_).floatValue() > ((Float)rangeobj1).floatValue()
				&&
				((Float)obj_).floatValue() < ((Float)rangeobj2).floatValue())
			{

				return true;
			}
			return false;
		}
		else if(className.equals(DOUBLE))
		{
			if(((Double)obj_).doubleValue() > ((Double)rangeobj1).doubleValue()
				&&
				((Double)obj_).doubleValue() < ((Double)rangeobj2).doubleValue())
			{

				return true;
			}
			return false;
		}
		return false;
	}

	// this method checks that the object value_ exists within vector of valid values
	// validValues_ must of type Vector
	// valid_ and value_ do not need to be case.. it is assumed the caller
	// has cast them appropriately
	public static boolean checkIn(Object value_, Object validValues_)
	{
		// validValues_ must be a Vector, or ClassCastException is thrown.
		Vector valid = (Vector)validValues_;
		// Uses equals, so Integer 1 does not match Long 1 in the list.
		return valid.contains(value_);
	}


	/**
	 * A null argument throws; a string of only spaces counts as present.
	 */
	public static boolean valueExists(String val_)
	{
		if(val_.length() == 0)
		return false;
		else
		return true;
	}

	/**
	 * Letters and space characters pass; an empty string returns true. A tab is not a space
	 * character and fails.
	 */
	public static boolean checkAlpha(String val_)
	{
	// check to see if all chars are alpha
		for(int i = 0; i < val_.length(); i++)
		{
			if(!Character.isLetter(val_.charAt(i)))
			{
				if(!Character.isSpaceChar(val_.charAt(i)))
					return false;
			}
		}

		return true;
	}


	public static boolean checkAlphaNumeric(String val_)
	{
	// check to see if all chars are either alpha or numeric
		for(int i = 0; i < val_.length(); i++)
		{
			if(!Character.isLetterOrDigit(val_.charAt(i)))
			{
				if(!Character.isSpaceChar(val_.charAt(i)))
					return false;
			}
		}

		return true;
	}


	/**
	 * An empty string returns true, and a sign such as "-5" fails. Length is not checked, so
	 * passing does not mean the value fits an int.
	 */
	public static boolean checkInteger(String val_)
	{
	// check to see if all chars are numeric
		for(int i = 0; i < val_.length(); i++)
		{
			if(!Character.isDigit(val_.charAt(i)))
			{
				return false;
			}
		}

		return true;
	}

	public static boolean checkLong(String val_)
	{
	// check to see if all chars are numeric
		for(int i = 0; i < val_.length(); i++)
		{
			if(!Character.isDigit(val_.charAt(i)))
			{
				return false;
			}
		}

		return true;
	}


	/**
	 * Accepts digits and at most one dot, e.g. "1.25" true, "1.2.3" false. Text that passes the
	 * scan but will not parse, such as "" or ".", throws NumberFormatException.
	 */
	public static boolean checkDouble(String val_, int nofDecimals_, boolean roundTo)
	{
	// check to see if all chars are numeric
	// also assume that there is only one . in the number.
		int dotCount = 0;
		double doubleResult = 0.00;
		int posOfDot = 0;

		for(int i = 0; i < val_.length(); i++)
		{
			if(!Character.isDigit(val_.charAt(i)))
			{
				if(val_.charAt(i) != '.')
				{
					return false;
				}
			}
		}

		posOfDot = val_.indexOf('.');

		// With no dot, posOfDot is -1 and the search starts at 0; any dot past the first one gives
		// a positive index.
		if(val_.indexOf('.',posOfDot + 1) > 0)
		return false;


		doubleResult = (new Double(val_)).doubleValue();

		if(roundTo)
			doubleResult = (float)Math.round(doubleResult);

		float toRound = (float)doubleResult *
					(float)Math.pow(10,nofDecimals_);
		toRound = (float)Math.round(toRound);
		toRound = toRound/(float)Math.pow(10,nofDecimals_);
		doubleResult = (double)toRound;

		Double d = new Double(doubleResult);
		String s = String.valueOf(d.doubleValue());

		return true;
	}


	/**
	 * Same character rules as checkDouble; "" or "." throws NumberFormatException.
	 */
	public static boolean checkFloat(String val_, int nofDecimals_, boolean roundTo)
	{
	// check to see if all chars are numeric
	// also assume that there is only one . in the number.
		int dotCount = 0;
		float floatResult = 0.00f;
		int posOfDot = 0;

		for(int i = 0; i < val_.length(); i++)
		{
			if(!Character.isDigit(val_.charAt(i)))
			{
				if(val_.charAt(i) != '.')
				{
					return false;
				}
			}
		}

		posOfDot = val_.indexOf('.');

		if(val_.indexOf('.',posOfDot + 1) > 0)
		return false;


		floatResult = (new Float(val_)).floatValue();

		if(roundTo)
			floatResult = (float)Math.round(floatResult);

		float toRound = floatResult *
					(float)Math.pow(10,nofDecimals_);
		toRound = (float)Math.round(toRound);
		toRound = toRound/(float)Math.pow(10,nofDecimals_);
		floatResult = toRound;

		Float f = new Float(floatResult);
		String s = String.valueOf(f.doubleValue());

		return true;
	}

	// checks for a string of the format
	// ### - ## - ####
	// ie 3 numbers then a dash then 2 numbers then a dash then
	// 4 numbers
	public static boolean checkSSN(String val_)
	{
		boolean dashed = false;
		boolean dashed2 = false;

		// needs to be of valid lenght
		if(val_.length() != validSSNSize)
			return false;

		for(int i = 0; i < validSSNSize; i++)
		{
			if(Character.isDigit(val_.charAt(i)))
			{
				// ok do Nothing
			}
			else if(val_.charAt(i) == dash)
			{
				// Dashes are accepted only at index 3 and at index 6 after the first; a dash
				// anywhere else fails.
				if(i == 3)
					dashed = true;
				else if((i == 6) && (dashed == true))
					dashed2 = true;
				else
					return false;
			}
			else
				return false;
		}

		if(dashed && dashed2)
			return true;
		else
			return false;
	}


	// checks for two true conditions
	public static boolean checkLogicalAnd(boolean one, boolean two)
	{
		if(one && two)
			return true;
		else
			return false;
	}

	// checks for one of two true conditions
	public static boolean checkLogicalOr(boolean one, boolean two)
	{
		if(one || two)
			return true;
		else
			return false;
	}
	// checks for one true AND another false condition
	public static boolean checkLogicalAndNot(boolean one, boolean two)
	{
		if(one && (!two))
			return true;
		else
			return false;
	}
	// checks for the first condition true
	// or the second condition false
	public static boolean checkLogicalOrNot(boolean one, boolean two)
	{
		if(one || (!two))
			return true;
		else
			return false;
	}

	// define a bunch of constants that can be used within the rule definitions
	public static String EQUAL = "EQ";
	public static String GREATERTHAN = "GT";
	public static String GREATERTHANOREQUAL = "GE";
	public static String LESSTHAN = "LT";
	public static String LESSTHANOREQUAL = "LE";
	public static String NOTEQUAL = "NE";
}
