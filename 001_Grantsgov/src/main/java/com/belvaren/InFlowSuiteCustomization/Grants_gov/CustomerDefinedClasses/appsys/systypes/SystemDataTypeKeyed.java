package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes;

/**
 * Return the "key" that is the name 
 * without any instances or version.
 * 
 * @see SystemDataTypeVersionKeyed for the key that
 * does include a version.
 * 
 */
public interface SystemDataTypeKeyed {

  /**
   * Obtain a handle to <code>this</code> identity
   * key.
   *
   * @return <code>SystemDataTypeKey</code> instance
   */
  public SystemDataTypeKey getSystemDataTypeKey();
}
