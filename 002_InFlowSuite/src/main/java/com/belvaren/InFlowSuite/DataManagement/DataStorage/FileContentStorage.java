package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;

/**
 * Storage access for EFileDocument objects.
 */

public interface FileContentStorage
{
  /**
   * <pre>
   * Checks in an EFileDocument object.
   * </pre>
   * @param doc EFileDocument
   * @return boolean - result of the check in.
   */
  public boolean checkIn(String desc,String version,EFileDocument doc);
  /**
   * <pre>
   * Checks out an EFileDocument object.
   * Once an EFileDocument is checked out it is expected that a subsequent
   * checkin for the same record will be done.
   * </pre>
   * @param desc String
   * @return EFileDocument
   */
  public EFileDocument checkOutDocument(String desc, String version, String status, boolean isXFD);
  /**
   * <pre>
   * This deletes an EFileDocument object represented by the tuple
   * of owner,name and version.
   * </pre>
   * @param owner String
   * @param name String
   * @param version String
   * @return boolean - returns boolean result of delete.
   */
  public boolean deleteDocument(String owner, String name, String version);
  /**
   * <pre>
   * This accesses an EFileDocument object represented by the tuple
   * of owner,name and version.
   * </pre>
   * @param owner String
   * @param name String
   * @param version String
   * @return EFileDocument
   */
  public EFileDocument getDocument(String owner, String name, String version, boolean isXFD);
  /**
   * <pre>
   * This accesses the content of an EFileDocument object represented by the tuple
   * of owner,name and version.
   * </pre>
   * @param owner String
   * @param name String
   * @param version String
   * @return byte[]
   */
  public byte[] getDocumentContent(String owner, String name, String version, boolean isXFD);

}
