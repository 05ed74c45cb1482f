/*
 * Supplies log4j with InflowLogger instances. When a localization bundle is found for the logger's
 * name in the system-message category, it is attached as the logger's ResourceBundle. Loading this
 * class replaces log4j's repository selector with one that builds loggers through this factory.
 */
package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import java.util.MissingResourceException;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.LoggerFactory;

public class InflowLog4jLoggerFactory implements LoggerFactory {

    public Logger makeNewLoggerInstance(String name) {

        InflowLogger logger = new InflowLogger(name);
        LogLog.debug("Creating logger " + name);

        L10n l10n = null;

        try {
            // Both lookup failures are only logged as warnings, so a logger is still returned,
            // just without a bundle.
            l10n = L10n.getL10n(L10n.SYSTEM_MESSAGE_CATEGORY, name);
        } catch (MissingResourceException missingException) {
            LogLog.warn("No logging resource associated with key " + name,
                        missingException);
        } catch (IllegalArgumentException argumentException) {
            LogLog.warn("No classname mapped to key " + name,
                        argumentException);
        }

        if (null != l10n) {
            logger.setResourceBundle(l10n);
            LogLog.debug("Set ResourceBundle on logger " + name + " to " + l10n);
        }

        if (null == l10n) {
            LogLog.warn("L10n is null for logger " + name);
        }

        return logger;
    }


    /**
     * Declared above the static block because static initializers run in textual order; otherwise
     * the block would pass a null factory.
     */
    protected static final InflowLog4jLoggerFactory _factory = new InflowLog4jLoggerFactory();

    /**
     * Runs once when the class is loaded, so later logger requests go through the new selector.
     */
    static
    {
        // replace log4j repo selector with a version that uses the factory
        LogManager.setRepositorySelector(new InflowLog4jRepositorySelector(LogManager.getRootLogger(), _factory), _factory);
    }




}
