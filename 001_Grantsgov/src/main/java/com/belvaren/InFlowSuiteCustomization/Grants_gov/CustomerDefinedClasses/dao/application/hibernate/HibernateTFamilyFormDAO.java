/*
 * Loads, lists, saves and deletes TFamilyForm rows through Hibernate, keyed by the composite
 * TFamilyFormPK, which includes a family id. Each call takes a session from HibernateAppUtil,
 * works inside a transaction and, on success, closes the session after the commit. makePersistent
 * loads the stored form with the same composite key and passes it, or null, together with the
 * incoming form to HibernateAppUtil.saveOrUpdate. deleteByFamilyID removes every form of one
 * family by querying on the family-id part of the key. HibernateExceptions are rethrown as
 * InfrastructureException, after rollbackAndClose in makePersistent and deleteByFamilyID.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyFormPK;

import java.util.Collections;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

/**
 * HibernateTFamilyFormDAO wraps all database operations carried out on TFamilyForm records.
 * 
 *
 */
public class HibernateTFamilyFormDAO implements TFamilyFormDAO {
	/**
	 * Returns TFamilyForm record for passed in family form pk.
	 * 
	 * @param id
	 * @param lock
	 * @return	TFamilyForm	POJO represents for matching record.  
	 * @throws InfrastructureException
	 * 
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO#getTFormDialectById(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyFormPK, boolean)
	 */	
	public TFamilyForm getTFormDialectById(TFamilyFormPK id, boolean lock) throws InfrastructureException {
		// Stays null when no form has this composite key.
		TFamilyForm tFamilyForm = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			if(lock) {
				// The key object must match TFamilyFormPK in every component for the row to be
				// found; the UPGRADE lock lasts until the commit below.
				tFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, id, LockMode.UPGRADE);
			} else {
				tFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, id);
			}
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);

		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilyForm;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO#findAll()
	 */
	public List findAll() throws InfrastructureException {
		List tFamilyForms=Collections.EMPTY_LIST;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// Every TFamilyForm row, in no guaranteed order.
			tFamilyForms = session.createCriteria(TFamilyForm.class).list();
			session.flush();			
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilyForms;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO#findByExample(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyForm)
	 */
	public List findByExample(TFamilyForm tFamilyForm) throws InfrastructureException {
		List tFamilyForms=Collections.EMPTY_LIST;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// Matching uses the example's non-null properties and leaves out its identifier, so
			// the values inside familyFormPK do not filter the result.
			tFamilyForms = session.createCriteria(TFamilyForm.class).add(Example.create(tFamilyForm)).list();
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilyForms;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO#makePersistent(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyForm)
	 */
	public void makePersistent(TFamilyForm tFamilyForm) throws InfrastructureException {
		// Declared before the try so the catch can hand them to rollbackAndClose, even when they
		// are still null.
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateAppUtil.getSession();
			tx = session.beginTransaction();
			TFamilyFormPK tempFamilyFormPK = tFamilyForm.getFamilyFormPK();
			// Looks up any stored form with exactly this composite key. existingTFamilyForm is
			// null for a new key and is the loaded row for a key already stored, and saveOrUpdate
			// receives it in either case.
			TFamilyForm existingTFamilyForm = (TFamilyForm) session.get(TFamilyForm.class, tempFamilyFormPK);
			HibernateAppUtil.saveOrUpdate(existingTFamilyForm, tFamilyForm, session);
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			// Rolls back and closes before rethrowing, so a failed save leaves nothing committed
			// from this call.
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}


	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyFormDAO#makeTransient(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyForm)
	 */
	public void makeTransient(TFamilyForm tFamilyForm) throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// Hibernate deletes the row whose composite key equals the form's familyFormPK.
			session.delete(tFamilyForm);
			session.flush();			
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
	}
		
	/**
	 * @param familyID
	 * @throws InfrastructureException
	 */
	public void deleteByFamilyID(Long familyID) throws InfrastructureException {
		Session session = null;
		Transaction tx = null;
		try {
			session = HibernateAppUtil.getSession();
			tx = session.beginTransaction();
			// The path ff.familyFormPK.familyID reaches into the composite key, so every form of
			// this family is loaded and deleted, whatever the other key parts are. No match
			// deletes nothing, and the returned count is ignored.
			session.delete("from TFamilyForm ff where ff.familyFormPK.familyID=?", familyID, Hibernate.LONG);
			session.flush();			
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}	
}
