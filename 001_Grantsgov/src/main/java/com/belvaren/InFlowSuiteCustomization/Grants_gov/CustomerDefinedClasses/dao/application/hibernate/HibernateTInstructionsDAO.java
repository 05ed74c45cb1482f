/*
 * Reads, lists, saves and deletes TInstructions records via Hibernate, looked up by a Long
 * opportunity ID. Each call takes its own session from HibernateAppUtil and runs one transaction,
 * then flushes, commits and closes, so the DAO keeps no state. makePersistent and
 * deleteByOpportunityID declare session and tx before the try so their catch can hand both to
 * rollbackAndClose. The other methods call closeSession as their last step after commit. Every
 * HibernateException is rethrown as InfrastructureException.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TInstructionsDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TInstructions;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

public class HibernateTInstructionsDAO implements TInstructionsDAO {

	/**
	 * The opportunity ID is the key passed to session.get, and null comes back when no row
	 * matches. With lock true, a LockMode.UPGRADE row lock is added and lasts until the commit.
	 */
	public TInstructions getTInstructionsById(Long OpportunityID,
			boolean lock) throws InfrastructureException {
		TInstructions tInstructions = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			if (lock) {
				tInstructions = (TInstructions) session.get(TInstructions.class,
						OpportunityID, LockMode.UPGRADE);
			} else {
				tInstructions = (TInstructions) session
						.get(TInstructions.class, OpportunityID);
			}

			session.flush();
			tx.commit();

			HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}

		return tInstructions;
	}
	
	public List findAll() throws InfrastructureException {
		List persistentInstances = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			Criteria crit = session.createCriteria(TInstructions.class);
			persistentInstances = crit.list();
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
		return persistentInstances;
	}
	
	public List findByExample(TInstructions transientInstance)
			throws InfrastructureException {
		List persistentInstances = null;

		try {
		    Session session = HibernateAppUtil.getSession();
		    Transaction tx = session.beginTransaction();
		    Criteria criteria = session.createCriteria(TInstructions.class);
		    // Example uses only the sample's non-null properties and leaves out its identifier.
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
	
	public void makePersistent(TInstructions transientInstance)
			throws InfrastructureException {
		// Declared outside the try so the catch can reach them. Either may still be null there if
		// getSession or beginTransaction failed.
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateAppUtil.getSession();
			tx = session.beginTransaction();

			Long oID = transientInstance.getOpportunityID();
			// The stored row for the same opportunity ID, or null when none exists, is handed to
			// saveOrUpdate together with the new data.
			TInstructions persistentInstance = (TInstructions) session.get(
					TInstructions.class, oID);
		    HibernateAppUtil.saveOrUpdate(persistentInstance,
		    			transientInstance, session);
		    session.flush();
		    tx.commit();
		    HibernateAppUtil.closeSession(session);

		} catch (HibernateException ex) {
		    // Rolls back and closes in one call, because the closeSession above is not reached
		    // once an exception is thrown.
		    HibernateAppUtil.rollbackAndClose(session, tx);
		    throw new InfrastructureException(ex);
		}
	}

	public void makeTransient(TInstructions transientInstance)
			throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
		    Transaction tx = session.beginTransaction();
		    session.delete(transientInstance);
		    session.flush();
		    tx.commit();
		    HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
		    throw new InfrastructureException(ex);
		}
	}

	public void deleteByOpportunityID(Long OpportunityID)
			throws InfrastructureException {
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateAppUtil.getSession();
			tx = session.beginTransaction();
			
			// The HQL selects every TInstructions with the given opportunityID. Session.delete
			// with a query loads the matches and deletes each one, so a query with no match
			// deletes nothing.
			String queryStr = "from TInstructions ti where ti.opportunityID=?";
			// Hibernate.LONG types the bound parameter to match the Long argument. The returned
			// count of deleted objects is not used.
			session.delete(queryStr, OpportunityID, Hibernate.LONG);

		    session.flush();
		    tx.commit();
		    HibernateAppUtil.closeSession(session);	
		} catch (HibernateException ex) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(ex);
		}
	}
}
