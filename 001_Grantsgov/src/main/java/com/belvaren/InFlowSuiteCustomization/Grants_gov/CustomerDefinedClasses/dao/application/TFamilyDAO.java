/*
 * Basic lookup, listing and write contract for TFamily records keyed by a Long id. TFamilyCoverDAO
 * and TFamilyFormDAO each accept that same Long type to delete their own rows by family id.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily;

import java.util.List;

public  interface TFamilyDAO {

    public TFamily getTFamilyById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TFamily tFamily) throws InfrastructureException;

    public void makePersistent(TFamily tFamily) throws InfrastructureException;

    public void makeTransient(TFamily tFamily) throws InfrastructureException;

}
