package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * This class Implements Comparator Interface and sorts a pair of columns in a
 * Multi-Dimensional Array. Identifies if a column is a date, date-time,
 * duration or number and compares it by its value. The secondary column is
 * compared in reverse order. It also identifies if a value column contains
 * HTML Link Tag to extract its value and compare with other column values.
 */
public class WorkListComparator implements Comparator {
	private int sortColumn1;
	private int sortColumn2;
	private int sortDirection;
	private static final String asc = "ASC";
	private static final String desc = "DESC";
	private static Logger _log = Logger.getLogger(WorkListComparator.class);
	/**
	 * Both patterns are read from SystemConfiguration once, when the class loads, and are shared
	 * by every instance.
	 */
	private static final SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));
	private static final SimpleDateFormat displayDateTimeformat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
	
	/**
	 * This class constructor initializes the values of SortColumn1 and Column2
	 * and direction of Sorting.
	 * @param sortColumn1 A column to sort
	 * @param sortColumn2 Secondary column to sort
	 * @param direction Direction in which to sort the data
	 */
	WorkListComparator(int sortColumn1, int sortColumn2, String direction) {
		this.sortColumn1 = sortColumn1;
		this.sortColumn2 = sortColumn2;
		// Only the exact, case-sensitive text "DESC" sorts descending. Any other value sorts
		// ascending, and a null direction throws NullPointerException.
		if (direction.equals(desc)) {
			sortDirection = -1;
		}
		else {
			sortDirection = 1;
		}
	}
	
	/**
	 * This is a method of the Comparator Interface performs the sorting of the
	 * multi dimensional array for a pair of columns. It also identifies the
	 * order and usage of columns to sort and decides to sort the Array Elements.
	 * 
	 * @param obj1 is the row to compare
	 * @param obj2 is the row to compare
	 * @throws ClassCastException if either parameter is not of type String[]
	 * @return -1 or 1; rows with equal values are never reported as equal
	 */
	public int compare(Object obj1, Object obj2) throws ClassCastException {
		int rc;
		
		validateInputs(obj1, obj2);
		String[] row1 = (String[]) obj1;
		String[] row2 = (String[]) obj2;
		
		// Both rows are reduced to conformed text and then compared as text, ignoring case.
		// Numbers, dates and durations order correctly only because conformField pads them to a
		// fixed width.
		rc = getCompareValue(row1).compareToIgnoreCase(getCompareValue(row2));
		
		// Equal rows count as greater. After the direction flip they become -1 in descending
		// order.
		if (rc == 0) {
			rc = 1;
		}
		if (sortDirection < 0) {
			rc = -rc;
		}
		if (rc < 0) {
			return -1;
		}
		return 1;
	}
	
	/**
	 * This method conforms the date passed to it using the display date format.
	 * @param data Elements to check with
	 * @param buff provided by the caller
	 * @param reverse boolean value true false
	 * @return boolean value. true if conforms correctly
	 * else false.
	 */
	private static boolean conformDate(String data, StringBuffer buff, boolean reverse) {
		return conformDateFormat(data, buff, reverse, displayformat);
	}
	
	/**
	 * This method checks and extracts data from a link if exists in the
	 * element passed to it.
	 * @param data Elements to check with
	 * @param modifiableData provided by the caller
	 * @return boolean value. true if conforms correctly
	 * else false.
	 */
	private static boolean extractDataFromLink(String data, StringBuffer modifiableData) {
		if (data == null || data.length() < 2) {
			return false;
		}
		if (!data.substring(0, 2).equalsIgnoreCase("<A")) {
			return false;
		}
		StringList list = new StringList(data, '>');
		if (list.countTokens() != 2) {
			return false;
		}
		String secondToken = list.getToken(2);	//it must never be null
		StringList subList = new StringList(secondToken, '<');
		if (subList.countTokens() != 2) {
			return false;
		}
		modifiableData.append(subList.getToken(1));
		return true;
	}
	
	/**
	 * Returns a String concatenated field values of CompareToIgnoreCase data
	 * @param data array to be compared
	 * @return string of the sort column values to be compared
	 */
	private String getCompareValue(String[] data) {
		String value1 = "";
		String value2 = "";
		value1 = conformField(data[sortColumn1], false);	//key field
		// A negative second column means there is no secondary key. In that case value2 stays
		// empty.
		if (sortColumn2 > -1) {
			value2 = conformField(data[sortColumn2], true);
		}
		// A NUL character separates the key from the secondary value, so the key decides first.
		return value1 + "\u0000" + value2;
	}
	
	/**
	 * Validates the inputs of the compare method provided to it and throws
	 * ClassCastException if either parameter is not of type String[] or
	 * a sort column is outside the arrays.
	 * @param obj1 Elements to be validated with
	 * @param obj2 Elements to provides with to validate
	 */
	private void validateInputs(Object obj1, Object obj2) throws ClassCastException {
		if (!(obj1 instanceof String[])) {
			throw new ClassCastException("The first parameter was not of type String[]");
		}
		String[] row1 = (String[]) obj1;
		if (!(obj2 instanceof String[])) {
			throw new ClassCastException("The second parameter was not of type String[]");
		}
		String[] row2 = (String[]) obj2;
		// Out-of-range columns are reported as ClassCastException, so compare throws only one
		// exception type.
		if (sortColumn1 >= row1.length || sortColumn1 >= row2.length) {
			throw new ClassCastException("The first sort column is greater that the size of the array");
		}
		if (sortColumn2 >= row1.length || sortColumn2 >= row2.length) {
			throw new ClassCastException("The second sort column is greater that the size of the array");
		}
	}
	
	/**
	 * This method identifies if the data passed to it is a duration
	 * ("n Day(s) hh:mm:ss" or "hh:mm:ss") and if YES appends its length
	 * in seconds to the buffer.
	 * @param data String to check with
	 * @param modifiableData String Buffer
	 * @param reverse boolean value true false
	 * @return boolean value. true if string is a duration.
	 * else false.
	 */
	private static boolean conformDuration(String data, StringBuffer modifiableData, boolean reverse) {
		String invalidDateRegex = "[0-9]+ Days? ([01][0-9]|2[0-3]):[0-5][0-9]:[0-5][0-9]";
		Pattern invalidDatePattern = null;
		PatternCompiler compiler = new Perl5Compiler();
		try {
			invalidDatePattern = compiler.compile(invalidDateRegex);
		}
		catch (MalformedPatternException mpe) {
			_log.error("Bad Pattern: " + mpe.getMessage(), mpe);
		}
		try {
			long days = 0;
			long hours = 0;
			long minutes = 0;
			long seconds = 0;
			long duration = 0;
			int colonIndex = -1;
			int matchFound = 0;
			PatternMatcher matcher = new Perl5Matcher();
			MatchResult result = null;
			if (matcher.contains(data, invalidDatePattern)) {
				matchFound = 1;
			}
			if (matchFound == 1) {
				// The day count is the text before " Day". For "12 Days 03:04:05", days is 12 and
				// the last 8 characters leave "03:04:05".
				days = Long.parseLong(data.substring(0, data.indexOf("Day") - 1));
				data = data.substring(data.length() - 8);
			}
			StringTokenizer st = new StringTokenizer(data, ":");
			// Without a day prefix, any three colon-separated integers are accepted. Hours are not
			// limited to 0-23 here.
			if (st.countTokens() != 3) {
				return false;
			}
			hours = Long.parseLong(st.nextToken());
			minutes = Long.parseLong(st.nextToken());
			seconds = Long.parseLong(st.nextToken());
			// "2 Days 01:00:05" gives 2*86400 + 3600 + 5 = 176405 seconds.
			duration = (days * 24L * 60L * 60L) + (hours * 60L * 60L) + (minutes * 60L) + seconds;
			if (reverse) {
				// Subtracting from Long.MAX_VALUE inverts the order, which makes the secondary
				// column sort the opposite way to the key.
				modifiableData.append(Long.MAX_VALUE - duration);
			}
			else {
				modifiableData.append(duration);
			}
			
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * This method conforms a field into a form that sorts correctly as text:
	 * link text is extracted, dates, date-times and durations become numbers
	 * and numbers are padded to a fixed width.
	 * @param data String to be conformed
	 * @param reverse boolean value true false
	 * @return String of the conformed value otherwise returns field
	 * unchanged.
	 */
	private static String conformField(String data, boolean reverse) {
		StringBuffer modifiableData = new StringBuffer();
		String newData = "";
		if (extractDataFromLink(data, modifiableData)) {
			newData = modifiableData.toString();
		}
		else {
			newData = data;
		}
		// The link text was appended to this buffer. It is cleared so the date and duration
		// parsers start empty.
		if (modifiableData.length() > 0) {
			modifiableData.delete(0, modifiableData.length());
		}		
		// The date-time format is tried first. A date-only parse can succeed on the leading part
		// of a date-time string, which would drop the time.
		if (conformDateTime(newData, modifiableData, reverse)) {
			newData = modifiableData.toString();
		}
		else if (conformDate(newData, modifiableData, reverse)) {
			newData = modifiableData.toString();
		}
		else if (conformDuration(newData, modifiableData, reverse)) {
			newData = modifiableData.toString();
		}
		if (modifiableData.length() > 0) {
			modifiableData.delete(0, modifiableData.length());
		}
		// This also runs on the numbers produced from dates and durations, so they get the same
		// fixed width. Text that is not an integer is returned unchanged.
		if (conformLong(newData, modifiableData)) {
			newData = modifiableData.toString();
		}
		
		return newData;
	}
	
	/**
	 * This method conforms long inputs in a StringBuffer format: a sign
	 * prefix ("0" for negative, "1" otherwise) followed by the zero padded
	 * digits.
	 * @param data Input as a string
	 * @param modifiableData Used to append string values of data
	 * and created a converted output.
	 * @return boolean value true false
	 */
	private static boolean conformLong(String data, StringBuffer modifiableData) {
		try {
			// The "0" prefix for negatives and "1" for the rest makes every negative number sort
			// before every non-negative one.
			if (Long.parseLong(data) < 0) {
				modifiableData.append("0");
				data = String.valueOf(Long.parseLong(data) - Long.MIN_VALUE);
			}
			else {
				modifiableData.append("1");
			}
			String mx = String.valueOf(Long.MAX_VALUE);
			// Digits are left-padded to the 19 characters of Long.MAX_VALUE. For example, "42"
			// becomes "1" followed by 17 zeros and then "42".
			for (int i = data.length(); i < mx.length(); i++) {
				modifiableData.append("0");
			}
			modifiableData.append(data);
		}
		catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
	/**
	 * This method conforms the Date elements to a Long type and
	 * passes it to a StringBuffer
	 * @param data String for Date value
	 * @param modifiableData Provided by caller to fill the formatted value.
	 * @param reverse boolean value true false
	 * @param formatter Date format
	 * @return return true when success otherwise false
	 */
	private static boolean conformDateFormat(String data, StringBuffer modifiableData, boolean reverse, SimpleDateFormat formatter) {
		// Strict parsing makes out-of-range fields, such as month 13, fail instead of rolling into
		// the next period.
		formatter.setLenient(false);
		Date parsed = null;
		try {
			synchronized (formatter) {
				parsed = formatter.parse(data);
			}
			if (parsed == null) {
				return false;
			}
		}
		catch (ParseException pe) {
			return false;
		}
		// Milliseconds since the epoch grow with time, so the numeric order matches the date
		// order.
		long dateValue = parsed.getTime();
		if (reverse) {
			modifiableData.append(Long.MAX_VALUE - dateValue);
		}
		else {
			modifiableData.append(dateValue);
		}
		return true;
	}
	
	/**
	 * Check for date and passes it to DateTimeFormat
	 * @param data String for Date field
	 * @param modifiableData Provided by master
	 * @param reverse boolean value true false
	 * @return boolean value true false
	 */
	private static boolean conformDateTime(String data, StringBuffer modifiableData, boolean reverse) {
		return conformDateFormat(data, modifiableData, reverse, displayDateTimeformat);
	}
}
