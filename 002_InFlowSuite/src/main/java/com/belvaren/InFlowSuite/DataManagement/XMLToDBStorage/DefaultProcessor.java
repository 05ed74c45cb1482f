package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
* DatabaseObject DefaultProcessor.
* DefaultProcessor is an abstract class that provides defualt methods for the other processors to call.
*/
public abstract class DefaultProcessor {
	
	/**
	 * Shared logger; it writes only when the DEBUG setting was true at class load.
	 */
	private static Logger _log = Logger.getLogger(DefaultProcessor.class);
	
	/**
	 * This is used to get empty Strings for the class from a centrol location.
	 */
	protected static final String emptyString = "";
	
	/**
	 * Read once when the class loads, so changing DEBUG later has no effect on writeToLog.
	 */
	private static final boolean debug = SystemConfiguration.getBoolean("DEBUG");
	
	/**
	 * Build location string in the form <prefix>.<location><suffix>
	 * where prefix and suffix == "" are excluded.
	 */
	public static String buildLocationString(
			String prefix,
			String location,
			String suffix) {
		// The prefix is followed by a dot but the suffix is appended directly:
		// ("page1","name","3") gives "page1.name3", ("","name","") gives "name", and
		// ("page1","name","") gives "page1.name".
		StringBuffer buffer = new StringBuffer();
		
		if(!isStringEmpty(prefix)) {
			buffer.append(prefix).append(".");
		}
		
		buffer.append(location);
		
		if (!isStringEmpty(suffix)) {
			buffer.append(suffix);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Uses the group's db table name; a group without one yields null, which means its fields go
	 * to the caller's row.
	 */
	protected static Table getTableObject(
			GroupedDataType groupedData,
			XMLToDBStorageData data) {
		return getTableObject(groupedData.getDbTable(), data);
	}
	
	/**
	 * Get-or-create: the first request for a name registers a new Table in data, and later
	 * requests return that same Table, so groups naming the same db table add rows to one table. A
	 * null or empty name never creates one.
	 */
	protected static Table getTableObject(String dbTable, XMLToDBStorageData data) {
		// If the dbTable is null or empty, return null
		if (isStringEmpty(dbTable)) {
			return null;
		}
		
		Table temp = null;
		
		HashMap hashMap = data.getTables();
		
		// If there is already a table created with the given name, retrieve it
		// but if there is no table, then create a new one and add it to the list
		// by the name given.
		
		if (hashMap.containsKey(dbTable)) {
			temp = (Table)hashMap.get(dbTable);
		} else {
			temp = new Table();
			hashMap.put(dbTable, temp);
		}
		
		return temp;
	}

	/**
	 * Determines if a String is empty.  Both <u>null</u> and "" are considered
	 * empty Strings.
	 * @param string the String to check
	 * @return <u>true</u> if string is <u>null</u> or "" <u>false</u> otherwise
	 */
	protected static boolean isStringEmpty(String string) {
		// Both null and "" count as empty; a string of spaces does not.
		if (string == null || string.equals(emptyString)) return true;
		return false;
	}

	/**
	 * This is a convience for the void processCheckboxes(Row cpRow, GroupedDataType group, String startLocation, String endLocation, XMLToDBStorageData data)
	 * method in that the startLocation and endLocation are both empty.
	 */
	protected static void processCheckboxes(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {
		// Empty start and end locations leave each checkbox location as its own key.
		processCheckboxes(cpRow, group, emptyString, emptyString, data);
	}

	/**
	 * The method is used to process all the checkboxes in the given group.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the group that the checkboxes get pulled from
	 *
	 * @param startLocation the location to build upon for location of the checkbox
	 *
	 * @param endLocation the location to build upon for the location of the checkbox
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	protected static void processCheckboxes(
			Row cpRow,
			GroupedDataType group,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
		// If there are no checkboxes, return
		CheckBoxType[] checkboxes = group.getCheckBoxs();
		// Elements run in array order, and a ProcessingException from one stops the rest. Null
		// elements are skipped by the element processors themselves.
		if (checkboxes == null) return;

		// Loop though all checkboxes processing them each
		for (int ii=0; ii < checkboxes.length; ii++)
			CheckBoxProcessor.process(checkboxes[ii], cpRow, startLocation,endLocation, data);
	}
	
	/**
	 * This is a convience for the void processFieldValues(Row cpRow, GroupedDataType group,
	 * String startLocation, String endLocation, XMLToDBStorageData data) method in that the
	 * startLocation and endLocation are both empty.
	 */
	protected static void processFieldValues(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {
		
		processFieldValues(cpRow, group, emptyString, emptyString, data);
	}

	/**
	 * This method is used to process all the field values in the given group.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the group that the field values get pulled from
	 *
	 * @param startLocation the location to build upon for location of the field value
	 *
	 * @param endLocation the location to build upon for the location of the field value
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	protected static void processFieldValues(
			Row cpRow,
			GroupedDataType group,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
			
		// If there are no fieldValues, return
		FieldValueType[] fieldValues = group.getFieldValues();
		if (fieldValues == null) return;

		// Loop though all field values processing them each
		for (int ii=0; ii < fieldValues.length; ii++) {
			// The start and end locations become the prefix and suffix for buildLocationString.
			FieldValueProcessor.process(fieldValues[ii], cpRow, startLocation, endLocation, data);
		}
	}

	/**
	 * This is a convience for the void processGroupedDatas
	 * (Row cpRow, GroupedDataType group,String startLocation,
	 * String endLocation, XMLToDBStorageData data) method in that
	 * the startLocation and endLocation are both empty.
	 */
	protected static void processGroupedDatas(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {
			
		processGroupedDatas(cpRow, group, emptyString, emptyString, data);
	}
	
	/**
	 * This method is used to process all sub groups to the given group.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the group that the field values get pulled from
	 *
	 * @param startLocation the location to build upon for location of the field value
	 *
	 * @param endLocation the location to build upon for the location of the field value
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	protected static void processGroupedDatas(
			Row cpRow,
			GroupedDataType group,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
		
		// If there are no groupedDatas, return
		GroupedDataType[] groupedDatas = group.getGroupedDatas();
		// Each sub group goes through GroupedDataProcessor, which may start a row in its own
		// table.
		if (groupedDatas == null) return;

		// Loop though all grouped datas processing them each
		for (int ii=0; ii < groupedDatas.length; ii++) {
			// Each sub group receives the same start and end locations, not ones extended by this
			// group.
			GroupedDataProcessor.process(groupedDatas[ii], cpRow, startLocation, endLocation, data);
		}
	}

	/**
	 * This is a convience for the void processGroupTransfers(Row cpRow, GroupedDataType group, String startLocation, String endLocation, XMLToDBStorageData data)
	 * method in that the startLocation and endLocation are both empty.
	 */
	protected static void processGroupTransfers(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {
			
		processGroupTransfers(cpRow, group, emptyString, emptyString, data);
	}

	/**
	 * This method is used to process all GroupTranfers in the given group.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the group that the field values get pulled from
	 *
	 * @param startLocation the location to build upon for location of the field value
	 *
	 * @param endLocation the location to build upon for the location of the field value
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	protected static void processGroupTransfers(
			Row cpRow,
			GroupedDataType group,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
		// If there are no groupTransfers, return
		GroupTransferType[] groupTransfers = group.getGroupTransfers();
		if (groupTransfers == null) return;

		// Loop though all group transfers processing them each
		for (int ii=0; ii < groupTransfers.length; ii++) {
			// Transfers with their own db table add rows there and leave cpRow untouched.
			GroupTransferProcessor.process(
					groupTransfers[ii],cpRow,
					startLocation, endLocation, data);
		}
	}
	
	/**
	 * This is a convience for the void processMappedValueFields(Row cpRow, GroupedDataType group, String startLocation, String endLocation, XMLToDBStorageData data)
	 * method in that the startLocation and endLocation are both empty.
	 */
	protected static void processMappedValueFields(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {
			
		processMappedValueFields(cpRow, group, emptyString, emptyString, data);
	}

	/**
	 * This method is used to process all MappedValueFields in the given group.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the group that the field values get pulled from
	 *
	 * @param startLocation the location to build upon for location of the field value
	 *
	 * @param endLocation the location to build upon for the location of the field value
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	protected static void processMappedValueFields(
			Row cpRow,
			GroupedDataType group,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
			
		// If there are no mappedValueFields, return
		MappedValueFieldType[] mappedValueFields = group.getMappedValueFields();
		if(mappedValueFields == null) return;

		// Loop though all mapped value fields processing them each
		for(int ii=0; ii < mappedValueFields.length; ii++) {
			MappedValueFieldProcessor.process(
					mappedValueFields[ii],cpRow,
					startLocation, endLocation,data);
		}
	}
	
	/**
	 * This method is used to process all ParameterFields in the given group.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the group that the field values get pulled from
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	protected static void processParameterFields(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {
		// If there are no parameterFields, return
		ParameterFieldType[] parameterFields = group.getParameterFields();
		
		
		// Parameter fields take no locations; they are processed with the row and data only.
		if (parameterFields == null) return;

		// Loop though all parameter fields processing them each
		for (int ii=0; ii < parameterFields.length; ii++) {
			ParameterFieldProcessor.process(parameterFields[ii],cpRow, data);
		}
	}
	
	/**
	 * The message string is built by the caller even when DEBUG is off.
	 */
	protected static void writeToLog(String logString) {
		if (debug) {
			_log.debug(logString);
		}
	}
	
	/**
	 * This is a convience for the void
	 * processFixedActionFields(Row cpRow, GroupedDataType group, String startLocation, String endLocation, XMLToDBStorageData data)
	 * method in that the startLocation and endLocation are both empty.
	 */
	protected static void processFixedActionFields(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {
		
		processFixedActionFields(cpRow, group, emptyString, emptyString, data);
	}

	/**
	 * This method is used to process all FixedActionFields in the given group.
	 *
	 * @param cpRow the Row that the data will be added to.
	 *
	 * @param group the group that the field values get pulled from
	 *
	 * @param startLocation the location to build upon for location of the field value
	 *
	 * @param endLocation the location to build upon for the location of the field value
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @return void
	 */
	protected static void processFixedActionFields(
			Row cpRow,
			GroupedDataType group,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
		// If there are no fixedActions, return
		FixedActionType[] fixedActions = group.getFixedActions();
		
		if (fixedActions == null) return;

		// Loop though all fixed actions processing them each
		for (int ii=0; ii < fixedActions.length; ii++) {
			// FixedActionProcessor substitutes these start and end locations for its page name and
			// record number tags.
			FixedActionProcessor.process(fixedActions[ii], cpRow, startLocation, endLocation, data);
		}
	}
	
	/**
	 * Same as the full form with empty start and end locations.
	 */
	protected static void processComputedFields(
			Row cpRow,
			GroupedDataType group,
			XMLToDBStorageData data) throws ProcessingException {

		processComputedFields(cpRow, group, emptyString, emptyString, data);
	}
	
	/**
	 * Start and end locations are passed through as prefix and suffix to ComputedData.
	 */
	protected static void processComputedFields(
			Row cpRow,
			GroupedDataType group,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
		
		ComputedFieldType[] computedFields = group.getComputedFields();
		if (computedFields == null) return;

		// Loop though all computed fields processing them each
		for (int ii=0; ii < computedFields.length; ii++) {
			ComputedFieldProcessor.process(computedFields[ii], cpRow, startLocation, endLocation, data);
		}
	}
}
