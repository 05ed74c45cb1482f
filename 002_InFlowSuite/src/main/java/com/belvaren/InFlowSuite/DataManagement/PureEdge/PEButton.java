/*
 * Button item that, if its node has a signitemrefs descendant, wraps the first one as an array so
 * addSignatureOmission can append item SIDs to it.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PEButton extends PESIDValue {
   static final String BUTTON = "button";
   private static Logger _log = Logger.getLogger(PEButton.class);
   private static final String SIGNITEMREFS = "signitemrefs";
   private PEArrayNodeHolder signItemRefs_;

   PEButton(PEDocument owner,Element myNode) {
      super(owner,myNode);
      NodeList list = myNode.getElementsByTagName(SIGNITEMREFS);
      if (list.getLength() > 0) {
         signItemRefs_ = new PEArrayNodeHolder(owner,(Element) list.item(0));
         _log.debug("signItemRefs_.toString(): " + signItemRefs_.toString());
      }
   }
   
   public short getType() {
      return BUTTON_TYPE;
   }

   /**
    * Needs a signitemrefs element to have been found at construction; otherwise signItemRefs_ is
    * null and this throws NullPointerException.
    */
   public void addSignatureOmission(String itemSid) {
      signItemRefs_.addElement(itemSid);
   }

}
