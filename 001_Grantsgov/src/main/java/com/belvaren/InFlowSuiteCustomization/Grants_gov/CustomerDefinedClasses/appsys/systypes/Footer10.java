/*
 * Describes the single Footer version 1.0 system data type and hands out one shared instance,
 * along with a namespace URI and schema URL built from it once when the class loads. The
 * constructor passes name, version and prefix up through SystemDataTypeVersion, which stores the
 * prefix and sets the type name and version, so getFullName gives "Footer-V1.0". The URI and
 * schema getters return these cached objects rather than building new ones on each call as the
 * inherited key methods do.
 */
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
public class Footer10
  extends SystemDataTypeVersion {



    //
    // Static initializers
    //
    
    private static final Footer10 FOOTER_10_VERSION =
      new Footer10("Footer", "1.0", "footer");

    /**
     * Declared after FOOTER_10_VERSION because static fields initialize in textual order; placed
     * earlier, it would be handed null.
     */
    private static final SystemDataTypeVersionNamespaceURI FOOTER_10_NS_URI =
      new SystemDataTypeVersionNamespaceURI (FOOTER_10_VERSION);
    
    private static final SystemDataTypeVersionSchemaURL FOOTER_10_XSD_URL =
      new SystemDataTypeVersionSchemaURL (FOOTER_10_VERSION);
    
    private static final String FOOTER_ROOT_NAME = "GrantSubmissionFooter";
    
  
  //
  // ctors
  //
  
  /**
   * Private C'tor used to build the single instance.
   */
  private Footer10(String name, 
          String version, 
          String namespacePrefix) {
    super (name, version, namespacePrefix);
    
  }
  
  //
  // Static (factory) methods
  //

  /**
   * Obtain a handle to the single instance.
   *
   * @return <code>Footer10</code> instance.
   */
  public static Footer10 getInstance() {
    return FOOTER_10_VERSION;
  }  

  
  public GgNamespaceURI getNamespaceURI() {
    return FOOTER_10_NS_URI;    
  }

  public GgSchemaURL getSchemaURL() {    
      return FOOTER_10_XSD_URL;   
  }

  
  /**
   * Returns the fixed root name "GrantSubmissionFooter", which is the same for every caller.
   */
  public String getXmlRoot() {
    return FOOTER_ROOT_NAME;
  }
}
