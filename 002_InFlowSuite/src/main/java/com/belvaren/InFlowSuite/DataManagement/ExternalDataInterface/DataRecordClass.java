/*
 * Describes one fixed-width record layout: its ordered fields, the subrecords it contains, and a
 * two-character code taken from the end of its type name. It parses input text into a map keyed by
 * field name. It builds DataRecordInstance objects by asking each field for an instance, and it
 * supplies its subrecords sorted both for creation and for writing. Configuration must add all
 * fields and subrecords before records are parsed or built, because the field order fixes both
 * input positions and output order.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class DataRecordClass {

    private String className_;
    private String externalRecordCode_;
    private String recordName_;
    private Vector fields_;
    private TreeMap subRecordsByWriteOrder_;
    /**
     * Subrecords sorted by their creation-order key; a second subrecord with the same key replaces
     * the first in this map.
     */
    private TreeMap subRecordsByCreationOrder_ = new TreeMap();

    private static Logger _log = Logger.getLogger(DataRecordClass.class);
    
    DataRecordClass(String recordType, String className) {
	subRecordsByWriteOrder_ = new TreeMap();
	fields_ = new Vector();
	className_ = className;
	recordName_ = recordType;
	// The external code is the last two characters, so type "ORDER01" gives "01".
	externalRecordCode_ = recordType.substring(recordType.length()-2);
    }

    // These two methods should only be used during the processing of the configuration
    void addField(Field newField) {
	fields_.add(newField);
    }

    void addSubRecord(SubRecord childRecord) {
	subRecordsByCreationOrder_.put(childRecord.creationOrder(), childRecord);
	subRecordsByWriteOrder_.put(childRecord.writeOrder(), childRecord);
    }

    public String className() {
	return className_;
    }
    
    /**
     * Reads each field's length in characters, in field order. A short read stops the loop and
     * leaves the later fields out of the map.
     */
    HashMap convertInputToHashMap(Reader inputRecord) {
	HashMap input = new HashMap();

	// add a field that contains the record type
	input.put("RECORDTYPE", externalTypeCode());

	try {
	    for(Iterator i = fields_.iterator(); i.hasNext(); ) {
		Field nextField = (Field)i.next();
		char []buffer = new char[nextField.length()];
		int numRead = inputRecord.read(buffer, 0, nextField.length());
		if(numRead == nextField.length())
		    input.put(nextField.fieldName(), new String(buffer));
		else {
		    if(SystemConfiguration.getBoolean("DEBUG"))
			_log.debug("Failed while converting a Reader to a HashMap in DataRecordClass.  Ran out of Data");
		    break;
		}
	    }

	    // skip a carriage return linefeed at the end of the record if present
	    inputRecord.mark(3);
	    char []endBuffer = new char[2];
	    inputRecord.read(endBuffer,0,2);
	    if(endBuffer[0] != DataRecordInstance.CARRIAGE_RETURN ||
	       endBuffer[1] != DataRecordInstance.LINE_FEED)
		inputRecord.reset();
	} catch (IOException ioe) {
	    if(SystemConfiguration.getBoolean("DEBUG"))
		_log.error("Failed while converting a Reader to a HashMap in DataRecordClass.  Ran out of Data", ioe);
	}
	return input;
    }

    DataRecordInstance createDataRecordInstance(DataRecordInstance triggerRecord, HashMap absoluteValues, HashMap valueMap) {
	HashMap byName = new HashMap();
	Vector byPosition = new Vector();
	
	for(Iterator i = fields_.iterator(); i.hasNext();) {
	    Field nextField = (Field)i.next();
	    FieldInstance instance = nextField.makeInstanceField(triggerRecord, externalRecordCode_, absoluteValues, valueMap);
	    byPosition.add(instance);
	    byName.put(nextField.fieldName(), instance);
	}
	return new DataRecordInstance(this,byPosition,byName);
    }

    String externalTypeCode() {
	return externalRecordCode_;
    }

    Collection fieldNames() {
	Vector fieldNames = new Vector (fields_.size());
	for(Iterator i = fields_.iterator(); i.hasNext();)
	    fieldNames.add(((Field)i.next()).fieldName());
	return fieldNames;
    }

    /**
     * Sums the field lengths only. Fields of lengths 3 and 5 give 8, which leaves out the type
     * code and the CRLF that writeRecord adds.
     */
    public int recordSize() {
	int recordSize = 0;
	for(Iterator i = fields_.iterator(); i.hasNext();)
	    recordSize += ((Field)i.next()).length();
	return recordSize;
    }
    
    String recordType() {
	return recordName_;
    }

    Collection subRecordsByCreationOrder() {
	return Collections.unmodifiableCollection(subRecordsByCreationOrder_.values());
    }

    Collection subRecordsByWriteOrder() {
	return Collections.unmodifiableCollection(subRecordsByWriteOrder_.values());
    }
}
