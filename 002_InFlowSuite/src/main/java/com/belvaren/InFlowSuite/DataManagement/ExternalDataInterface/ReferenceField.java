package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;

class ReferenceField extends Field {

    private String referenceFieldName_;

    /**
     * ReferenceField
     * Constructor
     *
     * @param referenceFieldName name of the field in the record to refer to
     */
    public ReferenceField(String referenceFieldName, int length, String fieldName) {
	    super(length, fieldName);
	    referenceFieldName_ = referenceFieldName;
	    return;
    }

	/**
   * @param instanceData, readOnly
   * @param constantInstanceData, readOnly
   */
  public FieldInstance childMakeInstanceField(DataRecordInstance dr, String dbField, HashMap instanceData, HashMap constantInstanceData) {
	
	    // The instance wraps the referenced field and shares its value and output.
	    FieldInstance fi = dr.getField(referenceFieldName_);
	    // A missing referenced field yields a blank field of this field's length instead of
	    // failing.
	    if(null == fi) {
		    // Referenced field is not loaded; fall back to a blank field
		    return new BlankField(length(), "Bad Field");
	    }
	    return new ReferenceFieldInstance(fi);
    }
}
