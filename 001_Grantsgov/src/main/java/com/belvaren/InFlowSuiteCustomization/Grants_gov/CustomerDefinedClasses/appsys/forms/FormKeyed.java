package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

/**
 * Interface for Objects which know about or are related to a specific Form.
 *
 * @see FormKey
 */
public interface FormKeyed {
    /**
     * FormVersion returns itself here, because it extends its own key class.
     */
    FormKey getFormKey();
}
