package com.belvaren.InFlowSuite.DataManagement.XMLParsing.GenericParsing;

import java.util.Collection;

/**
 * Order matters: DefaultResolver uses the first returned name that resolves.
 */
public interface MethodGenerationRule {
  /**
   * Returns the method names to try for the tag key and
   * the class paramClass. 
   * 
   */
  public Collection getMethodNames(String key, Class paramClass);
}
