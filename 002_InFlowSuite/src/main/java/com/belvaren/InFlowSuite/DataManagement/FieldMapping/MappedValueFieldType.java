package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "MappedValueFieldType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
public interface MappedValueFieldType {
  /**
   * Each field holds a list of MappedValueType entries; the test listing treats a null array as
   * none.
   */
  public MappedValueType[] getMappedValues();
  public String getTagName();
  public String getDbField();
}
