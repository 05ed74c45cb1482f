/*
 * Describes a group transfer by tag name, database table and field, start and end group names and
 * an end-group counter location, plus an ordered list of parameter fields. The strings default to
 * empty. Parameter fields accumulate in an ArrayList and are handed out as an array that is built
 * on the first request after any add.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

import java.util.ArrayList;

public class GroupTransferType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType {

    public GroupTransferType() {
    }

    private String tagName_ = "";
    private String dbTable_ = "";
    private String dbField_ = "";
    private String startGroup_ = "";
    private String endGroup_ = "";
    private String endGroupCounterLocation_ = "";
    private ArrayList parameterFieldAL_ = new ArrayList();
    /**
     * Cache of parameterFieldAL_ as an array; null means stale and forces a rebuild in
     * getParameterFields.
     */
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[] parameterFields_ = null;

    public String getTagName() {
        return tagName_;
    }

    public void setTagName(String value) {
        tagName_ = value;
    }

    public String getDbTable() {
        return dbTable_;
    }

    public void setDbTable(String value) {
        dbTable_ = value;
    }

    public String getDbField() {
        return dbField_;
    }

    public void setDbField(String value) {
        dbField_ = value;
    }

    public String getStartGroup() {
        return startGroup_;
    }

    public void setStartGroup(String value) {
        startGroup_ = value;
    }

    public String getEndGroup() {
        return endGroup_;
    }

    public void setEndGroup(String value) {
        endGroup_ = value;
    }

    public String getEndGroupCounterLocation() {
        return endGroupCounterLocation_;
    }

    public void setEndGroupCounterLocation(String value) {
        endGroupCounterLocation_ = value;
    }

    public void addParameterField(com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType value) {
        // Clearing the cache before adding keeps getParameterFields from returning an array that
        // lacks this entry.
        parameterFields_ = null;
        parameterFieldAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[] getParameterFields() {
        // Rebuilds only when stale, so two calls with no add between them return the same array;
        // with no adds it is zero-length.
        if (parameterFields_ == null) {
            parameterFields_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[]) parameterFieldAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[0]);
        }
        return parameterFields_;
    }

}
