package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKeyed;

/**
 * A URI used in XML as a FormName namespace for FormDocuments. <BR><BR>
 * Note that the namespace prefix is actually the FormName.
 */
public class FormNamespaceURI
  extends GgNamespaceURI
  implements FormKeyed
{
  /**
   * The <CODE>FormKey</CODE> this NamespaceURI represents.
   */
  private FormKey formKey;
  
  /**
   * Creates a new <CODE>FormNamespaceURI</CODE> instance.
   * @param formURI The URI to use to identifie this Form Document's Namespace.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      formURI is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public FormNamespaceURI(
    String formURI
  ) throws IllegalArgumentException
  {
    // GgURI's constructor calls setBusinessPortion, which assigns formKey before this
    // constructor's body runs. formKey has no initializer, so that value survives; adding one
    // would reset it to null.
    super(formURI);
  }
  
  /**
   * Creates a new <CODE>FormNamespaceURI</CODE> instance.
   * @param fKey The <CODE>FormKey</CODE> identifying the form to use as a 
   *      namespace URI.
   */
  public FormNamespaceURI(FormKey fKey)
  {
    // Nothing is parsed here. A null key is kept, and getNamespacePrefix or toString then throws
    // NullPointerException.
    formKey = fKey;
  }
  
  /**
   * Obtains the preferred namespace prefix to use to refer to this namespace. 
   * (This is actually going to be the FormName.)
   * @return The preferred namespace prefix of this namespace.
   */
  public String getNamespacePrefix()
  {
    // The prefix comes from the form name while the URI uses the full name, so two keys with the
    // same form name share one prefix.
    return formKey.getFormName();
  }
  
  /**
   * Obtains that part of the URI that does not change. <BR><BR>
   * In this case, it will point to the Form namespace path.
   * @return The unchanging portion of this <CODE>GgURI</CODE>.
   */
  public String getBase()
  {
    // The full URI is the GgURI base, then FORMNAMESPACEPATH, then the key's full name, joined
    // with no separator added.
    return super.getBase() + 
      SystemConfiguration.getString("FORMNAMESPACEPATH");
  }
  
  /**
   * Obtains that part of the URI that identifies the actual <CODE>Form</CODE> 
   * resource.
   * @return The portion of the URI that identifies the actual 
   *      <CODE>Form</CODE> resource.
   * @throws IllegalArgumentException Thrown if the business portion cannot be 
   *      generated (because the identifying portion of the URI does not 
   *      consist of a parsable <CODE>FormKey</CODE>).
   */
  protected String getBusinessPortion()
    throws IllegalArgumentException
  {
    return formKey.getFullName();
  }
  
  /**
   * Sets the identifying portion of the URI from a business portion String.
   * @param businessPortion The String to use for this FormNamespaceURI's 
   *      business (identifying) portion of the URI.
   * @throws IllegalArgumentException Will be thrown if the supplied business 
   *      portion is not of a parsable format to a <CODE>FormKey</CODE>.
   */
  protected void setBusinessPortion(String businessPortion) 
    throws IllegalArgumentException
  {
    // If FormKey cannot parse this string, the String constructor fails with it.
    formKey = new FormKey(businessPortion);
  }
  
  /**
   * Obtains the <CODE>FormKey</CODE> that uniquely identifies this Form 
   * Namespace; specifically, the <CODE>FormKey</CODE> used to construct this 
   * <CODE>FormNamespaceURI</CODE>.
   * @return This FormNamespaceURI's <CODE>FormKey</CODE> identity.
   */
  public FormKey getFormKey()
  {
    return formKey;
  }
  
}
