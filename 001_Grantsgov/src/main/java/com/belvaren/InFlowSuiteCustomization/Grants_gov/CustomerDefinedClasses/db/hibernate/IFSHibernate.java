package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.db.hibernate;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Properties;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;

/**
 * Contains static hibernate helper methods.
 */
public class IFSHibernate {
    private static Logger _log = Logger.getLogger(IFSHibernate.class);

    private static Properties props;

    static {
        // Built once at class load from configuration; later configuration changes are not picked
        // up.
        props = new Properties();

        props.setProperty("hibernate.connection.driver_class",     SystemConfiguration.getString("DB_DRIVER"));
        props.setProperty("hibernate.connection.url",              SystemConfiguration.getString("DB_CONNSTR"));
        props.setProperty("hibernate.connection.username",         SystemConfiguration.getString("DB_USERID"));
        props.setProperty("hibernate.connection.password",         SystemConfiguration.getString("DB_USERPWD"));
        // The dialect is fixed to Oracle whatever DB_DRIVER names.
        props.setProperty("hibernate.dialect",                     "net.sf.hibernate.dialect.OracleDialect");
        // Every SQL statement Hibernate runs is printed.
        props.setProperty("hibernate.show_sql",                    "true");
    }

    /**
     * Returns the hibernate properties.
     *
     * @return the hibernate properties.
     */
    public static Properties getProperties() {
        // The shared instance itself is returned, so a change made by one caller is seen by every
        // later caller.
        return props;
    }

    /**
     * Performs a rollback on the given transaction if it's not null.  Catches and logs any
     * hibernate exception (as a warning) due to an error attempting to rollback the given transaction.
     *
     * @param transaction the transaction to rollback.
     */
    public static void rollbackTransaction(Transaction transaction) {
        // Accepts null so it can sit in a finally block even when no transaction was begun.
        if (transaction != null) {
            try {
                transaction.rollback();
            } catch (HibernateException hbx) {
                // The exception is swallowed so it cannot replace an exception already propagating
                // from the caller's try block.
                _log.warn("Caught HibernateException while attempting to quietly rollback a transaction: " + hbx.getLocalizedMessage(), hbx);
            }
        }
    }

    /**
     * Closes the given session if it's not null.  Catches and logs any hibernate exception (as a warning)
     * due to an error attempting to close the given session.
     *
     * @param sess the session to close.
     */
    public static void closeSession(Session sess) {
        // Accepts null for use in finally blocks when opening the session failed.
        if (sess != null) {
            try {
                sess.close();
            } catch (HibernateException hbx) {
                _log.warn("Caught HibernateException while attempting to quietly close a session: " + hbx.getLocalizedMessage(), hbx);
            }
        }
    }
}
