/*
 * Writes a constant value into a form document at a fixed location, whatever the input data is.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

public class FixedActionType
{
  private String location_;
  private String value_;
  private String dbField_;

  public FixedActionType()
  {
  }

  public FixedActionType(FixedActionType source)
  {
    location_ = source.location_;
    value_ = source.value_;
  }
  /**
   * Both location_ and value_ must be set first; the value is written as is and replaces whatever
   * is there.
   */
  public void execute(PEValueSetter document) {
    document.setValue(location_, value_);
  }

  public String getLocation() {
    return location_;
  }

  public void setLocation(String location) {
    location_ = location;
  }
  public void setStoredValue(String storedValue) {
    value_ = storedValue;
  }

  public String getDbField() {
    return dbField_; }

  public void setDbField(String string) {
    dbField_ = string;
  }
}
