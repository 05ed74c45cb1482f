package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

/**
 * This element represents the Application Specific Display of the Opportunity
 * Header.
 */
public class OpportunityHeaderSchema
{
}
