package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * ComputedField
 */
public interface ComputedFieldType {
	
	/**
	 * getFieldName
	 * @return
	 */
	public String getFieldName();
	
	
	/**
	 * Returns the database field associated with this field
	 * @return
	 */
	public String getDbField();
	
	/**
	 * getTagName
	 * @return
	 */
	public String getTagName();
}
