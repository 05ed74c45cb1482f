/*
 * Converts a date string from one SimpleDateFormat pattern to another, parsing with the input
 * pattern and formatting with the output pattern. Any text the input pattern cannot parse becomes
 * an empty string.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateReformatter implements FieldFormatter {

    private SimpleDateFormat inDateFormat_;
    private SimpleDateFormat outDateFormat_;
    
    public DateReformatter(String inDate, String outDate) {
	inDateFormat_ = new SimpleDateFormat(inDate);
	outDateFormat_ = new SimpleDateFormat(outDate);
    }

    public String format(String inValue) {
	try {
	    Date parseDate = inDateFormat_.parse(inValue);
	    return outDateFormat_.format(parseDate);
	} catch (ParseException pe) {
	    return "";
	}
    }
}
