/*
 * Base for fields that print a long as zero-padded digits, using a DecimalFormat pattern built by
 * padding an empty string with '0'.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.text.DecimalFormat;

abstract class RightJustifiedZeroPaddedField extends Field {

    private DecimalFormat format_;
    
    public RightJustifiedZeroPaddedField(int length, String documentFieldName) {
    	super(length,documentFieldName);
		format_ = new DecimalFormat(getPaddingString("",'0'));
    }

	final String format(long value) {
		return format_.format(value);
	}
}
