/*
 * Wraps a DOM element whose content attribute is "array", keeping one TextNodeHolder per "ae"
 * element so entries can be read or written by index. The first constructor adopts an existing
 * element and collects its entries. The second creates a new element under a parent and marks it
 * as an array. addElement then appends to the DOM and to the list together, so a list index always
 * matches the entry's position among the new "ae" elements.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Not a NodeHolder since Array is a special parse of content tag.
 * 
 */

public final class PEArrayNodeHolder {
   
   private ArrayList values_ = new ArrayList();
   private PEDocument owner_;
   private Element myNode_;
   private static final String CONTENT = "content";
   private static final String ARRAY = "array";
   private static final String ARRAYELEMENT = "ae";
   
   PEArrayNodeHolder(PEDocument owner, Element node) {
      owner_ = owner;
      myNode_ = node;
      // If the attribute is missing or not "array", the list stays empty and any later index
      // lookup throws IndexOutOfBoundsException. getElementsByTagName returns matching descendants
      // at any depth, in document order.
      if (myNode_.hasAttribute(CONTENT) && ARRAY.equals(myNode_.getAttribute(CONTENT))) {
         NodeList list = myNode_.getElementsByTagName(ARRAYELEMENT);
         for (int i = 0; i < list.getLength(); ++i) {
            values_.add(new TextNodeHolder(owner_,(Element) list.item(i)));
         }
      }

   }
   
   PEArrayNodeHolder(PEDocument owner, Element inNode, String newNodeTagName) {
      myNode_ = owner.getDocument().createElement(newNodeTagName);
      myNode_.setAttribute(CONTENT, ARRAY);
      inNode.appendChild(myNode_);
      owner_ = owner;
   }
   
   public void addElement(String value) {
      Element ae = owner_.getDocument().createElement(ARRAYELEMENT);
      myNode_.appendChild(ae);
      TextNodeHolder holder = new TextNodeHolder(owner_,ae);
      holder.setValue(value);
      values_.add(holder);
   }
   
   /**
    * An index outside 0..size-1 throws IndexOutOfBoundsException from the list; the empty-string
    * branch covers only a null entry.
    */
   public String getValue(int index) {
      TextNodeHolder node = (TextNodeHolder) values_.get(index);
      if (node != null) {
         return node.getValue();
      } else {
         return "";
         }
   }
   
   public void setValue(int index, String newValue) {
      TextNodeHolder node = (TextNodeHolder) values_.get(index);
      if (node != null) {
         node.setValue(newValue);
      }
   }
   
   /**
    * Joins each holder's toString with commas inside brackets; for example, holders printing x and
    * y give "[x,y]", and an empty list gives "[]".
    */
   public String toString() {
      StringBuffer result = new StringBuffer();
      result.append("[");
      Iterator buffers = values_.iterator();
      if (buffers.hasNext()) {
         result.append(buffers.next());
      }
      while (buffers.hasNext()) {
         result.append(",");
         result.append(buffers.next());
      }
      result.append("]");
      return result.toString();
   } 
}
