package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage;

import com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType;
import com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.util.HashMap;

/**
* DatabaseObject MappedValueFieldProcessor.
* MappedValueFieldProcessor is is used to process an MappedValueField XML object
*/
public class MappedValueFieldProcessor extends DefaultProcessor {
	
	public static void process(MappedValueFieldType mappedValueField, Row cpRow, XMLToDBStorageData data)
												throws ProcessingException {
		process(mappedValueField, cpRow, emptyString, emptyString, data);
	}

	public static void process(MappedValueFieldType mappedValueField, Row cpRow,
							   String prefix, String suffix, XMLToDBStorageData data)
												throws ProcessingException {
		String dbField = mappedValueField.getDbField();
		if (isStringEmpty(dbField)) return;
		
		MappedValueType[] mappedValues = mappedValueField.getMappedValues();
		// A null array is an error, but an empty array simply matches nothing and adds no field.
		if (mappedValues == null) {
			throw new ProcessingException("MappedValueField has no MappedValues",
									 	  "MappedValueFieldProcessor.process: the MappedValueField " +
									 	  "with db field '" + dbField +
									 	  "' has no db mapped values");
		}

		HashMap hashMap = data.getEfileDoc().getHashMap();
		boolean foundMapping = false;
		int ii=0;

		// Loop though all mapped values until the correct mapping is found or no mappings are left
		while (!foundMapping && ii < mappedValues.length) {
			// Get the corresponding stored value and location from the field being investigated
			String storedValue = mappedValues[ii].getStoredValue();
			// Entries are checked only up to the first match; a bad entry after it is never read.
			if (isStringEmpty(storedValue)) {
				throw new ProcessingException("MappedField has no stored value",
										 	  "MappedValueFieldProcessor.process: the MappedField " +
										 	  "with db field '" + dbField +
										 	  "' has no db stored value");
			}

			String location = mappedValues[ii].getLocation();
			if (isStringEmpty(location)) {
				throw new ProcessingException("MappedField has no location",
										 	"MappedValueFieldProcessor.process: the MappedField " +
										 	"with db field '" + dbField +
										 	"' has no db location");
			}

			// If mapping is found, exit loop from teh top otherwise loop again.
			if (storedValue.equals((String)hashMap.get(buildLocationString(prefix, location, suffix)))) {
				// The first entry whose stored value equals the document value at its own location
				// wins; each entry may check a different location.
				foundMapping = true;
			} else {
				ii++;
			}
		}

		// If the mapping was found(including the one that was last in the array) Change the value to the
		// corresponding mapping, otherwise don't do anything!
		if (foundMapping) {
			// No match adds no field; here ii indexes the matching entry.
			cpRow.addField(dbField, mappedValues[ii].getValue());
		} 
	}
}
