package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.GgSchemaURL;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.SystemDataTypeVersionSchemaURL;

/**
 * A Grants.gov defined system type.  Essentially
 * a singleton.
 *
 */
public class Attachments10
  extends SystemDataTypeVersion {



    //
    // Static initializers
    //
    
    private static final SystemDataTypeVersion ATTS_10_VERSION =
      new Attachments10();

    /**
     * Declared after ATTS_10_VERSION because static fields are set in text order. Placed above it,
     * the URI would be built from a null version.
     */
    private static final SystemDataTypeVersionNamespaceURI ATTS_10_NS_URI =
      new SystemDataTypeVersionNamespaceURI (ATTS_10_VERSION);  
    
    private static final SystemDataTypeVersionSchemaURL ATTS_10_XSD_URL =
      new SystemDataTypeVersionSchemaURL (ATTS_10_VERSION);   
    
  
  //
  // ctors
  //
  
  /**
   * Private C'tor; the single instance is
   * <code>ATTS_10_VERSION</code>.
   */
  private Attachments10() {
    super("Attachments", "1.0", "att");
    
    // nada mas
    
  }   
  
  //
  // Static (factory) methods
  //

  /**
   * Obtain a handle to the single instance.
   *
   * @return <code>SystemDataTypeVersion</code> instance.
   */
  public static SystemDataTypeVersion getInstance() {
    // Returns the Attachments10 instance named "Attachments", version "1.0", prefix "att". Its
    // getFullName gives "Attachments-V1.0".
    return ATTS_10_VERSION;
  }  

  /**
   * Returns the cached URI, the same object on every call, where the base class builds a new one
   * per call.
   */
  public GgNamespaceURI getNamespaceURI() {
    return ATTS_10_NS_URI;
  }

  public GgSchemaURL getSchemaURL() {    
      return ATTS_10_XSD_URL;   
  }

}
