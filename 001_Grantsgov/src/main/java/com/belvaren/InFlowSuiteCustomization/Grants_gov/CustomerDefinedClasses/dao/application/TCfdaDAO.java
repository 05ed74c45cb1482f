/*
 * Storage contract for TCfda records, keyed by String ids rather than the Long keys that most
 * sibling DAOs use.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TCfda;

import java.util.List;

public  interface TCfdaDAO {

    public TCfda getTCfdaById(String id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TCfda tCfda) throws InfrastructureException;

    public void makePersistent(TCfda tCfda) throws InfrastructureException;

    public void makeTransient(TCfda tCfda) throws InfrastructureException;

    /**
     * Existence check on the same String id that getTCfdaById takes. Written without the public
     * keyword, it is still public, as every interface method is.
     */
    boolean isTCfdaExisted(String id) throws InfrastructureException;

}
