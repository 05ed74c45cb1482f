package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
* DatabaseObject GroupTransferProcessor.
* GroupTransferProcessor is used to process an GroupTransfer XML object
*
* @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType
* @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
* @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
*/
public class GroupTransferProcessor extends DefaultProcessor {
	private static Logger _log = Logger.getLogger(GroupTransferProcessor.class);

	/**
	 * Used to process a GroupTransferType
	 *
	 * @param groupTransfer the GroupTransferType to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the GroupTransfer.
	 *
	 */
	public static void process(GroupTransferType groupTransfer, Row cpRow, XMLToDBStorageData data) throws ProcessingException {
		process(groupTransfer, cpRow, emptyString, emptyString, data);
	}


	/**
	 * Used to process a GroupTransferType
	 *
	 * @param groupTransfer the GroupTransferType to process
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
	 * during processing of the GroupTransfer.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(
			GroupTransferType groupTransfer,
			Row cpRow, String prefix,
			String suffix,
			XMLToDBStorageData data) throws ProcessingException {

		// If the groupTransfer is null return out
		if (groupTransfer == null) return;

		// Get the table that the value needs to be stored in
		String dbTable = groupTransfer.getDbTable();
		// Looked up before the db field check, so a named table is registered in data even when
		// that check throws.
		Table table = getTableObject(dbTable, data);

		String dbField = groupTransfer.getDbField();
		// A db field is required for a group transfer
		if (isStringEmpty(dbField)) {
			throw new ProcessingException("GroupTransfer has no db field",
										  "GroupTransferProcessor.process: the groupTransfer " +
										  "with db table '" + dbTable +"' has no db field");
		}

		// Retrieve the location code for the transfer
		String endGroup = groupTransfer.getEndGroup();
		// The end group plus prefix and suffix form the key of a nested map holding the values to
		// transfer, for example "page1.items2".
		String endGroupLocation = buildLocationString(prefix, endGroup, suffix);

		_log.debug("endGroup: " + endGroupLocation);

		// Retrieve the values from inside this location field
		HashMap hashMap = (HashMap)(data.getEfileDoc().getHashMap().get(endGroupLocation));

		// No nested map means nothing to transfer, which is not an error.
		if (hashMap == null) {
			// Don't process anything because there is nothing to transfer
			return;
		}
		Iterator i = hashMap.entrySet().iterator();


		// Without a table, all values are joined with ", " into one field of cpRow, in the map's
		// iteration order, for example "a, b, c".
		if(table == null) {   // if no destination table, then comma delimited!
			// We wish to concatonate the values together
			StringBuffer value = new StringBuffer();
			while (i.hasNext())	{
				Map.Entry me = (Map.Entry)i.next();
				if(value.length() > 0)
					value.append(", ");
				value.append((String)me.getValue());
			}
			// A nested map with no entries adds no field.
			if(!isStringEmpty(value.toString())) {
				cpRow.addField(dbField, value.toString());
			}
		}

		else {
			// We will loop though each value found adding it to a new row
			// For each row created processing it's parameter fields
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry)i.next();
				String value = (String)me.getValue();

				if (!isStringEmpty(value)) {
					// With a table, each non-empty value gets its own new row there, carrying the
					// same db field and the transfer's parameter fields; cpRow gets nothing.
					Row newRow = table.getNewRow();
					newRow.addField(dbField, value);

					processParameterFields(newRow, groupTransfer, data);
				}
			}
		}
	}

	/**
	 * This method is used to process all ParameterFields in the given GroupTransferType.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the GroupTransferType that the field values get pulled from
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	private static void processParameterFields(Row cpRow, GroupTransferType group, XMLToDBStorageData data) throws ProcessingException {
	
		// If there are no parameterFields, return
		ParameterFieldType[] parameterFields = group.getParameterFields();
		// This overload reads parameter fields from the transfer, not from a grouped data.
		if(parameterFields == null) return;

		// Loop though all parameter fields processing them each
		for(int ii=0; ii < parameterFields.length; ii++) {
			ParameterFieldProcessor.process(parameterFields[ii],cpRow, data);
		}
	}
}
