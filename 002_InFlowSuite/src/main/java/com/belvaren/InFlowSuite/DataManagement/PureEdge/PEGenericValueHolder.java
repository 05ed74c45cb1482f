package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Holds the value of one option of an item, i.e. the text of the child element named by the keyword
 * (e.g. <value> of a <field>). The child is created on the first write when the item has none.
 *
 */
public final class PEGenericValueHolder {
   private String keyword_;
   private PEDocument owner_;
   private Element parent_;
   private TextNodeHolder holder_ = null;

   public PEGenericValueHolder(String keyword, PEDocument owner, Element parent) {
      keyword_ = keyword;
      owner_ = owner;
      parent_ = parent;
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
         if (n.getNodeType() == Node.ELEMENT_NODE && keyword.equals(((Element) n).getTagName())) {
            holder_ = new TextNodeHolder(owner, (Element) n);
            break;
         }
      }
   }

   /**
    * An option the item does not have reads as an empty string.
    */
   public String getValue() {
      return holder_ == null ? "" : holder_.getValue();
   }

   public void setValue(String value) {
      if (holder_ == null) {
         Element option = owner_.getDocument().createElement(keyword_);
         parent_.appendChild(option);
         holder_ = new TextNodeHolder(owner_, option);
      }
      holder_.setValue(value);
   }

   public String toString() {
      return getValue();
   }
}
