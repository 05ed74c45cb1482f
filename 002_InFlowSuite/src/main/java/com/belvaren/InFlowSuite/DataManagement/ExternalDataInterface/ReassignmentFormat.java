/*
 * Swaps one exact input string for a configured replacement; other input passes through unchanged.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

public class ReassignmentFormat implements FieldFormatter {

	private String inValue_, outValue_;

	public ReassignmentFormat(String inValue, String outValue) {
		inValue_ = inValue;
		outValue_ = outValue;
	}
	
	public String format(String in) {
		// The match is exact and case-sensitive.
		if( inValue_.equals(in)) {
			return outValue_;
		}
		return in;
	}
}
