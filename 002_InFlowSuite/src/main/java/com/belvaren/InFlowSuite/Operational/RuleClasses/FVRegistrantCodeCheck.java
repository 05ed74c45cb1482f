/*
 * Passes while the code's leading MMYY expiry has not gone by, compared with today's month and
 * two-digit year; the second value is unused, and a short or non-numeric code throws, which the
 * inherited check turns into a failure.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FVRegistrantCodeCheck extends FVFieldCheck {

	protected boolean checkFields(Object val1, Object val2) throws Exception {
		int month = 0;
		int year = 0;
		int currMonth = 0;
		int currYear = 0;
		String tmp = "";
		String code = "";
		Calendar cal = new GregorianCalendar();
		currMonth = cal.get(Calendar.MONTH)+1;
		// Drops the century, so 2024 becomes 24.
		currYear = Integer.valueOf(String.valueOf(cal.get(Calendar.YEAR)).substring(2));
		// the code starts with the expiry as MMYY
		code = ((String) val1).substring(0,4);
		month = Integer.valueOf(code.substring(0,2));
		year = Integer.valueOf(code.substring(2,4));
		if (currYear > year) {
			return false;
		}
		else if (currYear == year && currMonth > month) {
			return false;
		}
		return true;
	}

}
