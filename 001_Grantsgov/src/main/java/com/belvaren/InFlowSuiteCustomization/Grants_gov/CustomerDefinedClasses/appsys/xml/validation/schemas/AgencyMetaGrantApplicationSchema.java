/*
 * Produces the agency-side meta schema text once, at construction. Every form version from the
 * FormDAO goes to the shared template as an optional form, with no opportunity key, no mandatory
 * forms, and the footer included.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;

public class AgencyMetaGrantApplicationSchema extends TemplatedSchema {

	public AgencyMetaGrantApplicationSchema() throws AppSysException {
		this(FormDAOFactory.getFormDAO());
	}
	
	public AgencyMetaGrantApplicationSchema(FormDAO formDAO) throws AppSysException {
		schemaString = template.createSchema(formDAO.getAllFormVersions(), true);
	}

}
