/*
 * A parse state for the document root that adds a database table name to what StateBaseImpl holds.
 * It does nothing extra when a document is set.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;

public class DocumentRoot extends StateBaseImpl
{
  private String dbTable_;

  public DocumentRoot()
  {
  }

  public DocumentRoot(DocumentRoot source)
  {
    super(source);
  }

  /**
   * No root-specific work is needed once the document is attached.
   */
  protected void childSetDocument(PEDocument document)
  {
  }

  public StateInterface deepCopy() {
    return new DocumentRoot(this);
  }

  public String getDbTable() {
    return dbTable_; }

  public void setDbTable(String string) {
    dbTable_ = string;
  }
}
