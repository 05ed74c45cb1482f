package com.belvaren.InFlowSuite.DataManagement.DataStorage;

/**
 * Holds one column's name, position and type code, set only by the constructor; no setter changes
 * them.
 */
public class ColumnMetaData {
  private String columnName_;
  private int columnNumber_;
  private int columnType_;

  public ColumnMetaData(String columnName, int columnNumber, int columnType) {
    columnName_ = columnName;
    columnNumber_ = columnNumber;
    columnType_ = columnType;
  }

  public String getColumnName() {
    return (columnName_);
  }

  public int getColumnNumber() {
    return (columnNumber_);
  }

  public int getColumnType() {
    return (columnType_);
  }
}
