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
 * Wraps an index into a shared list of form type names that is loaded once from FormTypes.xml,
 * together with the files and names each form type is configured with. Index 0 is always the
 * "Undefined" entry. A getter gives null when the form type has no such entry.
 */
public class FormType {
    static private Logger _log = Logger.getLogger(FormType.class);

    static public String UNDEFINED = "Undefined";
    static public String NOTIFICATION = "notification";
    static public String ERROR = "Error";

    private int index_;
    static private Vector types = new Vector();
    static private HashMap attributes = new HashMap();
    static private volatile boolean needToInitialize = true;

    /**
     * An index out of range falls back to 0, the "Undefined" entry.
     */
    public FormType(int index) {
        if (needToInitialize) initialize();
        index_ = index;
        if (index_ < 0 || index_ >= types.size()) {
            index_ = 0;
        }
    }

    /**
     * A name not in the list also falls back to "Undefined".
     */
    public FormType(String value) {
        if (needToInitialize) initialize();
        index_ = types.indexOf(value);
        if (index_ < 0 || index_ >= types.size()) {
            index_ = 0;
        }
    }

    public String getString() {
        return types.elementAt(index_).toString();
    }

    /** The form definition, a file under DATATOP + FORMS. */
    public String getDefinitionFileName() { return getAttribute("definition"); }

    public String getTableName() { return getAttribute("table"); }

    public String getTransformFileName() { return getAttribute("transform"); }

    /** The XML-to-database tables file, under DATATOP + SYSTEMDATA. */
    public String getTablesFile() { return getAttribute("tables"); }

    /** The field mapping file, under DATATOP + SYSTEMDATA. */
    public String getMappingFile() { return getAttribute("mapping"); }

    public String getReadwriteFileName() { return getAttribute("readwrite"); }

    public String getReadonlyFileName() { return getAttribute("readonly"); }

    public String getApprovalFileName() { return getAttribute("approval"); }

    public String getPrintableFileName() { return getAttribute("printable"); }

    public String getSignatureButton() { return getAttribute("signatureButton"); }

    public String getSignatureLabel() { return getAttribute("signatureLabel"); }

    public String getSignatureBlock() { return getAttribute("signatureBlock"); }

    public String getSubmitButton() { return getAttribute("submitButton"); }

    public String getPartialDisplayTranslationFileNames() { return getAttribute("partialDisplayTranslations"); }

    public String getlabel() { return getAttribute("label"); }

    private String getAttribute(String tag) {
        HashMap values = (HashMap)attributes.get(tag);
        return (values == null) ? null : (String)values.get(getString());
    }

    private static synchronized void initialize() {
        if (!needToInitialize) return;
        String xmlName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "FormTypes.xml";
        types.addElement(UNDEFINED);
        try {
            File finput = new File(xmlName);
            if (finput.exists()) {
                FileReader fr = new FileReader(finput);
                try {
                    new SimpleXMLReader().readObjects(new InputSource(fr), "FormType", types, attributes);
                } finally {
                    fr.close();
                }
            } else {
                _log.debug("FormType: initialize: No FormTypes Defined at " + finput.getAbsolutePath());
            }
        } catch (Exception ex) {
            _log.error("FormType: initialize: Cannot load FormTypes", ex);
        }
        // The types the code names are there even without a file.
        if (!types.contains(NOTIFICATION)) types.addElement(NOTIFICATION);
        if (!types.contains(ERROR)) types.addElement(ERROR);
        needToInitialize = false;
    }
}
