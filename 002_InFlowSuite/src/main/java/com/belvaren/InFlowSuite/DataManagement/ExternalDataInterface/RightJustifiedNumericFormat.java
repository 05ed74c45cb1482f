/*
 * Renders numeric text as a whole number left-padded with zeros to a fixed digit count, or as zero
 * when it is empty or unparseable.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.text.DecimalFormat;

public class RightJustifiedNumericFormat implements FieldFormatter {

	DecimalFormat format_;
	
    public RightJustifiedNumericFormat(int length) {
		String formatString = new String();
		// Builds a pattern of length zeros; for example, length 4 gives "0000", so 42 prints as
		// "0042".
		for(int i = 0; i<length;i++) {
			formatString = formatString.concat("0");
		}
		format_=new DecimalFormat(formatString);
		return;
    }

	public String format(String string) {
		Double important;
		try {
			if(!string.equals("")) {
				important = Double.valueOf(string);
			   // longValue drops the fraction, so "12.9" prints as 12.
			   return format_.format(important.longValue());
			}
		} catch (java.lang.NumberFormatException e) {
			e.printStackTrace();
		}
		return format_.format(0L);
	}
}
