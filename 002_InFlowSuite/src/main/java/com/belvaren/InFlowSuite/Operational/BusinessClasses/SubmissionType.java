/*
 * Maps submission type names, read once from SubmissionTypes.xml in the configured data
 * directories, to a message type, project, package and scope. The type names sit in a shared
 * static vector, and each instance holds only an index into it. Every constructor and accessor
 * first runs initialize if it has not yet completed, which fills the vector and the four
 * name-keyed maps. Any lookup that misses falls back to the configured default name or to the
 * SUBMISSION message type.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public class SubmissionType {
    static private Logger _log = Logger.getLogger(SubmissionType.class);

    private int index_;
    static private Vector types = new Vector();
    /**
     * Cleared only at the end of initialize, even when the file is missing or parsing fails, so a
     * failed load is not retried and types then holds just the Undefined entry.
     */
    static private boolean needToInitialize = true;

    /**
     * Keyed by submission type name; initialize replaces these empty maps with the ones the XML
     * reader fills.
     */
    static private HashMap msgTypes = new HashMap();
    static private HashMap projects = new HashMap();
    static private HashMap packages = new HashMap();
    static private HashMap scope = new HashMap();

    static private String configDefaultName = SystemConfiguration.getString("DEFAULTSUBMISSIONNAME");
    /**
     * An empty DEFAULTSUBMISSIONNAME setting gives "UNDF".
     */
    static private String defaultName = ("".equals(configDefaultName)? "UNDF" : configDefaultName);
    static public String UNDEFINED = "Undefined";

    static private String getDefaultName() {
        try {
            // The exception is thrown and caught at once only so the fatal log entry carries a
            // stack trace showing which caller fell back to the default.
            throw new Exception("Using Default Submission name=\"" + defaultName + "\"" );
        }
        catch ( Exception e ) {
            _log.fatal( "Using Default Submission name=\"" + defaultName + "\":\n", e);
        }
        return defaultName;
    }

    /**
     * Creates a Submission Type using a Submission Type index number.
     *
     */
    public SubmissionType(int index) {
        if (needToInitialize) initialize();
        index_ = index;
        // With types ["Undefined","A","B"], index 5 or -1 becomes 0, so the instance reads as
        // Undefined.
        if (index_ < 0 || index_ >= types.size()) {
            index_ = 0;
        }
    }

    public SubmissionType(String value) {
        if (needToInitialize) initialize();
        // indexOf compares with equals, so an unknown name gives -1 and is clamped to 0.
        index_ = types.indexOf(value);
        if (index_ < 0 || index_ >= types.size()) {
            index_ = 0;
        }
    }

    public MessageType getMessageType() {
        if (needToInitialize) initialize();
        String msgType = (String)types.elementAt(index_);
        if (msgTypes.containsKey(msgType)) {
            return new MessageType((String)msgTypes.get(msgType));
        }
        return new MessageType(MessageType.SUBMISSION);
    }

    public String getPackage() {
        if (needToInitialize) initialize();
        String type = (String)types.elementAt(index_);
        if (packages.containsKey(type)) {
            // A package "X" yields "/X"; a missing one yields "/" plus the default name, for
            // example "/UNDF".
            return new String("/") + (String)packages.get(type);
        }
        return new String("/") + getDefaultName();
    }

    public String getProject() {
        if (needToInitialize) initialize();
        String type = (String)types.elementAt(index_);
        if (projects.containsKey(type)) {
            return (String)projects.get(type);
        }
        return getDefaultName();
    }

    public String getScope() {
        if (needToInitialize) initialize();
        String type = (String)types.elementAt(index_);
        if (scope.containsKey(type)) {
            return (String)scope.get(type);
        }
        return getDefaultName();
    }

    public String getString() {
        if (needToInitialize) initialize();
        return types.elementAt(index_).toString();
    }

    static public Vector getTypes() {
        if (needToInitialize) initialize();
        // Returns the shared vector itself, so changes made by a caller are seen by every
        // instance.
        return types;
	}

    static public Vector getTypesAsStrings() {
        // Copies into a new vector so the caller can change the list without touching the shared
        // one.
        Vector M = new Vector();
        Vector tv = SubmissionType.getTypes();
        for (int x=0; x<tv.size(); x++) {
            M.add(tv.get(x));
        }
        return M;
	}

    private static void initialize() {
        String xmlName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "SubmissionTypes.xml";

        _log.info("Initializing SubmissionTypes from \"" + xmlName + "\"");

        HashMap extraElements = new HashMap();

        // Added before reading, so Undefined takes index 0 ahead of anything the reader adds.
        types.addElement(UNDEFINED);

        try {
            File finput = new File(xmlName);
            if (finput.exists()) {
                InputStreamReader istr = new FileReader(finput);
                try {
                    SimpleXMLReader sxr = new SimpleXMLReader();
                    sxr.readObjects(new InputSource(istr), "SubmissionType", types, extraElements);
                } finally {
                    // Closed in finally so the file is released even when parsing throws.
                    istr.close();
                }

                if (extraElements.size() == 0) {
                    _log.fatal("SubmissionType: Zero Submission types read from " + finput.getAbsolutePath());
                } else {
                    _log.debug("SubmissionType: Total Types=" + extraElements.size() + ": " + extraElements.toString());
                }
            } else {
                _log.fatal("No SubmissionTypes Definition file at: "  + finput.getAbsolutePath());
            }
        } catch (Exception ex) {
            // Logged rather than rethrown, so callers continue with whatever was loaded before the
            // failure.
            _log.fatal("Exception while loading SubmissionTypes: " + ex.getMessage(), ex);
        }

        // A map is replaced only when its element name was read; otherwise it stays empty and
        // lookups for that property fall back to the defaults.
        if (extraElements.containsKey("msgType")) msgTypes = (HashMap)extraElements.get("msgType");
        if (extraElements.containsKey("project")) projects = (HashMap)extraElements.get("project");
        if (extraElements.containsKey("package")) packages = (HashMap)extraElements.get("package");
        if (extraElements.containsKey("scope")) scope = (HashMap)extraElements.get("scope");

        needToInitialize = false;
	}
}
