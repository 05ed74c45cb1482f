package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * A <code>GgNamespaceURI</code> implementation used to represent the
 * namespace of the MetaGrantApplication.  This is met by
 * the standard grants.gov namespace, with the standard business portion
 * "MetaGrantApplication".
 * <br><br><em>This class is singleton.</em>
 * 
 */
public class MetaGrantApplicationNamespaceURI extends GgNamespaceURI {
    
    //------------------------------------------------------------------------
    // Class constants - MetaGrantApplicationNamespaceURI implements a singleton
    //     pattern.  It is instantiated by default during ClassLoading.
    //------------------------------------------------------------------------
    
    /** The standard business portion of this namespace */
    private static final String metaSchemaName = "MetaGrantApplication";
    
    /** The singleton */
    private static final MetaGrantApplicationNamespaceURI THE_URI =
        new MetaGrantApplicationNamespaceURI();

    //------------------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------------------
    
    /** Constructs an instance with default state settings.  */
    private MetaGrantApplicationNamespaceURI() {
    }
    
    /**
     * Construct an initialized instance.
     * <br>See: {@link GgURI#GgURI(String) GgURI#GgURI(String)}.
     */
    public MetaGrantApplicationNamespaceURI(String uri)
        throws IllegalArgumentException {
        
        // setBusinessPortion in this class always throws. Any parent path that calls it therefore
        // rejects every uri given here.
        super(uri);
    }

    /**
     * Every call returns the same instance, created when the class is loaded.
     */
    public static MetaGrantApplicationNamespaceURI getURI() {
        return THE_URI;
    }
    
    //------------------------------------------------------------------------
    // GgNamespaceURI implementations
    //------------------------------------------------------------------------
    
    /**
     * The namespace prefix value of this namespace is "grant".
     */
    public String getNamespacePrefix() {
        // This is the same fixed prefix that OpportunityNamespaceURI returns.
        return "grant";
    }
    
    /**
     * The base is the concatenation of the base defined in the parent
     * class, and the configured SYSDTNAMESPACEPATH.
     */
    public String getBase() {
        // The result is the parent base followed by the configured SYSDTNAMESPACEPATH.
        // SystemDataTypeVersionNamespaceURI and OpportunityNamespaceURI build theirs the same way.
        return super.getBase() +
            SystemConfiguration.getString("SYSDTNAMESPACEPATH");
    }
    
    protected String getBusinessPortion () {
        // The value is fixed and ignores any uri passed to the constructor.
        return metaSchemaName;
    }

    /**
     * This method has a always-violates implementation because this is a
     * singleton that has no variable state;  the BusinessPortion is always
     * {@value #metaSchemaName}.
     * 
     * @exception IllegalArgumentException whenever executed
     */
    protected void setBusinessPortion(String uri)
        throws IllegalArgumentException {
        
        // This throws unconditionally, so state can never change through this path.
        throw new IllegalArgumentException(
            "The MetaGrantApplication has a constant BusinessPortion");
    }
}
