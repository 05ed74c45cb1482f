package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.AttachmentStruct;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgHashHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.WorkItemXML;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Element;

public class PEtoIFSxmlHandler {
	
	private static Logger _log = Logger.getLogger(PEtoIFSxmlHandler.class);

	private PEtoIFSxmlHandler() {}
	
	/**
	 * 
	 * @param coverSheet
	 * @param workItemXML
	 * @return 
	 * @throws ProcessingException
	 */
	public static Map generateIFSxml(CoverSheet coverSheet, WorkItemXML workItemXML) throws ProcessingException {
		// The cover sheet supplies both the reader holding the form data and the list of submitted
		// FormBeans.
		XFDReader reader = coverSheet.getReaderWriter();
		//Find the IFS.xml for each submitted Form
		return PEtoIFSxmlHandler.generateIFSxml(reader, coverSheet.getSubmittedFormList(), workItemXML);
	}
	
	/**
	 * 
	 * @param reader Reader which contains Forms' and Attachments' Data in
	 * an XFD form.
	 * @param allForms
	 * @throws ProcessingException
	 */
	public static Map generateIFSxml(XFDReader reader, List /*of filled out FormBeans*/ allForms, 
			WorkItemXML workItemXML)	
			throws ProcessingException {
		
		// Despite its name, this map is keyed by formid (Long) for form Elements and by CID
		// (String) for Attachments. An attachment with the same CID as an earlier one replaces it.
		HashMap formNameIFSmap = new HashMap();
		ElementWithAttachments ewa = null;
		
		//Store FormBeans that are not yet in the db
		Iterator it = allForms.iterator();
		FormBean form = null;
		while(it.hasNext()) {
			form = (FormBean)it.next();
			// Unsaved forms are synced first so that getFormid below has an id to use as the map
			// key.
			if(!form.isInDB())
				(form).sync();
			
			ewa = PEtoIFSxmlHandler.generateIFSElementAndAttachmentsForForm(form.getFormname(), reader);
			// The work item element is appended after all the page elements of the form.
			ewa.element.addContent(workItemXML.getElement());
			
			formNameIFSmap.put(form.getFormid(), ewa.element);
			
			if(ewa.attachments != null) {
				formNameIFSmap.putAll(ewa.attachments);
			}
		}
		
		return formNameIFSmap;
	}
	
	/**
	 * 
	 * @param formName
	 * @param reader
	 * @return a Element which follows Grants.gov IFS.xml structure specifications
	 * with AgencyForms.xsd.  The attachments Element including AttachedFile
	 * elements which follows the general structure of IFS (InFlowSuite) attachments
	 * element structural conventions
	 * @throws ProcessingException
	 */
	public static ElementWithAttachments generateIFSElementAndAttachmentsForForm(String formName, XFDReader reader) 
			throws ProcessingException {
		_log.info("Generating IFSxml and attachments for form '" + formName + "'");
		ElementWithAttachments ewa = new ElementWithAttachments();
		//Manage duplicate or multiple pages with same DataGroup Data
		Vector multipageAttachments = new Vector();
		
		ewa.element = new Element(formName);
		ewa.attachments = new HashMap();
		
		HashMap currentPage = null;
		
		// Pages form a chain. It starts at the page named like the form and follows each page's
		// "NextPage" value until that is null or empty. The NextPage entry itself is also written
		// as a child element of the page.
		for(String currentPageName = formName; currentPageName != null && !"".equals(currentPageName);) {
			//Add this Page to the Form's Element as a child
			_log.debug("Searching for Page '" + currentPageName + "'");
			currentPage = reader.getHashMap(currentPageName, multipageAttachments);
			Element currentPageEl = PEtoIFSxmlHandler.pageHMtoPageElement(currentPageName, currentPage);
			
			//Build and add the Page Attachments info element too
			ElementWithAttachments currentAttachmentsEwA = PEtoIFSxmlHandler.pageAttachmentstoEwA(
					PEtoIFSxmlHandler.getDataGroupsMap(reader.getAttachments(currentPageName)));
			if(currentAttachmentsEwA != null) {		//null means no Attachments exist for this Page
				currentPageEl.addContent(currentAttachmentsEwA.element);
				ewa.attachments.putAll(currentAttachmentsEwA.attachments);
			}
			
			ewa.element.addContent(currentPageEl);
			
			// A page map without a NextPage entry ends the chain.
			currentPageName = (String)currentPage.get("NextPage");
		}	//End: Pages(currentPage).for(...)
		
		return ewa;
	}
	
	/**
	 * Groups the attachments of a page by their data group, for creating a tree
	 * structure for converting to XML
	 * @param attachmentsVector Vector of the AttachmentStructs found on a page
	 * @return Map where the key is the data group name and the value is the Vector
	 * of the AttachmentStructs of that data group; null if there are no attachments
	 */
	private static Map getDataGroupsMap(Vector attachmentsVector) {
		if(attachmentsVector != null && attachmentsVector.size() > 0) {
			HashMap dataGroups = new HashMap();
			AttachmentStruct att = null;
			for(Iterator it = attachmentsVector.iterator(); it.hasNext(); ) {
				att = (AttachmentStruct)it.next();
				// Attachments keep their vector order within a data group. The groups themselves
				// are kept in a HashMap, so their order is not fixed.
				if(!dataGroups.containsKey(att.dataGroup)) {
					Vector dataGroup = new Vector();
					dataGroup.add(att);
					dataGroups.put(att.dataGroup, dataGroup);
				}
				else {
					((Vector)dataGroups.get(att.dataGroup)).add(att);
				}
			}
			return dataGroups;
		}
		else
			return null;
	}
	
