/*
 * Issues sequence numbers per database field name, starting at 1 and zero-padded to the field
 * length. The counters live in one static map shared by every instance, so numbering carries on
 * across records until resetSequenceNumbers clears it.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;

public class SequenceNumberField extends RightJustifiedZeroPaddedField {

	/**
	 * Maps sequence keys to the next sequence number
	 */
	private static HashMap sequenceNumbers_ = new HashMap();
	
    /*
     * Construct this puppy
     */
    SequenceNumberField(int fieldLength, String documentFieldName) {
		super(fieldLength, documentFieldName);
		return;
    }

	public FieldInstance childMakeInstanceField(
		DataRecordInstance info,
		String dbField,
		HashMap instanceBuffer,
		HashMap constantBuffer) {
		
		String sequenceString = "";
		String sequenceKey = dbField;
		// Locking keeps read, format and increment together, so two callers cannot get the same
		// number.
		synchronized (sequenceNumbers_) {
			if(sequenceNumbers_.containsKey(sequenceKey)) {
				Long sequenceNumber = (Long) sequenceNumbers_.get(sequenceKey);
				// Apply format before we increment
				sequenceString = format(sequenceNumber.longValue());
				// Increment
				sequenceNumber = new Long(sequenceNumber.longValue() + 1);
				// Put back
				sequenceNumbers_.put(sequenceKey, sequenceNumber);
			} 
			else {
				// On the first use of a key, this returns 1 and stores 2 as the next number.
				sequenceString = format(1L);
				sequenceNumbers_.put(sequenceKey,new Long(2L));				
			}
		}
		return new ConstantFieldInstance(sequenceString);
	}

  public static void resetSequenceNumbers() {
    sequenceNumbers_.clear();
  }
}
