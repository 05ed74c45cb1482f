/*
 * Reads and writes TCfda records keyed by CFDA number through Hibernate. Each method gets its own
 * session from HibernateAppUtil. All but isTCfdaExisted then begin a transaction, do one
 * operation, flush, commit and close the session before returning, so no session or transaction
 * outlives a call and any returned objects are detached. Hibernate failures are wrapped in an
 * InfrastructureException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TCfdaDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TCfda;

import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

public class HibernateTCfdaDAO implements TCfdaDAO {
  
    /**
     * Loads one TCfda by primary key, or returns null when no row matches. With lock set to true,
     * the read uses LockMode.UPGRADE, a pessimistic lock such as SELECT ... FOR UPDATE where the
     * database supports it. The transaction commits before the method returns, so that lock lasts
     * only for this call.
     */
    public TCfda getTCfdaById(String cfdaNumber, boolean lock) throws InfrastructureException {
        Session s = null;
        Transaction tx = null;
        try {
            TCfda persistentInstance = null;
            s = HibernateAppUtil.getSession();
            tx = s.beginTransaction();
			if (lock)
				persistentInstance = (TCfda) s.get(TCfda.class, cfdaNumber, LockMode.UPGRADE);
			else
				persistentInstance = (TCfda) s.get(TCfda.class, cfdaNumber);
			
			s.flush();
			tx.commit();
			HibernateAppUtil.closeSession(s);
			
			return persistentInstance;
	    } catch (HibernateException ex) {
	      // Rolls back and closes before wrapping the error; s or tx may still be null here if the
	      // failure came from getSession or beginTransaction.
	      HibernateAppUtil.rollbackAndClose(s, tx);
	      throw new InfrastructureException(ex);
	    }
	}
	
	public List findAll() throws InfrastructureException {
        try {
            List results = null;
            Session s = HibernateAppUtil.getSession();
            Transaction tx = s.beginTransaction();
			// A Criteria with no restrictions returns every TCfda row, and an empty table gives an
			// empty list.
			results = s.createCriteria(TCfda.class).list();
			s.flush();
			tx.commit();
			HibernateAppUtil.closeSession(s);
			return results;
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}
	
	public List findByExample(TCfda instance) throws InfrastructureException {
        try {
            List results = null;
            Session s = HibernateAppUtil.getSession();
            Transaction tx = s.beginTransaction();
			// Example.create matches on the instance's non-null simple properties. Hibernate's
			// Example leaves out the identifier, so setting cfdaNumber does not narrow the search.
			results = s.createCriteria(TCfda.class).add(
				Example.create(instance)).list();

			s.flush();
			tx.commit();
			HibernateAppUtil.closeSession(s);
			
			return results;
        } catch (HibernateException ex) {
			throw new InfrastructureException(ex);
        }
	}

	public void makePersistent(TCfda transientInstance) throws InfrastructureException {
		try {
			Session s = HibernateAppUtil.getSession();
			Transaction tx = s.beginTransaction();
			// A null CFDA number skips the lookup and leaves persistentInstance null; otherwise
			// get returns the stored row, or null if none exists.
			String cfdaNumber = transientInstance.getCfdaNumber();
			TCfda persistentInstance = null;
			if (cfdaNumber != null) {
				persistentInstance = (TCfda) s.get(TCfda.class, cfdaNumber);
			}
			// Both the stored row (possibly null) and the caller's object are passed to
			// HibernateAppUtil.saveOrUpdate within this session and transaction.
			HibernateAppUtil.saveOrUpdate(persistentInstance, transientInstance, s);

			s.flush();
			tx.commit();
			HibernateAppUtil.closeSession(s);
	    } catch (HibernateException ex) {
			throw new InfrastructureException(ex);
	    }
	}
	
	public void makeTransient(TCfda persistentInstance) throws InfrastructureException {
		try {
			Session s = HibernateAppUtil.getSession();
			Transaction tx = s.beginTransaction();

			// Accepts a detached object, such as those this class returns; the DELETE is issued at
			// the flush below.
			s.delete(persistentInstance);
			
			s.flush();
			tx.commit();
			HibernateAppUtil.closeSession(s);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}

	public boolean isTCfdaExisted(String cfdaNo) throws InfrastructureException {
	    boolean result = false;
		try {
			Session s = HibernateAppUtil.getSession();

			// The HQL uses a positional parameter, and setString binds cfdaNo at index 0.
			// uniqueResult returns null when nothing matches; it would throw on more than one row,
			// but since cfdaNumber is the key, at most one row can match.
			String sql = "from TCfda c where c.cfdaNumber=?";       
			Query q = s.createQuery(sql);
			q.setString(0, cfdaNo);
			TCfda cfda = (TCfda) q.uniqueResult();
			if (cfda != null) {
				result = true;
			}  
			// No transaction is opened for this read.
			HibernateAppUtil.closeSession(s);
       } catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
		return result;
	}
}
