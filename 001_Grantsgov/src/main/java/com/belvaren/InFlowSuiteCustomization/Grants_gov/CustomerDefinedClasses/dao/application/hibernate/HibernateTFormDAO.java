/*
 * Reads and writes TForm records through Hibernate. Each method opens its own session from
 * HibernateAppUtil, runs one query or write, and closes that session before returning, so calls
 * share nothing but the static logger. Lookups go by identifier, by an example template of name
 * and version, or by a join against TOpportunityForm. Writes first load the stored row and then
 * hand both copies to HibernateAppUtil.saveOrUpdate inside a transaction. Hibernate failures are
 * logged and rethrown wrapped, as InfrastructureException in some methods and DataAccessException
 * in others.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.hibernate;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InfrastructureException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.HibernateAppUtil;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.DataAccessException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ObjectNotFoundException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.LockMode;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;
import net.sf.hibernate.expression.Example;

import org.apache.log4j.Logger;

public class HibernateTFormDAO implements TFormDAO {
    private static Logger _log =
        Logger.getLogger(HibernateTFormDAO.class);
    
    /**
     * Returns null when no row has the given id, because Session.get returns null instead of
     * throwing. When lock is true the row is read with LockMode.UPGRADE, which asks the database
     * for an update lock on that row.
     */
    public TForm getTFormById(Long formId,
                              boolean lock) throws InfrastructureException {
        TForm form = null;
        try{
            Session session = HibernateAppUtil.getSession();
            if (lock)
              form = (TForm)session.get(TForm.class, formId,
                                                 LockMode.UPGRADE);
            else
              form = (TForm)session.get(TForm.class, formId);

            session.flush();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while querying TForm [formId=" + formId + "]" );
            throw new InfrastructureException(ex);
        }

        return form;
    }

    
    /**
     * A criteria with no restrictions returns every TForm row, so an empty table gives an empty
     * list rather than null.
     */
    public List findAll() throws InfrastructureException {
        List formList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            formList = session.createCriteria(TForm.class).list();
            session.flush();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while querying TForm");
            throw new InfrastructureException (ex);
        }
        return formList;
    }

    
    /**
     * Example.create matches on the template's non-null properties and ignores the identifier and
     * associations. A template with only formName set therefore returns every version of that
     * form.
     */
    public List findByExample(TForm form) throws InfrastructureException  {
        List formList = null;
        try {
            Session session = HibernateAppUtil.getSession();
            formList = session.createCriteria(TForm.class).add(Example.create(form)).list() ;
            session.flush();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while querying TForm");
            throw new InfrastructureException(ex);
        }
        return formList;
    }


      /**
       * The template starts as a new TForm with name and version set, and any of its properties
       * that are null are left out of the match. uniqueResult gives null when nothing matches and
       * throws a HibernateException, wrapped here, if more than one row matches. A null formName
       * drops that condition, so the lookup then goes by version alone.
       */
      public TForm findByFormNameAndVersion(String formName, String version) {
          TForm form = null;
          TForm formTemplate = new TForm();
          formTemplate.setFormName(formName);
          formTemplate.setVersion(version);

          try {
              Session session = HibernateAppUtil.getSession();
              form = (TForm)session.createCriteria(TForm.class).add(Example.create(formTemplate)).uniqueResult() ;
              HibernateAppUtil.closeSession(session);
          } catch (HibernateException ex) {
              _log.error("Error encountered while querying TForm [name=" + formName + ",version=" + version + "]");
              throw new InfrastructureException(ex);
          }
          return form;
      }


    /**
     * Loads the stored copy by formID inside a transaction. It then passes both the stored copy
     * (null when no row exists yet) and the incoming form to HibernateAppUtil.saveOrUpdate, which
     * handles the insert or update, and flush and commit write the result.
     */
    public void makePersistent(TForm form) throws InfrastructureException {
        try {
            Session session = HibernateAppUtil.getSession();
            Transaction trx = session.beginTransaction();
            TForm dbForm = (TForm)session.get(TForm.class,
                                              form.getFormID());
            HibernateAppUtil.saveOrUpdate((Object)dbForm, (Object)form, session);

            session.flush();
            trx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while updating TForm");
            throw new InfrastructureException(ex);
        }
    }

    /**
     * Deletes the row for the given object in one transaction, so the form must carry its
     * identifier for Hibernate to find that row.
     */
    public void makeTransient(TForm form)
          throws InfrastructureException {
          try{
              Session session = HibernateAppUtil.getSession();
              Transaction trx = session.beginTransaction();
              session.delete(form);
              session.flush();

              trx.commit();
              HibernateAppUtil.closeSession(session);
          } catch (HibernateException ex) {
              _log.error("Error encountered while deleting an entry in TForm");
              throw new InfrastructureException(ex);
          }
    }

   
    /**
     * Runs the same template lookup as findByFormNameAndVersion, but a failure comes out as
     * DataAccessException with a message instead of InfrastructureException.
     */
    public TForm findByNameAndVersion(String formName,
                                      String version) throws DataAccessException {
        TForm form = null;
        TForm formTemplate = new TForm();
        formTemplate.setFormName(formName);
        formTemplate.setVersion(version);

        try {
            Session session = HibernateAppUtil.getSession();
            form =
                    (TForm)session.createCriteria(TForm.class).add(Example.create(formTemplate)).uniqueResult();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while querying TForm [name=" +
                       formName + ",version=" + version + "]");
            throw new DataAccessException("Error encountered while querying TForm",
                                          ex);
        }
        return form;

    }
    
    
    /**
     * Boxes the primitive id into a Long because Session.get takes an object key. For example,
     * findByPrimaryKey(42) with no form 42 stored returns null.
     */
    public TForm findByPrimaryKey(long id) throws DataAccessException {
        TForm form = null;
        
        try{
            Session session = HibernateAppUtil.getSession();
            form = (TForm)session.get(TForm.class, new Long(id));
            session.flush();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while querying TForm[formId=" + id +"]" );
            throw new DataAccessException("Error encountered while querying TForm",
                                          ex);
        }

        return form;       
    }

    public void deleteTForm(long id) throws DataAccessException,
                                        ObjectNotFoundException {
        throw new UnsupportedOperationException("deleteTForm is yet to be implemented");
    }
    
    
    /**
     * Follows the same load-then-saveOrUpdate steps as makePersistent; only the exception type
     * differs, and the formID is logged on failure.
     */
    public void saveOrUpdateTForm(TForm form)
          throws DataAccessException {
        try{
            Session session = HibernateAppUtil.getSession();
            Transaction trx = session.beginTransaction();
            TForm dbForm = (TForm)session.get(TForm.class,
                                              form.getFormID());
            HibernateAppUtil.saveOrUpdate(dbForm, form, session);

            session.flush();
            trx.commit();
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while saving a TForm entry" +
                       "[formId=" + form.getFormID() + "]" );
            throw new DataAccessException("Error encountered while saving a TForm entry",
                                          ex);
        }

    }


    /**
     * Returns the forms linked to one opportunity whose link row has the given status, sorted by
     * form name, and an empty list when none match. opportunityId is unboxed for setLong, so it
     * must not be null.
     */
    public List getOpportunityForms(String status,
                                    Long opportunityId) throws InfrastructureException {
        List forms = new ArrayList();
        Session session = null;
        try{
            session = HibernateAppUtil.getSession();
            // The join is written in the WHERE clause over the composite key of TOpportunityForm,
            // so a TForm appears once for each matching link row.
            String hql = "FROM TForm TF, TOpportunityForm TOF " +
                         "WHERE TOF.opportunityFormPK.formID = TF.formID " +
                         "AND TOF.status = :status " +
                         "AND TOF.opportunityFormPK.opportunityID = :opportunityID " +
                    "ORDER BY TF.formName";
            List result =
                session.createQuery(hql).setString("status", status).setLong("opportunityID",
                                                                             opportunityId).list();
            // Each row holds [TForm, TOpportunityForm]; only the form is kept
            for (Object[] row : (List<Object[]>)result) {
                forms.add((TForm)row[0]);
            }
            HibernateAppUtil.closeSession(session);
        } catch (HibernateException ex) {
            _log.error("Error encountered while querying opportunity forms " + 
                       "with opportunity id =" + opportunityId);
            // The session is still null if getSession itself failed, so closing is tried only when
            // one was opened. A failure while closing is logged instead of thrown, so it cannot
            // hide the original query error.
            if (session != null) {
                try {
                    HibernateAppUtil.closeSession(session);
                } catch (Exception closeEx) {
                    _log.error("Error encountered while closing session", closeEx);
                }
            }
            throw new InfrastructureException(ex);
        }
        return forms;
    }

    }
