package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;

public class ApplicantMetaGrantApplicationSchema extends TemplatedSchema {

	public ApplicantMetaGrantApplicationSchema() throws AppSysException {
		this(FormDAOFactory.getFormDAO());
	}
	
	public ApplicantMetaGrantApplicationSchema(FormDAO formDAO) throws AppSysException {
		// This renders the same output as AgencyMetaGrantApplicationSchema: all form versions as
		// optional, with the footer included.
		schemaString = template.createSchema(formDAO.getAllFormVersions(), true);
	}

}
