/*
 * Check box whose boolean state mirrors its stored value. state_ is read from the value at
 * construction and kept in step by setValue. setValue accepts "on" or "off" in any letter case and
 * stores the lowercase form.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;

public final class PECheckBox extends PESIDValue {
   static final String CHECK = "check";
   private static final String ON = "on";
   private static final String OFF = "off";
   private boolean state_ = false;

   PECheckBox(PEDocument owner,Element myNode) {
      super(owner,myNode);
      state_ = ON.equals(getValue());
   }
   
   public short getType() {
      return CHECK_TYPE;
   }

   public boolean isState() {
      return state_;
   }

   public void setState(boolean state) {
      setValue(state ? ON : OFF);
   }

   public void setValue(String in_) {
      String value = in_.toLowerCase();
      if (ON.equals(value)) {
         state_ = true;
         super.setValue(ON);
      } else if (OFF.equals(value)) {
         state_ = false;
         super.setValue(OFF);
      } else {
         // Any other string, such as "yes", throws before anything changes, so the state and the
         // stored value stay as they were.
         throw new RuntimeException("Invalid value passed");
      }
   }

}
