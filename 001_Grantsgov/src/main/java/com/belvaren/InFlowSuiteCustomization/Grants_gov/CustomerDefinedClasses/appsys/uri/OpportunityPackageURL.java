package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;

/**
 * The <code>OpportunityPackageURL</code> identifies the package of an
 * Opportunity.
 *
 */
public class OpportunityPackageURL
    extends GgURL
    implements OpportunityKeyed {

    /** An <code>OpportunityKey</code> implementation */
    private OpportunityKey oppKey;

    /**
     * Construct an instance and initialize it with the provided
     * <code>uri</code>.  See: {@link GgURL#GgURL(String) GgURL#GgURL(String)}.
     */
    public OpportunityPackageURL(String uri) throws IllegalArgumentException {
        // The parent constructor assigns oppKey through setBusinessPortion. oppKey has no
        // initializer, so that value survives.
        super(uri);
    }

    /**
     * Construct an instance suitable for the OpportunityKey
     * implementation supplied.
     */
    public OpportunityPackageURL(OpportunityKey oppKey) {
        // The key is stored as given. A null key surfaces in getBusinessPortion.
        this.oppKey = oppKey;
    }
    
    public String getMimeType() {
        // The MIME type is fixed and independent of the key.
        return "application/x-xfdl";
    }
    
    //------------------------------------------------------------------------
    // GgURL implementations
    //------------------------------------------------------------------------
    
    public String getBase() {
        // The base is the parent base followed by the configured OPPPACKAGEPATH.
        return super.getBase() + SystemConfiguration.getString("OPPPACKAGEPATH");
    }
    
    /**
     * Get the identifying portion of the represented resource
     * through the OpportunityKey implementation.
     */
    protected String getBusinessPortion() throws IllegalArgumentException {
        // The business portion is derived from oppKey on each call.
        return oppKey.getFullName();
    }

    /**
     * Set the businessPortion through the OpportunityKey implementation.
     * <br><em>This method should only be invoked before
     * <code>oppKey</code> has been initialized and is only of value for
     * self-initialization performed by the super class.</em>
     */
    protected void setBusinessPortion(String namespace) throws IllegalArgumentException {
        // Called from the GgURL constructor with the text left after the base and ".xfd" are
        // stripped.
        oppKey = new OpportunityKey(namespace);
    }
    
    /**
     * The URI of an Opportunity Package has the extension ".xfd"
     * 
     * @return the value ".xfd"
     */
    protected String getExtension() {
        // Base B plus "ABC.xfd" strips to the business portion "ABC".
        return ".xfd";
    }
    
    //------------------------------------------------------------------------
    // OpportunityKeyed implementations
    //------------------------------------------------------------------------
    
    public OpportunityKey getOpportunityKey() {
        return oppKey;
    }   
}
