package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "ParameterFieldType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
  public interface ParameterFieldType {
    /**
     * Reached both from GroupedDataType and from GroupTransferType.getParameterFields().
     */
    public String getParameterType();
    public String getDbField();
    public String getTagName();
  }
