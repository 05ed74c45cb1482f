/*
 * Reads, lists, saves and deletes TFormInfo records through Hibernate, with one session and one
 * transaction per call. Each method takes a session from HibernateAppUtil, begins a transaction,
 * does its one operation, then flushes, commits and closes. Nothing is kept between calls, so the
 * DAO holds no state. Any HibernateException, including one raised while opening the session,
 * reaches the caller as an InfrastructureException. Lookup and save both key on the Long form ID.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormInfoDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TFormInfo;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

public class HibernateTFormInfoDAO implements TFormInfoDAO {

	/**
	 * Returns null when no row has this formID. With lock true, the row is read with
	 * LockMode.UPGRADE, a database row lock that is held until the commit below.
	 */
	public TFormInfo getTFormInfoById(Long formID,
			boolean lock) throws InfrastructureException {
		TFormInfo tFormInfo = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = null;
			try {
			tx = session.beginTransaction();
			if (lock) {
				tFormInfo = (TFormInfo) session.get(TFormInfo.class,
						formID, LockMode.UPGRADE);
			} else {
				tFormInfo = (TFormInfo) session
						.get(TFormInfo.class, formID);
			}

			session.flush();
			tx.commit();
			} catch (HibernateException ex) {
				// Rolls back, then rethrows so the outer catch wraps the error. The finally block
				// still closes the session on both the normal and the failing path.
				HibernateAppUtil.rollback(tx);
				throw ex;
			} finally {
				HibernateAppUtil.closeSession(session);
			}
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}

		return tFormInfo;
	}
	
	/**
	 * Returns every TFormInfo row, unfiltered and unordered, as the list Hibernate builds. An
	 * empty table gives an empty list, not null.
	 */
	public List findAll() throws InfrastructureException {
		List persistentInstances = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			Criteria crit = session.createCriteria(TFormInfo.class);
			persistentInstances = crit.list();
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
		return persistentInstances;
	}
	
	public List findByExample(TFormInfo transientInstance)
			throws InfrastructureException {
		List persistentInstances = null;

		try {
		    Session session = HibernateAppUtil.getSession();
		    Transaction tx = session.beginTransaction();
		    Criteria criteria = session.createCriteria(TFormInfo.class);
		    // Example matches on the sample's non-null properties and ignores its identifier, so a
		    // sample with only one field set filters by that field alone.
		    criteria.add(Example.create(transientInstance));
		    persistentInstances = criteria.list();
		    session.flush();
		    tx.commit();
		    HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
		    throw new InfrastructureException(ex);
		}
		return persistentInstances;
	}
	
	public void makePersistent(TFormInfo transientInstance)
			throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = null;
			try {
			tx = session.beginTransaction();

			Long pID = transientInstance.getFormID();
			// Loads the stored row with the same form ID, or null when none exists. That null is
			// passed to saveOrUpdate as is, next to the new data.
			TFormInfo persistentInstance = (TFormInfo) session.get(
					TFormInfo.class, pID);
		    HibernateAppUtil.saveOrUpdate(persistentInstance,
		    			transientInstance, session);
		    session.flush();
		    tx.commit();
			} catch (HibernateException ex) {
				HibernateAppUtil.rollback(tx);
				throw ex;
			} finally {
				HibernateAppUtil.closeSession(session);
			}

		} catch (HibernateException ex) {
		    throw new InfrastructureException(ex);
		}
	}

	public void makeTransient(TFormInfo transientInstance)
			throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
		    Transaction tx = null;
		    try {
		    tx = session.beginTransaction();
		    // The delete is scheduled on the given object and sent by the flush below, so a
		    // database error is caught and rolled back before commit.
		    session.delete(transientInstance);
		    session.flush();
		    tx.commit();
		    } catch (HibernateException ex) {
		        HibernateAppUtil.rollback(tx);
		        throw ex;
		    } finally {
		        HibernateAppUtil.closeSession(session);
		    }
		} catch (HibernateException ex) {
		    throw new InfrastructureException(ex);
		}
	}
}
