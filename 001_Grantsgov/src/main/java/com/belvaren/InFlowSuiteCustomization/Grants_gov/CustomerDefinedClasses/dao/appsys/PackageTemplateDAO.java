package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteServiceException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.PackageTemplate;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.PackageTemplateData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

import java.util.List;

/**
 * Reads come in a PackageTemplate form and a PackageTemplateData form, either by id or by owning
 * Agency. Saving takes and returns PackageTemplateData, giving back the persisted object. Deletion
 * needs only the template id.
 */
public interface PackageTemplateDAO {

  /**
   * gets a package template by its id.
   *
   * @param packageTemplateId The package template's id.
   * @return The Package Template.
   */
  public PackageTemplate getPackageTemplate ( long packageTemplateId )
      throws InFlowSuiteServiceException;


  /**
   * Gets a package template by its id.
   *
   * @param packageTemplateId The package template's id.
   * @return The Package Template.
   */
  public PackageTemplateData getPackageTemplateData ( long packageTemplateId )
      throws InFlowSuiteServiceException;

  /**
   * Gets a list of Package Templates that are owned by a specific agency.
   * 
   * @param anOwnerAgency The Agency who owns the templates.
   * @return The list of Package Templates
   */
  public List getPackageTemplatesForOwner ( Agency anOwnerAgency )
      throws InFlowSuiteServiceException;

  /**
   * Gets a list of Package Template datas that are owned by a specific agency.
   * 
   * @param anOwnerAgency The Agency who owns the templates.
   * @return The list of Package Template Datas
   */
  public List getPackageTemplateDatasForOwner ( Agency anOwnerAgency )
      throws InFlowSuiteServiceException;

  /**
   * Saves a package template.
   *
   * @param aPackageTemplateData The Package Template.
   * @return The Persisted Package Template data object.
   */
  public PackageTemplateData savePackageTemplateData ( PackageTemplateData aPackageTemplateData )
      throws InFlowSuiteServiceException;

  /**
   * Deletes a package template when passed in an id of the template.
   *
   * @param packageTemplateId The id of the PackageTemplate to be deleted.
   */
  public void deletePackageTemplate ( long packageTemplateId )
      throws InFlowSuiteServiceException;
}
