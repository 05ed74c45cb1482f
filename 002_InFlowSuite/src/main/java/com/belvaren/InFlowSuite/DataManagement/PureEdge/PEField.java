/*
 * Field item that adds nothing to its parent value class except reporting FIELD_TYPE.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;

public final class PEField  extends PESIDValue {
   static final String FIELD = "field";
   static final String COMBO = "combobox";

   PEField(PEDocument owner,Element myNode) {
      super(owner,myNode);
   }

   public short getType() {
      return FIELD_TYPE;
   }
}
