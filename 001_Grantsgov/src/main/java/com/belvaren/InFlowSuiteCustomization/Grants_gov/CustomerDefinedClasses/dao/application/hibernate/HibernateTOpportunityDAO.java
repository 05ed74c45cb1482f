/*
 * Loads, searches, saves and deletes TOpportunity records through Hibernate sessions taken from
 * HibernateAppUtil. Most methods follow one pattern: fetch a session, begin a transaction, perform
 * a single get, criteria query or write, then flush, commit and pass the session to
 * HibernateAppUtil.closeSession. Every method turns a HibernateException into an
 * InfrastructureException. The class has no fields, so nothing is shared between calls beyond what
 * HibernateAppUtil provides. The two key-based lookups read empty keys in opposite ways:
 * getTOpportunityByKeys ignores an empty key, while getUniqueTOpportunityByKeys requires that
 * column to be NULL.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity;

import java.util.List;

/**
 * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity
 */

public class HibernateTOpportunityDAO
    implements
        TOpportunityDAO {


    /**
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO#getTOpportunityById(java.lang.Long,
     *      boolean lock)
     */
    public com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity getTOpportunityById(
        java.lang.Long opportunityID,
        boolean lock)
        throws InfrastructureException {
        // Stays null when no row has this id, because Session.get returns null for a missing row
        // instead of throwing.
        com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity tOpportunity =
            null;
        // Declared outside the try so the catch block can hand them to rollbackAndClose; either
        // one is still null if getSession or beginTransaction was what failed.
        net.sf.hibernate.Session session = null;
        net.sf.hibernate.Transaction tx = null;
        try {
            session =
                HibernateAppUtil.getSession();
            tx =
                session.beginTransaction();
            // With lock set, LockMode.UPGRADE asks the database for a row lock (SELECT ... FOR
            // UPDATE on dialects that support it). That lock lasts only until the tx.commit below,
            // so it does not protect the object once this method returns.
            if (lock) {
                tOpportunity =
                    (
                        com
                            .belvaren
                            .InFlowSuiteCustomization
                            .Grants_gov
                            .CustomerDefinedClasses
                            .valueObject
                            .opportunity
                            .TOpportunity) session
                        .get(
                        TOpportunity.class,
                        opportunityID,
                        net.sf.hibernate.LockMode.UPGRADE);
            } else {
                tOpportunity =
                    (
                        com
                            .belvaren
                            .InFlowSuiteCustomization
                            .Grants_gov
                            .CustomerDefinedClasses
                            .valueObject
                            .opportunity
                            .TOpportunity) session
                        .get(
                        TOpportunity.class,
                        opportunityID);
            }
            // Flush comes before commit so that any pending changes in the session reach the
            // database inside this transaction.
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (net.sf.hibernate.HibernateException e) {
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
        // The object is returned after its session has been handed to closeSession, so anything
        // the caller needs from it must already be loaded.
        return tOpportunity;
    }

    /**
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO#findAll()
     */
    public List findAll() throws InfrastructureException {
        try {
            net.sf.hibernate.Session session =
                HibernateAppUtil.getSession();
            net.sf.hibernate.Transaction tx =
                session.beginTransaction();
            // A Criteria with no restrictions selects every TOpportunity row; an empty table gives
            // an empty list, not null.
            List list =
                session
                    .createCriteria(
                        TOpportunity.class)
                    .list();
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
            return list;
        } catch (net.sf.hibernate.HibernateException e) {
            throw new InfrastructureException(e);
        }
    }

    /**
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO#findByExample(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity)
     */
    public List findByExample(
        com
            .belvaren
            .InFlowSuiteCustomization
            .Grants_gov
            .CustomerDefinedClasses
            .valueObject
            .opportunity
            .TOpportunity tOpportunity)
        throws InfrastructureException {
        try {
            net.sf.hibernate.Session session =
                HibernateAppUtil.getSession();
            net.sf.hibernate.Transaction tx =
                session.beginTransaction();
            // Example.create matches only on the probe's non-null properties and skips the
            // identifier. For example, a probe with only oppNumber set returns every row with that
            // oppNumber, whatever opportunityID it has.
            List list =
                session
                    .createCriteria(
                        TOpportunity.class)
                    .add(
                        net.sf.hibernate.expression.Example.create(tOpportunity))
                    .list();
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
            return list;
        } catch (net.sf.hibernate.HibernateException e) {
            throw new InfrastructureException(e);
        }
    }

    /**
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO#makePersistent(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity)
     */
    public void makePersistent(
        com
            .belvaren
            .InFlowSuiteCustomization
            .Grants_gov
            .CustomerDefinedClasses
            .valueObject
            .opportunity
            .TOpportunity tOpportunity)
        throws InfrastructureException {
        net.sf.hibernate.Session session = null;
        net.sf.hibernate.Transaction tx = null;
        try {
            session =
                HibernateAppUtil.getSession();
            tx =
                session.beginTransaction();
            // A null id marks an object that has never been stored, so there is no current row to
            // look up.
            java.lang.Long opportunityID =
                tOpportunity.getOpportunityID();
            com
                .belvaren
                .InFlowSuiteCustomization
                .Grants_gov
                .CustomerDefinedClasses
                .valueObject
                .opportunity
                .TOpportunity exTOpportunity =
                null;
            // For a known id, the current row is loaded into this same session. exTOpportunity
            // ends up null both for a new object and for an id whose row no longer exists, and
            // HibernateAppUtil.saveOrUpdate receives it together with the incoming object.
            if (opportunityID != null) {
                exTOpportunity =
                    (
                        com
                            .belvaren
                            .InFlowSuiteCustomization
                            .Grants_gov
                            .CustomerDefinedClasses
                            .valueObject
                            .opportunity
                            .TOpportunity) session
                        .get(
                        TOpportunity.class,
                        opportunityID);
            }
            HibernateAppUtil.saveOrUpdate(
                exTOpportunity,
                tOpportunity,
                session);
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (net.sf.hibernate.HibernateException e) {
            ((net.sf.hibernate.exception.NestableException) e).printStackTrace();
            // The session and transaction are released before rethrowing, so a failed save leaves
            // no open transaction behind.
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
    }

    /**
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO#makeTransient(com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity)
     */
    public void makeTransient(
        com
            .belvaren
            .InFlowSuiteCustomization
            .Grants_gov
            .CustomerDefinedClasses
            .valueObject
            .opportunity
            .TOpportunity tOpportunity)
        throws InfrastructureException {
        net.sf.hibernate.Session session = null;
        net.sf.hibernate.Transaction tx = null;
        try {
            session =
                HibernateAppUtil.getSession();
            tx =
                session.beginTransaction();
            // Deletion goes by the object's identifier. The SQL delete runs at the flush below, so
            // a constraint failure surfaces there and takes the catch path.
            session.delete(tOpportunity);
            session.flush();
            tx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (net.sf.hibernate.HibernateException e) {
            HibernateAppUtil.rollbackAndClose(session, tx);
            throw new InfrastructureException(e);
        }
    }

    /**
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO#getTOpportunityByKeys(java.lang.String, java.lang.String, java.lang.String)
     */
    public List getTOpportunityByKeys(
        String cfdaNumber,
        String oppNumber,
        String competitionID)
        throws InfrastructureException {
        // Stays null only if the query fails; no match gives an empty list.
        List opportunityList = null;
        TOpportunity tOpportunity = new TOpportunity();
        // An empty string is treated like null and leaves the property unset, so Example skips it.
        // For example, ("10.001", "", null) sets only cfdaNumber and returns every opportunity
        // with that CFDA number, whatever its oppNumber or competitionID.
        if (cfdaNumber != null && !("".equals(cfdaNumber))) {
            tOpportunity.setCfdaNumber(cfdaNumber);
        }
        if (oppNumber != null && !("".equals(oppNumber))) {
            tOpportunity.setOppNumber(oppNumber);
        }
        if (competitionID != null && !("".equals(competitionID))) {
            tOpportunity.setCompetitionID(competitionID);
        }
        // No transaction is begun here, so the catch path only rethrows.
        try {
            net.sf.hibernate.Session session =
                HibernateAppUtil.getSession();
            opportunityList =
                session
                    .createCriteria(
                        TOpportunity.class)
                    .add(net.sf.hibernate.expression.Example.create(tOpportunity))
                    .list();
            session.flush();
            HibernateAppUtil.closeSession(session);
        } catch (net.sf.hibernate.HibernateException e) {
            throw new InfrastructureException(e);
        }
        return opportunityList;
    }

    /**
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO#getUniqueTOpportunityByKeys(java.lang.String, java.lang.String, java.lang.String)
     */
    public TOpportunity getUniqueTOpportunityByKeys(
        String cfdaNumber,
        String oppNumber,
        String competitionID)
        throws InfrastructureException {
        TOpportunity tOpportunity = null;
        TOpportunity searchOpportunity = new TOpportunity();
        // Empty cfdaNumber and competitionID become null so that they match NULL columns below.
        // oppNumber is not normalised and is always compared with "=".
        if ("".equals(cfdaNumber)) {
            cfdaNumber = null;
        }
        if ("".equals(competitionID)) {
            competitionID = null;
        }

        net.sf.hibernate.Session session = null;
        try {
            session =
                HibernateAppUtil.getSession();
            StringBuffer qry = new StringBuffer();
            qry
                .append("FROM TOpportunity TO WHERE TO.oppNumber = :oppNumber AND ");
            String cfda = null;
            String compId = null;
            // A null key needs "is null" because "= :param" bound to null is never true in SQL.
            // For example, ("", "OPP-1", "") builds "FROM TOpportunity TO WHERE TO.oppNumber =
            // :oppNumber AND TO.cfdaNumber is null AND TO.competitionID is null".
            if (cfdaNumber == null) {
                cfda = "TO.cfdaNumber is null AND ";
            } else {
                cfda = "TO.cfdaNumber = :cfdaNumber AND ";
            }

            if (competitionID == null) {
                compId = "TO.competitionID is null";
            } else {
                compId = "TO.competitionID = :competitionID ";
            }

            qry.append(cfda).append(compId);
            net.sf.hibernate.Query query =
                session.createQuery(qry.toString());

            query.setString("oppNumber", oppNumber);
            // Only the placeholders that the branches above put into the query are bound; a key
            // that became "is null" has no parameter.
            if (cfdaNumber != null) {
                query.setString("cfdaNumber", cfdaNumber);
            }
            if (competitionID != null) {
                query.setString("competitionID", competitionID);
            }

            // uniqueResult returns null when nothing matches and throws a HibernateException when
            // more than one row matches. The catch turns that exception into an
            // InfrastructureException, so duplicate keys show up to the caller as a failure.
            tOpportunity = (TOpportunity) query.uniqueResult();

            session.flush();
            HibernateAppUtil.closeSession(session);
        } catch (net.sf.hibernate.HibernateException e) {
            // Null is passed as the transaction because none was begun in this method.
            HibernateAppUtil.rollbackAndClose(session, null);
            throw new InfrastructureException(e);
        }
        return tOpportunity;
    }


}
