/*
 * Shared configuration key names for a DUNS role prefix, a DUNS field name and a submitter role.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.rules;

public class RuleSetsElements {

    public static final String DUNS_ROLE_PREFIX = "DunsRolePrefix";
    public static final String DUNS_FIELD = "DunsFieldName";

    public static final String SUBMITTER_ROLE = "SubmitterRole";
}
