/*
 * Renders the agency schema for one opportunity at construction, with the footer included. It
 * keeps the opportunity key so callers can tell which opportunity the schema text belongs to.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;

import java.util.List;

public class AgencyOpportunitySchema extends TemplatedSchema implements OpportunityKeyed {

  private static final boolean INCLUDE_FOOTER = true;

  private OpportunityKey oppKey;

  public AgencyOpportunitySchema(OpportunityData oppData) throws AppSysException {
    // The OpportunityData itself is stored as the key, which compiles only because it is
    // assignable to OpportunityKey. The template takes its key and its mandatory and optional form
    // lists from its forms package.
    this.oppKey = oppData;
    schemaString = template.createSchema(oppData, INCLUDE_FOOTER);
  }

  public AgencyOpportunitySchema(OpportunityKey oppKey, List mandatoryForms, List optionalForms) throws AppSysException {
    this.oppKey = oppKey;
    schemaString = template.createSchema(oppKey, mandatoryForms, optionalForms, INCLUDE_FOOTER);
  }

	public OpportunityKey getOpportunityKey() {
		return oppKey;
	}

}
