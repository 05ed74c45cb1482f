/*
 * A parse state for a block of grouped data that adds a database table name to what StateBaseImpl
 * holds. It does nothing extra when a document is set.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;

public class GroupedDataType extends StateBaseImpl
{
  private String dbTable_;

  public GroupedDataType()
  {
  }

  public GroupedDataType(GroupedDataType source)
  {
    super(source);
  }

  /**
   * No work specific to grouped data is needed when the document is attached.
   */
  protected void childSetDocument(PEDocument document)
  {
  }

  public StateInterface deepCopy() {
    return new GroupedDataType(this);
  }

  public String getDbTable() {
    return dbTable_; }

  public void setDbTable(String string) {
    dbTable_ = string;
  }
}
