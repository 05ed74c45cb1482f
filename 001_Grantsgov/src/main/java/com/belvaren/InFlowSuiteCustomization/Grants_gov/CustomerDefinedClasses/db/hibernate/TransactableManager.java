package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

/**
 *  Interface that should be implemented by any class using transactions inside of a persistance context.
 */
public interface TransactableManager
{

  void setSession(Session sess);

  Session getSession() throws HibernateException;

  /**
   * The shown implementation closes only sessions other than the one given to setSession.
   */
  void closeSession(Session sess);
}
