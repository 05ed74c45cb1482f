/*
 * Contract for TGroups records keyed by String ids, as TCfdaDAO and TStatusDAO are, with an
 * existence check beside the full lookup.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TGroups;

import java.util.List;

public  interface TGroupsDAO {

    public TGroups getTGroupsById(String id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TGroups tGroups) throws InfrastructureException;

    public void makePersistent(TGroups tGroups) throws InfrastructureException;

    public void makeTransient(TGroups tGroups) throws InfrastructureException;

    /**
     * Answers whether a record with this String id exists. Leaving out the public keyword changes
     * nothing, since interface methods are implicitly public.
     */
    boolean isGroupsExisted(String id) throws InfrastructureException;

}
