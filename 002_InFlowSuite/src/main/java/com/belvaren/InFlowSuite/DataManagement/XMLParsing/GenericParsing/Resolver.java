package com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing;

import java.lang.reflect.Method;

public interface Resolver
{
  public java.lang.Class resolveClass(String tag);
  /**
   * Resolves a method with the name of the passed in tag and 
   * with the class of the passed in object as a parameter or 
   * subclass of the parameter class. 
   */
  public java.lang.reflect.Method resolveMethod(Object object,String tag, Class paramType);
  /**
   * DefaultResolver ignores recurse and always searches the parameter's interfaces and
   * superclasses.
   */
  public java.lang.reflect.Method resolveMethod(Object object,String tag, Class paramType, boolean recurse);
}
