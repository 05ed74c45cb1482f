package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.SessionFactory;
import net.sf.hibernate.cfg.Configuration;

import org.apache.log4j.Logger;

/**
 * Builds, once per JVM, the Hibernate SessionFactory of the customization's value objects from
 * /hibernate.cfg.xml (mappings, dialect and named queries) and the database connection keys of
 * the system configuration (the ones core JDBC reads).
 */
public class ConnectionFactory {
    private static Logger _log = Logger.getLogger(ConnectionFactory.class);

    private static ConnectionFactory _instance;

    private SessionFactory _sessionFactory;

    private ConnectionFactory() throws HibernateException {
        Configuration config = new Configuration().configure();
        config.setProperty("hibernate.connection.driver_class", SystemConfiguration.getString("DBDRIVER"));
        config.setProperty("hibernate.connection.url", SystemConfiguration.getString("DBCONNSTR"));
        config.setProperty("hibernate.connection.username", SystemConfiguration.getString("DBUSERID"));
        config.setProperty("hibernate.connection.password", SystemConfiguration.getString("DBUSERPWD"));
        _sessionFactory = config.buildSessionFactory();
        _log.info("Hibernate session factory built for " + SystemConfiguration.getString("DBCONNSTR"));
    }

    /**
     * Returns the one instance, building the SessionFactory on the first call. A failed build is
     * thrown to the caller and tried again on the next call.
     */
    public static synchronized ConnectionFactory getInstance() throws HibernateException {
        if (_instance == null) {
            _instance = new ConnectionFactory();
        }
        return _instance;
    }

    /**
     * Opens a new session; the caller closes it.
     */
    public Session openSession() throws HibernateException {
        return _sessionFactory.openSession();
    }
}
