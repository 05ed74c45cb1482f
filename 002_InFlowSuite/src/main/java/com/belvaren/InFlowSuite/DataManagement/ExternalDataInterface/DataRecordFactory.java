package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public abstract class DataRecordFactory {

    // These will be added to the instance as it is being built
    // and removed when it is complete
    private HashSet observers_;
    private DataRecordClassFactory classFactory_;

    /**
     * constructor.  
     * @param DataRecordClassFactory factory to get DataRecordClasses from
     */
    public DataRecordFactory(DataRecordClassFactory classFactory) {
	classFactory_ = classFactory;
	observers_ = new HashSet();
    }

    /**
     * add an observer to the creation process.  Observers will be told when it's time
     * to change DataRecords
     */
    public void addObserver(DataRecordCreationObserver observer) {
	if(!observers_.contains(observer))
	    observers_.add(observer);
    }

    /**
     * creates the records for the given type and returns the first one, or null if none was created
     */
    public final DataRecordInstance createDataRecordInstance(String recordType) {
	// Starts with no trigger record or command object; records after the first are still created
	// but not returned.
	Vector data = createDataRecordInstance(recordType, null, null);
	if(!data.isEmpty()) {
	    return (DataRecordInstance) data.get(0);
	}
	return null;
    }

	
    /**
     * recursively creates DataRecordInstances.
     * @param String descripes the type of what's to be built
     * @param DataRecordInstance can be seen as a scope for the new record to look within
     * @param Object this represents any parsed data that may need to come into play during
     *        record construction.  It's probably not a good idea to make any generic
     *        assumptions about the nature of this parameter
     */
    protected abstract Vector createDataRecordInstance(String recordType, DataRecordInstance triggerRecord, Object commandObject);
    
    /**
     * creates a specific instance of the argument record type.  Any needed subrecords are 
     * also heirarchically created, see DataRecordInstance.createSubRecords
     * @param String record type of the record type to be created, if the recordClass
     *        does not exist it will return null
     * @param DataRecordInstance The enclosing DataRecordInstance that will be used to look within
     *        for Fields that can only exist within a scoped environment.
     * @param HashMap encompassing any globally scoped values.
     * @param HashMap encompassing the information parsed from an onff
     * @param Object see above
     */
    protected final DataRecordInstance createDataRecordInstance(String recordType, DataRecordInstance triggerRecord, HashMap triggerHash, HashMap intraNodeDataHash, Object commandObject) {

	// Unknown types return null and no observer is notified.
	DataRecordClass recordClass = classFactory_.getRecordClass(recordType);
	if (null != recordClass) {
	    DataRecordInstance newInstance = recordClass.createDataRecordInstance(triggerRecord, triggerHash, intraNodeDataHash);
	    
	    // this should notify children of their parent
	    for(Iterator i = observers_.iterator(); i.hasNext(); )
		((DataRecordCreationObserver)i.next()).observe(newInstance);
	    // Observers see this record before its children exist, so enclosing records count it; its
	    // children are then built with it observing.
	    newInstance.createSubRecords(this, commandObject);
	    return newInstance;
	}
	return null;
    }

    /**
     * Same steps as above, but no subrecords are built.
     */
    protected final DataRecordInstance createDataRecordInstance(String recordType, DataRecordInstance triggerRecord, HashMap triggerHash, HashMap intraNodeDataHash) {

	DataRecordClass recordClass = classFactory_.getRecordClass(recordType);
	if (null != recordClass) {
	    DataRecordInstance newInstance = recordClass.createDataRecordInstance(triggerRecord, triggerHash, intraNodeDataHash);
	    
	    // this should notify children of their parent
	    for(Iterator i = observers_.iterator(); i.hasNext(); )
		((DataRecordCreationObserver)i.next()).observe(newInstance);
	    return newInstance;
	}
	return null;
    }	

    /**
     * remove an observer from the creation process.
     */
    public void removeObserver(DataRecordCreationObserver observer) {
	if(observers_.contains(observer))
	    observers_.remove(observer);
    }
}
