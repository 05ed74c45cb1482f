/*
 * Reads, saves and deletes TFormDialect rows through Hibernate, keyed by the composite
 * TFormDialectPK. Every method opens a session from HibernateAppUtil and wraps its work in a
 * transaction, reads included, then flushes, commits and closes the session before returning. Most
 * methods hand the session and transaction to HibernateAppUtil.rollbackAndClose when Hibernate
 * fails, and all of them rethrow the error as InfrastructureException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDialectDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormDialectPK;

import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

public class HibernateTFormDialectDAO implements TFormDialectDAO {
    
    
    
    /**
     * Returns null when no dialect has that key. When lock is true the row is read with
     * LockMode.UPGRADE, and the transaction opened first holds that lock until commit.
     */
    public TFormDialect getTFormDialectById(TFormDialectPK formDialectPK,
                                            boolean lock) throws InfrastructureException  {
        TFormDialect formDialect = null;
        // Session and transaction are declared outside the try so the catch block can pass them to
        // rollbackAndClose, possibly still null if getSession or beginTransaction failed.
        Session session = null;
        Transaction trx = null;
        try{
            session = HibernateAppUtil.getSession();
            trx = session.beginTransaction();
            if (lock)
              formDialect = (TFormDialect)session.get(TFormDialect.class, formDialectPK,
                                                 LockMode.UPGRADE);
            else
              formDialect = (TFormDialect)session.get(TFormDialect.class, formDialectPK);

            session.flush();
            trx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            HibernateAppUtil.rollbackAndClose(session, trx);
            throw new InfrastructureException(ex);
        }

        return formDialect;
    }

    /**
     * Lists every dialect row inside a transaction, and an empty table gives an empty list.
     */
    public List findAll() throws InfrastructureException {
        List dialectList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction trx = session.beginTransaction();
            dialectList = session.createCriteria(TFormDialect.class).list();
            session.flush();
            trx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            throw new InfrastructureException (ex);
        }
        return dialectList;
    }

    /**
     * Matches on the example's non-null properties. Example ignores the identifier, and
     * formDialectPK is the identifier here, so the key fields in formDialectPK do not narrow the
     * search.
     */
    public List findByExample(TFormDialect formDialect) throws InfrastructureException  {
        List dialectList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction trx = session.beginTransaction();
            dialectList = session.createCriteria(TFormDialect.class).add(Example.create(formDialect)).list() ;
            session.flush();
            trx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }
        return dialectList;
    }


    /**
     * Looks up the stored row by the incoming object's composite key. It then passes the stored
     * copy (null for a new dialect) and the incoming one to HibernateAppUtil.saveOrUpdate within
     * the same transaction.
     */
    public void makePersistent(TFormDialect formDialect) 
        throws InfrastructureException {
        Session session = null;
        Transaction trx = null;
        try {
            session = HibernateAppUtil.getSession();
            trx = session.beginTransaction();
            TFormDialect dbFormDialect = (TFormDialect)session.get(TFormDialect.class, formDialect.getFormDialectPK());
            HibernateAppUtil.saveOrUpdate((Object)dbFormDialect, (Object)formDialect, session);
            session.flush();
            trx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            HibernateAppUtil.rollbackAndClose(session, trx);
            throw new InfrastructureException(ex);
        }
    }

    public void makeTransient(TFormDialect formDialect)
          throws InfrastructureException {
          Session session = null;
          Transaction trx = null;
          try{
              session = HibernateAppUtil.getSession();
              trx = session.beginTransaction();
              session.delete(formDialect);
              session.flush();
              trx.commit();
              HibernateAppUtil.closeSession(session);
          } catch (HibernateException ex) {
          HibernateAppUtil.rollbackAndClose(session, trx);
          throw new InfrastructureException(ex);
          }
    }
    
    /**
     * Removes every dialect row whose key carries the given formID, whatever its other key parts.
     * This Hibernate delete(query, value, type) form loads the matching objects and deletes each
     * one, so when no rows match nothing is deleted and no error is raised.
     */
    public void deleteByFormID(Long formID) throws InfrastructureException{
        Session session = null;
        Transaction trx = null;
        try {
            session = HibernateAppUtil.getSession();
            trx = session.beginTransaction();
            session.delete("from TFormDialect fd where fd.formDialectPK.formID=?",
                            formID, Hibernate.LONG);
            session.flush();
            trx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            // Failures are rolled back and passed on wrapped
            HibernateAppUtil.rollbackAndClose(session, trx);
            throw new InfrastructureException(ex);
        }
    }
}
