package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeVersionKeyed;

/**
 * A <code>GgNamespaceURI</code> implementation used to represent a
 * SystemDataTypeVersion (form version) namespace.
 *
 */
public class SystemDataTypeVersionNamespaceURI
    extends GgNamespaceURI
    implements SystemDataTypeVersionKeyed {

    /** A <code>SystemDataTypeVersionKey</code> implementation */
    private SystemDataTypeVersionKey sysDTVKey;

    /**
     * Construct an initialized instance.
     * See: {@link GgNamespaceURI#GgNamespaceURI(String)
     * GgNamespaceURI#GgNamespaceURI(String)}.
     */
    public SystemDataTypeVersionNamespaceURI (String uri)
        throws IllegalArgumentException {

        // When the parent chain calls setBusinessPortion, sysDTVKey is set from the uri.
        super(uri);
    }

    /**
     * Construct an instance for the supplied key.
     */
    public SystemDataTypeVersionNamespaceURI(SystemDataTypeVersionKey key) {
        // The key is stored as given. A null key surfaces in the prefix and business portion
        // getters.
        sysDTVKey = key;
    }

    //------------------------------------------------------------------------
    // GgNamespaceURI implementations
    //------------------------------------------------------------------------
    /**
     * The namespace prefix is the type name of the
     * <code>SystemDataTypeVersionKey</code>.
     */

    public String getNamespacePrefix() {
        // The prefix varies with the key, as in SystemDataTypeNamespaceURI.
        return sysDTVKey.getTypeName();
    }

    public String getBase() {
        // This shares SYSDTNAMESPACEPATH with MetaGrantApplicationNamespaceURI. Only the business
        // portion tells the two apart.
        return super.getBase() +
            SystemConfiguration.getString("SYSDTNAMESPACEPATH");
    }

    protected String getBusinessPortion() throws IllegalArgumentException {
        // The business portion is derived from the key on each call.
        return sysDTVKey.getFullName();
    }

    /**
     * <code>setBusinessPortion</code> initializes the
     * <code>sysDTVKey</code> from the supplied value.
     */
    protected void setBusinessPortion(String namespace)
        throws IllegalArgumentException {

        // This replaces any previous key with one built from the supplied text.
        sysDTVKey = new SystemDataTypeVersionKey(namespace);
    }

    //------------------------------------------------------------------------
    // SystemDataTypeVersionKeyed implementations
    //------------------------------------------------------------------------
        
    public SystemDataTypeVersionKey getSystemDataTypeVersionKey() {
        return sysDTVKey;
    }
}
