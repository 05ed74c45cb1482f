package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteServiceException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamilyData;

import java.util.List;

/**
 * A form family comes in two shapes, FormFamily and FormFamilyData, and each can be looked up by
 * numeric id or by name. Only FormFamilyData is accepted for add, update and delete.
 * updateFormFamily hands back a FormFamilyData, while add and delete return nothing. Every method
 * declares InFlowSuiteServiceException.
 */
public interface FormFamilyDAO {
  /**
   * Gets a Simple FormFamily by its FormFamilyPK.
   *
   * @param aFormFamilyId The FormFamilyID for the FormFamilyPK.
   * @return The FormFamily.
   */
  public FormFamily getFormFamily ( long aFormFamilyId )
    throws InFlowSuiteServiceException;

  /**
   * Gets a Simple FormFamily by its simple name.
   *
   * @param aFormFamilyName The Form Family Name.
   * @return The FormFamily.
   */
  public FormFamily getFormFamily ( String aFormFamilyName )
    throws InFlowSuiteServiceException;

  /**
   * Gets all the simple FormFamily objects.
   *
   * @return The FormFamily objects.
   */
  public List getFormFamilies ()
    throws InFlowSuiteServiceException;


//////////////////////////////////////////////////////////////////////////////////////


  /**
   * Gets a FormFamilyData by its FormFamilyPK.
   *
   * @param aFormFamilyId The FormFamilyID for the FormFamilyPK.
   * @return The FormFamilyData.
   */
  public FormFamilyData getFormFamilyData ( long aFormFamilyId )
    throws InFlowSuiteServiceException;

  /**
   * Gets a Form Family Data by its simple name.
   *
   * @param aFormFamilyName The Form Family Name.
   * @return The FormFamilyData.
   */
  public FormFamilyData getFormFamilyData ( String aFormFamilyName )
    throws InFlowSuiteServiceException;

  /**
   * Gets all the FormFamilyData objects.
   *
   * @return The FormFamilyData objects.
   */
  public List getFormFamilyDatas ()
    throws InFlowSuiteServiceException;

  /**
   * Creates a Form Family.
   *
   * @param aFormFamiilyData The FormFamilyData to create.
   */
  public void addFormFamily ( FormFamilyData aFormFamiilyData )
      throws InFlowSuiteServiceException;

  /**
   * Updates a Form Family.
   *
   * @param aFormFamiilyData The FormFamilyData to update.
   */
  public FormFamilyData updateFormFamily ( FormFamilyData aFormFamiilyData )
      throws InFlowSuiteServiceException;

  /**
   * Deletes a Form Family.
   *
   * @param aFormFamiilyData The FormFamilyData to delete.
   */
  public void deleteFormFamily ( FormFamilyData aFormFamiilyData )
      throws InFlowSuiteServiceException;
}
