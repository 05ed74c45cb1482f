package com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Returns a method name by concatenating the prefix string specified with
 * the method name.
 */
public class PrefixRule implements MethodGenerationRule {
  private String prefix_;
  
  public PrefixRule(String prefix) {
    prefix_ = prefix;
  }
  
  /**
   * @param parameterClass This is ignored and can be null. 
   */
  public Collection getMethodNames(String methodName, Class parameterClass) {
    // For example, prefix "set" and "display" give "setDisplay". An empty methodName throws
    // StringIndexOutOfBoundsException.
    String prefixMethodName = prefix_ + methodName.substring(0, 1).toUpperCase() + methodName.substring(1);
    Collection c = new ArrayList(1);
    c.add(prefixMethodName);
    return c;
  }
}
