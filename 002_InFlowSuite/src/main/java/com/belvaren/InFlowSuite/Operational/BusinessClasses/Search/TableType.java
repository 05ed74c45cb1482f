/*
 * Describes one searched table: name, key column, searched columns, extra conditions.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Search;

public interface TableType {
  public String getName();
  public String getKeyField();
  public String[] getFields();
  public String[] getWheres();
}
