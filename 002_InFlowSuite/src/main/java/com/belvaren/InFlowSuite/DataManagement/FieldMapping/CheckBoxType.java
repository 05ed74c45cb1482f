package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * CheckBox
 */
public interface CheckBoxType {
	
	/**
	 * getTagName
	 * @return
	 */
	public String getTagName();

	/**
	 *  getDbField
	 * @return
	 */
	public String getDbField();
	
	/**
	 * getLocation
	 * @return
	 */
	public String getLocation();
}
