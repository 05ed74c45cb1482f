/*
 * Reads, lists, saves and deletes TTemplate rows through Hibernate, and checks whether a template
 * name is already stored. Every method takes its own session from HibernateAppUtil and closes it
 * before returning. The transactional methods flush and commit before closing, and most of them
 * roll back and close through rollbackAndClose on a HibernateException. Every failure reaches
 * callers as InfrastructureException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TTemplateDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplate;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.expression.Order;

public class HibernateTTemplateDAO implements TTemplateDAO {

    /**
     * Reads a template by its Long key and returns null when absent. With lock true the row is
     * read under LockMode.UPGRADE, which the commit below releases.
     */
    public TTemplate getTTemplateById(Long id, boolean lock) throws InfrastructureException {
        TTemplate tTemplate = null;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            if (lock) {
                tTemplate = (TTemplate) session.get(TTemplate.class, id, LockMode.UPGRADE);
            } else {
                tTemplate = (TTemplate) session.get(TTemplate.class, id);
            }       
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			// Rollback and close run before wrapping, so the transaction is not left open. tx is
			// null if the failure came before beginTransaction completed.
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(ex);
		}
        return tTemplate;
    }

    /**
     * Returns every template sorted ascending by owningAgency. Templates with the same agency come
     * back in whatever order the database gives.
     */
    public List findAll() throws InfrastructureException {
        List tTemplateList = null;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            Criteria crit = session.createCriteria(TTemplate.class);
            crit.addOrder( Order.asc("owningAgency") );
            tTemplateList = crit.list(); 
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(ex);
		}
        return tTemplateList;
    }     

    /**
     * Builds an Example from the given template, so only its non-null properties become match
     * conditions.
     */
    public List findByExample(TTemplate tTemplate) throws InfrastructureException {
        List tTemplateList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction tx = session.beginTransaction();
            Criteria crit = session.createCriteria(TTemplate.class);
            crit.add(Example.create(tTemplate));           
            tTemplateList = crit.list(); 
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
        return tTemplateList;
    }  
    
    /**
     * Uses templateID to load any stored row in the same transaction. That row, or null when the
     * ID is null or unmatched, is passed with the incoming template to
     * HibernateAppUtil.saveOrUpdate.
     */
    public void makePersistent(TTemplate tTemplate) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            
            TTemplate tTemplate_R = null;
            if (tTemplate.getTemplateID() != null) {
                tTemplate_R = (TTemplate)session.get(TTemplate.class, tTemplate.getTemplateID());  
            }
 
            HibernateAppUtil.saveOrUpdate(tTemplate_R, tTemplate, session);
    
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(ex);
		}
	}       

    /**
     * Deletes the row mapped to the given template inside its own transaction, rolling back if the
     * delete or commit fails.
     */
    public void makeTransient(TTemplate tTemplate) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            session.delete(tTemplate);
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException e) {
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
    }

 /**
  * Returns true when exactly one template has this name and false when none has. Duplicate names
  * make uniqueResult fail, which becomes InfrastructureException.
  */
 public boolean isTemplateExisted(final java.lang.String templatename) throws InfrastructureException{
     boolean result = false;
     TTemplate tTemplate = null;
     Session session = null;
     try{
         session = HibernateAppUtil.getSession();
         Query q = session.createQuery("from TTemplate t where t.templateName=?");
         // The name is bound to the positional "?" at index 0, not concatenated into the HQL.
         q.setString(0,templatename);
         tTemplate = (TTemplate)q.uniqueResult();
         if(tTemplate != null) {
             result = true;
         }
         HibernateAppUtil.closeSession(session);
         return result;
     }catch(HibernateException ex) {
         // Null is passed for the transaction because this read never began one.
         HibernateAppUtil.rollbackAndClose(session, null);
         throw new InfrastructureException(ex);
     }    
 }
}
