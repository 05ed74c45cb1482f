package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "GroupedData" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
public interface GroupedDataType {
  /**
   * DocumentRoot and MultiPageDestinationType both implement this. Since getGroupedDatas() returns
   * this same type, groups can nest to any depth.
   */
  public GroupedDataType[] getGroupedDatas();
  public String getTagName();
  public String getDbTable();
  public CheckBoxType[] getCheckBoxs();
  public ComputedFieldType[] getComputedFields();
  public FieldValueType[] getFieldValues();
  public FixedActionType[] getFixedActions();
  public GroupTransferType[] getGroupTransfers();
  public MappedValueFieldType[] getMappedValueFields();
  public ParameterFieldType[] getParameterFields();
}
