/*
 * Loads CFDA program records from a database through Hibernate. The constructor builds one session
 * factory, mapped only to CFDAProgram, using properties from IFSHibernate. Each query method opens
 * its own session, runs one query and closes the session in a finally block, so no session
 * outlives a call. Hibernate failures are rethrown as AppSysException, except a missing record in
 * getProgram, which yields null.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate.IFSHibernate;

import java.util.ArrayList;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.ObjectNotFoundException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;

public class CFDAManager
{
  private static Logger   _log = Logger.getLogger(CFDAManager.class);

  /**
   * Built once in the constructor and not reassigned by the code shown, so every query shares this
   * factory.
   */
  SessionFactory          _dbSessions = null;

  public CFDAManager() throws AppSysException
  {
    Configuration config = new Configuration();
    try
    {
      config.addClass(CFDAProgram.class);
      config.addProperties(IFSHibernate.getProperties());
      _dbSessions = config.buildSessionFactory();
    }
    catch (HibernateException e)
    {
      _log.warn(
          "While Initializing CFDAManager caught HibernateException: "
              + e.getLocalizedMessage(), e);
      // Construction fails instead of leaving a manager whose null factory would throw on its
      // first query.
      throw new AppSysException(
          "Unable to initialize CFDAManager due to " + e, e);
    }
  }

  /**
   * Never returns null. A HibernateException is logged and rethrown as AppSysException.
   */
  public List getAllPrograms() throws AppSysException
  {
    List programs = null;

    Session dbSession = null;
    try
    {
      dbSession = _dbSessions.openSession();
      // HQL naming the mapped class, so it returns every stored program.
      programs = dbSession.find("from CFDAProgram");
    }
    catch (HibernateException e)
    {
      _log.warn(
          "Caught HibernateException: " + e.getLocalizedMessage(), e);
      throw new AppSysException(
          "While querying for all CFDA Programs caught Hibernate Exception " + e, e);
    }
    finally
    {
      // Runs on success and on failure, so the session is released even when the exception is
      // rethrown.
      IFSHibernate.closeSession(dbSession);
    }
    // Callers can iterate the result without a null check.
    if (programs == null)
    {
      programs = new ArrayList(0);
    }
    return programs;
  }

  public CFDAProgram getProgram(String cfdaNumber) throws AppSysException
  {
    CFDAProgram prog = null;
    Session dbSession = null;
    try
    {
      dbSession = _dbSessions.openSession();
      // Looks the program up by its primary key, the CFDA number.
      prog = (CFDAProgram) dbSession.load(
          CFDAProgram.class, cfdaNumber);
    }
    catch (ObjectNotFoundException e)
    {
      // A missing number is only logged and prog stays null, so callers must check for null; other
      // Hibernate errors are rethrown without being logged here.
      _log.warn(
          "Entry with CFDA Number \"" + cfdaNumber
              + "\" not found. Returning null");
    }
    catch (HibernateException e1)
    {
      throw new AppSysException(
          "While querying for CFDA Number " + cfdaNumber + ": "
              + "caught Hibernate Exception " + e1, e1);
    }
    finally
    {
      IFSHibernate.closeSession(dbSession);
    }
    return prog;
  }

}
