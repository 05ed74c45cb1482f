package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed;

/**
 * A URI used in XML as a FormName namespace for FormVersion Documents. <BR><BR>
 * Note that the namespace prefix is actually the FormName.
 */
public class FormVersionNamespaceURI
  extends GgNamespaceURI
  implements FormVersionKeyed
{
  /**
   * The <CODE>FormVersionKey</CODE> this NamespaceURI represents.
   */
  private FormVersionKey formVKey;
  
  /**
   * Creates a new <CODE>FormVersionNamespaceURI</CODE> instance.
   * @param formVURI The URI to use to identifie this FormVersion Template's 
   *      Namespace.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      formVURI is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public FormVersionNamespaceURI(
    String formVURI
  ) throws IllegalArgumentException
  {
    // GgURI's constructor calls setBusinessPortion, which assigns formVKey before this
    // constructor's body runs. formVKey has no initializer, so that value survives; adding one
    // would reset it to null.
    super(formVURI);
  }
  
  /**
   * Creates a new <CODE>FormVersionNamespaceURI</CODE> instance.
   * @param fvKey The <CODE>FormVersionKey</CODE> identifying the FormVersion 
   *      to use as a namespace URI.
   */
  public FormVersionNamespaceURI(FormVersionKey fvKey)
  {
    // Nothing is parsed here. A null key is kept, and getNamespacePrefix or toString then throws
    // NullPointerException.
    formVKey = fvKey;
  }
  
  /**
   * Obtains the preferred namespace prefix to use to refer to this namespace. 
   * (This is actually going to be the FormName.)
   * @return The preferred namespace prefix of this namespace.
   */
  public String getNamespacePrefix()
  {
    // Taken from the form name alone, so the namespaces of different versions of one form share a
    // prefix.
    return formVKey.getFormName();
  }
  
  /**
   * Obtains that part of the URI that does not change. <BR><BR>
   * In this case, it will point to the Form namespace path.
   * @return The unchanging portion of this <CODE>GgURI</CODE>.
   */
  public String getBase()
  {
    // Uses the same path as FormNamespaceURI. The two kinds differ only by what their keys'
    // getFullName returns, and equals compares the whole string.
    return super.getBase() + 
      SystemConfiguration.getString("FORMNAMESPACEPATH");
  }
  
  /**
   * Obtains that part of the URI that identifies the actual <CODE>FormVersion
   * </CODE> resource.
   * @return The portion of the URI that identifies the actual 
   *      <CODE>FormVersion</CODE> resource.
   * @throws IllegalArgumentException Thrown if the business portion cannot be 
   *      generated (because the identifying portion of the URI does not 
   *      consist of a parsable <CODE>FormVersionKey</CODE>).
   */
  protected String getBusinessPortion()
    throws IllegalArgumentException
  {
    return formVKey.getFullName();
  }
  
  /**
   * Sets the identifying portion of the URI from a business portion String.
   * @param businessPortion The String to use for this FormVersionNamespaceURI
   *      's business (identifying) portion of the URI.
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
   * Obtains the <CODE>FormVersionKey</CODE> that uniquely identifies this Form 
   * Namespace; specifically, the <CODE>FormVersionKey</CODE> used to construct
   * this <CODE>FormVersionNamespaceURI</CODE>.
   * @return This FormVersionNamespaceURI's <CODE>FormVersionKey</CODE> 
   *      identity.
   */
  public FormVersionKey getFormVersionKey()
  {
    return formVKey;
  }
  
}
