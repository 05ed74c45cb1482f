package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

/**
 * This interface is used to associate an object with an OpportunityKey
 */
public interface OpportunityKeyed {

	/**
	 * OpportunityKey.equals compares against this key. A null return never matches.
	 */
	public OpportunityKey getOpportunityKey();

}