	/**
	 * 
	 * @param dataGroups
	 * @return The first item is the Element to be added as a
	 * child to the given Page Element.  The second is a Map of
	 * Keys (which are CID names for writing later) and
	 * Attachment objects (which contain AgencyForm Attachments
	 * file names and data for later processing).
	 * @throws ProcessingException
	 */
	private static ElementWithAttachments pageAttachmentstoEwA(Map dataGroups) throws ProcessingException {
		if(dataGroups == null)
			return null;
		
		ElementWithAttachments ewa = new ElementWithAttachments();
		ewa.attachments = new HashMap();
		ewa.element = new Element("attachments");
		Element attachmentEl = null;
		Element dataGroupEl = null;
		AttachmentStruct currentAttachment = null;
		String currentDataGroupName = null;

		// DataGroup elements come out in HashMap key order, which is not stable between runs.
		for(Iterator it = dataGroups.keySet().iterator(); it.hasNext();) {
			currentDataGroupName = (String)it.next();
			dataGroupEl = new Element("DataGroup");
			dataGroupEl.setAttribute(new Attribute("name", currentDataGroupName));
			for(Iterator it2 = ((Vector)dataGroups.get(currentDataGroupName)).iterator();  it2.hasNext();) {
				currentAttachment = (AttachmentStruct)it2.next();

				//Generate CIDs 
				String cid = PEtoIFSxmlHandler.generateCID(currentAttachment);
				//Build the Element by content (relate the content to this current 
				//page (and dataGroup) and to the rest of the IFS.xml tree!
				attachmentEl = new Element("AttachedFile");
				attachmentEl.addContent((new Element("ContentId")).setText(cid));
				attachmentEl.addContent((new Element("FileName")).setText(currentAttachment.fileName));
				attachmentEl.addContent((new Element("MimeType")).setText(currentAttachment.mimeType));
				//Calculate the Hash Value of the Attachment and add it to the Element
				//col (this is why we are converting both Elements and Attachments
				//at the same time)
				attachmentEl.addContent(generateHashValueElement(currentAttachment.attachmentData));
				attachmentEl.addContent((new Element("id")).setText(currentAttachment.id));
				attachmentEl.addContent((new Element("dataGroup")).setText(currentAttachment.dataGroup));
				attachmentEl.addContent((new Element("page")).setText(currentAttachment.page));
				
				//Add this Attachment to the Data Group's Attachments
				dataGroupEl.addContent(attachmentEl);
				//Add the Attachment to the Tree!
				ewa.addAttachment(generateCID(currentAttachment),
						new Attachment(
								cid, 
								currentAttachment.fileName, 
								currentAttachment.mimeType, 
								currentAttachment.attachmentData));
			}	//End: DataGroup.for(...)
			
			ewa.element.addContent(dataGroupEl);
		}	//End: Attachments.for(...)
		
		return ewa;
	}

	/**
	 * Generates an XML Element containing a hexadecinal encoded
	 * representation of a Hash Value.  Also adds the hashAlgorithm
	 * attribute which names the hash algorithm used to generate
	 * the value.
	 * 
	 * @param data
	 * @return an Element representing the hash of the specified
	 * data
	 * @throws ProcessingException
	 */
	private static Element generateHashValueElement(byte[] data) throws ProcessingException {
		Element ele = new Element("HashValue");
		ele.setAttribute(new Attribute("hashAlgorithm", GgHashHandler.getDefaultHashAlgorithm()));
		
		try {
			ele.setText(GgHashHandler.hashBytes(data));
		} 
		catch (ProcessingException e) {
			_log.error("Processing Exception " + e.getLocalizedMessage() 
					+ " generated while calculating the hash value for an attachment!", e);
			// The rethrown exception carries only the message, not the cause. The cause's stack
			// trace is only in the log entry above.
			throw new ProcessingException("Processing Exception " + e.getLocalizedMessage() 
					+ " generated while calculating the hash value for an attachment!");
		}
		
		return ele;
	}

	/**
	 * Generates a CID for reference purposes between IFS.xml Attachment Element 
	 * and the data itself in the zip package that a Grants app is submitted in.
	 * @param currentAttachment
	 * @return
	 */
	public static String generateCID(AttachmentStruct currentAttachment) {
		return "cid:" + currentAttachment.fileName.replace(' ', '_') 
			+ "@" + currentAttachment.page.replace(' ', '_') + "." + 
			currentAttachment.dataGroup.replace(' ', '_');
	}
	
	/**
	 * 
	 * @param pageHM 
	 * @param pageName
	 * @return the Element representation (not yet added to the page) of
	 * the given page Map.
	 */
	private static Element pageHMtoPageElement(String pageName, HashMap pageHM) {
		// The page name becomes the element name, so it must be a legal XML name or JDOM rejects
		// it. The same applies to the map keys added below.
		Element pageElement = new Element(pageName);
		PEtoIFSxmlHandler.addMapElementstoElement(pageHM, pageElement);
		return pageElement;
	}
	
	/**
	 * Adds the entries of a Map as child Elements (named by key, with the
	 * value's text) to the given element; null values are skipped
	 * @param toAdd the Map to be added as children to "element"
	 * @param element the Element which the Map Elements will be added
	 * to
	 */
	private static void addMapElementstoElement(Map toAdd, Element element) {
		String key = null;
		Object value = null;
		Iterator it = toAdd.entrySet().iterator();
		Map.Entry entry = null;
		
		while(it.hasNext()) {
			entry = (Map.Entry)it.next();
			key = (String)entry.getKey();
			value = entry.getValue();
			
			// Null values add no child element. All other values are written as their toString
			// text.
			if(value != null) {
				element.addContent(new Element(key).setText(value.toString()));
			}
		}
	}
}
