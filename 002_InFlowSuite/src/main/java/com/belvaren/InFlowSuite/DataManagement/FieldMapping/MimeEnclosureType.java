package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Interface to the "MimeEnclosureType" objects used in the
 * XML-->Java mapping model for the Field Mapping layer.
 */
public interface MimeEnclosureType{
  /**
   * GroupedDataType declares no getter for these; DocumentRoot exposes them itself.
   */
  public String getTagName();
  public String getDataGroup();
  public String getPage();
  public String getBaseSid();
  public String getAttachmentCheckBox();
}
