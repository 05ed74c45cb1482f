/*
 * Abstract factory that hands out one DAO interface per record type or lookup list. Callers get
 * the factory from getDAOFactory, which builds the Hibernate-based subclass, and then ask it for
 * the DAO they need.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate.HibernateDAOFactory;

public abstract class DAOFactory {

    // add method for each DAO

    public abstract FormDAO getFormDAO();

    public abstract TFormDAO getTFormDAO();

    public abstract TFormDialectDAO getTFormDialectDAO();

    public abstract TTemplateDAO getTTemplateDAO();

    public abstract TTemplateFormDAO getTTemplateFormDAO();

    public abstract TFamilyDAO getTFamilyDAO();

    public abstract TFamilyFormDAO getTFamilyFormDAO();

    public abstract TFamilyCoverDAO getTFamilyCoverDAO();

    public abstract TOpportunityDAO getTOpportunityDAO();
    public abstract TOpportunityFormDAO getTOpportunityFormDAO();
    
    public abstract TInstructionsDAO getTInstructionsDAO();
    
    public abstract TCfdaDAO getTCfdaDAO();
    public abstract TGroupsDAO getTGroupsDAO();
    public abstract TStatusDAO getTStatusDAO();
    
    public abstract ListLookupDAO getListLookupDAO();


    public abstract TOpportunityInfoDAO getTOpportunityInfoDAO();

    public abstract TFormInfoDAO getTFormInfoDAO();
    
    public static DAOFactory getDAOFactory() {
        // Builds a new object on each call, with no caching. Because new needs a concrete class,
        // HibernateDAOFactory must implement every abstract getter declared here.
        return new HibernateDAOFactory();
    }
}
