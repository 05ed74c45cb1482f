/*
 * Contract for TFormDialect records keyed by the composite TFormDialectPK.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialectPK;

import java.util.List;

public  interface TFormDialectDAO {

    /**
     * Single lookup that needs the whole composite TFormDialectPK, not a bare form id.
     */
    public TFormDialect getTFormDialectById(TFormDialectPK id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TFormDialect tFormDialect) throws InfrastructureException;

    public void makePersistent(TFormDialect tFormDialect) throws InfrastructureException;

    public void makeTransient(TFormDialect tFormDialect) throws InfrastructureException;

    /**
     * Removes dialect rows by a boxed Long form id, while FormDAO takes primitive long ids.
     * Passing null here compiles, whereas FormDAO's id methods cannot receive it.
     */
    void deleteByFormID(Long formId) throws InfrastructureException;

}
