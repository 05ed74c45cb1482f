/*
 * Loads, searches, saves and deletes TOpportunityInfo rows through Hibernate. Each method gets its
 * own session from HibernateAppUtil and hands it back with closeSession when done. The class holds
 * no fields, so calls share no state. Most methods run inside a transaction that is flushed and
 * committed before the session closes, while the two key-lookup methods read without one.
 * Hibernate failures are rethrown as InfrastructureException, so callers see one checked exception
 * type.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityInfoDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityInfo;

import java.util.List;

import net.sf.hibernate.Criteria;
import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Query;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;
import net.sf.hibernate.expression.Order;

public class HibernateTOpportunityInfoDAO implements TOpportunityInfoDAO {

    /**
     * Reads one row by primary key, and session.get returns null when no row has that ID. With
     * lock true the read requests LockMode.UPGRADE, a pessimistic database lock that the commit a
     * few lines below releases before the method returns.
     */
    public TOpportunityInfo getTOpportunityInfoById(Long id, boolean lock) throws InfrastructureException {
        TOpportunityInfo tOpportunityInfo = null;
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction tx = session.beginTransaction();      
            if (lock) {
                tOpportunityInfo = (TOpportunityInfo) session.get(TOpportunityInfo.class, id, LockMode.UPGRADE);
            } else {
                tOpportunityInfo = (TOpportunityInfo) session.get(TOpportunityInfo.class, id);
            }            
            // Flush, then commit, then closeSession is the order every transactional method here
            // follows, so pending work reaches the database before the transaction ends and the
            // session is handed back.
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
        return tOpportunityInfo;
    }

    /**
     * Returns every row sorted by cfdaNumber, then oppNumber, then competitionID, then
     * opportunityID, so each later key only breaks ties left by the earlier ones.
     */
    public List findAll() throws InfrastructureException {
        List tOpportunityInfoList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction tx = session.beginTransaction();
            Criteria crit = session.createCriteria(TOpportunityInfo.class);
			crit.addOrder(Order.asc("cfdaNumber"))
                .addOrder(Order.asc("oppNumber"))
                .addOrder(Order.asc("competitionID"))
                .addOrder(Order.asc("opportunityID"));
			tOpportunityInfoList = crit.list(); 
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
        return tOpportunityInfoList;
    }         

    /**
     * Hibernate's Example leaves out null-valued properties by default, so only the properties set
     * on the given object narrow the match.
     */
    public List findByExample(TOpportunityInfo tOpportunityInfo) throws InfrastructureException {
        List tOpportunityInfoList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction tx = session.beginTransaction();
            Criteria crit = session.createCriteria(TOpportunityInfo.class);
            crit.add(Example.create(tOpportunityInfo));
            tOpportunityInfoList = crit.list(); 
            session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
        return tOpportunityInfoList;
    } 
    
	/**
	 * Looks up any stored row with the same opportunityID inside the same transaction. That row,
	 * or null when the ID is null or no row has it, is passed to HibernateAppUtil.saveOrUpdate
	 * together with the incoming object.
	 */
	public void makePersistent(TOpportunityInfo tOpportunityInfo) throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();

            TOpportunityInfo tOpportunityInfo_R = null;
			if (tOpportunityInfo.getOpportunityID() != null) {
				tOpportunityInfo_R = (TOpportunityInfo)session.get(TOpportunityInfo.class, tOpportunityInfo.getOpportunityID());
			}
            
            HibernateAppUtil.saveOrUpdate(tOpportunityInfo_R, tOpportunityInfo, session);

			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			ex.printStackTrace();
			throw new InfrastructureException(ex);
		}
	}

    /**
     * Removes the row Hibernate maps to the given object and commits at once, so the delete does
     * not wait for a larger unit of work.
     */
    public void makeTransient(TOpportunityInfo tOpportunityInfo) throws InfrastructureException {
		try {
			Session session = HibernateAppUtil.getSession();
			Transaction tx = session.beginTransaction();
			session.delete(tOpportunityInfo);
			session.flush();
			tx.commit();
			HibernateAppUtil.closeSession(session);
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
	}
    
    /**
     * Retrieve TOpportunityInfo records by any of the following fields, cfdaNumber, oppNumber,
     * competitionID
     * @param cfdaNumber
     * @param oppNumber
     * @param competitionID
     * @return List
     * @throws InfrastructureException
     */
    public List getTOpportunityInfoByKeys(String cfdaNumber, String oppNumber, String competitionID) throws InfrastructureException {
        List tOpportunityInfoList = null;
        TOpportunityInfo tOpportunityInfo = new TOpportunityInfo();
        // Only non-null, non-empty keys are set on the probe object, so blank arguments add no
        // condition. For example, cfdaNumber "A", oppNumber "" and competitionID null filter on
        // cfdaNumber alone.
        if (cfdaNumber != null && !"".equals(cfdaNumber)) {
            tOpportunityInfo.setCfdaNumber(cfdaNumber);
        }
        if (oppNumber != null && !"".equals(oppNumber)) {
            tOpportunityInfo.setOppNumber(oppNumber);
        }
        if (competitionID != null && !"".equals(competitionID)) {
            tOpportunityInfo.setCompetitionID(competitionID);
        }
        
        // This read opens no transaction, unlike findByExample, and closes the session once the
        // list is built.
        try {
            Session session = HibernateAppUtil.getSession();            
            Criteria crit = session.createCriteria(TOpportunityInfo.class);
            crit.add(Example.create(tOpportunityInfo));
            tOpportunityInfoList = crit.list(); 
            session.flush();
			HibernateAppUtil.closeSession(session);            
		} catch (HibernateException ex) {
			throw new InfrastructureException(ex);
		}
        return tOpportunityInfoList;
    }
    
    /**
     * Retrieve an unique TOpportunityInfo records Given cfdaNumber, oppNumber and
     * competitionID
     * @param cfdaNumber
     * @param oppNumber
     * @param competitionID
     * @return TOpportunityInfo
     * @throws InfrastructureException
     */
    public TOpportunityInfo getUniqueTOpportunityInfoByKeys(String cfdaNumber, String oppNumber, String competitionID)
       throws InfrastructureException {
        TOpportunityInfo tOpportunityInfo = null;

        // Empty strings become null so the query below tests these keys with "is null" instead of
        // comparing them against an empty value.
        if ("".equals(cfdaNumber)) {
            cfdaNumber = null;
        }

        if ("".equals(oppNumber)) {
            oppNumber = null;
        }

        if ("".equals(competitionID)) {
            competitionID = null;
        }

        try {
            Session session = HibernateAppUtil.getSession();
            try {
            StringBuffer qry = new StringBuffer();

            // The WHERE clause is built per call. A null cfdaNumber or competitionID yields an "is
            // null" test, because "= null" never matches in SQL, while oppNumber is always
            // compared with "=". For example, cfdaNumber null and competitionID "C" give
            // "TO.cfdaNumber is null AND TO.competitionID = :competitionID".
            qry.append("FROM TOpportunityInfo TO ")
                .append("WHERE TO.oppNumber = :oppNumber ")
                .append("AND ")
                .append((cfdaNumber == null) ? "TO.cfdaNumber is null " : "TO.cfdaNumber = :cfdaNumber ")
                .append("AND ")
                .append((competitionID == null) ? "TO.competitionID is null" : "TO.competitionID = :competitionID ");

            Query q = session.createQuery(qry.toString());
            // Only the names that appear in the built query are bound, matching the clauses chosen
            // above.
            q.setString("oppNumber", oppNumber);

            if (cfdaNumber != null) {
                q.setString("cfdaNumber", cfdaNumber);
            }

            if (competitionID != null) {
                q.setString("competitionID", competitionID);
            }

            // uniqueResult returns null when nothing matches. More than one match raises a
            // Hibernate exception, which is rethrown below as InfrastructureException.
            tOpportunityInfo = (TOpportunityInfo)q.uniqueResult();
            session.flush();
            } finally {
                // The finally block closes the session on both the normal and the failing path
                // before any exception is wrapped.
                HibernateAppUtil.closeSession(session);
            }
        } catch (HibernateException ex) {
            throw new InfrastructureException(ex);
        }

        return tOpportunityInfo;
    }
}
