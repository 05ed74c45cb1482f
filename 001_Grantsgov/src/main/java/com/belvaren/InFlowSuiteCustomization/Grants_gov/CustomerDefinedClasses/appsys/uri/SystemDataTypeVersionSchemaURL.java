/*
 * Identifies the schema of one system data type version by pairing a SystemDataTypeVersionKey with
 * a base made from the parent's base plus the configured SYSDTSCHEMAPATH. The key comes from the
 * key constructor or from setBusinessPortion. getBusinessPortion and getSchemaNamespace both read
 * it, so it must be set before either is called.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKeyed;

public class SystemDataTypeVersionSchemaURL
    extends GgSchemaURL
    implements SystemDataTypeVersionKeyed {

    /** A <code>SystemDataTypeVersionKey</code> implementation */
    private SystemDataTypeVersionKey sysDTVKey;

    public SystemDataTypeVersionSchemaURL(String uri)
        throws IllegalArgumentException {
            
        super(uri);
    }

    /**
     * Construct an instance for the supplied key.
     */
    public SystemDataTypeVersionSchemaURL(SystemDataTypeVersionKey key) {
        sysDTVKey = key;
    }

    public GgURI getSchemaNamespace() {
        // Each call returns a new namespace object that holds this same key, so the schema and its
        // namespace share one version key.
        return new SystemDataTypeVersionNamespaceURI(sysDTVKey);
    }

    //------------------------------------------------------------------------
    // GgURL implementations
    //------------------------------------------------------------------------

    public String getBase() {
        return super.getBase() +
            SystemConfiguration.getString("SYSDTSCHEMAPATH");
    }

    protected String getBusinessPortion() throws IllegalArgumentException {
        return sysDTVKey.getFullName();
    }

    protected void setBusinessPortion(String namespace)
        throws IllegalArgumentException {

        // Replaces any key already held with a new one built from the supplied string.
        sysDTVKey = new SystemDataTypeVersionKey(namespace);
    }

    //------------------------------------------------------------------------
    // SystemDataTypeVersionKeyed implementations
    //------------------------------------------------------------------------
        
    public SystemDataTypeVersionKey getSystemDataTypeVersionKey() {
        // Returns the shared key object itself, so a change made through it also changes this
        // URL's business portion.
        return sysDTVKey;
    }
	
}
