/*
 * Writes a plain field value into a form document. If the target already holds text, the new value
 * is appended on its own line.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValue;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

public class FieldValueType
implements ValueActionInterface
{
  private String tagName_;
  private String location_;
  private String dbField_;

  public FieldValueType()
  {
  }

  public FieldValueType(FieldValueType source)
  {
    location_ = source.location_;
    tagName_ = source.tagName_;
  }

  public ValueActionInterface deepCopy() {
    return new FieldValueType(this);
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
    // The index suffix picks one instance of a repeated field; the two-argument saveValue passes
    // an empty suffix, so it writes to location_ itself.
    PEValue docValue = document.getValue(
      location_ + indexSuffix);
    // When no value exists at that location, nothing is written and no error is raised.
    if (docValue != null) {
      String currentValue = docValue.getValue();
      // For example, current "x" and value "y" store "x\ny"; an empty current value stores just
      // "y".
      if (!currentValue.equals(""))
      {
        value = currentValue + "\n" + value;
      }
      docValue.setValue(value);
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
