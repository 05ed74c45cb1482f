/*
 * One entry in a value mapping. It holds the input value to match, the value to store and the form
 * location to write it to.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

public class MappedValueType
{
  private String storedValue_;
  private String value_;
  private String location_;

  public MappedValueType()
  {
  }

  /**
   * Copies all three fields, so a copy behaves exactly like its source.
   */
  public MappedValueType(MappedValueType source)
  {
    location_ = source.location_;
    storedValue_ = source.storedValue_;
    value_ = source.value_;
  }

  public String getLocation() {
    return location_;
  }

  public String getStoredValue() {
    return storedValue_;
  }

  public String getValue() {
    return value_;
  }

  public void setLocation(String location) {
    location_ = location;
  }

  public void setStoredValue(String storedValue) {
    storedValue_ = storedValue;
  }

  public void setValue(String value) {
    value_ = value;
  }
}
