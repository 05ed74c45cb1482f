package com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Not registered by DefaultResolver's constructor; it must be added through
 * addMethodGenerationRule.
 */
public class InterfaceClassNameRule implements MethodGenerationRule {
  private static final PrefixRule add_ = new PrefixRule("add");
  private static final PrefixRule set_ = new PrefixRule("set");
  
  /**
   * This strategy looks at the parameter objects class name 
   * and its interfaces for possible method names. For example
   * a parameter of type com.belvaren.InFlowSuite.BasicData.Display would match
   * a set (setDisplay) and a add (addDisplay) and it interface name 
   * (e.g., IDisplay) should be returned for method names. 
   */
  public Collection getMethodNames(String key, Class paramClass) {
    ArrayList list = new ArrayList();
    if(paramClass!=null) {
      Class[] ai;
      Class c;
      // Yields -1 for a class in the default package, so substring(0) keeps the whole name.
      int i = paramClass.getName().lastIndexOf(".");
      String className = paramClass.getName().substring(i + 1);
      list.addAll(add_.getMethodNames(className, paramClass));
      list.addAll(set_.getMethodNames(className, paramClass));
      
      ai = paramClass.getInterfaces();
      for (int j = 0; j < ai.length; j++) {
        c = ai[j];
        i = c.getName().lastIndexOf(".");
        String interfaceName = c.getName().substring(i + 1);
        list.addAll(add_.getMethodNames(interfaceName, paramClass));
        list.addAll(set_.getMethodNames(interfaceName, paramClass));
      }
      // key is never used; names come from types only. Display implementing IDisplay gives
      // addDisplay, setDisplay, addIDisplay, setIDisplay, then the superclass names. Recursion
      // stops when getSuperclass returns null.
      list.addAll(getMethodNames(key, paramClass.getSuperclass()));
    }
    return list;
  }
}
