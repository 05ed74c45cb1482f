package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * A URL where Agency Meta Grant Application Schemas are found.
 */
public class AgencyMetaGrantApplicationSchemaURL
  extends MetaGrantApplicationSchemaURL
{

  /**
   * A static instance of this class.
   */
  private final static AgencyMetaGrantApplicationSchemaURL THE_URL =
    new AgencyMetaGrantApplicationSchemaURL();
  
  /**
   * Creates a new <CODE>AgencyMetaGrantApplicationSchemaURL</CODE> 
   * instance.
   */
  private AgencyMetaGrantApplicationSchemaURL()
  {
    // Used only for the shared instance, so no business portion is set.
    super();
  }
  
  /**
   * Creates a new <CODE>AgencyMetaGrantApplicationSchemaURL</CODE> 
   * instance.
   * @param schemaURL The URL to use to identify this 
   *      Agency Meta Grant Application schema.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      schemaURL is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public AgencyMetaGrantApplicationSchemaURL(String schemaURL)
    throws IllegalArgumentException
  {
    super(schemaURL);
  }
  
  /**
   * Obtains a URL object to use for reference Agency Meta
   * Grant Application Schemas.
   * @return A URL object to use for reference 
   *      Agency Meta Grant Application Schemas.
   */
  public static AgencyMetaGrantApplicationSchemaURL getURL()
  {
    // One instance is created when the class loads and is returned to every caller.
    return THE_URL;
  }
  
  /**
   * Obtains that part of the URI that does not change. <BR><BR>
   * In this case, it will point to the Agency schemas path.
   * @return The unchanging portion of this <CODE>GgURI</CODE>.
   */
  public String getBase()
  {
    // The path is read from configuration on each call and appended with no separator. This
    // override uses no instance fields, so it also works when called during superclass
    // construction.
    return super.getBase() + 
      SystemConfiguration.getString("AGENCY_SCHEMA_PATH");
  }
  
}
