package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

/**
* DatabaseObject ComputedData.
* ComputedData runs canned functions to compute field values.
*/
public class ComputedData {
	
	/**
	 * Returns the computed value for the given field, or null if there is none.
	 */
	public Object getFieldData(String fieldName, String tagName, String prefix, String suffix, XMLToDBStorageData data) {
		// Returning null means ComputedFieldProcessor adds no field for this name.
		return null;
	}
}
