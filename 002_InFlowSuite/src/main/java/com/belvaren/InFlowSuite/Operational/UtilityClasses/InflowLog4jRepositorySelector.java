package com.belvaren.InFlowSuite.Operational.UtilityClasses;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RepositorySelector;

/**
 * Acts both as the selector and as the single repository it hands out, so all callers share one
 * hierarchy under the given root.
 */
public class InflowLog4jRepositorySelector extends Hierarchy implements RepositorySelector
{
    /**Constructs a new InflowLog4jRepositorySelector.
     *
     * @param root The root logger for the logging hierarchy.
     * @param factory An InflowLog4jLoggerFactory which should be used to generate Loggers.
     */
    public InflowLog4jRepositorySelector(Logger root, InflowLog4jLoggerFactory factory)
    {
        super(root);
        _factory = factory;
    }

    /**Retrieves a logger via the local factory.
     *
     * @param name The name of the logger to retrieve.
     * @return Logger from the local factory.
     */
    public Logger getLogger(String name)
    {
        // New names are built by _factory as InflowLogger with their L10n attached; names already
        // in the hierarchy come back as they are.
        return getLogger(name, _factory);
    }

    /**Since this implementation does not cache a LoggerRepository, this method returns itself.
     *
     * @return This LoggerRepository.
     */
    public LoggerRepository getLoggerRepository()
    {
        return this;
    }

    /**The local LoggerFactory.*/
    protected InflowLog4jLoggerFactory _factory;
}
