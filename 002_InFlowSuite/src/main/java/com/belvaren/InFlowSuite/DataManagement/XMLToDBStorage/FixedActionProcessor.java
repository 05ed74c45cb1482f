package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

/**
* DatabaseObject FixedActionProcessor.
* FixedActionProcessor is used to process an FixedAction XML object
*/
public class FixedActionProcessor extends DefaultProcessor {
	
	/**
	 * Stored values that equal one of these tags exactly are replaced; any other stored value is
	 * written as given.
	 */
	private static final String PAGENAMETAG = "~PAGENAME~";
	private static final String RECORDNUMBERTAG = "~RECORDNUMBER~";
	
	/**
	 * Used to process a FixedActionType
	 *
	 * @param action the action to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the action.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(FixedActionType action, Row cpRow, XMLToDBStorageData data) throws ProcessingException {
		// With empty locations, both tags resolve to "".
		process(action, cpRow, emptyString, emptyString, data);
	}
	
	/**
	 * PAGENAMETAG becomes startLocation. RECORDNUMBERTAG becomes endLocation, or "0" when a start
	 * location exists without an end: ("page1","") gives "0", and ("","") gives "".
	 */
	private static String checkForSpecialValues(
			String value,
			Row cpRow,
			String startLocation,
			String endLocation,
			XMLToDBStorageData data) throws ProcessingException {
		
		String returnString = value;

		if (returnString.equals(PAGENAMETAG)) {
			returnString = startLocation;
		}
		else if (returnString.equals(RECORDNUMBERTAG)) {
			if (!isStringEmpty(startLocation) && isStringEmpty(endLocation)) {
				// Reassigns only the local parameter; the caller's value is unchanged.
				endLocation = Integer.toString(0);
			}
			returnString = endLocation;
		}
		
		return returnString;
	}
	
	/**
	 * Used to process a FixedActionType
	 *
	 * @param action the action to process
	 *
	 * @param cpRow the current processing row
	 *
	 * @param startLocation the location to build upon for location of the field value
	 *
	 * @param endLocation the location to build upon for the location of the field value
	 *
	 * @param data the data containing all necessary processing data
	 *
	 * @throws com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException when a problem occurs
	 * during processing of the action.
	 *
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(FixedActionType action, Row cpRow,
							   String startLocation,
							   String endLocation,
							   XMLToDBStorageData data) throws ProcessingException {
		// If the value in the fixed action is null return out
		if (action == null) return;
		
		// If there was no db field, the field shouldn't be processed
		String dbField = action.getDbField();
		// An empty db field skips the action silently.
		if (isStringEmpty(dbField)) return;
		
		// Check to see if user has requested special values
		String value = checkForSpecialValues(action.getStoredValue(), cpRow, startLocation, endLocation, data);
		
		// Add the field to the Row for the action
		cpRow.addField(dbField, (Object)value);
	}
}
