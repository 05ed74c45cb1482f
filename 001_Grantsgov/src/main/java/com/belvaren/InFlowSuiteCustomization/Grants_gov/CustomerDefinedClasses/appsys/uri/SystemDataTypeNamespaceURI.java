package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.SystemDataTypeKeyed;

/**
 * A <code>GgNamespaceURI</code> implementation used to represent a
 * SystemDataType (form) namespace.
 *
 */
public class SystemDataTypeNamespaceURI
    extends GgNamespaceURI
    implements SystemDataTypeKeyed {

    /** A <code>SystemDataTypeKey</code> implementation */
    private SystemDataTypeKey systemDataTypeKey;

    /**
     * Construct an initialized instance.
     * See: {@link GgNamespaceURI#GgNamespaceURI(String)
     * GgNamespaceURI#GgNamespaceURI(String)}.
     */
    public SystemDataTypeNamespaceURI(String uri)
        throws IllegalArgumentException {

        // When the parent chain calls setBusinessPortion, systemDataTypeKey is set from the uri.
        super(uri);
    }

    /**
     * Construct an instance for the supplied key.
     */
    public SystemDataTypeNamespaceURI(SystemDataTypeKey key) {
        // The key is stored as given. A null key surfaces in the prefix and business portion
        // getters.
        systemDataTypeKey = key;
    }

    //------------------------------------------------------------------------
    // GgNamespaceURI implementations
    //------------------------------------------------------------------------
    /**
     * The namespace prefix is the type name of the
     * <code>SystemDataTypeKey</code>.
     */
    public String getNamespacePrefix() {
        // Unlike the singleton namespaces, which always return "grant", the prefix here varies
        // with the key.
        return systemDataTypeKey.getTypeName();
    }

    public String getBase() {
        // This uses FORMNAMESPACEPATH, not the SYSDTNAMESPACEPATH used by the other namespace
        // classes.
        return super.getBase() +
            SystemConfiguration.getString("FORMNAMESPACEPATH");
    }

    protected String getBusinessPortion() throws IllegalArgumentException {
        // The business portion is derived from the key on each call.
        return systemDataTypeKey.getFullName();
    }

    /**
     * <code>setBusinessPortion</code> initializes the
     * <code>systemDataTypeKey</code> from the supplied value.
     */
    protected void setBusinessPortion(String namespace)
        throws IllegalArgumentException {

        // This replaces any previous key with one built from the supplied text.
        systemDataTypeKey = new SystemDataTypeKey(namespace);
    }

    //------------------------------------------------------------------------
    // SystemDataTypeKeyed implementations
    //------------------------------------------------------------------------
        
    public SystemDataTypeKey getSystemDataTypeKey() {
        return systemDataTypeKey;
    }
}
