package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * A URL for a Schema.
 */
public abstract class GgSchemaURL
  extends GgURL
{
  /**
   * Creates a new <CODE>GgSchemaURL</CODE>.
   */
  protected GgSchemaURL()
  {
    // Leaves the business portion for the subclass to set.
    super();
  }
  
  /**
   * Creates a new <CODE>GgSchemaURL</CODE>.
   * @param schemaURL The URL to use to identify this schema.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      schemaURL is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public GgSchemaURL(String schemaURL)
    throws IllegalArgumentException
  {
    super(schemaURL);
  }
  
  /**
   * Obtains the namespace that this Schema validates.
   * @return The <CODE>GgURI</CODE> representing the namespace that this
   *      Schema validates.
   */
  public abstract GgURI getSchemaNamespace();
  
  /**
   * Obtains the mime type of the files located at this URI.
   * @return The mime type of the resource referred to by this URL.
   */
  public String getMimeType()
  {
    // Read from configuration on each call and shared by every subclass that does not override it.
    return SystemConfiguration.getString("SCHEMA_MIMETYPE");
  }
  
  /**
   * Obtains the extension of the files located at this URI.
   * @return The extension of the resource referred to by this URL.
   */
  protected String getExtension()
  {
    // Every subclass gets the FORMSCHEMAEXTENSION setting, including schema URLs that are not for
    // forms, unless it overrides this.
    return SystemConfiguration.getString("FORMSCHEMAEXTENSION");
  }
  
}
