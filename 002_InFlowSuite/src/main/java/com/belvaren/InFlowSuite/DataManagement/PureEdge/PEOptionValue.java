package com.belvaren.InFlowSuite.DataManagement.PureEdge;

import org.w3c.dom.Element;

/**
 * A form-level (global) option, e.g. the one "global.global.x" names; its name is the option's tag
 *
 */
public final class PEOptionValue implements PEValue {
   private String name_;
   private TextNodeHolder holder_;

   PEOptionValue(PEDocument owner, Element option) {
      name_ = option.getTagName();
      holder_ = new TextNodeHolder(owner, option);
   }

   public String getName() {
      return name_;
   }

   public String getValue() {
      return holder_.getValue();
   }

   public void setValue(String v) {
      holder_.setValue(v);
   }

   public short getType() {
      return OPTION_TYPE;
   }

   public String toString() {
      return getValue();
   }
}
