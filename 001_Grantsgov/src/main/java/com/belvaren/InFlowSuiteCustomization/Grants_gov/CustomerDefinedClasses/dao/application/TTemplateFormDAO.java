/*
 * Contract for TTemplateForm records keyed by the composite TTemplateFormPK, with bulk removal by
 * template id.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplateForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplateFormPK;

import java.util.List;

public  interface TTemplateFormDAO {

    /**
     * Single lookup that needs the full composite key; the template's Long id on its own is
     * accepted only by deleteByTemplateID.
     */
    public TTemplateForm getTTemplateFormById(TTemplateFormPK id, boolean lock) throws InfrastructureException;

    public List findAll() throws InfrastructureException;

    public List findByExample(TTemplateForm tTemplateForm) throws InfrastructureException;

    public void makePersistent(TTemplateForm tTemplateForm) throws InfrastructureException;

    public void makeTransient(TTemplateForm tTemplateForm) throws InfrastructureException;

    /**
     * Takes the Long key type that TTemplateDAO's getTTemplateById uses, not the String that its
     * isTemplateExisted takes.
     */
    void deleteByTemplateID(Long templateId) throws InfrastructureException;

}
