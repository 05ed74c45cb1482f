package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate.IFSHibernate;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.metadata.ClassMetadata;

/**
 * Static session helpers of the Hibernate DAOs. Every getSession call opens its own session on
 * the ConnectionFactory's SessionFactory.
 */
public class HibernateAppUtil {

    public static Session getSession() throws HibernateException {
        return ConnectionFactory.getInstance().openSession();
    }

    /**
     * Closes the session if it's not null; a failure to close is only logged.
     */
    public static void closeSession(Session session) {
        IFSHibernate.closeSession(session);
    }

    /**
     * Rolls back tx if there is one; a failure to roll back is ignored, since the caller reports
     * the failure that made it roll back.
     */
    public static void rollback(Transaction tx) {
        if (tx != null) {
            try {
                tx.rollback();
            } catch (HibernateException ignored) {
            }
        }
    }

    /**
     * After a failure: rolls back tx as rollback does and closes the session as closeSession does.
     */
    public static void rollbackAndClose(Session session, Transaction tx) {
        rollback(tx);
        closeSession(session);
    }

    /**
     * Saves transientInstance when persistentInstance is null (no stored row), so it receives its
     * generated id; otherwise copies the state of transientInstance onto persistentInstance, which
     * was loaded in the same session and is written at flush.
     */
    public static void saveOrUpdate(Object persistentInstance, Object transientInstance, Session session)
            throws HibernateException {
        if (persistentInstance == null) {
            session.save(transientInstance);
        } else if (persistentInstance != transientInstance) {
            ClassMetadata meta = session.getSessionFactory().getClassMetadata(transientInstance.getClass());
            meta.setPropertyValues(persistentInstance, meta.getPropertyValues(transientInstance));
        }
    }
}
