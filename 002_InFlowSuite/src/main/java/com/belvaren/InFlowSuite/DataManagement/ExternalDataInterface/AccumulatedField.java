/*
 * Sums one numeric field across records of a chosen type. The definition reads the value from each
 * examined record, and each AccumulatedFieldInstance it makes keeps its own running total and
 * writes it through this class's formatting.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;

class AccumulatedField extends RightJustifiedZeroPaddedField {

    private String recordType_ = null;
    private String accumulateFieldName_ = null;

    public AccumulatedField(String recordType, String accumulateOn, int length, String fieldName) {
	super(length, fieldName);
	recordType_ = recordType;
	accumulateFieldName_ = accumulateOn;
    }

    /**
     * Returns zero unless the record's type matches. A String value such as "0042" adds 42, but
     * "42 " with a trailing space fails to parse and adds nothing.
     */
    long examine(DataRecordInstance instance) {
	long returnValue = 0;
	if(recordType_.equals(instance.getRecordClass().recordType())) {
	    FieldInstance fieldInstance = instance.getField(accumulateFieldName_);
	    if(null != fieldInstance) {
		Object value = fieldInstance.getValue();
		if(value instanceof Number)
		    returnValue = ((Number)value).longValue();
		else if(value instanceof String) {
		    try {
			returnValue = Long.parseLong((String)value);
		    } catch(NumberFormatException nfe) {
			// unparsable values contribute nothing to the sum
		    }
		}
	    }
	}
	return returnValue;
    }
    
    public FieldInstance childMakeInstanceField(DataRecordInstance triggerRecord, String externalTypeCode, HashMap absoluteValues, HashMap recordValues) {
	return new AccumulatedFieldInstance(this);
    }
}
