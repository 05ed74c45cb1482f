/*
 * Loads named settings from an XML file under the data root on first use and serves them through
 * static typed getters that share one map. Each getter checks the initialized flag and calls the
 * synchronized initialize, which SAX-parses the file into the map and then adds a DATATOP entry.
 * The getters catch every Exception, so a missing name, bad value or failed load gives a default:
 * empty array, empty string, false or -1.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandler;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public final class SystemConfiguration {
    private static Logger _log = Logger.getLogger(SystemConfiguration.class);
    private static long lastFileUpdate = 0L;
    /**
     * Maps each name to a Vector of values, as the getters' casts expect; it is null until a load
     * reaches the parse step.
     */
    private static HashMap parameters = null;
    /**
     * Volatile so the unlocked checks in the getters see the write made under the lock; it is set
     * last, so a thread reading true also sees the filled map.
     */
    private static volatile boolean initialized = false;
    /**
     * Fixed at class load; the file path joins this and systemData with no separator, so any
     * separator must come from the values themselves.
     */
    private static String DATATOP = ControlParameters.getDataTop();
    private static String systemData = ControlParameters.systemData;

    /**
     * Instances hold no state; unlike the getters, the constructor passes on the exception for a
     * missing file.
     */
    public SystemConfiguration() throws InFlowSuiteException {
        if(!initialized) {
            initialize();
        }

    }

    /**
     * A missing name, or a failure such as a map left null by a failed load, gives an empty array.
     */
    public static Object[] getArray(String name) {
        try {
            if(!initialized) {
                initialize();
            }

            Vector values = (Vector)parameters.get(name);
            if(values != null) {
                return values.toArray();
            } else {
                _log.debug("No \"" + name + "\" found in SystemConfiguration.");
                return new Object[0];
            }
        } catch (Exception e) {
            _log.warn("In SystemConfiguration.getArray() Caught Exception " + e.getLocalizedMessage() + "\nReturning Object[0]", e);
            return new Object[0];
        }
    }

    /**
     * Boolean(String) is true only for "true" in any letter case, so "yes" and a missing name
     * (which gives "") are both false.
     */
    public static boolean getBoolean(String name) {
        try {
            if(!initialized) {
                initialize();
            }

            String value = getString(name);
            return (new Boolean(value)).booleanValue();
        } catch (Exception e) {
            _log.warn("In SystemConfiguration.getBoolean() Caught Exception " + e.getLocalizedMessage() + "\nReturning false", e);
            return false;
        }
    }

    /**
     * "42" gives 42, while a missing name (empty string) and text like "12a", whose
     * NumberFormatException is caught below, both give -1.
     */
    public static int getInt(String name) {
        try {
            if(!initialized) {
                initialize();
            }

            String value = getString(name);
            if(!"".equals(value)) {
                return Integer.parseInt(value);
            } else {
                return -1;
            }
        } catch (Exception e) {
            _log.warn("In SystemConfiguration.getInt() Caught Exception " + e.getLocalizedMessage() + "\nReturning -1", e);
            return -1;
        }
    }

    public static String getString(String name) {
        try {
            if(!initialized) {
                initialize();
            }

            Vector values = (Vector)parameters.get(name);
            if(values == null) {
                _log.debug("No \"" + name + "\" found in SystemConfiguration.");
                return "";
            } else {
                // Only the first value is read; an empty Vector throws here and the catch turns it
                // into "".
                String result = (String)values.elementAt(0);
                if(result != null) {
                    return result;
                } else {
                    _log.debug("Null \"" + name + "\" found in SystemConfiguration.");
                    return "";
                }
            }
        } catch (Exception e) {
            _log.warn("In SystemConfiguration.getString() Caught Exception " + e.getLocalizedMessage() + "\nReturning \"\"", e);
            return "";
        }
    }

    /**
     * The inner check stops a thread that waited on the lock from loading again.
     */
    public static synchronized void initialize() throws InFlowSuiteException {
        if(!initialized) {
            String fileName = DATATOP + systemData;
            _log.info("Loading System Configuration from \"" + fileName + "\"");

            try {
                File file = new File(fileName);
                if(file.exists()) {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    factory.setValidating(false);
                    SAXParser parser = factory.newSAXParser();
                    // The map is replaced before parsing, so a parse that fails part way leaves a
                    // partial map with initialized still false, and the next getter call reloads.
                    parameters = new HashMap();
                    SingleObjectHandler handler = new SingleObjectHandler("SystemConfiguration", parameters);
                    parser.parse(file, handler);
                    // The data root is exposed as a parameter as well
                    Vector temp = new Vector(1);
                    temp.add(DATATOP);
                    // Put after parsing, so it replaces any DATATOP read from the file.
                    parameters.put("DATATOP", temp);
                    _log.info("Loaded " + parameters.size() + " configuration parameters.");
                    initialized = true;
                } else {
                    _log.fatal("SytemConfiguration: NO data source at: " + file.getCanonicalPath());
                    throw new InFlowSuiteException("No System Configuration Data Source at: " + file.getCanonicalPath());
                }
            } catch (InFlowSuiteException e) {
                // Rethrown before the catch-all for Exception, which would otherwise swallow it.
                throw e;
            } catch (ParserConfigurationException e) {
                // Parser and I/O failures are only logged, so callers get defaults and the load is
                // retried on the next call.
                _log.fatal("While initializing SystemConfiguration: Caught ParserConfigurationException: " + e.getLocalizedMessage(), e);
            } catch (SAXException e) {
                _log.fatal("While initializing SystemConfiguration: Caught SAXException: " + e.getLocalizedMessage(), e);
            } catch (IOException e) {
                _log.fatal("While initializing SystemConfiguration: Caught IOException: " + e.getLocalizedMessage(), e);
            } catch (Exception e) {
                _log.fatal("While initializing SystemConfiguration: Caught Unknown Exception: " + e.getLocalizedMessage(), e);
            }
        }

    }

    /**
     * Does not load; stays false until a getter, the constructor or initialize succeeds.
     */
    public static boolean isReady() {
        return initialized;
    }
}
