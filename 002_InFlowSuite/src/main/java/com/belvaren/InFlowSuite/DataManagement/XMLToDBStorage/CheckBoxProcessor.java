package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

/**
* DatabaseObject CheckBoxProcessor.
* CheckBoxProcessor is used to process an CheckBox XML object
*/
public class CheckBoxProcessor extends DefaultProcessor {
	
	/**
	 * Only an exact, case-sensitive match of ON becomes TRUE; every other value, OFF included,
	 * becomes FALSE.
	 */
	private static final String ON = "on";
	private static final String OFF = "off";
	private static final String TRUE = "T";
	private static final String FALSE = "F";
	
	/**
	 * Used to process a CheckBoxType
	 *
	 * @param checkBox the checkbox to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the checkbox.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(CheckBoxType checkBox, Row cpRow, XMLToDBStorageData data) throws ProcessingException {
		process(checkBox, cpRow, emptyString, emptyString, data);
	}
	
	/**
	 * Used to process a CheckBoxType
	 *
	 * @param checkBox the checkbox to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param prefix the prefix for the checkbox location
	 *
	 * @param suffix the suffix for the checkbox location
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the checkbox.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(CheckBoxType checkBox, Row cpRow, String prefix, String suffix, XMLToDBStorageData data) throws ProcessingException {
		// If the checkbox is null return out
		if (checkBox == null) return;
		
		// If there was no db field, the field shouldn't be processed
		String dbField = checkBox.getDbField();
		// A missing db field means the checkbox is not mapped, so it is skipped silently; a
		// missing location or value below is an error instead.
		if (isStringEmpty(dbField)) return;
		
		String location = checkBox.getLocation();
		if (isStringEmpty(location)) {
			throw new ProcessingException("Checkbox has no location",
										  "CheckBoxProcessor.process: the checkbox" +
										  "with the following DB field" + dbField +
										  "has no location");
		}
		
		// With prefix "page1" and suffix "2", location "box" becomes "page1.box2", which is the
		// key looked up in the document map.
		location = buildLocationString(prefix, location, suffix);
		
		// Get the value of the checkbox from the data
		String value = (String)((data.getEfileDoc().getHashMap()).get(location));
		
		// If there is no value for the checkbox, throw an exception
		if (isStringEmpty(value)) {
			// Unlike FieldValueProcessor, an absent or empty value stops processing rather than
			// storing nothing.
			throw new ProcessingException("Checkbox has no value",
										  "CheckBoxProcessor.process: the checkbox" +
										  "with the following location" + location +
										  "has no value");
		}

		String checkValue = null;
		// If there was an on value for the checkbox, change it to true
		if (value.equals(ON))
			checkValue = TRUE;
		else
			checkValue = FALSE;

		// Always stores a String, "T" or "F", never a Boolean.
		cpRow.addField(dbField, checkValue);
	}
}
