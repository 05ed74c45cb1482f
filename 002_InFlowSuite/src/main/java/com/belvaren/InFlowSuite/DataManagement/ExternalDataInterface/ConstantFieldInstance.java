/*
 * Holds a preformatted string that is returned and printed as is. Examining records leaves it
 * unchanged, so one instance can serve many records.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.io.PrintWriter;

class ConstantFieldInstance implements FieldInstance {

    private String value_;

    public ConstantFieldInstance(String value) {
	value_ = value;
    }

    public void examine(DataRecordInstance dataRecord) {
    }

    public Object getValue() {
	return value_;
    }

    public void writeField(PrintWriter pw) {
	pw.print(value_);
    }

}
