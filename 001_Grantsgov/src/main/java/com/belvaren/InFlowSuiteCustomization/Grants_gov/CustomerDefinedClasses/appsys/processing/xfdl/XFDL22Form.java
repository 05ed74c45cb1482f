package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.DialectManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmissionMetaData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEFormNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.MultiPEPageItemHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.PEPageItemHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.PEPageParser;

import org.jdom.Element;

/**
 * An XFDL 2.2 Form Representation used to support Extracting and building
 * a clean submission in the given Dialects Instance Document Format
 *
 */

public class XFDL22Form extends XFDLForm {
        
    /**
     * Constructs an XFDL In Hand Form Representation given the FormKey identifying
     * the Form and the PEFormNode from which to extract it.
     * 
     * @param formKey Identifies the specific Form to extract
     * @param xfdlFormNode the PEFormNode containing the Form
     * 
     * @throws AppSysProcessingException if unable to extract form
     */
    public XFDL22Form(FormKey formKey,
                     PEFormNode xfdlFormNode)
                         throws AppSysProcessingException {
        super(formKey, xfdlFormNode);
    }

    public XFDL22Form(FormKey formKey,
                     PEFormNode xfdlFormNode,
                     SubmissionMetaData submissionMetaData)
                         throws AppSysProcessingException {
        super(formKey, xfdlFormNode, submissionMetaData);
    }    
    
    /**
     * Constructs a XFDL 2.2 Form Representation without a FormKey or FormEngine name.
     * This Constructor will attempt to extract the Form associated with the _XFDL:Form
     * subtree, and set the FormKey to that included in the _XFDL:Form's subtree
     */
    public XFDL22Form(PEFormNode xfdlFormNode)
        throws AppSysProcessingException {
         super(xfdlFormNode);
    }
    
    /**
     * Extracts all relevant form data and attachements and builds the
     * form JDOM Element and Set of Attachments.
     * @throws AppSysProcessingException if unable to process form due to data-conversion problem
     */
    @Override
	protected void process() throws AppSysProcessingException {
        // Iterate thru each page of the XFDL 2.2 Form
        PEPageNode curPageNode = firstPageNode;
        try {
            // Pages are visited by following each page's NextPage reference, starting at
            // firstPageNode.
            while (curPageNode != null) {
                
                // Extract Attachments for the page
                AttXMLPEPageItemHandler attHdlr = new AttXMLPEPageItemHandler();
                
                // Normal Page Item Processing
                XMLPEPageItemHandler itemHdlr = new XMLPEPageItemHandler(); 
                // Both handlers are new for each page, so attachment sets and DataGroup groupings
                // never span pages. Both are given to the same single parse of the page.
                PEPageItemHandler[] itemHdlrs = {attHdlr, itemHdlr};
                MultiPEPageItemHandler multiHdlr = new MultiPEPageItemHandler(itemHdlrs);
                PEPageParser parser = new PEPageParser(multiHdlr);
                parser.parse(curPageNode);
                
                // Add the Page's FormData & Assoc. Attachments to Form Elem.
                Element pageElement = itemHdlr.getRootElement();
                // The attachment handler's root is null when it found nothing, and this check
                // keeps that null out of the page element.
                if (attHdlr.foundAttachments()) {
                    pageElement.addContent(attHdlr.getRootElement());
                }
                // Page elements are appended in chain order, and each holds its own attachments
                // element.
                formXMLRoot.addContent(pageElement);
                formAttachments.addAll(attHdlr.getAttachments());
                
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
            // curPageNode still refers to the page that was being parsed when the error occurred.
            throw new AppSysProcessingException("Caught UWIException while " +
                    "processing Page (" + curPageNode + ")", e);
        }

        // Insert submissionMetaData if set
        if (submissionMetaData != null) insertSubmissionMetaData();
    
    }
    
    public Dialect getDialect() {
        return DialectManager.XFDL22_DIALECT;
    }
 
}
