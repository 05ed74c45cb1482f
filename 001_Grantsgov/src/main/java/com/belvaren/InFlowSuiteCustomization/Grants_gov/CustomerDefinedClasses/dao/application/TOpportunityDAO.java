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
     * Returns a List, so several opportunities may match the same title, id and CFDA number.
     */
    public List getTOpportunityByKeys(String oppTitle, String oppID, String cfdaNum) throws InfrastructureException;

    /**
     * Single-result form of the lookup above. The parameter names differ, but the order is the
     * same.
     */
    public TOpportunity getUniqueTOpportunityByKeys(String oppTitle, String oppId, String cfda) throws InfrastructureException;

}
