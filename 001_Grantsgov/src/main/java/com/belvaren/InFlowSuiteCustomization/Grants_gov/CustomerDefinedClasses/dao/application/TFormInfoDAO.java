/*
 * Basic contract for TFormInfo records keyed by a Long id: single lookup, full and example-based
 * listing, and the makePersistent and makeTransient writes. Unlike TFormDAO, it has no name or
 * version search.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormInfo;

import java.util.List;

public  interface TFormInfoDAO {

    public TFormInfo getTFormInfoById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TFormInfo tFormInfo) throws InfrastructureException;

    public void makePersistent(TFormInfo tFormInfo) throws InfrastructureException;

    public void makeTransient(TFormInfo tFormInfo) throws InfrastructureException;

}
