package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes;

/**
 * Return the "key" that includes both
 * the name AND the version.  See also
 * SystemDataTypeKeyed for the name only.
 * 
 * @see SystemDataTypeKeyed
 * 
 */
public interface SystemDataTypeVersionKeyed {

  /**
   * Obtain a handle to <code>this</code> identity
   * key.
   *
   * @return <code>SystemDataTypeVersionKey</code> instance
   */
  public SystemDataTypeVersionKey getSystemDataTypeVersionKey();
}
