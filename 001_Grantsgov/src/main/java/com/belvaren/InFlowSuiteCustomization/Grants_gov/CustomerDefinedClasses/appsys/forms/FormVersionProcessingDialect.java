/*
 * Turns a submitted form's XML into a SubmittedForm by running an XSLT stylesheet tied to one
 * FormVersionKey and one Dialect. The stylesheet bytes are held until the first process call; then
 * getTransformer compiles them into a Transformer, caches it and drops the bytes, and later calls
 * reuse it. process(XFDLForm) first checks that the form's key and dialect match this object. It
 * then hands off to process(XMLwithAttachments), which transforms, wraps the output with the
 * form's attachments and checks the result's key again. An optional URIResolver is applied to the
 * Transformer before each transformation.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmittedForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl.XFDLForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLLocalizationHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.transform.JDOMResult;
import org.jdom.transform.JDOMSource;

/**
 * {@link FormVersion}, {@link Dialect} specific form processor containing
 * XSLT used to transform {@link XFDLForm}s (and their attachments) into
 * instances of {@link SubmittedForm} (a Grants.Gov "Gg.xml" with
 * attachments).
 */

public class FormVersionProcessingDialect
        implements FormVersionKeyed, Dialected {
    private static Logger _log = Logger.getLogger(FormVersionProcessingDialect.class);

    private FormVersionKey _formVKey;
    private Dialect _dialect;

    /**
     * Holds the stylesheet bytes only until the Transformer is built; after that it is null.
     */
    private byte[] _processorData;

    /**
     * Built once from _processorData and shared by all later process calls. After it exists,
     * getProcessorData returns null.
     */
    private Transformer processor;

    private URIResolver uriResolver = null;

    /**
     * Leaves the key, dialect and stylesheet unset; they must be supplied through the setters
     * before process is called.
     */
    FormVersionProcessingDialect() {
    }

    public FormVersionProcessingDialect(FormVersionKey formVKey,
                                        Dialect dialect,
                                        byte[] processorData) {
        _formVKey = formVKey;
        _dialect = dialect;
        _processorData = processorData;
    }

    /**
     * The key and dialect are assigned before loading because setAndLocalizeProcessorData uses
     * toString, which prints both, for its log context and error messages.
     */
    public FormVersionProcessingDialect(FormVersionKey formVKey,
                                        Dialect dialect,
                                        File processorFile)
            throws AppSysRuntimeException {
        _formVKey = formVKey;
        _dialect = dialect;

        setAndLocalizeProcessorData(processorFile);
    }


    ////////////
    //////////// Maintenance 
    ////////////

    /**
     * Lazily constructs the Transformer used to "process" XFDLForms w/ this
     * FormVersionProcessingDialect.  Once the Transformer is built the
     * processor data is released.
     */
    private Transformer getTransformer()
            throws AppSysProcessingException {
        // A failed build leaves processor null and keeps _processorData, so the next call tries
        // again. Both configuration failures are wrapped as AppSysProcessingException.
        if (processor == null) {
            try {
                _log.info("Creating XSL Transformer for " + this);
                processor
                        = TransformerFactory
                        .newInstance()
                        .newTransformer(
                                new StreamSource(
                                        new ByteArrayInputStream(
                                                getProcessorData())));
            } catch (TransformerConfigurationException e) {

                throw new AppSysProcessingException(
                        "While creating Transformer"
                                + " from FormVersionProcessingDialect, "
                                + this
                                + " caught TransformerConfigurationException: "
                                + e.getLocalizedMessage(),
                        e);
            } catch (TransformerFactoryConfigurationError e) {
                throw new AppSysProcessingException(
                        "While creating Transformer"
                                + " from FormVersionProcessingDialect, "
                                + this
                                + " caught TransformerFactoryConfigurationError: "
                                + e.getLocalizedMessage(),
                        e);
            }
            // Clean up!
            _processorData = null;
        }
        return processor;
    }

    ////////
    ////
    //// Processing Resolution (URIs, e.g)
    ////
    ////////

    public URIResolver getURIResolver() {
        return uriResolver;
    }

    public void setURIResolver(URIResolver uriResolver) {
        this.uriResolver = uriResolver;
    }

    ////////
    ////
    //// Processing of Submitted Forms
    ////
    ////////

    /**
     * Process `xfdlSubForm`, returning a SubmittedForm representing the
     * resultant Grants.Gov "Gg.xml".
     *
     * @param xfdlSubForm The Submitted Form to process.
     * @return The produced SubmittedForm.
     * @throws AppSysProcessingException
     */
    public SubmittedForm process(XFDLForm xfdlSubForm)
            throws AppSysProcessingException {

        // FormVersionKey.equals requires the other object to be a FormVersionKey with the same
        // name and version, so a form key holding only a name never matches.
        if (!getFormVersionKey().equals(xfdlSubForm.getFormKey())) {
            throw new AppSysProcessingException(
                    "The FormVersion of the supplied XFDLForm ("
                            + xfdlSubForm.getFormKey()
                            + ") much match that of this"
                            + " FormVersionProcessingDialect ("
                            + getFormVersionKey()
                            + ").");
        }

        if (!getDialect().equals(xfdlSubForm.getDialect())) {
            throw new AppSysProcessingException(
                    "The Dialect of the supplied XFDLForm ("
                            + xfdlSubForm.getDialect()
                            + ") much match that of this"
                            + " FormVersionProcessingDialect ("
                            + getDialect()
                            + ").");
        }

        // The cast makes the compiler pick the XMLwithAttachments overload; without it, this call
        // would resolve back to this method and recurse.
        return process((XMLwithAttachments) xfdlSubForm);
    }

    /**
     * Process `xmlSubForm`, returning the produced SubmittedForm.
     *
     * @throws AppSysProcessingException
     */
    public SubmittedForm process(XMLwithAttachments xmlSubForm)
            throws AppSysProcessingException {
        Transformer transform = this.getTransformer();
        // The resolver is set on the cached Transformer only when it is non-null. Once set, it
        // stays in effect for later calls even after setURIResolver(null).
        if (uriResolver != null) transform.setURIResolver(uriResolver);

        // JDOMSource feeds the input document to the transformer, and JDOMResult collects the
        // output as a new JDOM document.
        JDOMSource ggXml = new JDOMSource(xmlSubForm.getDocument());
        JDOMResult ggResultGgXML = new JDOMResult();

        try {
            _log.info("Beginnning Transformation: " + this);

            // Any TransformerException, such as a stylesheet runtime error, is rethrown as
            // AppSysProcessingException naming the input form.
            transform.transform(ggXml, ggResultGgXML);

            _log.info("Completed Transformation: " + this);
        } catch (TransformerException e) {
            throw new AppSysProcessingException("Unable to Process Submitted form "
                    + xmlSubForm
                    + " due to TransformerException "
                    + e,
                    e);
        }

        SubmittedForm subFormGGXMLTransformed = null;
        try {
            // The attachments are taken from the input form; only the XML is replaced by the
            // transformation output.
            subFormGGXMLTransformed =
                    new SubmittedForm(ggResultGgXML.getDocument(), xmlSubForm.getAttachments());
        } catch (AppSysXMLException e) {
            throw new AppSysProcessingException("Unable to Create "
                    + getFormVersionKey()
                    + " Gg.xml"
                    + " from processing output: Caught"
                    + " AppSysXMLException: " + e.getLocalizedMessage(), e);
        }

        // Rejects output whose Gg.xml reports a form version other than this processor's key.
        if (!getFormVersionKey().equals(subFormGGXMLTransformed.getFormVersionKey())) {
            throw new AppSysProcessingException("The FormVersionKey"
                    + " of the Resulting SubmittedForm ("
                    + subFormGGXMLTransformed.getFormVersionKey()
                    + ") doesn't match that of this FormVersionProcessingDialect ("
                    + getFormVersionKey()
                    + ").");
        }
        return subFormGGXMLTransformed;
    }

    ////////
    ////
    //// Simple Setters
    ////
    ////////

    /**
     * Loads and localizes the XSLT stylesheet associated with this Dialect.
     */
    public void setAndLocalizeProcessorData(File processorFile) throws AppSysRuntimeException {
        // Pushes this processor's description onto log4j's nested diagnostic context, so log lines
        // written while localizing are tagged with it. The finally block pops it on success and on
        // failure, keeping the context stack balanced.
        NDC.push(toString());
        try {
            // The file stream is turned into localized bytes by GgXMLLocalizationHandler; these
            // replace any stylesheet data held before.
            setProcessorData(
                    GgXMLLocalizationHandler.localizeToByteArray(
                            new FileInputStream(processorFile)));
        } catch (FileNotFoundException e) {
            // FileNotFoundException must be caught before IOException because it is a subclass;
            // Java rejects the reverse order as unreachable.
            throw new AppSysRuntimeException("While Loading "
                    + this
                    + " from " + "\""
                    + processorFile.getAbsolutePath()
                    + "\"" + " Caught FileNotFoundException: "
                    + e.getLocalizedMessage(), e);
        } catch (IOException e) {
            throw new AppSysRuntimeException("While Reading "
                    + this
                    + " from " + "\""
                    + processorFile.getAbsolutePath()
                    + "\"" + " Caught IOException: "
                    + e.getLocalizedMessage(), e);
        } finally {
            // Pop the diagnostic context.
            NDC.pop();
        }
    }

    public byte[] getProcessorData() {
        return _processorData;
    }

    /**
     * Has no effect on a Transformer that was already built, since getTransformer reads the data
     * only once.
     */
    public void setProcessorData(byte[] processorData) {
        _processorData = processorData;
    }

    public void setDialect(Dialect dialect) {
        _dialect = dialect;
    }

    public void setFormVersionKey(FormVersionKey formVKey) {
        _formVKey = formVKey;
    }

    public FormVersionKey getFormVersionKey() {
        return _formVKey;
    }

    public Dialect getDialect() {
        return _dialect;
    }

    /**
     * Used in log messages, exception text and the diagnostic context. It prints the key's full
     * name, then the dialect, then "Processor".
     */
    public String toString() {
        return _formVKey + " " + _dialect + " Processor";
    }
}
