package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteServiceException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamilyDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamilyKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamilyKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.CoverSheet;

import java.util.Collection;

/**
 * Reads and deletes come in pairs, taking either a FormFamilyKey or a FormFamilyKeyed, so callers
 * holding either form can use them. Within a family a dialect is named by the family plus a
 * Dialect; getCoverSheet and deleteFormFamilyDialect take exactly that pair. The
 * getFormFamilyDialects overloads declare no checked exception, unlike the cover sheet and write
 * methods.
 */
public interface FormFamilyDialectDAO {
  /**
   * Gets a Collection of FormFamilyDialect objects that are part of a FormFamily.
   *
   * @param aFormFamilyKey The Form Family Key.
   * @return The FormFamilyDialect Collection.
   */
  public Collection getFormFamilyDialects ( FormFamilyKey aFormFamilyKey );

  /**
   * Gets a Collection of FormFamilyDialect objects that are part of a FormFamily.
   *
   * @param aFormFamilyKeyed The Form Family Key.
   * @return The FormFamilyDialect Collection.
   */
  public Collection getFormFamilyDialects ( FormFamilyKeyed aFormFamilyKeyed );

  /**
   * Gets the CoverSheet for the given FormFamily and Dialect.
   *
   * @param formFamilyKeyed The FormFamilyKeyed whose CoverSheet you are getting.
   * @param aDialect The Dialect that you want the CoverSheet for.
   *
   * @return The CoverSheet.
   */
  public CoverSheet getCoverSheet ( FormFamilyKeyed formFamilyKeyed, Dialect aDialect )
      throws InFlowSuiteServiceException;

  /**
   * Adds a Dialect to a family.
   *
   * @param aFormFamilyDialect The FormFamilyDialect to add.
   */
  public void addDialectToFormFamily ( FormFamilyDialect aFormFamilyDialect )
      throws InFlowSuiteServiceException;

  /**
   * Updates an already known FormFamilyDialect.
   *
   * @param aFormFamilyDialect The FormFamilyDialect to update.
   */
  public void updateFormFamilyDialect ( FormFamilyDialect aFormFamilyDialect )
      throws InFlowSuiteServiceException;

  /**
   * Deletes a Dialect from the family.
   *
   * @param aFormFamilyKeyed The FormFamilyKeyed to delete the dialect from.
   * @param aDialect the Dialect to remove from the form family.
   */
  public void deleteFormFamilyDialect ( FormFamilyKeyed aFormFamilyKeyed, Dialect aDialect )
      throws InFlowSuiteServiceException;

  /**
   * Deletes a Dialect from the family.
   *
   * @param aFormFamilyKey The FormFamilyKey to delete the dialect from.
   * @param aDialect the Dialect to remove from the form family.
   */
  public void deleteFormFamilyDialect ( FormFamilyKey aFormFamilyKey, Dialect aDialect )
      throws InFlowSuiteServiceException;

}
