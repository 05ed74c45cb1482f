package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import org.w3c.dom.Document;

/**
 * Parses the named file into a DOM document.
 */
public interface DOMParserWrapper {

    /**
     * Implementations return the parsed DOM Document and report any failure as an Exception.
     */
    public Document parse( String filename)
            throws Exception;

}
