/*
 * Builds and registers record layouts during configuration and looks them up afterwards. Each
 * class is stored under its full type name and also under its two-character external code if that
 * code is not already taken, so getRecordClass accepts either key. A FieldFactory builds each
 * field, using the first processing entry of the field definition as the field type; a definition
 * with no entries adds no field.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class DataRecordClassFactory {

    private static Logger _log = Logger.getLogger(DataRecordClassFactory.class);
    private HashMap classMap_;
    private FieldFactory fieldFactory_ = new FieldFactory();

    DataRecordClassFactory() {
	classMap_ = new HashMap();
    }

    public DataRecordClass createRecordClass(String recordType, String className) {
	// A repeated type returns the existing class, and the new className is ignored.
	if(classMap_.containsKey(recordType))
	    return (DataRecordClass)classMap_.get(recordType);

	if(SystemConfiguration.getBoolean("DEBUG"))
	    _log.debug("DataRecordClassFactory.createRecordClass(" + recordType+ "," + className + ")");
	
	DataRecordClass newRecord = new DataRecordClass(recordType,className);
	classMap_.put(recordType, newRecord);
	
	// The first class registered with a code keeps it, so registering "ORDER01" and then "LINE01"
	// leaves "01" mapped to the order class.
	if(!classMap_.containsKey(newRecord.externalTypeCode()))
	    classMap_.put(newRecord.externalTypeCode(), newRecord);
	return newRecord;
    }

    public void addField(DataRecordClass modify, ProtoField fieldDef){
	if(SystemConfiguration.getBoolean("DEBUG"))
	    _log.debug(modify.externalTypeCode() + " adding Field " + fieldDef.name_);
	if(!fieldDef.processingInfoOrder_.isEmpty()) {
	    String fieldType = fieldDef.processingInfoOrder_.get(0).toString();
	    modify.addField(fieldFactory_.createField(fieldType, fieldDef));
	}
    } 

    public void addSubRecord(DataRecordClass modify, String recordType, String cardinality, String creationOrder, String writeOrder, String observes) {
	modify.addSubRecord(new SubRecord(recordType, cardinality, creationOrder, writeOrder, observes));
    }

    public DataRecordClass getRecordClass(String recordType) {
	if(classMap_.containsKey(recordType))
	    return (DataRecordClass)classMap_.get(recordType);
	return null;
    }
}
