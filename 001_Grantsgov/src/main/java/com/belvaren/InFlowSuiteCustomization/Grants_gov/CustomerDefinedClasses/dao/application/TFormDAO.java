/*
 * Contract for TForm records that mixes two styles. Generic lookup and write methods throw
 * InfrastructureException and take a Long key. Name-and-version and primitive long id methods
 * throw DataAccessException, and deleteTForm also declares ObjectNotFoundException. Callers must
 * catch whichever family of exception the chosen method declares.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.DataAccessException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ObjectNotFoundException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;

import java.util.List;

public  interface TFormDAO {

    public TForm getTFormById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TForm tForm) throws InfrastructureException;

    public TForm findByFormNameAndVersion(String formName, String formVersion) throws InfrastructureException;

    public void makePersistent(TForm tForm) throws InfrastructureException;

    public void makeTransient(TForm tForm) throws InfrastructureException;

    /**
     * Takes the same parameters as findByFormNameAndVersion but declares DataAccessException
     * instead of InfrastructureException, which decides what a caller must catch.
     */
    public TForm findByNameAndVersion(String formName, String formVersion) throws DataAccessException;

    /**
     * Takes a primitive long, so a null id cannot reach it, unlike the boxed Long of getTFormById.
     */
    public TForm findByPrimaryKey(long formID) throws DataAccessException;

    public void deleteTForm(long formID) throws DataAccessException, ObjectNotFoundException;

    public void saveOrUpdateTForm(TForm form ) throws DataAccessException;

    /**
     * The forms of the opportunity whose link to it has the given status ("M" or "O").
     */
    public List getOpportunityForms(String status, Long opportunityId) throws InfrastructureException;


}
