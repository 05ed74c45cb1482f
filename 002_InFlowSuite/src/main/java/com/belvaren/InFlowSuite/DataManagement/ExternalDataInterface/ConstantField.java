/*
 * Defines a field with a fixed value. The constructor truncates the value, appends padding and
 * uppercases it, and every record then gets the same shared ConstantFieldInstance.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;

public class ConstantField extends Field {

    private ConstantFieldInstance myInstance_;

    public ConstantField(int len, String name, String value) {
	super(len,name);
	String truncated = truncateToLength(value);
	String formatted = truncated.concat(getPaddingString(truncated));
	myInstance_ = new ConstantFieldInstance(formatted.toUpperCase());
    }

    public FieldInstance childMakeInstanceField(DataRecordInstance triggerRecord, String externalRecordCode, HashMap absoluteValues, HashMap valueMap) {
	return myInstance_;
    }    
}
