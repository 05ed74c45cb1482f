/*
 * Aggregates a data group's mapping entries: nested grouped data, check boxes, computed fields,
 * field values, fixed actions, group transfers, mapped value fields and parameter fields, plus a
 * tag name and a database table. Each of the eight kinds keeps its own ArrayList in insertion
 * order alongside a cached typed array. An add nulls that kind's cache, and the matching getter
 * rebuilds it on its next call. Through addGroupedData one instance can hold child groups of the
 * same type.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping.Impl;

import java.util.ArrayList;

public class GroupedDataType implements com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType {

    public GroupedDataType() {
    }

    /**
     * Each kind pairs an ArrayList that holds its entries with an array field that caches them; a
     * null array means the cache is stale, and no pair shares state with another.
     */
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[] groupedDatas_ = null;
    private ArrayList groupedDataAL_ = new ArrayList();
    private ArrayList checkBoxAL_ = new ArrayList();
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[] checkBoxs_ = null;
    private ArrayList computedFieldAL_ = new ArrayList();
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[] computedFields_ = null;
    private ArrayList fieldValueAL_ = new ArrayList();
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[] fieldValues_ = null;
    private ArrayList fixedActionAL_ = new ArrayList();
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[] fixedActions_ = null;
    private ArrayList groupTransferAL_ = new ArrayList();
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[] groupTransfers_ = null;
    private ArrayList mappedValueFieldAL_ = new ArrayList();
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[] mappedValueFields_ = null;
    private ArrayList parameterFieldAL_ = new ArrayList();
    private com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[] parameterFields_ = null;
    private String tagName_ = "";
    private String dbTable_ = "";

    /**
     * Builds the child-group array from groupedDataAL_ only when the cache is null; with no
     * children added the result is zero-length, never null.
     */
    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[] getGroupedDatas() {
        if (groupedDatas_ == null) {
            groupedDatas_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[]) groupedDataAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType[0]);
        }
        return groupedDatas_;
    }

    public void addGroupedData(com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupedDataType value) {
        // Invalidates before adding so the next getGroupedDatas sees the new child. The child is
        // held by reference, so later changes made to it show through this group.
        groupedDatas_ = null;
        groupedDataAL_.add(value);
    }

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

    public void addCheckBox(com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType value) {
        // Follows the same invalidate-then-append pattern as addGroupedData. Only the check box
        // cache is cleared, so the other kinds keep their cached arrays.
        checkBoxs_ = null;
        checkBoxAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[] getCheckBoxs() {
        // Repeated calls with no addCheckBox between them return the same array instance rather
        // than a new copy.
        if (checkBoxs_ == null) {
            checkBoxs_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[]) checkBoxAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.CheckBoxType[0]);
        }
        return checkBoxs_;
    }

    public void addComputedField(com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType value) {
        computedFields_ = null;
        computedFieldAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[] getComputedFields() {
        // A null passed to addComputedField is kept and appears as a null element here, since
        // ArrayList accepts nulls.
        if (computedFields_ == null) {
            computedFields_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[]) computedFieldAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.ComputedFieldType[0]);
        }
        return computedFields_;
    }

    public void addFieldValue(com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType value) {
        // Entries keep insertion order, and adding the same object twice stores it twice, so it
        // then appears twice in getFieldValues.
        fieldValues_ = null;
        fieldValueAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[] getFieldValues() {
        if (fieldValues_ == null) {
            fieldValues_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[]) fieldValueAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.FieldValueType[0]);
        }
        return fieldValues_;
    }

    public void addFixedAction(com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType value) {
        // Clearing only fixedActions_ leaves, for example, a cached getFieldValues array untouched
        // and still current.
        fixedActions_ = null;
        fixedActionAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[] getFixedActions() {
        if (fixedActions_ == null) {
            fixedActions_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[]) fixedActionAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.FixedActionType[0]);
        }
        return fixedActions_;
    }

    public void addGroupTransfer(com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType value) {
        // The array copy is made once, at the next getGroupTransfers call; for example, three adds
        // followed by one get cause a single copy of three entries.
        groupTransfers_ = null;
        groupTransferAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[] getGroupTransfers() {
        if (groupTransfers_ == null) {
            groupTransfers_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[]) groupTransferAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.GroupTransferType[0]);
        }
        return groupTransfers_;
    }

    /**
     * Named addMappedField, but it feeds mappedValueFieldAL_, the list behind
     * getMappedValueFields.
     */
    public void addMappedField(com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType value) {
        mappedValueFields_ = null;
        mappedValueFieldAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[] getMappedValueFields() {
        if (mappedValueFields_ == null) {
            mappedValueFields_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[]) mappedValueFieldAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.MappedValueFieldType[0]);
        }
        return mappedValueFields_;
    }

    public void addParameterField(com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType value) {
        parameterFields_ = null;
        parameterFieldAL_.add(value);
    }

    public com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[] getParameterFields() {
        // These parameter fields are separate from any held by a GroupTransferType in this group;
        // the two lists are not linked.
        if (parameterFields_ == null) {
            parameterFields_ = (com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[]) parameterFieldAL_.toArray(new com.belvaren.InFlowSuite.DataManagement.FieldMapping.ParameterFieldType[0]);
        }
        return parameterFields_;
    }
}
