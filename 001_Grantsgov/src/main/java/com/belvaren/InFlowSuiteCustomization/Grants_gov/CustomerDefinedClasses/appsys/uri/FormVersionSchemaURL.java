package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed;

/**
 * A URL where FormVersion Schemas are found, which correspond to and describe 
 * FormVersion XML Templates. <BR><BR>
 * This is only used as a "metadata" association for each FormVersion.
 */
public class FormVersionSchemaURL
  extends GgSchemaURL
  implements FormVersionKeyed
{
  /**
   * The <CODE>FormVersionKey</CODE> this URL Identifies.
   */
  private FormVersionKey formVKey;
  
  /**
   * Creates a new <CODE>FormVersionSchemaURL</CODE> instance.
   * @param schemaURL The URL to use to identify this Form 
   *      Instance's FormVersion.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      schemaURL is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public FormVersionSchemaURL(
    String schemaURL
  ) throws IllegalArgumentException
  {
    // setBusinessPortion can run from a superclass constructor, before this class's field
    // initializers. formVKey has none, so a value set there is kept.
    super(schemaURL);
  }
  
  /**
   * Creates a new <CODE>FormVersionSchemaURL</CODE> instance.
   * @param fvKey The <CODE>FormVersionKey</CODE> identifying the form to use 
   *      as a FormVersion Schema.
   */
  public FormVersionSchemaURL(FormVersionKey fvKey)
  {
    // Nothing is parsed here. A null key is stored as is and fails later, when its full name is
    // read.
    formVKey = fvKey;
  }
  
  /**
   * Obtains a <CODE>GgURI</CODE> derived from this
   * <CODE>FormVersionSchemaURL</CODE>. 
   * <BR><BR>Note that this <CODE>
   * GgURI</CODE> will actually be a 
   * <CODE>FormVersionNamespaceURI</CODE>.
   * @return A <CODE>GgURI</CODE> that refers to the 
   *      same Form as this <CODE>FormVersionSchemaURL</CODE>.
   */
  public GgURI getSchemaNamespace()
  {
    // A new object on each call built from the same key. Its base is the form namespace path, not
    // FORMSCHEMAPATH, so its string differs from this URL's.
    return new FormVersionNamespaceURI(formVKey);
  }
  
  /**
   * Obtains that part of the URI that does not change. <BR><BR>
   * In this case, it will point to the Form Schema path
   * @return The unchanging portion of this <CODE>GgSchemaURL</CODE>.
   */
  public String getBase()
  {
    // The path is read from configuration on each call and appended with no separator. It uses no
    // fields, so it also works during superclass construction.
    return super.getBase() + 
      SystemConfiguration.getString("FORMSCHEMAPATH");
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
   * @param businessPortion The String to use for this FormVersionSchemaURL's 
   *      business (identifying) portion of the URL.
   * @throws IllegalArgumentException Will be thrown if the supplied business 
   *      portion is not of a parsable format to a <CODE>FormVersionKey</CODE>.
   */
  protected void setBusinessPortion(String businessPortion) 
    throws IllegalArgumentException
  {
    // If FormVersionKey cannot parse this string, the String constructor fails with it.
    formVKey = new FormVersionKey(businessPortion);
  }
  
  /**
   * Obtains the <CODE>FormVersionKey</CODE> that uniquely identifies this 
   * Form Version Resource; specifically, the <CODE>FormVersionKey</CODE> used 
   * to construct this <CODE>FormVersionSchemaURL</CODE>.
   * @return This FormVersionSchemaURL's <CODE>FormVersionKey</CODE> 
   *      identity.
   */
  public FormVersionKey getFormVersionKey()
  {
    return formVKey;
  }
  
}
