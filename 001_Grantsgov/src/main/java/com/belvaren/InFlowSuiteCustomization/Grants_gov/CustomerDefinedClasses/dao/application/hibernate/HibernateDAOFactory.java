/*
 * Supplies the Hibernate-backed implementation of every DAO interface that DAOFactory exposes,
 * with one getter per interface. Each getter builds and returns a new DAO object on every call, so
 * the factory holds no state and two calls never share an instance. The DAOs shown here that reach
 * the database open and close a Hibernate session through HibernateAppUtil inside each method. A
 * caller can therefore fetch a DAO, use it and drop it, with no setup or cleanup calls needed in
 * between.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.ListLookupDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TCfdaDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDialectDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormInfoDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TGroupsDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TInstructionsDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityInfoDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TStatusDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TTemplateDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TTemplateFormDAO;

/**
 * Its getters have the same signatures as those on DAOFactory, so code typed against DAOFactory
 * receives these Hibernate classes.
 */
public class HibernateDAOFactory extends DAOFactory {
    
    /**
     * The HibernateFormDAO it returns answers every call from constants and never opens a session.
     */
    public FormDAO getFormDAO() {
      return new HibernateFormDAO();
    }
    
    /**
     * Like every getter below, this creates a fresh instance per call, so any reuse of a DAO
     * object is up to the caller.
     */
    public TFormDAO getTFormDAO() {
      return new HibernateTFormDAO();
    }
    
    public TFormInfoDAO getTFormInfoDAO() {
      return new HibernateTFormInfoDAO();
    }
    
    public TFormDialectDAO getTFormDialectDAO() {
      return new HibernateTFormDialectDAO();
    }
    
    public TTemplateDAO getTTemplateDAO() {
      return new HibernateTTemplateDAO();
    }
    
    public TTemplateFormDAO getTTemplateFormDAO() {
      return new HibernateTTemplateFormDAO();
    }
    
    public TFamilyDAO getTFamilyDAO() {
      return new HibernateTFamilyDAO();
    }
    
    public TFamilyFormDAO getTFamilyFormDAO() {
      return new HibernateTFamilyFormDAO();
    }
    
    public TFamilyCoverDAO getTFamilyCoverDAO() {
      return new HibernateTFamilyCoverDAO();
    }
    
    public TOpportunityDAO getTOpportunityDAO() {
      return new HibernateTOpportunityDAO();
    }

    public TOpportunityInfoDAO getTOpportunityInfoDAO() {
      return new HibernateTOpportunityInfoDAO();
    }
    
    public TOpportunityFormDAO getTOpportunityFormDAO() {
      return new HibernateTOpportunityFormDAO();
    }
    
    public TInstructionsDAO getTInstructionsDAO() {
      return new HibernateTInstructionsDAO();
    }
    
    /**
     * HibernateTCfdaDAO commits and closes its session inside each call, so the objects it reads
     * come back detached.
     */
    public TCfdaDAO getTCfdaDAO() {
       return new HibernateTCfdaDAO();
    }
    
    public TGroupsDAO getTGroupsDAO() {
      return new HibernateTGroupsDAO();
    }
    
    public TStatusDAO getTStatusDAO() {
      return new HibernateTStatusDAO();
    }
    
  /**
   * HibernateListLookupDAO runs queries by name with positional string parameters; its logger is
   * static, so all instances share it.
   */
  public ListLookupDAO getListLookupDAO() {
        return new HibernateListLookupDAO();
    }
}
