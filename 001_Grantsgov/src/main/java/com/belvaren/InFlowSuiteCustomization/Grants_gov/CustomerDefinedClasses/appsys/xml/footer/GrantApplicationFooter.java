package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.footer;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.HashValue;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.DataHash;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.util.Collections;
import java.util.Date;
import java.util.Set;

import org.apache.xerces.parsers.SAXParser;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXHandler;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Wraps a Castor GrantSubmissionFooter and exposes it as JDOM. A footer never carries attachments.
 */
public class GrantApplicationFooter implements XMLwithAttachments {
    public static final String SCHEMA_VERSION = "1.0";

    private GrantSubmissionFooter footer;

    /**
     * payloadHash must not be null. Its algorithm and bytes are copied into a new HashValue, and
     * the schema version is always set to SCHEMA_VERSION.
     */
    public GrantApplicationFooter(String applicationTrackingNumber, Date receivedDateTime, String submitterName, DataHash payloadHash) {
        footer = new GrantSubmissionFooter();

        footer.setGrants_govTrackingNumber(applicationTrackingNumber);

        HashValue hashValue = new HashValue();
        hashValue.setHashAlgorithm(payloadHash.getAlgorithm());
        hashValue.setContent(payloadHash.getBytesValue());
        footer.setHashValue(hashValue);

        footer.setSubmitterName(submitterName);

        footer.setReceivedDateTime(receivedDateTime);

        footer.setSchemaVersion(SCHEMA_VERSION);
    }

    /**
     * Read the footer from a stripped <code>InputSource</code>.
     *
     * @param source the stripped footer as an <code>InputSource</code>.
     * @throws AppSysXMLException Any error reading from the InputSource or initializing the XML object.
     */
    public GrantApplicationFooter(InputSource source) throws AppSysXMLException {
        try {
            // Every failure, including a root element that maps to another class, is rethrown as
            // AppSysXMLException with the original as its cause.
            footer = (GrantSubmissionFooter) Unmarshaller.unmarshal(GrantSubmissionFooter.class, source);
        } catch (Exception e) {
            throw new AppSysXMLException("While Creating an XML Footer Object Caught Exception: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Read the footer from a <code>Node</code>.
     *
     * @param c_footer Node storing the stripped footer.
     * @throws AppSysXMLException Any error reading from the Node or initializing the XML object.
     */
    public GrantApplicationFooter(Node c_footer) throws AppSysXMLException {
        try {
            footer = (GrantSubmissionFooter) Unmarshaller.unmarshal(GrantSubmissionFooter.class, c_footer);
        } catch (Exception e) {
            throw new AppSysXMLException("While Creating an XML Footer Object Caught Exception: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Read the footer from a JDOM <code>Element</code>.
     * The <code>Element</code> should not have a Parent and should be the Root Element of the <code>Document</code> it represents.
     *
     * @param element JDOM Element storing the stripped footer (the Footer should be <code>element.detach()</code>ed if <code>element</code>
     *                was derrived from a JDOM Document).
     * @throws AppSysXMLException Any error reading from the JDOM Element or initializing the XML object.
     */
    public GrantApplicationFooter(Element element) throws AppSysXMLException {
        try {
            // Castor unmarshals from a W3C DOM node, so the JDOM element is converted first.
            DOMOutputter outputter = new DOMOutputter();
            org.w3c.dom.Element outputElement = outputter.output(new Document((Element) element.clone())).getDocumentElement();
            footer = (GrantSubmissionFooter) Unmarshaller.unmarshal(GrantSubmissionFooter.class, outputElement);
        } catch (Exception e) {
            throw new AppSysXMLException("While Creating an XML Footer Object Caught Exception: " + e.getLocalizedMessage(), e);
        }
    }

    public String getTrackingNumber() {
        return footer.getGrants_govTrackingNumber();
    }

    public Date getReceiptDate() {
        return footer.getReceivedDateTime();
    }

    public String getSubmitterName() {
        return footer.getSubmitterName();
    }

    /**
     * Builds a new DataHash on each call. This and the two hash getters below throw
     * NullPointerException when the footer holds no hash value.
     */
    public DataHash getDataHash() {
        return new DataHash(getHashAlgorithm(), getHashValue());
    }

    public String getHashAlgorithm() {
        return footer.getHashValue().getHashAlgorithm();
    }

    public byte[] getHashValue() {
        return footer.getHashValue().getContent();
    }

    public Element getRootElement() throws AppSysRuntimeException {
        Element rootElement;
        try {

            SAXHandler handler = new SAXHandler();
            // The parser is set only when none is configured, so a parser chosen elsewhere is
            // kept. The property is JVM-wide and also applies to every other SAX user.
            if (System.getProperty("org.xml.sax.parser") == null) {
                //Load a SAX Parser
                System.setProperty("org.xml.sax.parser", SAXParser.class.getName());
            }
            // Castor sends SAX events into JDOM's SAXHandler, which builds the Document from them.
            Marshaller.marshal(footer, handler);
            Document jdomDoc = handler.getDocument();
            // The returned element stays attached to its Document, and each call builds a fresh
            // copy.
            rootElement = jdomDoc.getRootElement();
        } catch (Exception e) {
            throw new AppSysRuntimeException("While Marshalling GrantSubmissionFooter to JDOM Document Caught Exception: " +
                    e.getLocalizedMessage(), e);
        }
        return rootElement;
    }

    /**
     * Uses the same steps as getRootElement but returns the whole Document.
     */
    public Document getDocument() throws AppSysRuntimeException {
        Document jdomDoc;
        try {
            SAXHandler handler = new SAXHandler();
            if (System.getProperty("org.xml.sax.parser") == null) {
                //Load a SAX Parser
                System.setProperty("org.xml.sax.parser", SAXParser.class.getName());
            }
            Marshaller.marshal(footer, handler);
            jdomDoc = handler.getDocument();
        } catch (Exception e) {
            throw new AppSysRuntimeException("While Marshalling GrantSubmissionFooter to JDOM Document Caught Exception: " +
                    e.getLocalizedMessage(), e);
        }
        return jdomDoc;
    }

    /**
     * Always empty, since a footer has no attachments.
     */
    public Set getAttachments() {
        return Collections.EMPTY_SET;
    }

    /**
     * Always returns null for the same reason.
     */
    public org.jdom.Element findAttachment(XMLAttachment attachment) throws UnsupportedOperationException, XMLException {
        return null;
    }
}
