package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmissionMetaData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.FormVersionNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.PEPageParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * An XFDL 2.3 form. The form data comes from the embedded instance document, and attachments are
 * gathered separately, page by page.
 */
public class XFDL23Form extends XFDLForm {
    private static Logger _log = 
        Logger.getLogger(XFDL23Form.class);
        
    public XFDL23Form(FormKey formKey, PEFormNode xfdlFormNode)
                         throws AppSysProcessingException {
        super(formKey, xfdlFormNode);
    }

    public XFDL23Form(FormKey formKey,
                     PEFormNode xfdlFormNode,
                     SubmissionMetaData submissionMetaData)
                         throws AppSysProcessingException {
        super(formKey, xfdlFormNode, submissionMetaData);
    }
    
    public XFDL23Form(PEFormNode xfdlFormNode)
        throws AppSysProcessingException {
         super(xfdlFormNode);
    }
    
    /**
     * Adds an Instance Representation of the Form to the FormXMLRoot, then
     * adds Attachments by Page to the FormXMLRoot.
     * @see com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl.XFDLForm#process()
     */
    @Override
	protected void process() throws AppSysProcessingException {
        // The instance goes first, so its root is the first child of formXMLRoot. formKey is also
        // replaced by the namespace key before the attachments and metadata are added.
        addInstanceToFormXMLRoot();
        addAttachmentsByPageToFormXMLRoot();
        if (submissionMetaData != null) {
            insertSubmissionMetaData();
        }
    }

    /**
     * Inserts the Instance Data extracted from the PEFormNode assoc. w/ this
     * XFDL2.3 form, adds the this instance XML Document as the child of the
     * FormXMLRoot, and resets the formKey to the one extrated from the 
     * instance NS
     * @throws AppSysProcessingException if unable to extract the instance
     */
    private void addInstanceToFormXMLRoot() throws AppSysProcessingException {
        try {
            // Extract Document Instance from _XFDL:Form's PEFormNode
            byte[] instanceData = formNode.getInstanceData(getFormKey().getFormName());
            // A missing or zero-length instance is an error, not an empty form.
            if (instanceData == null || instanceData.length == 0) {
                throw new AppSysProcessingException("Unable to extract Instance " +
                                    "Data for instance id \"" + getFormKey().getFormName() +
                                    "\"");     
            }
            
            // Load Document Instance
            ByteArrayInputStream bais = new ByteArrayInputStream(instanceData);
            SAXBuilder builder = new SAXBuilder();
            // Keep external entities and DTDs out of the submitted instance
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document instanceDoc = builder.build(bais);
            // The root is detached because JDOM allows an element only one parent. It is added to
            // formXMLRoot below.
            Element instanceRoot = instanceDoc.detachRootElement();
            _log.debug("For " + this + " Extracted XML Instance Root " + instanceRoot);

            // Extract InFlowSuite Form Key Components from Instance Namespace
            FormVersionNamespaceURI fvNS = new FormVersionNamespaceURI(instanceRoot.getNamespaceURI());
            // The instance's namespace must name the same form as the requested key. Only the form
            // name is compared.
            if (!getFormKey().getFormName().equals(fvNS.getFormVersionKey().getFormName())) {
                throw new AppSysProcessingException("The extracted " + 
                        "instance's URI contains the FormName \"" +
                        fvNS.getFormVersionKey().getFormName() +
                         "\" when it should be \"" + getFormKey().getFormName() + "\"!");
            }
            // Add Instance to Form XMLRoot Element
            formKey = fvNS.getFormVersionKey();
            // From here on getFormKey returns the key taken from the instance namespace, not the
            // key passed to the constructor.
            formXMLRoot.addContent(instanceRoot);

        } catch (UWIException e) {
            throw new AppSysProcessingException("Unable to extract instance due to " +
                                        "UWIException: " + e.getLocalizedMessage(), e);
        } catch (JDOMException e) {
            throw new AppSysProcessingException("Unable to build JDOM Docuemnt for " +
                                        "extracted instance due to JDOMException: " +
                                        e.getLocalizedMessage(), e);
        } catch (IOException e) {
            throw new AppSysProcessingException("Unable to read extracted instance " +
                                        "due to IOException: " + e.getLocalizedMessage(), e);
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException in the try block ends up here, including one from the
            // namespace URI.
            throw new AppSysProcessingException("Unable to Create " +
                                    "FormVersionNamespaceURI from Extracted instance's Namespace.", e);
        }
    }
    
    /**
     * Identifies all PEDataNodes that contain attachments on each page, and
     * the adds each PEDataNode as a HashedXMLAttachment and Attachment
     * Reference XML Element to the formXMLRoot as a child of an Element 
     * representing the page on which it was found.
     * @throws AppSysProcessingException if unable to process Form
     */
    private void addAttachmentsByPageToFormXMLRoot() throws AppSysProcessingException {
        // This is the same NextPage walk as the 2.2 form, but only the attachment handler runs,
        // because the form data already came from the instance.
        PEPageNode curPageNode = firstPageNode;
        try {
            while (curPageNode != null) {   
                // Parse for Attachments
                AttXMLPEPageItemHandler attHdlr = new AttXMLPEPageItemHandler();
                PEPageParser parser = new PEPageParser(attHdlr);
                parser.parse(curPageNode);
               
                // Add Attachment Content & Element to FormXMLRoot & formAttachments Collection
                if (attHdlr.foundAttachments()) {
                    // Pages without attachments add no element. The page identifier becomes an
                    // element name, so it must be a legal XML name.
                    Element pageElement = new Element(curPageNode.getIdentifier());
                    pageElement.addContent(attHdlr.getRootElement());
                    formXMLRoot.addContent(pageElement);
                    formAttachments.addAll(attHdlr.getAttachments());
                }

                // Load Next Page
                PEValuedNode nextPageNode = (PEValuedNode) curPageNode.dereference("NextPage");
                // The chain ends when the page has no NextPage reference or the reference has no
                // value.
                if (nextPageNode != null && nextPageNode.getValue() != null) {
                    curPageNode = formNode.getPage(nextPageNode.getValue());
                } else {
                    curPageNode = null;
                }
            }
        } catch (UWIException e) {
            // curPageNode still refers to the page that failed.
            throw new AppSysProcessingException("Caught UWIException while " +
                    "processing Page (" + curPageNode + ")", e);
        }
    }
    
    public Dialect getDialect() {
        return DialectManager.XFDL23_DIALECT;
    }
}
