/*
 * Contract for TTemplate records: lookup by Long id, listing, writes and an existence check.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplate;

import java.util.List;

public  interface TTemplateDAO {

    public TTemplate  getTTemplateById(Long id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TTemplate tTemplate) throws InfrastructureException;

    public void makePersistent(TTemplate tTemplate) throws InfrastructureException;

    public void makeTransient(TTemplate tTemplate) throws InfrastructureException;

    /**
     * Takes the id as a String, whereas getTTemplateById takes a Long, so a caller holding one
     * form of the id must convert it to use the other method.
     */
    boolean isTemplateExisted(String id) throws InfrastructureException;

}
