package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * A URI used in Grants.Gov XML application systems.
 */
public abstract class GgURI
{
  /**
   * Creates a new <CODE>GgURI</CODE>.
   */
  protected GgURI()
  {}
  
  /**
   * Creates a new <CODE>GgURI</CODE> instance.
   * @param GgURI The URI to use as a Grants.Gov URI.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      GgURI is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public GgURI(
    String GgURI
  ) throws IllegalArgumentException
  {
    // This runs before any subclass constructor body, so the getBase and setBusinessPortion
    // overrides see subclass fields still unset. A null argument throws NullPointerException here.
    if(GgURI.startsWith(getBase()))
    {
      // For example, with a 30-character base, a 42-character URI hands its last 12 characters to
      // the subclass.
      setBusinessPortion(
        stripBase(GgURI)
      );
    }
    else
    {
      throw new IllegalArgumentException(
        "The supplied URI \"" + GgURI + 
          "\" doesn't start with \"" + getBase() + "\""
      );
    }
  }
  
  /**
   * Obtains that part of the URI that does not change. <BR><BR>
   * In this basic implementation, this is the NAMESPACEROOTURI from the 
   * SystemConfiguration. If that property is empty, then the PUBLICROOTURL 
   * from the SystemConfiguration is used.
   * @return The unchanging portion of this <CODE>GgURI</CODE>.
   */
  public String getBase()
  {
    // An empty NAMESPACEROOTURI falls back to PUBLICROOTURL. The value is read on every call, so a
    // configuration change alters toString, equals and hashCode of existing instances.
    String namespaceRoot = 
      SystemConfiguration.getString("NAMESPACEROOTURI");

    if("".equals(namespaceRoot))
    {
      return SystemConfiguration.getString("PUBLICROOTURL");
    }
    else
    {
      return namespaceRoot;
    }
  }
  
  /**
   * Obtains that part of the URI that identifies the actual application 
   * resource represented by this structure (as opposed to the base portion 
   * of the URI, which would identify the system itself)
   * @return The portion of the URI that identifies the actual 
   *      application resource.
   * @throws IllegalArgumentException Thrown if the business portion cannot be 
   *      generated because the identifying portion of the URI does not 
   *      consist of a parsable <CODE>GgURI</CODE> business object.
   */
  protected abstract String getBusinessPortion();
  
  /**
   * Sets the identifying portion of the URI from a business portion String.
   * @param businessPortion The String to use for this GgURI's business 
   *      (identifying) portion of the URI.
   * @throws IllegalArgumentException Will be thrown if the supplied business 
   *      portion is not parsable as a <CODE>GgURI</CODE> business object.
   */
  protected abstract void setBusinessPortion(String businessPortion) 
    throws IllegalArgumentException;
  
  /**
   * Obtains the identifying portion of the URI (from the base).
   * @param uri The URI String to make the GgURI from.
   * @return The remainder of the uri (removing the base URI).
   * @throws IllegalArgumentException Thrown if the GgURI does not start with 
   *      the proper base.
   */
  protected String stripBase(String uri)
    throws IllegalArgumentException
  {
    if(uri.startsWith(getBase()))
    {
      String pLevel = null;
      
      try
      {
        pLevel = uri.substring(getBase().length());
      }
      catch(IndexOutOfBoundsException iobe)
      {
        throw new IllegalArgumentException(
          "Could not obtain identifying portion from \"" + uri + 
            "\": Caught IndexOutOfBoundsException dumping URI base (" + 
              getBase() + "): " + iobe
        );
      }

      // A URI equal to the base leaves nothing to parse and is rejected here.
      if(pLevel == null || pLevel.length() < 1)
      {
        throw new IllegalArgumentException(
          "The identifying portion (" + pLevel + ") obtained from \"" + 
            uri + "\" is too short!"
        );
      }
      else
      {
        return(pLevel);
      }
    }
    else
    {
      throw new IllegalArgumentException(
        "The supplied URI \"" + uri + 
          "\" doesn't start with \"" + getBase() + "\""
      );
    }
  }
  
  /**
   * Assemble this GgURI from it's parts.
   * @return The assembled URI.
   */
  protected String assemble()
  {
    // The base and business portion are joined directly. Any separator has to come from the
    // configured paths or from the business portion.
    return new StringBuffer()
      .append(getBase())
      .append(getBusinessPortion())
      .toString();
  }
  
  /**
   * Obtains the String representation of this GgURI.
   * @return The String representation of this GgURI.
   */
  public String toString()
  {
    return assemble();
  }
  
  /**
   * Determine if the supplied object describes exactly the same URI, by 
   * comparing String representations.
   * @param obj The object to compare to this GgURI.
   * @return Whether the supplied object describes the same URI as this one.
   */
  public boolean equals(Object obj)
  {
    // Two objects are equal when their string forms match, whatever their class. A plain String
    // with the same text also matches, though String.equals does not return true the other way.
    return obj != null && this.toString().equals(obj.toString());
  }
  
  /**
   * Obtains the hashCode for this object.
   * @return The hashCode for this object.
   */
  public int hashCode()
  {
    // Built from the same string as equals, so the two stay consistent.
    return toString().hashCode();
  }
  
}
