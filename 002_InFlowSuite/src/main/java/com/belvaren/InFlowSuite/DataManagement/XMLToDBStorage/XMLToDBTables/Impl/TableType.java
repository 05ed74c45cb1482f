/*
 * Holds the description of one database table: its ID, name, process-ID and receipt-ID column
 * names, update flag and an ordered list of key columns. Keys are gathered one at a time in a
 * list, and an array copy is built only when it is asked for and then cached. addKey drops that
 * cache, so getKeys always reflects every key added so far.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBTables.Impl;

import java.util.ArrayList;

public class TableType
implements com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBTables.TableType
{
  private String iD_;
  private String name_;
  private String processIDColumn_;
  private String receiptIDColumn_;
  private String[] keys_;
  /**
   * Keeps keys in insertion order; duplicates are kept as given.
   */
  private ArrayList keysAL_;
  private String updateFlag_;

  public TableType()
  {
    iD_ = "";
    name_ = "";
    processIDColumn_ = "";
    receiptIDColumn_ = "";
    keys_ = null;
    keysAL_ = new ArrayList();
    updateFlag_ = ""; }

  public String getID() { return iD_; }

  public void setID(String iD) {
    iD_ = iD;
  }

  public String getName() {
    return name_;
  }

  public void setName(String name) {
    name_ = name;
  }

  public String getProcessIDColumn() {
    return processIDColumn_;
  }

  public String getReceiptIDColumn() {
    return receiptIDColumn_;
  }

  public void setProcessIDColumn(String string) {
    processIDColumn_ = string;
  }

  public void setReceiptIDColumn(String string) {
    receiptIDColumn_ = string;
  }

  public void addKey(String key) {
    // The cached array is now stale, so clear it and let the next getKeys rebuild it.
    keys_ = null;
    keysAL_.add(key);
  }

  public String[] getKeys() {
    if (keys_ == null) {
      // With no keys added this yields a zero-length array, never null. The same array instance is
      // returned until the next addKey.
      keys_ = ((String[])keysAL_.toArray(new String[0]));
    }
    return keys_;
  }

  public String getUpdateFlag() {
    return updateFlag_; }

  public void setUpdateFlag(String string) {
    updateFlag_ = string;
  }
}
