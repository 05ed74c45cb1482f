/*
 * Holds one search field's name, label, size and type strings plus the tables it belongs to.
 * Tables are collected through addTable into a list, and getTables returns them as an array that
 * is built on first request and kept until the next addTable.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.Impl;

import java.util.ArrayList;

public class FieldType
  implements com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.FieldType
{
  private com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.TableType[] tables_ = null;
  private ArrayList tableAL_ = new ArrayList();
  private String name_ = "";
  private String label_ = "";
  private String size_ = "";
  private String type_ = "";

  public com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.TableType[] getTables()
  {
    // The array is rebuilt only after addTable has cleared it, so repeated calls with no addition
    // in between return the same array instance.
    if (this.tables_ == null) {
      this.tables_ = ((com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.TableType[])this.tableAL_.toArray(new com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.TableType[0]));
    }
    return this.tables_;
  }
  public void addTable(com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.TableType table) {
    // Dropping the cached array forces the next getTables call to include this table.
    this.tables_ = null;
    this.tableAL_.add(table);
  }

  public String getName()
  {
    return this.name_;
  }
  public void setName(String name) {
    this.name_ = name;
  }
  public String getLabel() {
    return this.label_;
  }
  public void setLabel(String label) {
    this.label_ = label;
  }
  public String getSize() {
    return this.size_;
  }
  public void setSize(String size) {
    this.size_ = size;
  }
  public String getType() {
    return this.type_;
  }
  public void setType(String type) {
    this.type_ = type;
  }
}
