/*
 * Moves one cell from a start group to an end group in a form document and bumps a counter, driven
 * by a value from the input. saveValue scans the start group's members, skips anything that is not
 * a cell, and picks the first cell whose label or value matches the input. It then adds one to the
 * counter at endGroupCounterLocation_ and renames that cell's group to endGroup_. The index suffix
 * is ignored, so every call works on the same group and counter.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PECell;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValue;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

import java.util.Iterator;

public class GroupTransferType
implements ValueActionInterface
{
  private String tagName_;
  private String startGroup_;
  private String endGroup_;
  private String endGroupCounterLocation_;
  private String dbField_;
  private String dbTable_;
  private ParameterFieldType parameterField_;

  public GroupTransferType()
  {
  }

  public GroupTransferType(GroupTransferType source)
  {
    endGroup_ = source.endGroup_;
    startGroup_ = source.startGroup_;
    tagName_ = source.tagName_;
    endGroupCounterLocation_ = source.endGroupCounterLocation_;
  }

  public ValueActionInterface deepCopy() {
    return new GroupTransferType(this);
  }

  public String getTagName() {
    return tagName_;
  }

  public void saveValue(PEValueSetter document, String value)
  {
    // getGroup must find startGroup_; the scan uses the group's live member collection.
    Iterator i = document.getGroup(startGroup_).getMembers().iterator();

    while (i.hasNext())
    {
      Object obj = i.next();

      if (!(obj instanceof PECell))
        continue;
      PECell cell = (PECell)obj;

      // Only the first matching cell is moved; a value that matches no cell changes nothing.
      if ((cell.getLabel().equals(value)) || 
        (cell.getValue().equals(value)))
      {
        PEValue counter = document.getValue(
          endGroupCounterLocation_);
        String currentValue = counter.getValue();

        // The counter must hold a decimal integer, or parseInt throws NumberFormatException. For
        // example, "2" becomes "3".
        int counterValue = Integer.parseInt(currentValue) + 1;

        counter.setValue(counterValue + "");

        cell.setGroupName(endGroup_);

        // Stopping here keeps one input value from moving more than one cell.
        break;
      }
    }
  }

  public void saveValue(PEValueSetter document, String value, String indexSuffix) {
    saveValue(document, value);
  }

  public void setEndGroup(String string) {
    // Only the part after the last dot is kept, so "page1.groupB" stores "groupB". Index must be
    // above zero, so ".groupB" is kept whole.
    int index = string.lastIndexOf(".");

    if (index > 0)
      endGroup_ = string.substring(index + 1);
    else
      endGroup_ = string;
  }

  public void setStartGroup(String string) {
    startGroup_ = string;
  }

  public void setTagName(String string) {
    tagName_ = string;
  }

  public void setEndGroupCounterLocation(String string) {
    endGroupCounterLocation_ = string;
  }

  public String getDbField() {
    return dbField_; }

  public String getDbTable() {
    return dbTable_; }

  public ParameterFieldType getParameterField() {
    return parameterField_; }

  public void setDbField(String string) {
    dbField_ = string;
  }

  public void setDbTable(String string) {
    dbTable_ = string;
  }

  public void setParameterField(ParameterFieldType type) {
    parameterField_ = type;
  }
}
