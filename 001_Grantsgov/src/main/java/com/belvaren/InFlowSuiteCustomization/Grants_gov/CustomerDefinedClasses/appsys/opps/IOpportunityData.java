package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.IFormsPackage;

/**
 * An IOpportunity that also carries the forms package needed to build an application for it.
 */
public interface IOpportunityData extends IOpportunity
{

  /**
   * Returns the Forms Package for this Opportunity
   * 
   * @return the Forms Package for this Opportunity
   */
  public IFormsPackage getFormsPackage();

  /**
   * Sets the formsPackage for this Opportunity
   * 
   * @param formsPackage the formsPackage for this Opportunity
   */
  public void setFormsPackage(IFormsPackage formsPackage);

}
