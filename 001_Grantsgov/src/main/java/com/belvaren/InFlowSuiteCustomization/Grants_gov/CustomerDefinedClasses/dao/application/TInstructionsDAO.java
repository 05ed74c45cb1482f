/*
 * Contract for TInstructions records keyed by a Long id, plus removal by opportunity id.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TInstructions;

import java.util.List;

public  interface TInstructionsDAO {

    public TInstructions getTInstructionsById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TInstructions tInstructions) throws InfrastructureException;

    public void makePersistent(TInstructions tInstructions) throws InfrastructureException;

    public void makeTransient(TInstructions tInstructions) throws InfrastructureException;

    /**
     * Takes a Long opportunity id, the same key type that TOpportunityDAO's getTOpportunityById
     * uses, so a caller can clear these records with the id alone, without first loading each
     * record.
     */
    void deleteByOpportunityID(Long opportunityId) throws InfrastructureException;

}
