package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

/** An accessor / broker for a singleton xfdreader
* Operations to make sure the reader is loaded and access the one instance */

public interface XFDReaderAccess {

    /** Read or getInstance the XFDReader with default settings */
    public abstract XFDReader getLoadedReader()
            throws ProcessingException;

    /**
     * Counterpart of getLoadedReader for the one shared reader; failures surface as
     * ProcessingException.
     */
    public abstract void destroy()
            throws ProcessingException;
}
