package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed;

/**
 * A URL used to specify the location of Stylesheets that render 
 * Application XML into Form images. <BR><BR>
 * This is only used as a "metadata" association for each FormVersion
 * Instance (Transformations). Note that this particular Stylesheet 
 * distills the XML of the application into formatting objects, which 
 * are then rendered into images.
 */
public class FormVersionRendererURL
  extends GgURL
  implements FormVersionKeyed
{
  /**
   * The <CODE>FormVersionKey</CODE> this URL Identifies.
   */
  private FormVersionKey formVKey;
  
  /**
   * Creates a new <CODE>FormVersionRendererURL</CODE> instance.
   * @param schemaURL The URL to use to identify this Form 
   *      Instance's FormVersion.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      schemaURL is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public FormVersionRendererURL(
    String schemaURL
  ) throws IllegalArgumentException
  {
    // setBusinessPortion can run from a superclass constructor, before this class's field
    // initializers. formVKey has none, so a value set there is kept.
    super(schemaURL);
  }
  
  /**
   * Creates a new <CODE>FormVersionRendererURL</CODE> instance.
   * @param fvKey The <CODE>FormVersionKey</CODE> identifying this Form 
   *      Template's Renderer.
   */
  public FormVersionRendererURL(FormVersionKey fvKey)
  {
    // Nothing is parsed here. A null key is stored as is and fails later, when its full name or
    // form name is read.
    formVKey = fvKey;
  }
  
  /**
   * Obtains a <CODE>GgNamespaceURI</CODE> derived from this 
   * <CODE>FormVersionRendererURL</CODE>. 
   * <BR><BR>Note that this <CODE>
   * GgNamespaceURI</CODE> will actually be a 
   * <CODE>FormVersionNamespaceURI</CODE>.
   * @return A <CODE>GgNamespaceURI</CODE> that refers to the 
   *      same Form as this <CODE>FormVersionRendererURL</CODE>.
   */
  public GgURI getNamespace()
  {
    // A new object on each call built from the same key. It names the form version's namespace
    // with its own base, not this stylesheet's location.
    return new FormVersionNamespaceURI(formVKey);
  }
  
  /**
   * Obtains that part of the URI that does not change. <BR><BR>
   * In this case, it will point to the Form FO Stylesheet path
   * @return The unchanging portion of this <CODE>GgURL</CODE>.
   */
  public String getBase()
  {
    // The path is read from configuration on each call and appended with no separator. It uses no
    // fields, so it also works during superclass construction.
    return super.getBase() + 
      SystemConfiguration.getString("FORMFOPATH");
  }
  
  /**
   * Obtains that part of the URL that identifies the actual <CODE>FormVersion
   * </CODE> resource.
   * @return The portion of the URL that identifies the actual 
   *      <CODE>FormVersion</CODE> resource.
   * @throws IllegalArgumentException Thrown if the business portion cannot be 
   *      generated (because the identifying portion of the URL does not 
   *      consist of a parsable <CODE>FormVersionKey</CODE>).
   */
  protected String getBusinessPortion()
    throws IllegalArgumentException
  {
    return formVKey.getFullName();
  }
  
  /**
   * Sets the identifying portion of the URL from a business portion String.
   * @param businessPortion The String to use for this FormVersionRendererURL
   *      's business (identifying) portion of the URL.
   * @throws IllegalArgumentException Will be thrown if the supplied business 
   *      portion is not of a parsable format to a <CODE>FormVersionKey</CODE>.
   */
  protected void setBusinessPortion(String businessPortion) 
    throws IllegalArgumentException
  {
    formVKey = new FormVersionKey(businessPortion);
  }
  
  /**
   * Obtains the mime type of the Stylesheet file located at this URL, as 
   * specified through the <CODE>SystemConfiguration</CODE>.
   * @return The mime type of the resource referred to by this URL.
   */
  public String getMimeType()
  {
    // Read from configuration on each call, so a changed setting applies to existing instances
    // too.
    return SystemConfiguration.getString("FO_MIMETYPE");
  }
  
  /**
   * Obtains the extension of the files located at this URL.
   * @return The extension of the resource referred to by this URL.
   */
  protected String getExtension()
  {
    // This class extends GgURL directly, so it has its own extension setting instead of the schema
    // extension defined in GgSchemaURL.
    return SystemConfiguration.getString("FORMFOXSLTEXTENSION");
  }
  
  /**
   * Obtains the <CODE>FormVersionKey</CODE> that uniquely identifies this 
   * Form Version Resource; specifically, the <CODE>FormVersionKey</CODE> used 
   * to construct this <CODE>FormVersionRendererURL</CODE>.
   * @return This FormVersionRendererURL's <CODE>FormVersionKey</CODE> 
   *      identity.
   */
  public FormVersionKey getFormVersionKey()
  {
    return formVKey;
  }
  
}
