package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

/**
* DatabaseObject ComputedFieldProcessor.
* ComputedFieldProcessor is used to process an ComputedField XML object
*/
public class ComputedFieldProcessor extends DefaultProcessor {
	
	/**
	 * Used to process a ComputedFieldType
	 *
	 * @param field the field to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the field.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(
			ComputedFieldType field,
			Row cpRow,
			XMLToDBStorageData data) throws ProcessingException {
		// Empty prefix and suffix are passed on unchanged to ComputedData.
		process(field, cpRow, emptyString, emptyString, data);
	}
	
	/**
	 * Used to process a ComputedFieldType
	 *
	 * @param field the field to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param prefix the prefix for the field location
	 *
	 * @param suffix the suffix for the field location
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the field.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(
			ComputedFieldType field,
			Row cpRow,
			String prefix,
			String suffix,
			XMLToDBStorageData data) throws ProcessingException {
		// If the field is null return out
		if (field == null) return;
		
		// If there was no db field, the field shouldn't be processed
		String dbField = field.getDbField();
		if (isStringEmpty(dbField)) return;
		
		// Process the computed field to get value from certain function
		String fieldComputeData = field.getFieldName();
		String fieldTag = field.getTagName();
		
		// Prefix and suffix go to ComputedData raw; no location string is built here, so how they
		// combine is up to getFieldData.
		Object value = data.getComputedData().getFieldData(fieldComputeData, fieldTag, prefix, suffix, data);

		// A null result adds no field, so it does not count toward the field count the group
		// processors check; any other object is stored as returned, without conversion.
		if (value != null)
			cpRow.addField(dbField, value);
	}
}
