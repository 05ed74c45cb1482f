package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import org.jdom.Namespace;

/**
 * A URI used in XML application systems as a namespace identifier.
 */
public abstract class GgNamespaceURI
  extends GgURI
{
  /**
   * Creates a new <CODE>GgNamespaceURI</CODE>.
   */
  protected GgNamespaceURI()
  {
    // Leaves the business portion for the subclass to set.
    super();
  }
  
  /**
   * Creates a new <CODE>GgNamespaceURI</CODE> instance.
   * @param namespaceURI The URI to use as an XML Namespace.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      namespaceURI is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public GgNamespaceURI(String namespaceURI)
    throws IllegalArgumentException
  {
    super(namespaceURI);
  }
  
  /**
   * Obtains the preferred namespace prefix to use to refer to this namespace.
   * @return The preferred namespace prefix of this namespace.
   */
  public abstract String getNamespacePrefix();
  
  /**
   * Obtains this GgNamespace's (JDOM) Namespace object.
   * @return A JDOM Namespace object for this GgNamespace.
   */
  public Namespace getNamespace()
  {
    // The URI is this object's full string and the prefix comes from the subclass. JDOM throws
    // IllegalNameException when the prefix is not a legal XML name.
    return(Namespace.getNamespace(getNamespacePrefix(), this.toString()));
  }
}
