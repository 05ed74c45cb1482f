/*
 * Abstract base for FileContentStorage: it redeclares the five interface methods as abstract with
 * the same parameter types under different parameter names, and adds a structured flag that
 * subclasses set through setStructured.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;

public abstract class DocumentManagementTool implements FileContentStorage
{
  /**
   * Starts true; being private with no getter here, subclasses can only write it through
   * setStructured.
   */
  private boolean isThisStructured = true;
  public void setStructured(boolean structured)
  {
    isThisStructured = structured;
  }

  public abstract boolean checkIn(String user, String name, EFileDocument contents);
  public abstract EFileDocument checkOutDocument(String userName, String description,
      String version, boolean structured);
  public abstract boolean deleteDocument(String userName, String description,
      String version);
  public abstract EFileDocument getDocument(String presentationLayer,
      String description, String version, boolean structured);
  public abstract byte[] getDocumentContent(String presentationLayer, String description,
    String version, boolean structured);



}
