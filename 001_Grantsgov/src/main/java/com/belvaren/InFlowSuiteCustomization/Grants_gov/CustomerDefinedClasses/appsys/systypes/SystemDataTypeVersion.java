package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes;

/**
 * Grants.gov Defined System Data Type.  
 * 
 * For a java type that does not include the version 
 * information, see SystemDataTypeKey.
 * 
 * @see SystemDataType
 * 
 * @see SystemDataTypeVersionKey
 * 
 */
public class SystemDataTypeVersion
  extends SystemDataTypeVersionKey {

  //
  // Instance attributes
  //
   
  /**
   * The description of system data type.
   */
  private String _description;

  /**
   * Name space prefix.
   */
  private String _nameSpacePrefix;
  
  //
  // ctors
  //

  /**
   * Over loaded C'tor.
   */
  protected SystemDataTypeVersion() {
    
    // NOP
    
  }
  public SystemDataTypeVersion(String fullName)
    throws IllegalArgumentException {
    // Parses fullName into type name and version. If fullName does not match the pattern at all,
    // both stay null.
    super(fullName);
  }

  /**
   * Overloaded C'tor
   *
   * @param fullName the possibly version qualifed
   * name of this type.
   * @param version the particular version of
   * this data type
   */
  public SystemDataTypeVersion(String fullName,
         String version) {
    // fullName is taken as the bare type name here and is not parsed for a version.
    super(fullName, version);
  }

  /**
   * Overloaded C'tor
   *
   * @param systemDataTypeKey key for the type
   * @param version the particular version of
   * this data type
   */
  public SystemDataTypeVersion(SystemDataTypeKey systemDataTypeKey,
           String version) {
    // Only the key's type name is used; the version comes from the argument.
    super(systemDataTypeKey, version);
  }


  /**
   * Overloaded C'tor
   *
   * @param fullName the possibly version qualifed
   * name of this type.
   * @param version the particular version of
   * this data type
   * @param namespacePrefix that the name stands for
   */
  public SystemDataTypeVersion(String fullName,
         String version,
         String namespacePrefix) {
    // The call to this must come first. The prefix is set only after the name and version are in
    // place. The description stays null until setDescription is called.
    this(fullName, version);
    this._nameSpacePrefix = namespacePrefix;
    
  }

  //
  // Property maintenance methods
  //
  public String getDescription() {
    return _description;
  }

  
  public void setDescription(String description) {
    _description = description;
  }

  /**
   * @return namespace prefix for the name, e.g., "grg" for grants.gov
   */
  public String getNamespacePrefix() {
    // Null unless the three-argument constructor or setNamespacePrefix supplied it.
    return _nameSpacePrefix;
  }
  
  /**
   * @param namespacePrefix for this data type
   */
  public void setNamespacePrefix(String namespacePrefix) {
    this._nameSpacePrefix = namespacePrefix;
  }

  
  
}
