package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;

import org.apache.log4j.Logger;

/************************************************************************************************************************************
 * Abstract class should be base class for any class using transactions inside of a persistance context.
 * If a closed session is encountered, a reconnect is attempted.
 ************************************************************************************************************************************/
public abstract class AbstractTransactableManager
{
  private static Logger _log = Logger.getLogger(AbstractTransactableManager.class);

  /**
   * When set, _session is the outer session; it is shared by callers and closeSession leaves it
   * open.
   */
  SessionFactory _dbSessions;
  Session _session;

  public AbstractTransactableManager()
  {

    _dbSessions = null;
    _session = null;
  }

  public void setSession(Session sess) {
    _session = sess;
  }

  public Session getSession() throws HibernateException {
    if (_session == null) {
      // With no outer session, each call opens a new session, which the caller owns and must
      // release through closeSession.
      return _dbSessions.openSession();
    } else {
      if (!_session.isConnected()) {
        _log.warn("The session ("+_session+") appears to have closed, attempting to reconnect");

        try
        {
          _session.reconnect();
        }
        catch (HibernateException hx)
        {
          _log.error("Unable to reconnect session ("+_session+"). Caught HibernateException: "+hx, hx);
          // The reconnect failure is logged and then rethrown unchanged, so the caller still sees
          // it.
          throw hx;
        }

        _log.warn("Successfully reconnected session ("+_session+")");
        _session.isOpen();
      }

      return _session;
    }
  }

  /**
   * Closes the session as long as the passed session is not the outer one.
   *
   * @param sess The session.
   */
  protected void closeSession(Session sess) {
    // This is a reference comparison: only the exact outer instance is kept open, and any session
    // opened by getSession is closed.
    if (_session != sess) {
      IFSHibernate.closeSession(sess);
    }
  }

}
