/*
 * Maps a database field, under a tag name, to an ordered list of mapped values. The values
 * accumulate in an ArrayList and are exposed as a typed array that stays cached until the next
 * addMappedValue. Tag name and field default to empty strings.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

import java.util.ArrayList;

public class MappedValueFieldType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType {

    public MappedValueFieldType() {
    }

    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueType[] mappedValues_ = null;
    private ArrayList mappedValueAL_ = new ArrayList();
    private String tagName_ = "";
    private String dbField_ = "";

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueType[] getMappedValues() {
        // Rebuilt from mappedValueAL_ only when the cache is null, so readers get the values in
        // the order they were added.
        if (mappedValues_ == null) {
            mappedValues_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueType[]) mappedValueAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueType[0]);
        }
        return mappedValues_;
    }

    public void addMappedValue(com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueType value) {
        // Nulling the cache first means getMappedValues cannot return an array missing this value.
        mappedValues_ = null;
        mappedValueAL_.add(value);
    }

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String value) {
        tagName_ = value;
    }

    public String getDbField() {
        return dbField_;
    }

    public void setDbField(String value) {
        dbField_ = value;
    }
}
