/*
 * Reads, saves and deletes TTemplateForm rows through Hibernate. Each method gets a session from
 * HibernateAppUtil, begins a transaction, does one piece of work, flushes, commits and closes the
 * session, so nothing stays open between calls and returned objects are detached. On a
 * HibernateException the helper rolls back and closes before the cause is wrapped.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TTemplateFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplateForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.template.TTemplateFormPK;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

/**
 * Every method runs in its own session and transaction, committed before returning. All
 * rethrow a HibernateException wrapped in an InfrastructureException, keeping the cause.
 */
public class HibernateTTemplateFormDAO implements TTemplateFormDAO {
    /**
     * Returns null when no row has this key. With lock set the read uses LockMode.UPGRADE, but the
     * commit below ends the transaction, so the row lock lasts only for this call.
     */
    public TTemplateForm getTTemplateFormById(TTemplateFormPK id, boolean lock) throws InfrastructureException {
        TTemplateForm template = null;
        Session session = null;
        Transaction tx = null;
        try{
            session =  HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            if(lock)
                template = (TTemplateForm)session.get(TTemplateForm.class, id, LockMode.UPGRADE);
            else
                template = (TTemplateForm) session.get(TTemplateForm.class, id);
            // Flushing ahead of commit sends pending SQL while still inside the try block, so a
            // failure there reaches the rollback path below.
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        }catch(HibernateException e){
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
        return template;
    }

    /**
     * An empty table gives an empty list rather than null.
     */
    public List findAll() throws InfrastructureException{
        List templates = null;
        Session session = null;
        Transaction tx = null;
        try{
            session =  HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            Criteria crit =  session.createCriteria(TTemplateForm.class);
            templates =crit.list();
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        }catch(HibernateException e){
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
        return templates;
    }

    public List findByExample(TTemplateForm template) throws InfrastructureException {
        List templates = null;
        Session session = null;
        Transaction tx = null;
        try{
            session =  HibernateAppUtil.getSession();
            tx = session.beginTransaction();
             Criteria crit =  session.createCriteria(TTemplateForm.class);
              // Hibernate's Example skips null properties and ignores the identifier, so a
              // template with only one field set returns every row with that value, and setting
              // only the key does not narrow the result.
              Example ex = Example.create(template);
              crit.add(ex);
              templates =crit.list();
              session.flush();
              tx.commit();
              HibernateAppUtil.closeSession(session);
        }catch(HibernateException e){
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
        return templates;
    }

    public void makePersistent(TTemplateForm template) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try{
             session =  HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            TTemplateFormPK pk =template.getTemplateFormPK();
            // Session.get yields the row already stored under this key, or null when none exists;
            // both it and the caller's object go to saveOrUpdate along with this session, so that
            // work joins this transaction.
            TTemplateForm storedTemplate =(TTemplateForm) session.get(TTemplateForm.class,pk);
            HibernateAppUtil.saveOrUpdate( storedTemplate, template, session);
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        }catch(HibernateException e){
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
    }

    public void makeTransient(TTemplateForm template)     throws InfrastructureException{
        Session session = null;
        Transaction tx = null;
        try{
             session =  HibernateAppUtil.getSession();
             tx = session.beginTransaction();
             // Session.delete works from the object's identifier, so an object loaded in an
             // earlier, closed session can be passed in.
             session.delete(template);
             session.flush();
             tx.commit();
             HibernateAppUtil.closeSession(session);
        }catch(HibernateException e){
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
    }
 public void deleteByTemplateID(Long templateID)     throws InfrastructureException{
        Session session = null;
        Transaction tx = null;
        try{
             session =  HibernateAppUtil.getSession();
             tx = session.beginTransaction();
             // This query-form delete loads every TTemplateForm whose key carries this templateID
             // and deletes each one, so a template with three forms issues three deletes; no match
             // deletes nothing, and the returned count is ignored.
             session.delete("from TTemplateForm tf where tf.templateFormPK.templateID=?", templateID, Hibernate.LONG);

             session.flush();
             tx.commit();
             HibernateAppUtil.closeSession(session);
        }catch(HibernateException e){
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }

    }
}
