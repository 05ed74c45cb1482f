package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Wraps an index into a shared list of message type names that is loaded once from
 * MessageTypes.xml. Index 0 is always the "Undefined" entry.
 */
public class MessageType {
    static private Logger _log = Logger.getLogger(MessageType.class);

    static public String UNDEFINED = "Undefined";
    static public String SUBMISSION = "Submission";
    static public String NOTIFICATION = "notification";

    private int index_;
    static private Vector types = new Vector();
    static private volatile boolean needToInitialize = true;

    /**
     * An index out of range falls back to 0, the "Undefined" entry.
     */
    public MessageType(int index) {
        if (needToInitialize) initialize();
        index_ = index;
        if (index_ < 0 || index_ >= types.size()) {
            index_ = 0;
        }
    }

    /**
     * A name not in the list also falls back to "Undefined".
     */
    public MessageType(String value) {
        if (needToInitialize) initialize();
        index_ = types.indexOf(value);
        if (index_ < 0 || index_ >= types.size()) {
            index_ = 0;
        }
    }

    public String getString() {
        return types.elementAt(index_).toString();
    }

    private static synchronized void initialize() {
        if (!needToInitialize) return;
        String xmlName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "MessageTypes.xml";
        types.addElement(UNDEFINED);
        try {
            File finput = new File(xmlName);
            if (finput.exists()) {
                FileReader fr = new FileReader(finput);
                try {
                    new SimpleXMLReader().readObjects(new InputSource(fr), "MessageType", types, new HashMap());
                } finally {
                    fr.close();
                }
            } else {
                _log.debug("MessageType: initialize: No MessageTypes Defined at " + finput.getAbsolutePath());
            }
        } catch (Exception ex) {
            _log.error("MessageType: initialize: Cannot load MessageTypes", ex);
        }
        // The types the code names are there even without a file.
        if (!types.contains(SUBMISSION)) types.addElement(SUBMISSION);
        if (!types.contains(NOTIFICATION)) types.addElement(NOTIFICATION);
        needToInitialize = false;
    }
}
