package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.xfdl;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEDataNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.DefaultPEPageItemHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing.PEPageItemHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.HashedXMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Attachement Generating PEPageItemHander Available to other Classes in this
 * package only.
 *
 */

class AttXMLPEPageItemHandler extends DefaultPEPageItemHandler 
        implements PEPageItemHandler {
    
    /**
     * JDOM Root Element Representing the Attachements
     */
    private Element rootElement = new Element("attachments");
    /**
     * The Current Page's Identifier
     */
    private String pageId;
    /**
     * The Accumulated Set of Attachments
     */
    private Set attachments = new HashSet();

    /**
     * Mappings from DataGroup ID's to their Container Elements
     */ 
    private Map dataGroupEles = new HashMap();
    
    /**
     * Element used to hold all single file attachments
     */
    private Element singleAttsEle;
    
    /**
     * Returns true if any attachements have been found.
     * @return True if any attachements have been found.
     */
    public boolean foundAttachments() { 
        // True once this handler has added at least one attachment. Image data never counts,
        // because handlePEDataNode drops it.
        return (attachments.size() == 0) ? false : true;
    }
    
    /**
     * Return the JDOM Element representing the cumulative set of attachements
     * @return the the JDOM Element representing the cumulative set of attachments
     */
    public Element getRootElement() {
        // Returns null, not an empty element, when nothing was found. Callers check
        // foundAttachments first.
        if (attachments.size() == 0) return null;
        
        return rootElement;
    }
    
    /**
     * Return the cumulative set of attachments
     * @return the cumulative set of attachments
     */    
    public Set getAttachments() {
        // Returns the live set, not a copy. The form classes copy its contents into their own
        // collection with addAll.
        return attachments;
    }
    
    public void handlePEPageNode(PEPageNode pageNode)
            throws UWIException {
        // Every content ID and page element built after this call uses this ID, so a page node
        // must be handled before its data nodes. Until the first page node arrives it is null.
        pageId = pageNode.getIdentifier();
    }
    
    public void handlePEDataNode(PEDataNode dataNode)
            throws UWIException {
        // Image data is not treated as an attachment and produces no element.
        if (dataNode.isImageData()) return;
        if (dataNode.isInDataGroup()) {
            addMultiFileAttachment(dataNode);
        } else {
            addSingleFileAttachment(dataNode);
        }
    }
            
    private void addMultiFileAttachment(PEDataNode dataNode) throws UWIException {
        String dgId = dataNode.getDataGroup();
        // Each group ID gets one DataGroup element. It is created the first time the ID is seen
        // and reused after that, so files of one group stay together in first-seen order.
        Element dgEle = (Element) dataGroupEles.get(dgId);
        
        if (dgEle == null) {
            dgEle = new Element("DataGroup").setAttribute("name", dgId);
            rootElement.addContent(dgEle);
            dataGroupEles.put(dgId,dgEle);
        }
        dgEle.addContent(addAttachmentReturnElement(dataNode));
    }
    
    private void addSingleFileAttachment(PEDataNode dataNode) throws UWIException {
        // All single-file attachments share one nested attachments element. It is created lazily,
        // so a page with only grouped files has none.
        if (singleAttsEle == null) {
            // Create Attachment Element and add to Root
            singleAttsEle = new Element("attachments");
            rootElement.addContent(singleAttsEle);
        }
        Element attEle = addAttachmentReturnElement(dataNode);
        singleAttsEle.addContent(attEle);
    }
    
    private Element addAttachmentReturnElement(PEDataNode dataNode) throws UWIException {
            
        // Create the XMLAttachment
        String contentID = generateContentID(dataNode);
        HashedXMLAttachment attachment;
        try {
            attachment = new HashedXMLAttachment(dataNode.getFileName(),
                                               dataNode.getMimeType(),
                                               contentID,
                                               dataNode.getDataBytes());
        } catch (XMLException e) {
            // Hashing failures are rethrown as UWIException so this method keeps the handler's
            // exception type.
            throw new UWIException("While Generating DataHash Caught XMLException: " +
                    e.getLocalizedMessage(), e);
        }
        
        // Add attachement to the accumulated set
        if (!attachments.add(attachment)) {
            // add returns false when an equal attachment is already held. That case fails the page
            // instead of being dropped silently.
            throw new UWIException("A Duplicate Content id (" + contentID +
                    ") was generated for DataNode " + dataNode);
        }
        
        return generateAttElement(dataNode, attachment);   
    }
    
    public String generateContentID(PEDataNode dataNode) throws UWIException {
        StringBuffer cidBuf = new StringBuffer("cid:");
        cidBuf.append(dataNode.getFileName().replace(' ', '_')); // FileName
        cidBuf.append("@");
        cidBuf.append(pageId); // PageName
        cidBuf.append(".");
        if (dataNode.isInDataGroup()) {
            cidBuf.append(dataNode.getDataGroup().replace(' ', '_')); // DataGroup Name
        } else {
            cidBuf.append(dataNode.getIdentifier()); // DataIdentifier
        }
        cidBuf.append(".");
        cidBuf.append(Math.abs((new Random()).nextInt())); // Random Number
        
        return cidBuf.toString();
    }
    
    private Element generateAttElement(PEDataNode dataNode, HashedXMLAttachment attachment)
        throws UWIException {
        
        // Create the AttachedFile Element & Add Child Elements
        Element attFileEle = new Element("AttachedFile");
        attFileEle.addContent(new Element("ContentId").setText(attachment.getContentID()));
        attFileEle.addContent(new Element("FileName").setText(attachment.getFileName()));
        attFileEle.addContent(new Element("MimeType").setText(attachment.getMimeType()));
        // Add HashedValue
        Element hvEle = new Element("HashValue");
        // Both the algorithm attribute and the MIME-encoded text come from the attachment's data
        // hash.
        hvEle.setAttribute(new Attribute("hashAlgorithm",attachment.getDataHash().getAlgorithm()));
        hvEle.setText(attachment.getDataHash().getMIMEValue());
        attFileEle.addContent(hvEle); 

        Element idEle = new Element("id");
        idEle.setText(dataNode.getIdentifier());
        attFileEle.addContent(idEle);
       
        // Add DataGroup Element if data is in DataGroup
        if (dataNode.isInDataGroup()) {
            Element dgEle = new Element("dataGroup");
            dgEle.setText(dataNode.getDataGroup());
            attFileEle.addContent(dgEle);
        }
       
        // Add the Page Element
        Element pageEle = new Element("page");
        pageEle.setText(pageId);
        attFileEle.addContent(pageEle);
        
        return attFileEle;
    }
}
