package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;

class RecordCounterField extends RightJustifiedZeroPaddedField  {

    /**
     * Name of the type of record that we are counting
     */
    private String recordToCount_;

    public RecordCounterField( String recordToCount, int fieldLength, String documentFieldName) {
	super(fieldLength,documentFieldName);
	recordToCount_ = recordToCount;
	return;
    }

    /**
     * Matches on the record type name exactly. recordToCount_ must not be null.
     */
    boolean examine(DataRecordInstance dr) {
	return recordToCount_.equals(dr.getRecordClass().recordType());
    }
    
    public FieldInstance makeInstanceField(DataRecordInstance dr, String dbField, HashMap instanceData) {
		return new RecordCounter(this);
    }

	/**
	 * Create a new counter instance
	 * @param instanceData, readOnly
	 * @param constantInstanceData, readOnly
	 */
	public FieldInstance childMakeInstanceField(DataRecordInstance dr, String dbField, HashMap instanceData, HashMap constantInstanceData) {
		// Each call starts a new counter at zero. Counts grow only through examine on that
		// instance.
		return new RecordCounter(this);
	}	

	// XXX Needs a way to reset counter at begginning of return
}
