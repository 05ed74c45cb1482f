/*
 * Implemented by objects that carry or expose one form version's identity.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

public interface FormVersionKeyed {

    /**
     * Gets the {@link FormVersionKey}.
     */
    FormVersionKey getFormVersionKey();

}
