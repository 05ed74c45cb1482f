package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "GroupTransferType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
  public interface GroupTransferType {
    /**
     * Carries its own ParameterFieldType array, so parameters can hang off a transfer as well as
     * off a group.
     */
    public String getTagName();
    public String getDbTable();
    public String getDbField();
    public String getStartGroup();
    public String getEndGroup();
    public String getEndGroupCounterLocation();
    public ParameterFieldType[] getParameterFields();
  }
