/*
 * Counts examined records whose type matches the RecordCounterField definition, and writes the
 * running count using that definition's zero-padded formatting.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.io.PrintWriter;

class RecordCounter implements FieldInstance {

    private long recordsCounted_;     
    private RecordCounterField fieldDef_;

    public RecordCounter(RecordCounterField fieldDef) {
	recordsCounted_ = 0;
	fieldDef_ = fieldDef;
	return;
    }
	
    public void examine(DataRecordInstance dr) {
	if(fieldDef_.examine(dr)) {
	    recordsCounted_++;
	};
	return;
    }

    public Object getValue() {
		// Boxes the count, so it reflects only the records examined so far.
		return new Long(recordsCounted_);
    }

    public void writeField(PrintWriter fileOut) {
	fileOut.print(fieldDef_.format(recordsCounted_));
    };
}
