/*
 * Stands in for another field instance and hands value and output requests to it, so the
 * referenced field's content is reused.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

class ReferenceFieldInstance implements FieldInstance {

	private FieldInstance referenceField_;

	/**
	 * Constructor
	 * ReferenceFieldInstance
	 * @param  referenceField
	 */
	public ReferenceFieldInstance(FieldInstance referenceField) {
		referenceField_ = referenceField;
		return;
	}

	public void examine(DataRecordInstance dr) {
		// Nothing to examine for a reference
		return;
	}

	public Object getValue() {
		// Reads through on every call, so later changes in the referenced instance show up here.
		return referenceField_.getValue();
	}
	
	public void writeField(java.io.PrintWriter fileOut) {
		referenceField_.writeField(fileOut);
		return;
	}
}
