package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

/**
* DatabaseObject GroupedDataProcessor.
* GroupedDataProcessor is used to process an GroupedData XML object
*/
public class GroupedDataProcessor extends DefaultProcessor {
	
	/**
	 * Used to process a GroupedDataType
	 *
	 * @param groupedData the GroupedDataType to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the groupedData.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(
			GroupedDataType groupedData,
			Row cpRow,
			XMLToDBStorageData data) throws ProcessingException {
		process(groupedData, cpRow, emptyString, emptyString, data);
	}
	
	/**
	 * Used to process a GroupedDataType
	 *
	 * @param groupedData the GroupedDataType to process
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
	 * during processing of the groupedData.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(GroupedDataType groupedData, Row cpRow, String prefix, String suffix, XMLToDBStorageData data) throws ProcessingException {
		if (groupedData == null) return;
		
		// Get the table that the value needs to be stored in
		// If there already is a table with the same name, get it
		// otherwise create it for this group.
		Row cRow = cpRow;
				
		// With its own table, the group writes into a new row there. Without one, it writes into
		// the parent's row, whose field count then includes the parent's fields.
		Table table = getTableObject(groupedData, data);
		
		// This groupedData has a table to put the processed data in
		if (table != null) {
			cRow = table.getNewRow();
		}
		
		// We wish to process all the group transfers first to make changing the db_table of a
		// parent group easier to code as variables for each db_table don't need to be set seperately.
		processGroupTransfers(cRow, groupedData, prefix, suffix, data);
		
		// Process the field values in the grouped data
		processFieldValues(cRow, groupedData, prefix, suffix, data);
		
		// Sub groups get this group's row, so a sub group without its own table adds to the same
		// row.
		processGroupedDatas(cRow, groupedData, prefix, suffix, data);
		
		// Computed fields receive the prefix and suffix given to this group.
		processComputedFields(cRow, groupedData, prefix, suffix, data);
		
		// process the checkboxes in the grouped data
		processCheckboxes(cRow, groupedData, prefix, suffix, data);
		
		processMappedValueFields(cRow, groupedData, prefix, suffix, data);
		
		// Process any parameter fields for this grouped data
		if (cRow.getFieldCount() > 0) {
			// Parameter and fixed action fields are added only when the row already has a field,
			// so a group that found no data adds none. Fixed actions get the prefix and suffix,
			// and their tags resolve to these values.
			processParameterFields(cRow, groupedData, data);
			
			// Process the fixed action fields for the grouped data
			processFixedActionFields(cRow, groupedData, prefix, suffix, data);
		}
	}
}
