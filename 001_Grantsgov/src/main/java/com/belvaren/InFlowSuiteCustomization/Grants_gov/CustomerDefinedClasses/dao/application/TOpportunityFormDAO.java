/*
 * Contract for TOpportunityForm link records, keyed by the composite TOpportunityFormPK, with bulk
 * removal by opportunity id.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityFormPK;

import java.util.List;

public  interface TOpportunityFormDAO {

    /**
     * Single lookup that needs the whole composite TOpportunityFormPK.
     */
    public TOpportunityForm getTOpportunityFormById(TOpportunityFormPK id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TOpportunityForm tOpportunityForm) throws InfrastructureException;

    public void makePersistent(TOpportunityForm tOpportunityForm) throws InfrastructureException;

    public void makeTransient(TOpportunityForm tOpportunityForm) throws InfrastructureException;

    /**
     * Takes a Long opportunity id, matching TInstructionsDAO's method of the same name, so both
     * can be cleared with one id value.
     */
    void deleteByOpportunityID(Long opportunityId) throws InfrastructureException;

}
