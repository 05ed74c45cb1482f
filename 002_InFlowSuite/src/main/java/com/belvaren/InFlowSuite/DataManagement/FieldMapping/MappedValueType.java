package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "MappedValueType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
public interface MappedValueType {
  /**
   * DocumentRoot holds none of these directly; they come from
   * MappedValueFieldType.getMappedValues().
   */
  public String getStoredValue();
  public String getValue();
  public String getLocation();
}
