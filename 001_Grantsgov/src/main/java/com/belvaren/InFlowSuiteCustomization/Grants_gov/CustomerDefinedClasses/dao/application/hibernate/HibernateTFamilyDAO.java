/*
 * Loads, lists, saves and deletes TFamily rows through Hibernate. Each call takes a session from
 * HibernateAppUtil, works inside a transaction and, on success, closes the session after the
 * commit. makePersistent reads the stored family with the incoming family id, if there is one, and
 * passes that record together with the incoming object to HibernateAppUtil.saveOrUpdate. Calls
 * share no state, and HibernateExceptions are rethrown as InfrastructureException; getTFamilyById
 * calls rollbackAndClose first.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily;

import java.util.Collections;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

/**
 * HibernateTFamilyDAO wraps all database operations carried out on TFamily records.
 * 
 *
 */
public class HibernateTFamilyDAO implements TFamilyDAO {
	
	/**
	 * Returns TFamily record for passed in family id.
	 * 
	 * @param id
	 * @param lock
	 * @return	TFamily	POJO represents for matching record.  
	 * @throws InfrastructureException
	 * 
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO#getTFamilyById(java.lang.Long, boolean)
	 */
	public TFamily getTFamilyById(Long id, boolean lock) throws InfrastructureException {
		// Stays null, and is returned as null, when no family has this id.
		TFamily tFamily = null;
		// Held outside the try so the catch can roll back and close them; either may be null there
		// if the failure came before it was assigned.
		Session session = null;
		Transaction tx = null;

		try {
			session = HibernateAppUtil.getSession();
			tx = session.beginTransaction();
			if(lock) {
				// The UPGRADE row lock is held only until the commit a few lines below.
				tFamily = (TFamily) session.get(TFamily.class, id, LockMode.UPGRADE);
			} else {
				tFamily = (TFamily) session.get(TFamily.class, id);
			}
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);

		} catch (HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
		return tFamily;
		
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO#findAll()
	 */
	public List findAll() throws InfrastructureException {
		List tFamilies=Collections.EMPTY_LIST;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// Every TFamily row, in no guaranteed order.
			tFamilies = session.createCriteria(TFamily.class).list();
			session.flush();			
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilies;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO#findByExample(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily)
	 */
	public List findByExample(TFamily tFamily) throws InfrastructureException {
		List tFamilies=Collections.EMPTY_LIST;
		
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// The example matches on the non-null properties of tFamily and ignores its
			// identifier; no match gives an empty list.
			tFamilies = session.createCriteria(TFamily.class).add(Example.create(tFamily)).list();
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilies;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO#makePersistent(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily)
	 */
	public void makePersistent(TFamily tFamily) throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// look up the stored record, if any, so saveOrUpdate can decide between insert and update
			Long tempFamilyId = tFamily.getFamilyID();
			TFamily existingTFamily  = null;
			// A family with no id skips the lookup, so saveOrUpdate receives null as the existing
			// record. For example, with family id 15 stored, that row is loaded and passed
			// alongside the argument; with family id null, existingTFamily stays null.
			if(tempFamilyId!=null) {
				existingTFamily = (TFamily) session.get(TFamily.class, tempFamilyId);
			}
			HibernateAppUtil.saveOrUpdate(existingTFamily, tFamily, session);
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyDAO#makeTransient(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily)
	 */
	public void makeTransient(TFamily tFamily) throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// Hibernate deletes the row whose key equals the object's family id.
			session.delete(tFamily);
			session.flush();			
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
	}
	
}
