/*
 * Provides the OpportunityDAO lookups keyed by a long opportunity ID. Each of the three methods
 * returns null for any ID without reading any store, so callers get no Opportunity,
 * OpportunityData or OpportunityInstructions and must handle null.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.hibernate;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.Opportunity;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityInstructions;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.OpportunityDAO;

/**
 * Holds no fields, so an instance needs no setup or call order and can be shared freely. The shown
 * bodies never throw the declared InFlowSuiteException.
 */
public class OpportunityHibernateDAO implements OpportunityDAO{
	
	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.OpportunityDAO#getOpportunity(long)
	 */
	public Opportunity getOpportunity(long oppID) throws InFlowSuiteException {
		//TODO implement
		return null;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.OpportunityDAO#getOpportunityWithForms(long)
	 */
	public OpportunityData getOpportunityWithForms(long oppID) throws InFlowSuiteException {
		//TODO implement
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.OpportunityDAO#getOpportunityInstructions(long)
	 */
	public OpportunityInstructions getOpportunityInstructions(long oppID) throws InFlowSuiteException {
		//TODO implement
		return null;
	}
}
