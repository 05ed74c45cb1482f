package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.Opportunity;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityInstructions;

/**
 * All lookups key on the numeric opportunity id. getOpportunityWithForms returns OpportunityData
 * including subforms, and getOpportunity returns the plain Opportunity.
 */
public interface OpportunityDAO {
  /**
   * Gets an Opportunity.
   *
   * @param anOpportunityId The OpportunityID.
   * @return The Opportunity.
   */
  public Opportunity getOpportunity ( long anOpportunityId )
    throws InFlowSuiteException;

  /**
   * Gets an OpportunityData object with subforms.
   *
   * @param anOpportunityId The OpportunityID.
   * @return The OpportunityData.
   */
  public OpportunityData getOpportunityWithForms ( long anOpportunityId )
    throws InFlowSuiteException;

  /**
   * Gets the OpportunityInstructions object.
   *
   * @param anOpportunityId The OpportunityID.
   * @return The OpportunityInstructions object.
   */
  public OpportunityInstructions getOpportunityInstructions ( long anOpportunityId )
    throws InFlowSuiteException;
}
