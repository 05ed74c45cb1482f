/*
 * Writes a button's value into a form document by appending it to the text already at location_,
 * and also carries a list of signature-omit items plus a total-field name. The omit items are
 * collected in a list and turned into a cached array on demand, the same way as the keys in the
 * table description.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValue;
import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

import java.util.ArrayList;

public class ButtonType
implements ValueActionInterface
{
  private String tagName_;
  private String location_;

  public ButtonType()
  {
  }

  public ButtonType(ButtonType source)
  {
    // The cached omit array is left null here and is rebuilt from the copied list on first use.
    location_ = source.location_;
    tagName_ = source.tagName_;
    sigOmitItems_.addAll(source.sigOmitItems_);
    sigOmitTotalField_ = source.sigOmitTotalField_;
  }

  public ValueActionInterface deepCopy() {
    return new ButtonType(this);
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
    PEValue docValue = document.getValue(
      location_ + indexSuffix);
    // When nothing exists at location_ plus the suffix, the value is dropped without error.
    if (docValue != null) {
      String currentValue = docValue.getValue();
      // An empty field takes the value as is; otherwise it is appended on a new line. For example,
      // current "a" and value "b" give "a\nb".
      if (!currentValue.equals(""))
      {
        value = currentValue + "\n" + value;
      }
      docValue.setValue(value);
    }
  }

  public void setLocation(String location)
  {
    location_ = location;
  }

  public void setTagName(String string) {
    tagName_ = string;
  }

  private ArrayList sigOmitItems_ = new ArrayList();
  private String[] sigOmitItemsA_ = null;
  private String sigOmitTotalField_;

  public void addSigOmitItem(String item) {
    // Clearing the cache makes the next getSigOmitList rebuild it with the new item.
    sigOmitItemsA_ = null;
    sigOmitItems_.add(item);
  }

  public String[] getSigOmitList() {
    if (sigOmitItemsA_ == null) {
      sigOmitItemsA_ = ((String[])sigOmitItems_.toArray(new String[0]));
    }
    return sigOmitItemsA_;
  }
  public String getSigOmitTotalField() {
    return sigOmitTotalField_; }

  public void setSigOmitTotalField(String string) {
    sigOmitTotalField_ = string;
  }
}
