/*
 * One built record: its field instances, held both in write order and by name, plus its child
 * records grouped by type. While its subrecords are being created, it observes the factory. Each
 * record reported during that time is passed to examine on all of its fields, which is how
 * accumulated fields total their children. writeRecord then prints the code, the fields and a
 * CRLF, followed by the children in write order, depth first.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class DataRecordInstance implements DataRecordCreationObserver {
    private DataRecordClass myClass_;
    private HashMap fieldsByName_;
    private Vector orderedFields_;
    private HashMap subRecords_;

    final static char CARRIAGE_RETURN = 0x0D;
    final static char LINE_FEED = 0x0A;

    DataRecordInstance(DataRecordClass myClass, Vector instanceFields, HashMap nameFieldMap) {
	myClass_ = myClass;
	orderedFields_ = instanceFields;
	fieldsByName_ = nameFieldMap;
	subRecords_ = new HashMap();
    }

    /**
     * When children of the same type are added again, they are merged into the existing list, so
     * the earlier children keep their place.
     */
    private void addSubRecords(Vector additionalRecords, String recordTypeCode) {
	if(subRecords_.containsKey(recordTypeCode))
	    ((Vector)subRecords_.get(recordTypeCode)).addAll(additionalRecords);
	else
	    subRecords_.put(recordTypeCode, additionalRecords);
    }

    
    /**
     * Stays registered through the whole loop, so records built deeper down are reported here too.
     * Children whose SubRecord observes stay registered until all their siblings are made, so
     * later siblings are examined by them.
     */
    void createSubRecords(DataRecordFactory factory, Object commandObject) {
	factory.addObserver(this);
	Vector observingNextLevel = new Vector();
	
	for(Iterator i = myClass_.subRecordsByCreationOrder().iterator(); i.hasNext(); ) {
	    SubRecord nextChild = (SubRecord)i.next();
	    Vector newRecords = factory.createDataRecordInstance(nextChild.classType(),this,commandObject);
	    
	    if(nextChild.observes()) {
		observingNextLevel.addAll(newRecords);
		for(Iterator inner = newRecords.iterator(); inner.hasNext();)
		    factory.addObserver((DataRecordCreationObserver)inner.next());
	    }
	    addSubRecords(newRecords,nextChild.classType());
	}
	for(Iterator i = observingNextLevel.iterator(); i.hasNext();)
	    factory.removeObserver((DataRecordCreationObserver)i.next());
	
	factory.removeObserver(this);
    }

    public String externalRecordType() {
	return myClass_.externalTypeCode();
    }
    
    /**
     * Returns null for an unknown name or for a value that is not a FieldInstance.
     */
    FieldInstance getField(String name) {
	if(fieldsByName_.containsKey(name)) {
	    Object temp = fieldsByName_.get(name);
	    if(temp instanceof FieldInstance)
		return (FieldInstance) temp;
	}
	return null;
    }
	
    DataRecordClass getRecordClass() {
	return myClass_;
    }

    public void observe(DataRecordInstance subRecordInstance) {
	for(Iterator i = orderedFields_.iterator(); i.hasNext(); )
	    ((FieldInstance)i.next()).examine(subRecordInstance);
    }

    public void writeRecord(PrintWriter pw) {
	pw.print(myClass_.externalTypeCode());

	for(Iterator i = orderedFields_.iterator(); i.hasNext(); )
	    ((FieldInstance)i.next()).writeField(pw);

	pw.print("\r\n");
	
	// Children are looked up by their full type name, the same key that addSubRecords used.
	for(Iterator i = myClass_.subRecordsByWriteOrder().iterator(); i.hasNext(); ) {
	    SubRecord subRecord = (SubRecord)i.next();
	    String recordType = subRecord.classType();
	    if(subRecords_.containsKey(recordType)) {
		Vector instanceList = (Vector)subRecords_.get(recordType);
		for(Iterator instanceIter = instanceList.iterator(); instanceIter.hasNext();)
		    ((DataRecordInstance)instanceIter.next()).writeRecord(pw);
	    }	
	}
    }
}
