/*
 * Builds the zip file names for the CCR and MPIN daily and refresh extracts by joining a
 * two-letter prefix, a date stamp and the extension; each no-argument getter stamps the current
 * date, while the Date overloads name files for any other day.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds the names of the CCR and MPIN files for a given date.
 */
public class CcrFileNames {

	private static String FILE_EXT = ".zip";
	
	private static String CCR_DAILY = "FR";
	private static String CCR_REFRESH = "FD";
	private static String MPIN_DAILY = "MD";
	private static String MPIN_REFRESH = "MR";

	// two-digit year followed by the day of the year
	protected static String dateToName(Date d) {
		// The day of the year is zero-padded to three digits, so every stamp is five characters
		// and every name is eleven; SimpleDateFormat uses the JVM's default time zone here.
		return new SimpleDateFormat("yyDDD").format(d);
	}

	public static String getCcrRefreshName() {return getCcrRefreshName(new Date());}
	public static String getCcrRefreshName(Date d) {
		return CCR_REFRESH + dateToName(d) + FILE_EXT;
	}

	public static String getCcrDailyName() {return getCcrDailyName(new Date());}
	public static String getCcrDailyName(Date d) {
		return CCR_DAILY + dateToName(d) + FILE_EXT;
	}

	public static String getMpinRefreshName() {return getMpinRefreshName(new Date());}
	public static String getMpinRefreshName(Date d) {
		return MPIN_REFRESH + dateToName(d) + FILE_EXT;
	}

	public static String getMpinDailyName() {return getMpinDailyName(new Date());}
	public static String getMpinDailyName(Date d) {
		return MPIN_DAILY + dateToName(d) + FILE_EXT;
	}

	public static void main(String[] args) {
	}
}
