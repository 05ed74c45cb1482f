/*
 * A field that is its own instance. It holds one padding string, ignores examined records, and is
 * returned unchanged for every record, so all records share it.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.io.PrintWriter;
import java.util.HashMap;

class BlankField extends Field implements FieldInstance {

    private String blankString_;

    public BlankField(int len, String name) {
	super(len,name);
	// Computed once from an empty value; getValue, writeField and internalWriteField all print
	// this same string.
	blankString_ = getPaddingString("");
    }

    public void examine(DataRecordInstance dataRecord) {
    }

    public Object getValue() {
	return blankString_;
    }

    protected void internalWriteField(PrintWriter writer) {
	writer.print(blankString_);
    }

    public void writeField(PrintWriter writer) {
	writer.print(getValue());
    }

    public FieldInstance childMakeInstanceField(DataRecordInstance triggerRecord, String externalRecordCode, HashMap absoluteValues, HashMap valueMap) {
	return this;
    }
}
