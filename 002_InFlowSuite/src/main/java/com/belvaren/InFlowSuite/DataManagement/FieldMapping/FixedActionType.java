package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "FixedActionType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
public interface FixedActionType {
  /**
   * Reached through both DocumentRoot and MultiPageDestinationType.getFixedActions().
   */
  public String getLocation();
  public String getStoredValue();
  public String getDbField();
}
