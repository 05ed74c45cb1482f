package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * Represents the schema URL of the MetaGrantApplication.
 * 
 */
class MetaGrantApplicationSchemaURL extends GgSchemaURL {
    
    //------------------------------------------------------------------------
    // Class constants
    //------------------------------------------------------------------------
    
    /** The standard business portion of this schema */
    private static final String metaSchemaName = "MetaGrantApplication";

    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------
    
    /** Constructs an instance with default state settings.  */
    MetaGrantApplicationSchemaURL() {
    }
    
    /**
     * Construct an initialized instance.
     * <br>See: {GgURI#GgURI(String) GgURI#GgURI(String)}.
     */
    public MetaGrantApplicationSchemaURL(String uri)
        throws IllegalArgumentException {
        
        // setBusinessPortion here always throws. Any parent path that calls it therefore rejects
        // the uri.
        super(uri);
    }

    //------------------------------------------------------------------------
    // GgSchemaURL implementations
    //------------------------------------------------------------------------

    public GgURI getSchemaNamespace() {
        // Returns the shared namespace singleton, not a new instance.
        return MetaGrantApplicationNamespaceURI.getURI();
    }

    //------------------------------------------------------------------------
    // GgURL implementations
    //------------------------------------------------------------------------

    public String getBase() {
        // This uses SYSDTSCHEMAPATH, whereas the matching namespace uses SYSDTNAMESPACEPATH. The
        // two URIs therefore differ only in the configured path.
        return super.getBase() + SystemConfiguration.getString("SYSDTSCHEMAPATH");
    }
    
    protected String getBusinessPortion () {
        // The value is fixed and ignores any uri passed to the constructor.
        return metaSchemaName;
    }

    /**
     * This method has a always-violates implementation because this class
     * has no variable state;  the BusinessPortion is always
     * {@value #metaSchemaName}.
     * 
     * @exception IllegalArgumentException whenever executed
     */
    protected void setBusinessPortion(String uri)
        throws IllegalArgumentException {
        
        // This throws unconditionally, like the namespace singleton.
        throw new IllegalArgumentException(
            "The MetaGrantApplication has a constant BusinessPortion");
    }
}
