package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* DatabaseObject FieldValueProcess.
* FieldValueProcess is used to process an fieldValue XML object
*/
public class FieldValueProcessor extends DefaultProcessor
{
	/*
	 * Processes the field value with an empty prefix and suffix.
	 */
	public static void process(FieldValueType field, Row cpRow, XMLToDBStorageData data) throws ProcessingException {
		process(field, cpRow, emptyString, emptyString, data);
	}
	
	/**
	 * Used to process a FieldValueType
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
	 * @see com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorageData
	 * @see com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.Row
	 */
	public static void process(FieldValueType field,
							   Row cpRow,
							   String prefix,
							   String suffix,
							   XMLToDBStorageData data) throws ProcessingException {
		// If the field is null return out
		if (field == null) return;
		
		// If there was no db field, the field shouldn't be processed
		String dbField = field.getDbField();
		if (isStringEmpty(dbField)) return;
		
		String location = field.getLocation();
		if (isStringEmpty(location)) {
			throw new ProcessingException("FieldValue has no location",
										  "FieldValueProcessor.process: the field value" +
										  "with the following DB field" + dbField +
										  "has no location");
		}
		
		// Same key rule as CheckBoxProcessor; a missing location throws, but a missing value does
		// not.
		location = buildLocationString(prefix, location, suffix);
		
		String value = emptyString;
		HashMap hashMap = (data.getEfileDoc().getHashMap());
		// A Vector at the location contributes only its first element; an empty Vector or a
		// missing key leaves the value "", and then nothing is added.
		if (hashMap.get(location) != null) {
			if (hashMap.get(location) instanceof Vector) {
				Vector tempV = (Vector)hashMap.get(location);
				if (tempV.size() > 0) value = (String)tempV.get(0);
			} else
				value = (String)hashMap.get(location);
		}
		
		// Check to see if value begins with a 0 if so, store date as a string to prevent loss of leading 0's!
		
		if (value.startsWith("0"))
			cpRow.addField(dbField, (Object)value);
		else {      // otherwise it is a number, get rid of commas and use that!
			// Leading-zero values such as "007" stay strings; all others lose their commas and
			// become Integers, so "1,234" is stored as 1234.
			try {
				if (!isStringEmpty(value)) {
					StringTokenizer tokenizer = new StringTokenizer(value,",");
					StringBuffer temp = new StringBuffer();
					while (tokenizer.hasMoreTokens()) {  // get rid of commas
						temp.append(tokenizer.nextToken());
					}
					cpRow.addField(dbField, new Integer(temp.toString()));  // no commas add to database!
				}
			}
			catch (NumberFormatException NFE) {  //If we catch a number format error, try to add as a string!
				// Text such as "N/A", or a number outside int range such as "3,000,000,000", is
				// stored as the original string, commas included.
				cpRow.addField(dbField, value);  // Catch the exception but just add the value to the database!
			}
		}
	}
}
