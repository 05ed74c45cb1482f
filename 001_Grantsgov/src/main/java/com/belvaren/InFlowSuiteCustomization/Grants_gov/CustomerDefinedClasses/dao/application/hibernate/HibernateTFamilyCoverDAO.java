/*
 * Reads, writes and deletes TFamilyCover rows through Hibernate. Each method takes a session from
 * HibernateAppUtil, does its work and, on success, closes that session before returning. Covers
 * are found by cover id, by example, or by the pair of family id and dialect. makePersistent uses
 * that pair to find a stored cover and copies its cover id onto the incoming object, then hands
 * both objects to HibernateAppUtil.saveOrUpdate. No state is kept between calls, and any
 * HibernateException is rethrown wrapped in InfrastructureException; makePersistent and
 * deleteByFamilyID call rollbackAndClose before rethrowing.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyCover;

import java.util.Collections;
import java.util.List;

import net.sf.hibernate.Hibernate;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

/**
 * HibernateTFamilyCoverDAO wraps all database operations carried out on TFamilyCover records.
 * 
 *
 */
public class HibernateTFamilyCoverDAO implements TFamilyCoverDAO {
	
	/**
	 * Returns TFamilyCover record for passed in cover id.
	 * 
	 * @param id
	 * @param lock - if true, the record is read with LockMode.UPGRADE.
	 * @return	TFamilyCover	POJO represents for matching record.  
	 * @throws InfrastructureException
	 * 
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO#getTFamilyCoverById(java.lang.Long, boolean)
	 */
	public TFamilyCover getTFamilyCoverById(Long id, boolean lock) throws InfrastructureException {
		// Stays null when no row has this id, because Session.get returns null for a missing row
		// rather than throwing.
		TFamilyCover tFamilyCover = null;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			if(lock) {
				// UPGRADE asks the database for a row lock on the read, and that lock is held only
				// until the transaction ends at the commit below.
				tFamilyCover = (TFamilyCover) session.get(TFamilyCover.class, id, LockMode.UPGRADE);
			} else {
				tFamilyCover = (TFamilyCover) session.get(TFamilyCover.class, id);
			}
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);

		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilyCover;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO#findAll()
	 */
	public List findAll() throws InfrastructureException {
		List tFamilyCovers=Collections.EMPTY_LIST;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// A Criteria with no restrictions returns every TFamilyCover row, in no guaranteed
			// order.
			tFamilyCovers = session.createCriteria(TFamilyCover.class).list();
			session.flush();			
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilyCovers;
	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO#findByExample(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyCover)
	 */
	public List findByExample(TFamilyCover tFamilyCover) throws InfrastructureException {
		List tFamilyCovers=Collections.EMPTY_LIST;

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// Example.create matches on the probe's non-null properties and ignores its
			// identifier, so a cover id set on the probe does not narrow the result; no match
			// gives an empty list.
			tFamilyCovers = session.createCriteria(TFamilyCover.class).add(Example.create(tFamilyCover)).list();
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return tFamilyCovers;

	}

	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO#makePersistent(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyCover)
	 */
	public void makePersistent(TFamilyCover tFamilyCover) throws InfrastructureException {
	    // Declared outside the try so the catch can pass them to rollbackAndClose; either may
	    // still be null there if getSession or beginTransaction was the call that failed.
	    Session session = null;
	    Transaction tx = null;
	    try {
			session = HibernateAppUtil.getSession();
			tx = session.beginTransaction();
			//Even if the passed in TFamily Cover does not have a cover id, this method allows updating an existing record using familyId and dialect.
			TFamilyCover exampleTFamilyCover = new TFamilyCover();
			exampleTFamilyCover.setFamilyID(tFamilyCover.getFamilyID());
			exampleTFamilyCover.setDialect(tFamilyCover.getDialect());
			TFamilyCover existingTFamilyCover = null;
			// the first matching cover is the one that gets updated
			List familyCoverList = session.createCriteria(TFamilyCover.class).add(Example.create(exampleTFamilyCover)).list();
			if(familyCoverList!=null && !familyCoverList.isEmpty()) {
				// For example, an argument with cover id null, family id 7 and dialect "en" that
				// matches a stored row with cover id 42 leaves here with cover id 42. With no
				// match, existingTFamilyCover stays null and the argument's cover id is left
				// unchanged.
				existingTFamilyCover = (TFamilyCover) familyCoverList.get(0);
				tFamilyCover.setCoverID(existingTFamilyCover.getCoverID());
			}

			// existingTFamilyCover is either null or the matched row loaded in this same session,
			// and in the matched case the argument now carries the same cover id.
			HibernateAppUtil.saveOrUpdate(existingTFamilyCover, tFamilyCover, session);
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			// Rolls back the open transaction and releases the session before the failure is
			// rethrown, so none of this call's work is committed.
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}


	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO#makeTransient(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyCover)
	 */
	public void makeTransient(TFamilyCover tFamilyCover) throws InfrastructureException {

		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			// Hibernate removes the row whose key equals the object's cover id, so the argument
			// must carry the id of a stored cover.
			session.delete(tFamilyCover);
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFamilyCoverDAO#getTFamilyCoverByFamilyIdAndDialect(java.lang.Long,java.lang.String)
	 */
	public TFamilyCover getTFamilyCoverByFamilyIdAndDialect(Long familyID, String dialect) throws InfrastructureException {

		TFamilyCover retTFamilyCover = null;
		// Probe with only family id and dialect set, the two properties the lookup is meant to
		// filter on.
		TFamilyCover tempTFamilyCover = new TFamilyCover();
		tempTFamilyCover.setFamilyID(familyID);
		tempTFamilyCover.setDialect(dialect);
		List familyCoverList=null;

		try {
			// No transaction is begun here: the read runs in the session alone, and nothing is
			// flushed or committed before the session is closed.
			Session session = HibernateAppUtil.getSession();
			familyCoverList = session.createCriteria(TFamilyCover.class).add(Example.create(tempTFamilyCover)).list();
			
			// When several covers share this family id and dialect, only the first one returned is
			// used, and the query sets no order; with no match, null is returned.
			if(familyCoverList!=null && !familyCoverList.isEmpty() && familyCoverList.get(0)!=null) {
				retTFamilyCover = (TFamilyCover) familyCoverList.get(0);
			}
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			throw new InfrastructureException(e);
		}
		return retTFamilyCover;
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
			// This query form of delete in Hibernate 2 loads every cover whose familyID equals the
			// bound Long and deletes each one. Zero matches deletes nothing, and the count it
			// returns is ignored.
			session.delete("from TFamilyCover fc where fc.familyID=?", familyID, Hibernate.LONG);
			session.flush();			
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException e) {
			HibernateAppUtil.rollbackAndClose(session, tx);
			throw new InfrastructureException(e);
		}
	}	
}
