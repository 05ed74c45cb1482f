/*
 * Contract for TOpportunityInfo records: lookup and writes by Long id, plus search by the
 * three-part key of CFDA number, opportunity number and competition id, in both list and
 * single-result forms.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityInfo;

import java.util.List;

public  interface TOpportunityInfoDAO {

    public TOpportunityInfo getTOpportunityInfoById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TOpportunityInfo tOpportunityInfo) throws InfrastructureException;

    public void makePersistent(TOpportunityInfo tOpportunityInfo) throws InfrastructureException;

    public void makeTransient(TOpportunityInfo tOpportunityInfo) throws InfrastructureException;

    /**
     * Returns a raw List, so several records or none may come back for one key triple, and callers
     * must cast each element to TOpportunityInfo.
     */
    public List getTOpportunityInfoByKeys(String cfdaNumber, String oppNumber, String competitionID) throws InfrastructureException;

    /**
     * Single-result variant, with arguments in the same order: CFDA number, opportunity number,
     * competition.
     */
    public TOpportunityInfo getUniqueTOpportunityInfoByKeys(String cfdaNumber, String oppNumber, String competitionID) throws InfrastructureException;

}
