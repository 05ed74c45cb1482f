/*
 * Reads, lists, saves, deletes and checks for TGroups records via Hibernate, keyed by a String
 * keyfield. Every method takes a fresh session from HibernateAppUtil and closes it in a finally
 * block, so each call stands alone and the DAO keeps no state. Methods other than isGroupsExisted
 * run inside a transaction, which is rolled back on a HibernateException before the exception is
 * rethrown. Every HibernateException reaches the caller as an InfrastructureException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TGroupsDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TGroups;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

public class HibernateTGroupsDAO implements TGroupsDAO {

	/**
	 * Returns null when no group has this keyfield. With lock true, the read uses
	 * LockMode.UPGRADE, a row lock that lasts until the commit below.
	 */
	public TGroups getTGroupsById(String keyfield,
			boolean lock) throws InfrastructureException {
		TGroups tGroups = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = null;
			try {
			tx = session.beginTransaction();
			if (lock) {
				tGroups = (TGroups) session.get(TGroups.class,
						keyfield, LockMode.UPGRADE);
			} else {
				tGroups = (TGroups) session
						.get(TGroups.class, keyfield);
			}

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

		return tGroups;
	}
	
	public List findAll() throws InfrastructureException {
		List persistentInstances = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = null;
			try {
			tx = session.beginTransaction();
			Criteria crit = session.createCriteria(TGroups.class);
			persistentInstances = crit.list();
			session.flush();
			tx.commit();
			} catch (HibernateException ex) {
				// Undoes the transaction before the error leaves. The outer catch then turns it
				// into an InfrastructureException.
				HibernateAppUtil.rollback(tx);
				throw ex;
			} finally {
				HibernateAppUtil.closeSession(session);
			}
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
		return persistentInstances;
	}
	
	/**
	 * Filters by the sample's non-null properties, because Example ignores the identifier. For
	 * example, a TGroups with only value set finds the groups that have that value.
	 */
	public List findByExample(TGroups transientInstance)
			throws InfrastructureException {
		List persistentInstances = null;

		try {
		    Session session = HibernateAppUtil.getSession();
		    Transaction tx = null;
		    try {
		    tx = session.beginTransaction();
		    Criteria criteria = session.createCriteria(TGroups.class);
		    criteria.add(Example.create(transientInstance));
		    persistentInstances = criteria.list();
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
		return persistentInstances;
	}
	
	public void makePersistent(TGroups transientInstance)
			throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = null;
			try {
			tx = session.beginTransaction();

			String pID = transientInstance.getKeyfield();
			TGroups persistentInstance = null;
			
			// A new group may have no keyfield yet. Skipping get keeps a null id away from
			// Hibernate and passes null as the stored instance, the same result as an id with no
			// matching row.
			if(pID != null) {
				persistentInstance = (TGroups) session.get(
						TGroups.class, pID);
			}
			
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

	public void makeTransient(TGroups transientInstance)
			throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
		    Transaction tx = null;
		    try {
		    tx = session.beginTransaction();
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

	/**
	 * Reports whether a group with this exact value exists. The query runs without beginning a
	 * transaction, and the session is still closed in finally.
	 */
	public boolean isGroupsExisted(String value) throws InfrastructureException {
		TGroups tGroups = null;
		boolean found = false;
		Session session;
		
		try {
			session = HibernateAppUtil.getSession();
			try {
			// The single ? is a positional parameter, bound below at index 0, so the value is
			// never pasted into the HQL text.
			Query query = session.createQuery("from TGroups g "
					+ "where g.value=?");
			query.setString(0, value);
			
			// uniqueResult gives null when nothing matches. It throws HibernateException when more
			// than one row shares the value, and that reaches the caller as an
			// InfrastructureException rather than true.
			tGroups = (TGroups) query.uniqueResult();
			if (tGroups != null) {
				found = true;
			}
			
			} finally {
				HibernateAppUtil.closeSession(session);
			}
		} catch (HibernateException ex) {
		    throw new InfrastructureException(ex);
		}

		return found;
	}
}
