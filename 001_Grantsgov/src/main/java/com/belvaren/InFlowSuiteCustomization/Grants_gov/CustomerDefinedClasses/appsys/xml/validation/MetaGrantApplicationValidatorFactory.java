/*
 * Builds XMLValidators for meta grant application XML in two flavors, applicant and agency. Each
 * pairs a schema generated from every form version with a GgEntityResolver that is fed by the same
 * FormDAO plus a SystemDataTypeDAO. The no-argument methods fetch both DAOs from their factories
 * and delegate to the two-argument forms, which let callers supply their own DAOs. Each call
 * builds a fresh schema and resolver, and nothing is cached between calls. A schema failure
 * (AppSysException) or a validator failure (XMLException) is rewrapped as AppSysXMLException with
 * the cause kept.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.resolvers.GgEntityResolver;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas.AgencyMetaGrantApplicationSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas.ApplicantMetaGrantApplicationSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLValidator;

public class MetaGrantApplicationValidatorFactory {

	public static XMLValidator getApplicantXMLValidator() throws AppSysXMLException {
		return getApplicantXMLValidator(FormDAOFactory.getFormDAO(), SystemDataTypeDAOFactory.getSystemDataTypeDAO());
	}
	
	/**
	 * The schema is built before the resolver, so a FormDAO failure while listing form versions
	 * surfaces as AppSysException before any resolver exists. The same formDAO instance goes to
	 * both, so the schema's form list and the resolver's lookups come from one source.
	 */
	public static XMLValidator getApplicantXMLValidator(FormDAO formDAO, SystemDataTypeDAO systemDataTypeDAO) throws AppSysXMLException {
		try {
			ApplicantMetaGrantApplicationSchema schema = new ApplicantMetaGrantApplicationSchema(formDAO);
			GgEntityResolver resolver = new GgEntityResolver(systemDataTypeDAO, formDAO);
			return new XMLValidator(schema, resolver);
		} catch (AppSysException ase) {
			throw new AppSysXMLException("Unable to construct the Applicant Meta Grant Application Schema due to AppSysException " + ase.getLocalizedMessage(), ase);
		} catch (XMLException xe) {
			throw new AppSysXMLException("Unable to construct the Applicant Meta Grant Application Schema's XMLValidator due to XMLException: " + xe.getLocalizedMessage(), xe);
		}
	}
	
	public static XMLValidator getAgencysXMLValidator() throws AppSysXMLException {
		return getAgencysXMLValidator(FormDAOFactory.getFormDAO(), SystemDataTypeDAOFactory.getSystemDataTypeDAO());
	}
	
	/**
	 * This mirrors the applicant variant. Both schemas hold all form versions; only this one
	 * includes the footer.
	 */
	public static XMLValidator getAgencysXMLValidator(FormDAO formDAO, SystemDataTypeDAO systemDataTypeDAO) throws AppSysXMLException {
		try {
			AgencyMetaGrantApplicationSchema schema = new AgencyMetaGrantApplicationSchema(formDAO);
			GgEntityResolver resolver = new GgEntityResolver(systemDataTypeDAO, formDAO);
			return new XMLValidator(schema, resolver);
		} catch (AppSysException ase) {
			throw new AppSysXMLException("Unable to construct the Agency Meta Grant Application Schema due to AppSysException " + ase.getLocalizedMessage(), ase);
		} catch (XMLException xe) {
			throw new AppSysXMLException("Unable to construct the Agency Meta Grant Application Schema's XMLValidator due to XMLException: " + xe.getLocalizedMessage(), xe);
		}
	} 
}
