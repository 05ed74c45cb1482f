package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import java.util.HashMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A page of a PureEdge form: its items by sid and the groups their cells belong to
 *
 */
public final class PEPage extends PESIDObject implements PEValueSetter {
   private HashMap items_ = new HashMap();
   private HashMap groups_ = new HashMap();
   private static Logger _log = Logger.getLogger(PEPage.class);

   PEPage(PEDocument owner, Element myNode) {
      super(owner, myNode);
      for (Node n = myNode.getFirstChild(); n != null; n = n.getNextSibling()) {
         if (n.getNodeType() == Node.ELEMENT_NODE) {
            addItem((Element) n);
         }
      }
   }

   private void addItem(Element elem) {
      String tag = elem.getTagName();
      Object item = null;
      if (tag.equals(PEField.FIELD) || tag.equals(PEField.COMBO)) {
         item = new PEField(getOwner(), elem);
      } else if (tag.equals(PECheckBox.CHECK)) {
         item = new PECheckBox(getOwner(), elem);
      } else if (tag.equals(PECell.CELL)) {
         item = new PECell(getOwner(), elem, this);
      } else if (tag.equals(PEButton.BUTTON)) {
         item = new PEButton(getOwner(), elem);
      } else if (tag.equals(PEEnclosedData.DATA)) {
         item = new PEEnclosedData(getOwner(), elem);
      }
      if (item != null) {
         items_.put(elem.getAttribute("sid"), item);
      }
   }

   /**
    * The value item (field, check box, cell or button) with the given sid, or null.
    */
   public PEValue getValue(String sid) {
      Object item = items_.get(sid);
      return (item instanceof PEValue) ? (PEValue) item : null;
   }

   public void setValue(String sid, String value) {
      PEValue result = getValue(sid);
      if (result != null) result.setValue(value);
      else
         _log.debug(getName() + "." + sid + " Not available");
   }

   /**
    * A group that no cell has joined yet is created empty, so the result is never null.
    */
   public PEGroup getGroup(String groupName) {
      PEGroup group = (PEGroup) groups_.get(groupName);
      if (group == null) {
         group = new PEGroup(groupName);
         groups_.put(groupName, group);
      }
      return group;
   }

   /**
    * Adds a copy of this page to the document as the next free page prefix + n, n counting on from
    * the number held at counterRef, which then holds n; labelRef on the new page is set to n.
    */
   public PEPage duplicate(String prefix, String counterRef, String labelRef) {
      PEValue counter = getOwner().getValue(counterRef);
      int n = 1;
      if (counter != null && counter.getValue().trim().length() > 0) {
         n = Integer.parseInt(counter.getValue().trim()) + 1;
      }
      while (getOwner().getPage(prefix + n) != null) {
         ++n;
      }
      Element copy = (Element) getMyNode().cloneNode(true);
      copy.setAttribute("sid", prefix + n);
      PEPage page = new PEPage(getOwner(), copy);
      getOwner().addPage(page);
      if (counter != null) counter.setValue("" + n);
      if ((labelRef != null) && (labelRef.length() > 0)) page.setValue(labelRef, "" + n);
      return page;
   }

   /**
    * Encloses the data in a new data item baseSid (baseSid1, baseSid2 ... when taken) of the given
    * data group, and turns the check box that marks an attachment on.
    */
   public void encloseData(String checkBoxSid, MIMEWrapper data, String baseSid, String dataGroup) {
      String sid = baseSid;
      for (int i = 1; items_.containsKey(sid); ++i) {
         sid = baseSid + i;
      }
      PEEnclosedData enclosure = new PEEnclosedData(getOwner(), getMyNode(), sid, dataGroup);
      enclosure.setEnclosedData(data);
      items_.put(sid, enclosure);
      if ((checkBoxSid != null) && (checkBoxSid.length() > 0)) setValue(checkBoxSid, "on");
   }
}
