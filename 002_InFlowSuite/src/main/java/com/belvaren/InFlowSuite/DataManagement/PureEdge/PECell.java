/*
 * Cell item that belongs to a named group on its page. Construction reads the group and label
 * child values, looks up that group on the page and registers the cell as a member. setGroupName
 * keeps the group membership and the stored group name in step. Cells refuse any value change.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;

public final class PECell extends PESIDValue implements PEGroupMember {
   static final String CELL = "cell";
   static final String LABEL = "label";

   private PEGenericValueHolder groupName_;
   private PEGenericValueHolder label_;
   private PEGroup group_;

   PECell(PEDocument owner, Element myNode, PEPage pg) {
      super(owner, myNode,pg);
      groupName_ = new PEGenericValueHolder("group",owner, myNode);
      label_ = new PEGenericValueHolder(LABEL,owner,myNode);
      group_ = pg.getGroup(groupName_.getValue());
      group_.addMember(this);
   }

   public String getFullSID() {
      StringBuffer result = new StringBuffer();
      result.append(getPage().getName()).append(PEDocument.PAGESEPERATOR).append(getName());
      return result.toString();
   }

   public String getGroupName() {
      return groupName_.getValue();
   }

   public String getLabel() {
      return label_.getValue();
   }

   /**
    * Uses the short name when asked from the cell's own page, otherwise the page-qualified form;
    * for example, cell "c1" on PAGE1 seen from PAGE2 gives "PAGE1.c1".
    */
   public String getProperSID(PEPage targetPage) {
      String result;
      if (targetPage.getName().equals(getPage().getName())) {
         result = getName();
      } else {
         result = getFullSID();
      }
      return result;
   }

   public short getType() {
      return CELL_TYPE;
   }

   public void setGroupName(String name) {
      // The cell leaves the old group before looking up and joining the new one; skipping this
      // would leave it listed in both groups.
      group_.removeMember(this);
      group_ = getPage().getGroup(name);
      group_.addMember(this);
      groupName_.setValue(name);
   }

   public void setValue(String value) {
      throw new UnsupportedOperationException("Cells cannot change value");
   }

   public String toString() {
      StringBuffer result = new StringBuffer();
      result.append("[").append(getName()).append("=");
      result.append(getValue());
      result.append(",").append(getLabel()).append("]");
      return result.toString();
   }
}
