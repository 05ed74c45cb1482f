/*
 * Translates an input value into a form write through a table of mapped values. Each
 * MappedValueType is filed under its own input value; saveValue looks the input up and writes that
 * entry's stored value at that entry's location plus the index suffix. For example, an entry with
 * value "Y", location "Field1" and stored value "on", called with "Y" and suffix "_2", writes "on"
 * to "Field1_2".
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

import java.util.HashMap;
import java.util.Iterator;

public class MappedValueFieldType
implements ValueActionInterface
{
  private String tagName_;
  /**
   * Keyed by MappedValueType.getValue(); adding a second entry with the same value replaces the
   * first.
   */
  private HashMap mappedValues_ = new HashMap();
  private String dbField_;

  public MappedValueFieldType()
  {
  }

  public MappedValueFieldType(MappedValueFieldType source)
  {
    tagName_ = source.tagName_;
    Iterator i = source.mappedValues_.values().iterator();

    while (i.hasNext())
    {
      MappedValueType mappedValue = 
        (MappedValueType)i.next();

      // Each entry is copied on its own, so changing the copy's entries leaves the source
      // untouched.
      addMappedValueType(new MappedValueType(mappedValue));
    }
  }

  public void addMappedValueType(MappedValueType type) {
    mappedValues_.put(type.getValue(), type);
  }

  public ValueActionInterface deepCopy() {
    return new MappedValueFieldType(this);
  }

  public String getTagName() {
    return tagName_;
  }

  public void saveValue(PEValueSetter document, String value) {
    saveValue(document, value, "");
  }

  public void saveValue(PEValueSetter document, String value, String indexSuffix)
  {
    // Input values with no entry are ignored and write nothing.
    if (mappedValues_.containsKey(value))
    {
      MappedValueType mappedValue = 
        (MappedValueType)mappedValues_.get(value);

      document.setValue(
        mappedValue.getLocation() + indexSuffix, 
        mappedValue.getStoredValue());
    }
  }

  public void setTagName(String string)
  {
    tagName_ = string;
  }

  public String getDbField()
  {
    return dbField_; }

  public void setDbField(String string) {
    dbField_ = string;
  }
}
