/*
 * Reads, lists, saves and deletes TStatus rows through Hibernate, and checks whether a given
 * status text is already stored. Each method opens its own session from HibernateAppUtil and
 * closes it before returning. Most methods that begin a transaction also roll back and close
 * through rollbackAndClose when Hibernate fails, then wrap the error in InfrastructureException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TStatusDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TStatus;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

public class HibernateTStatusDAO implements TStatusDAO {

    /**
     * Reads a status by its String key and returns null when no row has it. With lock true, the
     * LockMode.UPGRADE lock lasts only until the commit below.
     */
    public TStatus getTStatusById(String id, boolean lock) throws InfrastructureException {
        TStatus tStatus = null;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            if (lock) {
                tStatus = (TStatus) session.get(TStatus.class, id, LockMode.UPGRADE);
            } else {
                tStatus = (TStatus) session.get(TStatus.class, id);
            }       
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			// tx may still be null here if the failure came before beginTransaction completed.
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(ex);
		}
        return tStatus;
    }

    /**
     * Returns every status row without requesting an order, so the database decides the row order.
     */
    public List findAll() throws InfrastructureException {
        List tStatusList = null;
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            Criteria crit = session.createCriteria(TStatus.class);           
            tStatusList = crit.list(); 
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(ex);
		}
        return tStatusList;
    }     

    /**
     * Matches on the non-null properties of the given status, because Example skips nulls by
     * default.
     */
    public List findByExample(TStatus tStatus) throws InfrastructureException {
        List tStatusList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction tx = session.beginTransaction();
            Criteria crit = session.createCriteria(TStatus.class);
            crit.add(Example.create(tStatus));           
            tStatusList = crit.list(); 
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
        return tStatusList;
    }  
    
    /**
     * Uses processID as the key to load any stored row in the same transaction. That row, or null
     * when the key is null or unmatched, goes to HibernateAppUtil.saveOrUpdate with the incoming
     * object.
     */
    public void makePersistent(TStatus tStatus) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            
            TStatus tStatus_R = null;
            if (tStatus.getProcessID() != null) {
                tStatus_R = (TStatus)session.get(TStatus.class, tStatus.getProcessID());  
            }
 
            HibernateAppUtil.saveOrUpdate(tStatus_R, tStatus, session);
    
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(ex);
		}
	}       

    /**
     * Deletes the row mapped to the given status and commits immediately, or rolls back on
     * failure.
     */
    public void makeTransient(TStatus tStatus) throws InfrastructureException {
        Session session = null;
        Transaction tx = null;
        try {
            session = HibernateAppUtil.getSession();
            tx = session.beginTransaction();
            session.delete(tStatus);
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException e) {
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
    }
    /**
     * Returns true when exactly one row has this status text and false when none does. Two or more
     * matches make uniqueResult fail, which surfaces as InfrastructureException.
     */
    public boolean isStatusExisted(final java.lang.String status) throws InfrastructureException{
        boolean result = false;
        TStatus tStatus = null;
        Session session = null;
        try {
            session = HibernateAppUtil.getSession();
            Query q = session.createQuery("from TStatus s where s.status=?");
            // The value is bound to the positional "?" at index 0, so it is passed as a parameter,
            // not written into the HQL text.
            q.setString(0, status);
            tStatus = (TStatus)q.uniqueResult();
            if(tStatus != null) {
                result = true;
            }
            HibernateAppUtil.closeSession(session);
            return result;
        } catch (HibernateException ex) {
            // No transaction was begun in this method, so null is passed in place of one.
            HibernateAppUtil.rollbackAndClose(session, null);
            throw new InfrastructureException(ex);
        }
    }
}
