package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util;

import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;

import java.util.Date;

/**
 * Static conversions of the opportunity pages. The date patterns are SimpleDateFormat patterns
 * ("MM" is the month, "mm" the minute); a null date or an empty or unparsable text gives null.
 */
public class Helper {

    public static String DateToMmddyyyy(String pattern, Date date) {
        return DateConversion.convertByFormat(date, pattern);
    }

    public static Date mmddyyyyToDate(String pattern, String date) {
        return DateConversion.convertByFormat(pattern, date);
    }

    public static String nullToEmptyString(String value) {
        return value == null ? "" : value;
    }
}
