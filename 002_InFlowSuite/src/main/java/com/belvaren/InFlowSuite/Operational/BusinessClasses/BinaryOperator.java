/*
 * Represents one of six comparison operators, chosen by index or by name, and applies it to two
 * floats or two ints. Both constructors map an unknown index or name to EQ, so index_ always
 * selects a valid entry in names. enumOf, by contrast, returns -1 for an unknown name.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.Arrays;
import java.util.List;

public class BinaryOperator {
	private int index_;
	/**
	 * Each constant equals a position in names, so new BinaryOperator(LT).toString() gives "LT".
	 */
	public static int EQ = 0, NE = 1, LT = 2, GT = 3, LE = 4, GE = 5;
	private static String[] names = { "EQ", "NE", "LT", "GT", "LE", "GE" };
	private static List listOfNames = Arrays.asList(names);

	public BinaryOperator(int i) {
		// out-of-range indices fall back to EQ
		if (i >= 0 && i < names.length) {
			index_ = i;
		} else {
			index_ = 0;
		} // if statement
	}

	public BinaryOperator(String s) {
		if (listOfNames.contains(s)) {
			index_ = listOfNames.indexOf(s);
		} else {
			index_ = 0;
		} // if statement
	}

	public String toString() {
		return names[index_];
	}

	public static int enumOf(String s) {
		return listOfNames.indexOf(s);
	}

	/**
	 * Float comparisons follow Java rules: if either value is NaN, every test except NE is false,
	 * and NE is true.
	 */
	public boolean test(float f1, float f2) {
		boolean retVal = false;
		switch (index_) {
		case 0:
			retVal = f1 == f2;
			break;
		case 1:
			retVal = f1 != f2;
			break;
		case 2:
			retVal = f1 < f2;
			break;
		case 3:
			retVal = f1 > f2;
			break;
		case 4:
			retVal = f1 <= f2;
			break;
		case 5:
			retVal = f1 >= f2;
			break;
		default:
			retVal = f1 == f2;
			break;
		}
		return retVal;
	}

	public boolean test(int i1, int i2) {
		boolean retVal = false;
		switch (index_) {
		case 0:
			retVal = i1 == i2;
			break;
		case 1:
			retVal = i1 != i2;
			break;
		case 2:
			retVal = i1 < i2;
			break;
		case 3:
			retVal = i1 > i2;
			break;
		case 4:
			retVal = i1 <= i2;
			break;
		case 5:
			retVal = i1 >= i2;
			break;
		default:
			retVal = i1 == i2;
			break;
		}
		return retVal;
	}
}
