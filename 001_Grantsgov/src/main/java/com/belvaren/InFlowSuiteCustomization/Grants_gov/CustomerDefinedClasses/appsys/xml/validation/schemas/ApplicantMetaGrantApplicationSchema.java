package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;

public class ApplicantMetaGrantApplicationSchema extends TemplatedSchema {

	public ApplicantMetaGrantApplicationSchema() throws AppSysException {
		this(FormDAOFactory.getFormDAO());
	}
	
	public ApplicantMetaGrantApplicationSchema(FormDAO formDAO) throws AppSysException {
		// Every form version becomes an optional form, as in AgencyMetaGrantApplicationSchema, but
		// the footer is left out: only agency schemas define it.
		schemaString = template.createSchema(formDAO.getAllFormVersions(), false);
	}

}
