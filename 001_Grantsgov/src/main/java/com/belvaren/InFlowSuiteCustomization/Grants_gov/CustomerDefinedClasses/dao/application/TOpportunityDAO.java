package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity;

import java.util.List;

public  interface TOpportunityDAO {

    public TOpportunity getTOpportunityById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TOpportunity tOpportunity) throws InfrastructureException;

    public void makePersistent(TOpportunity tOpportunity) throws InfrastructureException;

    public void makeTransient(TOpportunity tOpportunity) throws InfrastructureException;

    /**
     * Returns a List, so several opportunities may match the same CFDA number, opportunity number and
     * competition.
     */
    public List getTOpportunityByKeys(String cfdaNumber, String oppNumber, String competitionID) throws InfrastructureException;

    /**
     * Single-result form of the lookup above, with the same keys in the same order.
     */
    public TOpportunity getUniqueTOpportunityByKeys(String cfdaNumber, String oppNumber, String competitionID) throws InfrastructureException;

}
