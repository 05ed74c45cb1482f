/*
 * Describes one search field: its name, label, size, type and source tables.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Search;

public interface FieldType {

  
  public TableType[] getTables();
  public String getName();
  public String getLabel();
  public String getSize();
  public String getType();
  
}
