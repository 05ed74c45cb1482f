/*
 * Holds schema text rendered once, at construction, from the template with no forms, no
 * opportunity and no footer.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;

public class StructuralSchema extends TemplatedSchema {

	public StructuralSchema() throws AppSysException {
		schemaString = template.createSchema();
	}

}
