package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderAccess;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Structured document whose fields are read through an XFDReader.
 */
public class XFDStructuredDocument extends DefinitionDocument {
    /**
     * Returned for any key not present in the parsed field map.
     */
    private static String defaultValue = "";
    private static String formTypeTag = FieldNames.PE_SUBMISSION_TYPE;
    private static String topFormName = FieldNames.PE_SUBMISSION_PAGE_SID;
    private XFDReader xfdreader = null;

    /************************
     * Access interface
     ************************/
    private transient AccessorImpl _accessor = new AccessorImpl();
    /**
     * implementation of XFDReaderAccess interface
     */
    class AccessorImpl implements XFDReaderAccess {
        /**
         * True while an outside caller holds the reader from getLoadedReader(). While it is set,
         * the internal methods neither load nor destroy the reader, so they do not disturb that
         * caller.
         */
        private boolean _useFlag = false;

        /**
         * Implementation of XFDReaderAccess interface method
         *
         * @throws   ProcessingException
         */
        public XFDReader getLoadedReader() throws ProcessingException {
            // Set before loading, so it stays set even if loading throws, until destroy() is
            // called.
            _useFlag = true;
            if (xfdreader == null) {
                xfdreader = new XFDReader();
            }
            // Each call reinitializes the reader and reloads content_, even when the reader object
            // is reused.
            xfdreader.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
            xfdreader.loadData(new ByteArrayInputStream(content_));
            return xfdreader;
        }

        /**
         * Implementation of XFDReaderAccess interface method
         *
         * @throws   ProcessingException
         */
        public void destroy() throws ProcessingException {
            if (null != xfdreader) {
                xfdreader.destroy();
            }
            // Cleared even when no reader was ever created.
            _useFlag = false;
        }

        boolean inUse() {
            return _useFlag;
        }

    } //** end of class AccessorImpl
    /*************************
     * End access interface
     *************************/

    /**
     * XFDStructuredDocument constructor comment.
     * @param ifname java.lang.String
     * @param icontent byte[]
     */
    public XFDStructuredDocument(String ifname, byte[] icontent) {
        super(ifname, icontent);
    }
    /**
     * XFDStructuredDocument constructor comment.
     * @throws ProcessingException
     * @param contentFile java.io.File
     */
    public XFDStructuredDocument(File contentFile) throws ProcessingException {
        super(contentFile);
    }
    /**
     * getFormType method comment.
     */
    public FormType getFormType() {
        SubmissionType stype = getSubmissionType();
        return new FormType(stype.getString());
    }

    /**
     * get the submission type information from the incoming submission
     */
    public SubmissionType getSubmissionType() {
        getHashMap();
        String formName = topFormName;
        // The key has the form topFormName + "." + formTypeTag. If it is absent, or the document
        // could not be parsed, null is passed to SubmissionType.
        String fullFormTag = formName + "." + formTypeTag;
        String retval = hm == null ? null : (String) hm.get(fullFormTag);
        return new SubmissionType(retval);
    }

    /**
     * return the XFDReaderAccess interface implementation
     */
    public XFDReaderAccess getAccessor() {
        return _accessor;
    }

    /**
     * Public function which gives the access to the HashMap of all the keys and values of the fields in the
     * document, in the form TAG==>value.
     *
     * @return HashMap with all the fields mapped to their values
     */
    public HashMap getHashMap() {
        // The map is parsed once and cached. If parsing throws, hm stays null, so the next call
        // parses again and replaces errors.
        if (hm == null) {
            errors = new LinkedList();
            try {
                try {
                    // When the accessor is in use, the reader is already loaded by getLoadedReader(),
                    // so it is reused here and left for the caller to destroy.
                    loadReader();
                    Vector procErrors = new Vector();
                    hm = xfdreader.getHashMap(procErrors);
                    errors.addAll(procErrors);
                } finally {
                    releaseReader();
                }
            } catch (Exception e) {
                if (SystemConfiguration.getBoolean("DEBUG")) {
                    IFSLogger.debug("XFDStructuredDocument:getHashMap:ErrorParsingError", "XFDStructuredDocument");
                    IFSLogger.debug(e.getLocalizedMessage(), "XFDStructuredDocument");
                    e.printStackTrace();
                }
                // A parse failure is recorded as a WARNING in errors instead of being thrown.
                errors.add(new ProcessingError(ErrorLevel.WARNING, ErrorType.RULEERROR, "ParsingError"));
            }
        }
        return hm;
    }
    /**
     * get the value associated with the specified key
     * The elementName is ignored.
     */
    public String getAttributeValue(String key, String elementName) {
        return getAttributeValue(key);
    }

