package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

/**
 * Read-only information about a FormVersion.
 */
public interface FormInfo {
    /**
     * Boxed Long rather than long, so an implementation may return null.
     */
    Long getFormid();

    String getFormname();

    String getVersion();
}
