package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.ObjectEqualityUtils;

/**
 * Grants.gov Defined System Data Type.  
 * 
 * Return the "key" that is without a 
 * specific instance or version.  For 
 * such specificities see
 * SystemDataType and SystemDataTypeVersionKey.
 * 
 * 
 */
public class SystemDataTypeKey {



  //
  // Static initializers
  //

  /**
   * Regular expression for the type name, read from
   * the SystemConfiguration.
   */
  public static String NAME_REGEXP = SystemConfiguration.getString("SYSDTNAMEPATTERN");
  
  //
  // Instance attributes
  //
  
  /**
   * The name (no version)
   */
  private String _typeName;

  
  //
  // ctors
  //

  /**
   * Overloaded C'tor.
   */
  protected SystemDataTypeKey() {
    
    // NOP
    
  }

  /**
   * Overload C'tor.
   */
  public SystemDataTypeKey(String typeName) {

    // set the instance attributes
    setTypeName(typeName);
    
  }



  //
  // Business methods
  //
  
  public GgNamespaceURI getNamespaceURI() {
  
      // Builds a new URI object on each call from the type name alone. SystemDataTypeVersionKey
      // overrides this with a versioned URI.
      return new SystemDataTypeNamespaceURI (this);
    
  }
  
  //
  // Property accessor methods
  //

  /**
   * Return the fullName that is composed of the name.
   */
  public String getFullName() {

    // No version part here. SystemDataTypeVersionKey appends "-V" and the version.
    return getTypeName();

  }

  /**
   * Property accessor for the typeName.
   *
   * @return <code>String</code> type name
   */
  public String getTypeName() {
    return _typeName;
  }

 
  //
  // Property mutator methods.
  //

 
  
  /**
   * Property mutator for the typeName.
   */
  protected void setTypeName(String typeName) {
    // No check is made, so null is kept as given.
    _typeName = typeName;
  }



  //
  // Interface implementation methods
  //

  /**
   * Equality of this object to another <code>Object</code>.
   *
   * @param o to be tested for equality
   * @return <code>true</code> if this <code>SystemDataType</code> and the
   * other object are the "same" data type and type name, otherwise
   * <code>false</code>.
   */
  public boolean equals(Object o) {
    // try get out early
    if (o == null) {
      return false;
    } else {
      // Accepts any subclass, so a version key with the same type name equals this key from this
      // side. The subclass's equals also compares versions.
      if (o instanceof SystemDataTypeKey) {
        return
          ObjectEqualityUtils.objectsEqual(getTypeName(), 
                  ((SystemDataTypeKey)o).getTypeName());
      } else {
        return false;
      }
    }
  }

  /**
   * Hash code for this object.
   *
   */
  public int hashCode() {
    
    // Only the type name feeds the hash, matching equals. Subclasses add their own terms on top of
    // this value.
    return 13 * ObjectEqualityUtils.safeHashCode(getTypeName());
    
  }



  /**
   * The string form of this object.
   */
  public String toString() {
    // Subclasses that override getFullName change this text too, e.g. "Footer-V1.0".
    return getFullName();
  }  

}