    /**
     * Get the <Code>String[]</Code> of the values of the element that correpond to this key
     *
     * @param key the <Code>String</Code> name for the key that we are interested in
     * @return a one-element <Code>String[]</code> holding the value for this key
     */
    public String[] getAllAttributeValues(String key, String tagName) {
        // The array always has exactly one element; a missing key yields defaultValue.
        String[] retval = new String[1];
        retval[0] = getAttributeValue(key, tagName);
        return retval;
    }
    /**
     * get the value associated with the specified key
     */
    public String getAttributeValue(String key) {
        getHashMap();
        if (hm != null && hm.containsKey(key)) {
            return (String) hm.get(key);
        }
        return defaultValue;
    }
    /**
     * non-functional stub
     */
    public void addElementValue(String elementName, String value) {
        //non-functional stub
    }
    /**
     * non-functional stub
     */
    public void setAttributeValues(String key, String elementName, String[] values) {
        //non-functional stub
    }

    /**
     * return the contents of the document
     * @exception ProcessingException
     * @return byte[]
     */
    protected byte[] getContentsFromDocument() throws ProcessingException {
        return getContent();
    }

    /**
     * non-functional stub
     */
    public String getTopLevelElementName() {
        return null;
    }

    /**
     * return whether structured document
     */
    public boolean isStructured() {
        return true;
    }
    /**
     * pack method comment.
     */
    public void pack() {
        super.pack();
        // Packing drops the reader; the load paths create a new one on demand.
        xfdreader = null;
    }
    /**
     * unpack method comment.
     */
    public void unpack() {
        super.unpack();
        // The new accessor starts not in use, so any earlier in-use state is lost across packing.
        _accessor = new AccessorImpl();
    }

    /**
     * This is a non-functional stub as XFDStructuredDocument's do not handle attachments
     */
    public void addAttachmentTo(String elementName, String fileName) {
    }

    /**
     * For an empty element name, return a one-element array holding the name of this document;
     * otherwise an empty array.
     */
    public String[] getAttachments(String elementName) {
        // elementName must not be null. An empty name yields this document's own name; any other
        // name yields no attachments.
        if (elementName.equals("")) {
            String[] retval = new String[1];
            retval[0] = getName();
            return retval;
        }
        return new String[0];
    }

    /**
     * Loads the form into the reader, unless an accessor caller holds the reader already loaded.
     */
    private void loadReader() throws ProcessingException {
        if (!_accessor.inUse()) {
            if (xfdreader == null) {
                xfdreader = new XFDReader();
            }
            xfdreader.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
            xfdreader.loadData(new ByteArrayInputStream(content_));
        }
    }

    /**
     * Destroys the form that loadReader loaded; an accessor caller's reader is left for it to destroy.
     */
    private void releaseReader() throws ProcessingException {
        if (!_accessor.inUse() && xfdreader != null) {
            xfdreader.destroy();
        }
    }

    /**
     * Get any attachments associated with this form.
     * @return A Vector of the attachments as returned by the XFDReader.
     */
    public Vector getXFDAttachments(String attachmentID) throws ProcessingException {
        // Same load and destroy pattern as getHashMap: the reader is loaded and released here only
        // when no accessor caller holds it.
        Vector returnValue;
        try {
            loadReader();
            returnValue = xfdreader.getAttachments(attachmentID);
        } finally {
            releaseReader();
        }
        return returnValue;
    }

    /**
     * Get a vector of information about any attachments associated with this form.
     * @return A vector of information about the attachments as returned by the XFDReader.
     */
    public Vector getAttachmentInfo() throws ProcessingException {
        Vector returnValue;
        try {
            loadReader();
            returnValue = xfdreader.getAttachmentInfo();
        } finally {
            releaseReader();
        }
        return returnValue;
    }

}
