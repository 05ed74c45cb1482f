/*
 * Formats a field value by keeping its digit characters in their original order and dropping every
 * other character.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

/**
 * Keeps only the digits, e.g. "(555) 123-4567" gives "5551234567".
 */
public class RemoveNonNumbers implements FieldFormatter {

	public String format(String input) {
		StringBuffer digits = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
			// Character.isDigit also accepts non-ASCII Unicode digits, so those are kept too.
			if (Character.isDigit(input.charAt(i)))
				digits.append(input.charAt(i));
		}
		// Input with no digits, or empty input, gives an empty string.
		return digits.toString();
	}
}
