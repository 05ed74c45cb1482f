/*
 * Callback receiving each non-empty parsed row as an array of tokens.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

public interface LineProcessor {

	void processValues (String[] values);
}
