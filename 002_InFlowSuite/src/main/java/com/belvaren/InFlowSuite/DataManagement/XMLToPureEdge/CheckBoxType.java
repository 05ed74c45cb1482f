/*
 * Turns a true/false flag from the input into a check box state in a form document. "T" becomes
 * "on" and "F" becomes "off", compared without regard to case, and written at location_ plus an
 * optional index suffix.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

public class CheckBoxType
implements ValueActionInterface
{
  private String tagName_;
  private String location_;
  private final String TRUE_ = "T";

  private final String FALSE_ = "F";

  private final String ON_ = "on";

  private final String OFF_ = "off";
  private String dbField_;

  public CheckBoxType()
  {
  }

  /**
   * Only location and tag name are copied; dbField_ starts out null on the copy.
   */
  public CheckBoxType(CheckBoxType source)
  {
    location_ = source.location_;
    tagName_ = source.tagName_;
  }

  public ValueActionInterface deepCopy() {
    return new CheckBoxType(this);
  }

  public String getLocation() {
    return location_;
  }

  public String getTagName() {
    return tagName_;
  }

  public void saveValue(PEValueSetter document, String value) {
    saveValue(document, value, "");
  }

  public void saveValue(PEValueSetter document, String value, String indexSuffix)
  {
    // Any other value, including null or an empty string, leaves the document untouched.
    if ("T".equalsIgnoreCase(value)) {
      // The suffix picks one instance of a repeated field; for example, location "Box" with suffix
      // "_3" writes to "Box_3".
      document.setValue(location_ + 
        indexSuffix, "on");
    }
    else if ("F".equalsIgnoreCase(value)) {
      document.setValue(location_ + 
        indexSuffix, "off");
    }
  }
  public void setLocation(String location) {
    location_ = location;
  }

  public void setTagName(String string) {
    tagName_ = string;
  }

  public String getDbField() {
    return dbField_; }

  public void setDbField(String string) {
    dbField_ = string;
  }
}
