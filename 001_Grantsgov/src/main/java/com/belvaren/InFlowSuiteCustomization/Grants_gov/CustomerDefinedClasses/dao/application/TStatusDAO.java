/*
 * Contract for TStatus records keyed by a String id. isStatusExisted gives a yes-or-no check on
 * that id, beside the full getTStatusById lookup.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TStatus;

import java.util.List;

public  interface TStatusDAO {

    public TStatus getTStatusById(String id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TStatus tStatus) throws InfrastructureException;

    public void makePersistent(TStatus tStatus) throws InfrastructureException;

    public void makeTransient(TStatus tStatus) throws InfrastructureException;

    /**
     * Implicitly public, like every interface method, even though it is written without the
     * keyword.
     */
    boolean isStatusExisted(String id) throws InfrastructureException;

}
