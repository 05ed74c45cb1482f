/*
 * Holds the running total for one record's accumulated field. Each examined record adds the result
 * of AccumulatedField.examine, and writeField prints the total through the definition's format.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.io.PrintWriter;

public class AccumulatedFieldInstance implements FieldInstance {

    /**
     * Starts at zero, and childMakeInstanceField makes a new instance for each record.
     */
    private long sum_ = 0;
    private AccumulatedField fieldDef_ = null;
    
    public AccumulatedFieldInstance(AccumulatedField fieldDef) {
	fieldDef_ = fieldDef;
    }
    public void examine(DataRecordInstance dataRecord) {
	sum_ += fieldDef_.examine(dataRecord);
    }
    
    public Object getValue() {
	return new Long(sum_);
    }

    public void writeField(PrintWriter pw) {
	pw.print(fieldDef_.format(sum_));
    }
}
