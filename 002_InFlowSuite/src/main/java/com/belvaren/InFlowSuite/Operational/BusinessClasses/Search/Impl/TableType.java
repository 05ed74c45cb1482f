/*
 * Describes one searchable table: its name, its key field, and ordered lists of field names and
 * where-clause strings. Each list grows through addField or addWhere and is read back through
 * getFields or getWheres as an array cached until the next add.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.Impl;

import java.util.ArrayList;

public class TableType
  implements com.belvaren.InFlowSuite.Operational.BusinessClasses.Search.TableType
{
  private String name_ = "";
  private String keyField_ = "";
  private String[] fields_ = null;
  private ArrayList fieldAL_ = new ArrayList();
  private ArrayList whereAL_ = new ArrayList();
  private String[] wheres_ = null;

  public String getName()
  {
    return this.name_; }
  public void setName(String name) {
    this.name_ = name; }
  public String getKeyField() {
    return this.keyField_; }
  public void setKeyField(String keyField) {
    this.keyField_ = keyField; }
  public void addField(String field) {
    this.fields_ = null;
    this.fieldAL_.add(field);
  }
  public String[] getFields() {
    // Built lazily from fieldAL_ in insertion order; addField nulls it so new fields appear, and
    // wheres_ follows the same pattern.
    if (this.fields_ == null) {
      this.fields_ = ((String[])this.fieldAL_.toArray(new String[0]));
    }
    return this.fields_;
  }
  public void addWhere(String where) {
    this.wheres_ = null;
    this.whereAL_.add(where);
  }
  public String[] getWheres() {
    if (this.wheres_ == null) {
      this.wheres_ = ((String[])this.whereAL_.toArray(new String[0]));
    }
    return this.wheres_;
  }
}
