/*
 * Contract for TFamilyForm records, addressed by the composite TFamilyFormPK key, plus bulk
 * removal by family id.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyFormPK;

import java.util.List;

public  interface TFamilyFormDAO {

    /**
     * Single lookup by the composite key; both the argument and the result are family-form types,
     * TFamilyFormPK and TFamilyForm.
     */
    public TFamilyForm getTFormDialectById(TFamilyFormPK id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TFamilyForm tFamilyForm) throws InfrastructureException;

    public void makePersistent(TFamilyForm tFamilyForm) throws InfrastructureException;

    public void makeTransient(TFamilyForm tFamilyForm) throws InfrastructureException;

    /**
     * Deletes by a plain Long family id instead of a TFamilyFormPK, so the caller needs no
     * composite key.
     */
    void deleteByFamilyID(Long familyId) throws InfrastructureException;

}
