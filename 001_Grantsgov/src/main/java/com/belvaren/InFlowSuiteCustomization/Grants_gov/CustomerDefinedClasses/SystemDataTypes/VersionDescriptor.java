package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.SystemDataTypes;

/**
 * Castor descriptor of a library "version" element, mapped as the form list's versions are.
 */
public class VersionDescriptor extends com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.AgencyForms.VersionDescriptor {

    public VersionDescriptor() {
        super(Version.class);
    }
}
