/*
 * Renders the applicant schema for one opportunity once, at construction, and remembers its key.
 * It matches AgencyOpportunitySchema except that the footer is left out, so the template context
 * gets no footer entry.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.validation.schemas;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKeyed;

import java.util.List;

public class ApplicantOpportunitySchema extends TemplatedSchema implements OpportunityKeyed {

  private static final boolean INCLUDE_FOOTER = false;

  private OpportunityKey oppKey;

  public ApplicantOpportunitySchema(OpportunityData oppData) throws AppSysException {
    this.oppKey = oppData;
    schemaString = template.createSchema(oppData, INCLUDE_FOOTER);
  }

  /**
   * The two lists become the template's mandatory and optional form version lists as given. The
   * key is stored in the field and is used in this class only by getOpportunityKey.
   */
  public ApplicantOpportunitySchema(OpportunityKey oppKey, List mandatoryForms, List optionalForms) throws AppSysException {
    this.oppKey = oppKey;
    schemaString = template.createSchema(oppKey, mandatoryForms, optionalForms, INCLUDE_FOOTER);
  }
  
	public OpportunityKey getOpportunityKey() {
		return oppKey;
	}

}
