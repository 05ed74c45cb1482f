/*
 * Abstract base for one submitted XFDL form. The constructor finds the form's first page node and
 * creates an XML root element named after the form name. It then calls the subclass's process() to
 * fill that root. Submission metadata is appended to the root whenever it is set. The attachments
 * set starts empty, and subclasses fill it.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKeyed;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmissionMetaData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public abstract class XFDLForm 
    implements FormKeyed, FormVersionKeyed, Dialected, XMLwithAttachments {
    
    private static Logger _log = Logger.getLogger(XFDLForm.class);
    
    /**
     * Either given to the constructor or derived from the first page's identifier.
     */
    protected FormKey formKey;
    protected PEFormNode formNode;
    protected PEPageNode firstPageNode;
    protected SubmissionMetaData submissionMetaData;
    
    protected Element formXMLRoot;
    /**
     * Starts empty; getAttachments returns this same set, not a copy.
     */
    protected Set formAttachments = new HashSet();
    
    /**
     * The first page is the page whose ID equals the form name. A missing page and a UWIException
     * both end as AppSysProcessingException, and only the UWIException is also logged at warn.
     * process() runs inside this constructor, so subclass fields set in the subclass's own
     * constructor or initializers are not yet assigned when process() runs.
     */
    public XFDLForm(FormKey formKey, PEFormNode formNode) throws AppSysProcessingException {
        super();
        this.formKey = formKey;
        this.formNode = formNode;
        
        try {
            firstPageNode = formNode.getPage(formKey.getFormName());
            if (firstPageNode == null) {
                throw new AppSysProcessingException("A page with an ID equal to the supplied FormName (" + formKey.getFormName() + ") could not be found!!");
            }
        } catch (UWIException e) {
            String msg = "While finding the first page of this Form caught UWIException " + e.getLocalizedMessage();
            _log.warn(msg, e);
            throw new AppSysProcessingException(msg,e);
        }    
        formXMLRoot = new Element(formKey.getFormName());
        process();
    }

    /**
     * Runs after process() has finished, so the metadata element comes after whatever process()
     * added to the root.
     */
    public XFDLForm(FormKey formKey, PEFormNode formNode, SubmissionMetaData submissionMetaData) throws AppSysProcessingException {
	this(formKey, formNode);
	setSubmissionMetaData(submissionMetaData);
    }

    /**
     * The key is built from the identifier of the form's first page, so the root element is named
     * after that page.
     */
    public XFDLForm(PEFormNode formNode) throws AppSysProcessingException {
        super();
        this.formNode = formNode;
        
        try {
            firstPageNode = formNode.getFirstPage();
            formKey = new FormKey(firstPageNode.getIdentifier());
        } catch (UWIException e) {
             String msg = "While extracting FormKey from PE Caught UWIException: " + e.getLocalizedMessage();
             _log.warn(msg, e);
             throw new AppSysProcessingException(msg,e);
        }
        formXMLRoot = new Element(formKey.getFormName());
        process();
    }

    protected abstract void process() throws AppSysProcessingException;
    
    /**
     * Appends at the end of the root, and submissionMetaData must already be set. Each call adds
     * another element, so calling setSubmissionMetaData twice leaves two metadata elements.
     */
    protected void insertSubmissionMetaData() {
	formXMLRoot.addContent(submissionMetaData.toXML());
    }

    public void setSubmissionMetaData(SubmissionMetaData submissionMetaData) {
        this.submissionMetaData = submissionMetaData;
        insertSubmissionMetaData();
    }

    public Element getRootElement() {
        return formXMLRoot;
    }
    
    public Set getAttachments() { 
        return formAttachments;
    }
    
    /**
     * Reuses the Document the root already belongs to. Otherwise it wraps the root in a new JDOM
     * Document, which attaches the root to it, so later calls return that same Document.
     */
    public Document getDocument() {
        Document doc = formXMLRoot.getDocument();
        if (doc == null) {
            doc = new Document(formXMLRoot);
        }
        return doc;
    }

    /**
     * Always throws, whatever attachment is passed.
     */
    public Element findAttachment(XMLAttachment attachment)
	    throws UnsupportedOperationException {
	throw new UnsupportedOperationException("We don't do this for Dialect XML");
    }
    
    public FormKey getFormKey() {
        return formKey;
    }
    
    /**
     * Returns null when the key is a plain FormKey rather than a FormVersionKey.
     */
    public FormVersionKey getFormVersionKey() {
        if (formKey instanceof FormVersionKey) {
            return (FormVersionKey) formKey;
        }
        return null;
    }
    
    /**
     * Gives "Submitted", then the subclass's dialect, a space, and the form key's toString.
     */
    public String toString() {
        StringBuffer rval = new StringBuffer("Submitted "); 
        rval.append(this.getDialect());
        rval.append(' ');
        rval.append(this.getFormKey());
        return rval.toString();
    }

    public abstract Dialect getDialect(); 
}
