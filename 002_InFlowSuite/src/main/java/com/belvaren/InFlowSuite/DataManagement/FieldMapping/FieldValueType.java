package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "FieldValueType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
public interface FieldValueType {
  /**
   * DocumentRoot keeps these under generated IDs, so getTagName() is not its lookup key.
   */
  public String getTagName();
  public String getDbField();
  public String getLocation();
}
