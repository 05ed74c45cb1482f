package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

/**
 * Implemented by records that fold each newly created record into their fields.
 */
public interface DataRecordCreationObserver {

    /**
     * notifies interested objects that a DataRecord has been created
     */
    public void observe(DataRecordInstance dataRecord);
}
