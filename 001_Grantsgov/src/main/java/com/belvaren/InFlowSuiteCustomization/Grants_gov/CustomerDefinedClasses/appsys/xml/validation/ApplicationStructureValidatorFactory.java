package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.resolvers.SystemDataTypeEntityResolver;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas.StructuralSchema;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.SystemDataTypeDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLValidator;

/**
 * This class will provide access to a XMLValidator that is used to validate the ApplicationStructure Meta Schema.
 */
public class ApplicationStructureValidatorFactory {
	
	/**
	 * Returns a XMLValidator that validates the structural properties of all Meta Grant Application XMLs.  This method
	 *   call delegates to the getXMLValidator(SystemDataTypeDAO) method using the SystemDataTypeDAO provided by the
	 *   SystemDataTypeDAOFactory.
	 * 
	 * @return the XMLValidator that can validate the structural properties of an Application Structure XML
	 * @throws AppSysXMLException if there is a problem with constructing the Validator
	 */
  public static XMLValidator getXMLValidator() throws AppSysXMLException {
    // Each call builds a new validator; nothing is cached between calls.
    return getXMLValidator(SystemDataTypeDAOFactory.getSystemDataTypeDAO());
  }
	
  
  /**
   * Returns a XMLValidator that validates the structural properties of all Meta Grant Application XMLs.  The schema
   *   validator and the entity resolver are built to be very generic - not being written for any specific application.
   * 
   * @param systemDataTypeDAO the DAO which gives the system's Data Types to the EntityResolver
   * @return the XMLValidator that can validate the structural properties of an Application Structure XML
   * @throws AppSysXMLException if there is a problem with constructing the Validator
   */
  public static XMLValidator getXMLValidator(SystemDataTypeDAO systemDataTypeDAO) throws AppSysXMLException {
		try {
	  	// The structural schema has no opportunity key, no form lists and no footer, so it checks
	  	// only the generic layout shared by every application.
	  	StructuralSchema schema = new StructuralSchema();
System.err.println("Structural Schema: \n" + schema.getString());
	  	// The resolver needs only the system data types; unlike the meta grant validators, no
	  	// FormDAO is involved.
	  	SystemDataTypeEntityResolver resolver = new SystemDataTypeEntityResolver(systemDataTypeDAO);
	  	return new XMLValidator(schema, resolver);
		} catch (AppSysException ase) {
      // Schema construction reports template merge failures as AppSysException. It is rewrapped so
      // callers only ever see AppSysXMLException, with the original kept as the cause.
      throw new AppSysXMLException("Unable to construct the Grant Application Structural Schema due to AppSysException " + ase.getLocalizedMessage(), ase);
		} catch (XMLException xe) {
		  // XMLException comes from building the XMLValidator out of the rendered schema and the
		  // resolver.
		  throw new AppSysXMLException("Unable to construct the Grant Application Structural Schema's XMLValidator due to XMLException: " + xe.getLocalizedMessage(), xe);
		}
  }
    
}
