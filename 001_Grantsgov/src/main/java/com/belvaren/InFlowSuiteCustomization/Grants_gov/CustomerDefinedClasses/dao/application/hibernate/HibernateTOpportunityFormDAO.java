/*
 * Applies the same per-call session pattern to TOpportunityForm records, which are keyed by the
 * composite TOpportunityFormPK rather than a single number. Each data method fetches a session
 * from HibernateAppUtil, begins a transaction, performs one get, criteria query, save or delete,
 * then flushes, commits and passes the session to HibernateAppUtil.closeSession. On any
 * HibernateException, every method calls HibernateAppUtil.rollbackAndClose and rethrows an
 * InfrastructureException. deleteByOpportunityID removes rows by the opportunityID part of the
 * key, so a single call clears every form of one opportunity.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityFormPK;

import java.util.List;

/**
 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm
 */

public class HibernateTOpportunityFormDAO implements TOpportunityFormDAO {


	/**
	 * The class holds no fields, so instances carry no state and can be created freely.
	 */
	public HibernateTOpportunityFormDAO() {
		super();
	}

	/**
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO#getTOpportunityFormById(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityFormPK,
	 *      boolean)
	 */
	public com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm getTOpportunityFormById(
		com
			.belvaren
			.InFlowSuiteCustomization
			.Grants_gov
			.CustomerDefinedClasses
			.valueObject
			.opportunity
			.TOpportunityFormPK oId,
		boolean lock)
		throws InfrastructureException {
		com
			.belvaren
			.InFlowSuiteCustomization
			.Grants_gov
			.CustomerDefinedClasses
			.valueObject
			.opportunity
			.TOpportunityForm tOpportunityForm =
			null;
		// Declared outside the try so the catch block can roll back and close them; either is
		// still null if the failure came before it was assigned.
		net.sf.hibernate.Session session = null;
		net.sf.hibernate.Transaction tx = null;
		try {
			session =
				HibernateAppUtil.getSession();
			tx =
				session.beginTransaction();
			// LockMode.UPGRADE asks for a database row lock, which is released at the tx.commit
			// below, before the form is returned.
			if (lock) {
				tOpportunityForm =
					(
						com
							.belvaren
							.InFlowSuiteCustomization
							.Grants_gov
							.CustomerDefinedClasses
							.valueObject
							.opportunity
							.TOpportunityForm) session
						.get(
						TOpportunityForm.class,
						oId,
						net.sf.hibernate.LockMode.UPGRADE);
			} else {
				tOpportunityForm =
					(
						com
							.belvaren
							.InFlowSuiteCustomization
							.Grants_gov
							.CustomerDefinedClasses
							.valueObject
							.opportunity
							.TOpportunityForm) session
						.get(
						TOpportunityForm.class,
						oId);
			}
			// Flush before commit so that pending session changes are written inside this
			// transaction.
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (net.sf.hibernate.HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
		return tOpportunityForm;
	}

	/**
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO#findAll()
	 */
	public List findAll() throws InfrastructureException {
		net.sf.hibernate.Session session = null;
		net.sf.hibernate.Transaction tx = null;
		try {
			session =
				HibernateAppUtil.getSession();
			tx =
				session.beginTransaction();
			// With no restrictions, every TOpportunityForm row is returned; an empty table yields
			// an empty list.
			List list =
				session
					.createCriteria(
						TOpportunityForm.class)
					.list();
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
			return list;
		} catch (net.sf.hibernate.HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}

	/**
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO#findByExample(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm)
	 */
	public List findByExample(
		com
			.belvaren
			.InFlowSuiteCustomization
			.Grants_gov
			.CustomerDefinedClasses
			.valueObject
			.opportunity
			.TOpportunityForm tOpportunityForm)
		throws InfrastructureException {
		net.sf.hibernate.Session session = null;
		net.sf.hibernate.Transaction tx = null;
		try {
			session =
				HibernateAppUtil.getSession();
			tx =
				session.beginTransaction();
			// Example ignores identifier properties, so the composite key in the probe does not
			// filter anything. A probe with only its key set matches every row, and only non-null
			// ordinary properties narrow the result.
			List list =
				session
					.createCriteria(
						TOpportunityForm.class)
					.add(
						net.sf.hibernate.expression.Example.create(tOpportunityForm))
					.list();
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
			return list;
		} catch (net.sf.hibernate.HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}

	/**
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO#makePersistent(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm)
	 */
	public void makePersistent(
		com
			.belvaren
			.InFlowSuiteCustomization
			.Grants_gov
			.CustomerDefinedClasses
			.valueObject
			.opportunity
			.TOpportunityForm tOpportunityForm)
		throws InfrastructureException {
		net.sf.hibernate.Session session = null;
		net.sf.hibernate.Transaction tx = null;
		try {
			session =
				HibernateAppUtil.getSession();
			tx =
				session.beginTransaction();
			// The lookup always runs, so the form's composite key must be filled in before the
			// call; existingTOpportunityForm is null when no row has that key.
			TOpportunityFormPK tOpportunityFormPK =
				tOpportunityForm.getOpportunityFormPK();
			TOpportunityForm existingTOpportunityForm =
				(
					com
						.belvaren
						.InFlowSuiteCustomization
						.Grants_gov
						.CustomerDefinedClasses
						.valueObject
						.opportunity
						.TOpportunityForm) session.get(
					TOpportunityForm.class,
					tOpportunityFormPK);

			// The existing row, loaded into this same session, and the incoming form are handed to
			// HibernateAppUtil.saveOrUpdate together.
			HibernateAppUtil.saveOrUpdate(
				existingTOpportunityForm,
				tOpportunityForm,
				session);

			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (net.sf.hibernate.HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}

	/**
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO#makeTransient(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm)
	 */
	public void makeTransient(
		com
			.belvaren
			.InFlowSuiteCustomization
			.Grants_gov
			.CustomerDefinedClasses
			.valueObject
			.opportunity
			.TOpportunityForm tOpportunityForm)
		throws InfrastructureException {
		net.sf.hibernate.Session session = null;
		net.sf.hibernate.Transaction tx = null;
		try {
			session =
				HibernateAppUtil.getSession();
			tx =
				session.beginTransaction();
			// Deletes the single row identified by the form's composite key; the SQL runs at the
			// flush below, so a failure there still takes the catch path.
			session.delete(tOpportunityForm);
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (net.sf.hibernate.HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}
    
    /**
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO#deleteByOpportunityID(java.lang.Long)
	 */
	public void deleteByOpportunityID(
		java.lang.Long opportunityID)
		throws InfrastructureException {
            net.sf.hibernate.Session session = null;
            net.sf.hibernate.Transaction tx = null;
            try {
                session =
                    HibernateAppUtil.getSession();
                tx =
                    session.beginTransaction();
                // The positional parameter is bound as a Hibernate LONG to the opportunityID part
                // of the composite key, and "of" is only an alias. Hibernate's
                // Session.delete(String, Object, Type) loads each matching form and deletes it, so
                // zero matches deletes nothing and raises no error.
                session.delete("from TOpportunityForm of where of.opportunityFormPK.opportunityID=?", opportunityID, net.sf.hibernate.Hibernate.LONG);
                // The deletes are issued at this flush, inside the transaction, so a failure on
                // any row rolls back all of them.
                session.flush();
                tx.commit();
                HibernateAppUtil.closeSession(session);
            } catch (net.sf.hibernate.HibernateException e) {
                HibernateAppUtil.rollbackAndClose(session, tx);
                throw new InfrastructureException(e);
            }
	}        

	/**
	 * Loads a class by name, turning a missing class into a NoClassDefFoundError.
	 */
}
