package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.FormFamilies;

/**
 * A form entry of a form list.
 */
public class Form extends FormType implements java.io.Serializable {
}
