package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * A <code>GgNamespaceURI</code> implementation used to represent all
 * OpportunityDataModel and OpportunityIndex's.  This is met by the standard 
 * grants.gov namespace prefix, with the standard business portion 
 * "MetaGrantApplication".
 * <br><br><em>This class is singleton.</em>
 *
 */
public class OpportunityNamespaceURI extends GgNamespaceURI {

    /** The singleton instance of this class */
    static OpportunityNamespaceURI theOpportunityNamespaceURI =
         new OpportunityNamespaceURI();

    /**
     * Constructs the singleton instance with default state settings.
     */
    private OpportunityNamespaceURI() {
    }
  
    /**
     * Used to obtain the only valid <code>OpportunityNamespaceURI</code>
     */
    public static OpportunityNamespaceURI getOpportunityNamespaceURI() {
        // Every call returns the same instance, created when the class is loaded.
        return theOpportunityNamespaceURI;
    }

    /**
     * Returns the only valid <code>OpportunityNamespaceURI</code> if
     * the URI string supplied matches it.
     * @param namespace the string that must equal the string form of the
     * only valid <code>OpportunityNamespaceURI</code>
     * @return the only valid <code>OpportunityNamespaceURI</code>
     * @exception IllegalArgumentException if the supplied <code>namespace</code>
     * doesn't match
     */
    public static OpportunityNamespaceURI
        getOpportunityNamespaceURI(String namespace) throws IllegalArgumentException {
        
        // The supplied namespace must match the singleton
        //---------------------------------------------------------------------
        if (!theOpportunityNamespaceURI.toString().equals(namespace)) {
            // The namespace must match the singleton's string form exactly. A null namespace never
            // matches and also ends up here.
            throw new IllegalArgumentException(
                "For all Opportunities the namespace must be " +
                "\"" + theOpportunityNamespaceURI + "\" not " +
                "\"" + namespace + "\"");
        }

        // There can be only one.  Return the only instance.
        //---------------------------------------------------------------------
        return theOpportunityNamespaceURI;
    }

    /**
     * <br>See: {@link GgNamespaceURI#getNamespacePrefix}.
     */
    public String getNamespacePrefix() {
      
        // The prefix, base and business portion all equal those of
        // MetaGrantApplicationNamespaceURI, so both classes describe the same namespace.
        return "grant";
    }

    public String getBase() {
        // The base is the parent base followed by the configured SYSDTNAMESPACEPATH.
        return super.getBase() + SystemConfiguration.getString("SYSDTNAMESPACEPATH");
    }

    protected String getBusinessPortion () {
        // The value is fixed and ignores any uri passed to a constructor.
        return "MetaGrantApplication";
    }

    /**
     * This method has a always-violates implementation because this is a
     * singleton that has no variable state.
     * 
     * @exception IllegalArgumentException whenever executed
     */
    protected void setBusinessPortion(String uri) throws IllegalArgumentException {
      
        // This always throws. The message reports the one permitted value.
        throw new IllegalArgumentException(
                "The business Portion of all OpportunityNamespaceURI's must " +
                "always be \"" + getBusinessPortion() + "\"");
    }
}
