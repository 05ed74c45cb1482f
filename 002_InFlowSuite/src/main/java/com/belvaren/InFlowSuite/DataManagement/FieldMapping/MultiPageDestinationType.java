/*
 * Describes a grouped-data mapping entry spread across several pages: it extends GroupedDataType
 * and adds page names, counter starts, counter and label locations, per-page counts and buttons,
 * and DocumentRoot collects such entries for getMultiPageDestinations.
 */
package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "MultiPageDestinationType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
public interface MultiPageDestinationType extends GroupedDataType{
  /**
   * These accessors repeat ones inherited from GroupedDataType, so they add no new contract and
   * one implementing method satisfies both.
   */
  public String getTagName();
  public String getDbTable();
  public String getFirstPageName();
  public String getFirstPageCountStart();
  public String getTemplatePagePrefix();
  public String getTemplatePageCountStart();
  public String getGlobalCounterLocation();
  public String getGlobalLabelLocation();
  public String getPageCounterLocation();
  public String getPageLabelLocation();
  public CheckBoxType[] getCheckBoxs();
  public ComputedFieldType[] getComputedFields();
  public int getCountPerPage();
  public FieldValueType[] getFieldValues();
  public int getFirstPageCount();
  public FixedActionType[] getFixedActions();
  public GroupedDataType[] getGroupedDatas();
  public GroupTransferType[] getGroupTransfers();
  public MappedValueFieldType[] getMappedValueFields();
  public ParameterFieldType[] getParameterFields();
  public ButtonType[] getButtons();
}
