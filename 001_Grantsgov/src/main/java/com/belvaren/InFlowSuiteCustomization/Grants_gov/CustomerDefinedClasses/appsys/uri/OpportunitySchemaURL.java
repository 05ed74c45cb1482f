package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;

/**
 * Superclass for opportunity schemas.
 *
 */
public abstract class OpportunitySchemaURL
    extends GgSchemaURL 
    implements OpportunityKeyed {
  
  //-----------------------------------------------------------------------------------
  // Instance variables
  //-----------------------------------------------------------------------------------

  /** An <code>OpportunityKey</code> implementation */
  protected OpportunityKey oppKey;
  
  //-----------------------------------------------------------------------------------
  // Instance methods
  //-----------------------------------------------------------------------------------

  /**
   * Construct an instance and initialize it with the provided
   * <code>uri</code>.  See: {@link GgURI#GgURI(String) GgURI#GgURI(String)}.
   * @throws IllegalArgumentException if <code>uri</code> does not pass the
   * rules set forward in {@link GgURL#GgURL(String) GgURL#GgURL(String)}.
   */

  OpportunitySchemaURL(String uri)
        throws IllegalArgumentException {

      // The parent chain assigns oppKey through setBusinessPortion. oppKey has no initializer, so
      // that value survives.
      super(uri);
  }
  
  /**
   * Construct an instance suitable for the OpportunityKey implmentation supplied.
   */

  OpportunitySchemaURL(OpportunityKey oppKey) {
      // The key is stored as given. Both constructors are package-private, so only classes in this
      // package can create subclasses.
      this.oppKey = oppKey;
  }
  
  public GgURI getSchemaNamespace() {
      // Every opportunity schema shares the single OpportunityNamespaceURI.
      return OpportunityNamespaceURI.getOpportunityNamespaceURI();
  }
  
  //------------------------------------------------------------------------
  // GgURL implementations
  //------------------------------------------------------------------------
  
  public String getBase() {
      // The base is the parent base followed by the configured OPPSCHEMAPATH.
      return super.getBase() + SystemConfiguration.getString("OPPSCHEMAPATH");
  }
  
  /**
   * Get the identifying portion of the represented resource
   * through the OpportunityKey implementation.
   */
  protected String getBusinessPortion() throws IllegalArgumentException {
      // The business portion is derived from oppKey on each call. oppKey is protected, so a
      // subclass can replace it.
      return oppKey.getFullName();
  }

  /**
   * Set the businessPortion through the OpportunityKey implementation.
   * <br><em>This method should only be invoked before
   * <code>oppKey</code> has been initialized and is only of value for
   * self-initialization performed by the super class.</em>
   */
  protected void setBusinessPortion(String namespace) throws IllegalArgumentException {
      // This replaces oppKey with a new key built from the supplied text.
      oppKey = new OpportunityKey(namespace);
  }
	  
  //------------------------------------------------------------------------
  // OpportunityKeyed implementations
  //------------------------------------------------------------------------
  
  public OpportunityKey getOpportunityKey() {
      // Returns the stored reference itself.
      return oppKey;
  }
}
