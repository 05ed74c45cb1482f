/*
 * Stores TFamilyCover records, each reachable by a Long id, or by a Long id together with a
 * dialect string.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyCover;

import java.util.List;

public  interface TFamilyCoverDAO {

    public TFamilyCover getTFamilyCoverById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TFamilyCover tFamilyCover) throws InfrastructureException;

    public void makePersistent(TFamilyCover tFamilyCover) throws InfrastructureException;

    public void makeTransient(TFamilyCover tFamilyCover) throws InfrastructureException;

    /**
     * Returns a single TFamilyCover, not a List, for the id and dialect pair.
     */
    public  TFamilyCover getTFamilyCoverByFamilyIdAndDialect(Long id, String dialect) throws InfrastructureException;

    /**
     * Removes covers by a Long family id, the same key type that TFamilyDAO uses for its records.
     */
    void deleteByFamilyID(Long familyId) throws InfrastructureException;

}
