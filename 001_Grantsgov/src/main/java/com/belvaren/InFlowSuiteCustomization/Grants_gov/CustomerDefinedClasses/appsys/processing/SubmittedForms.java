/*
 * Wraps or builds a "Forms" root element in the opportunity namespace and turns each child element
 * into a SubmittedForm, keeping its form version key in a list that runs alongside. The
 * constructors that take XML check the root's name and namespace, then parse the children.
 * addSubmittedForm moves a form's element into this tree and merges its attachments. getDataHash
 * copies the tree into a W3C DOM, applies exclusive XML canonicalization, and hashes the resulting
 * bytes. Each constructor first initializes the Apache XML Security library, which the
 * canonicalizer needs.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri.OpportunityNamespaceURI;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.GgXMLwithAttachments;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.DataHash;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.xml.security.Init;
import org.apache.xml.security.c14n.CanonicalizationException;
import org.apache.xml.security.c14n.Canonicalizer;
import org.apache.xml.security.c14n.InvalidCanonicalizerException;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Node;

public class SubmittedForms extends GgXMLwithAttachments {
  private static Logger _log = Logger.getLogger(SubmittedForms.class);
  public static final String FORMS_ROOT_NAME = "Forms";
  public static final Namespace OPP_NS = OpportunityNamespaceURI.getOpportunityNamespaceURI()
      .getNamespace();

  /**
   * Kept index-aligned with subFormVersions: entry i is the key of form i, because both lists are
   * only ever appended together.
   */
  private List formVersionKeys = new ArrayList();
  private List subFormVersions = new ArrayList();

  public SubmittedForms() {
    // No parsing step here, since the new root has no children and both lists start empty.
    super(new Element(FORMS_ROOT_NAME).setNamespace(OPP_NS));
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    // Done in every constructor so the library is ready before getCanonicalizedData asks for a
    // Canonicalizer.
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
  }

  // From a binary form of the submitted forms and attachments
  public SubmittedForms(XMLwithAttachments submittedFormsXML) throws AppSysXMLException {
    super(submittedFormsXML);
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
    // Runs after super so that getRootElement returns the supplied tree.
    processSubmittedFormsElement();
  }

  // From a programmatically constructed submitted forms XML node and attachments
  public SubmittedForms(Element submittedFormsElement, Set attachments) throws AppSysXMLException {
    super(submittedFormsElement, attachments);
    NDC.push("XML Security Init");
    _log.info("Initializing Apache XML Security API");
    Init.init();
    _log.info("Finished initializing Apache XML Security API");
    NDC.pop();
    processSubmittedFormsElement();
  }

  private void processSubmittedFormsElement() throws AppSysXMLException {
  	// Both checks run before any child is read, so a wrong root throws with both lists still
  	// empty.
  	if (!FORMS_ROOT_NAME.equals(getRootElement().getName()))
  		throw new AppSysXMLException("The Root Element of all SubmittedForms Objects must be named \"" + FORMS_ROOT_NAME + "\" not \"" + getRootElement().getName() + "\"");
  	if (!OPP_NS.equals(getRootElement().getNamespace()))
  		throw new AppSysXMLException("The Root Element of all SubmittedForms Objects must be within " + OPP_NS + "\" namespace not " + getRootElement().getNamespace());  		
    _log.debug("Parsing for SubmittedForms in " + getRootElement());
    // JDOM's getChildren yields only elements, so the cast holds; text and comments between forms
    // are skipped.
    for (Iterator iter = getRootElement().getChildren().iterator(); iter.hasNext();) {
      Element subFormElem = (Element) iter.next();
			SubmittedForm subForm = new SubmittedForm(subFormElem);
			_log.debug("Found " + subForm + " in " + getRootElement());
			formVersionKeys.add(subForm.getFormVersionKey());
	  	subFormVersions.add(subForm);
		}
    _log.debug("Finished Parsing for SubmittedForms in " + getRootElement() + ". Found " + formVersionKeys.size() + " SubmittedForms.");
  }

  /**
   * detach is needed because JDOM will not add an element that already has a parent; afterwards
   * the form's root lives in this tree, not its old one.
   */
  public void addSubmittedForm(SubmittedForm taskForm) {
  	// Add the SubmittedForms Element to this XML Document
  	getRootElement().addContent(taskForm.getRootElement().detach());
  	
  	// Add the Task's Form Attachment to this XML Document, if one exists
		if (taskForm.getAttachments().size()>0) {
			// Identity test against the shared immutable empty set, which would reject addAll; it
			// is swapped for a HashSet first, and the set drops duplicate attachments.
			if (attachments== Collections.EMPTY_SET) 
				attachments = new HashSet(taskForm.getAttachments().size());
	  	attachments.addAll(taskForm.getAttachments());
		}
  	
  	// Add the Task's Form Version, for quick reference
  	formVersionKeys.add(taskForm.getFormVersionKey());
  	subFormVersions.add(taskForm);
  }

  /**
   * Returns the live list, not a copy, so caller changes alter this object.
   */
  public List getSubmittedFormVersionKeyList() {
    return formVersionKeys;
  }

  public List getSubmittedFormList() {
    return subFormVersions;
  }

  /**
   * Obtains a DOM Node representing the JDOM contents of this class
   * @return The org.w3c.dom.Node of this object's root JDOM Element
   * @throws AppSysProcessingException If there are problems converting the JDOM structure to a DOM structure (JDOM structure not populated properly)
   */
  public Node getDOMNode() throws AppSysProcessingException {
    try {
      // The root is cloned because it already has a parent and cannot go into a new Document; the
      // clone leaves this object's tree intact.
      return new DOMOutputter().output(new org.jdom.Document((Element) getRootElement().clone())).getDocumentElement();
    } catch (JDOMException jdomE) {
      throw new AppSysProcessingException("Unable to generate a W3C DOM Node from this SubmittedForms JDOM Element due to JDOMException: "+jdomE.getLocalizedMessage(), jdomE);
    }
  }

  // Exclusive XML canonicalization of the forms DOM
  public byte[] getCanonicalizedData() throws AppSysProcessingException {
    try {
      Node node = getDOMNode();
      // Exclusive canonicalization algorithm URI; an unsupported one gives
      // InvalidCanonicalizerException.
      Canonicalizer canon = Canonicalizer.getInstance("http://www.w3.org/2001/10/xml-exc-c14n#");
      return canon.canonicalizeSubtree(node);
    } catch (InvalidCanonicalizerException e) {
      // getInstance() did not work
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms with the chosen canonicalization method due to InvalidCanonicalizerException: " + e.getLocalizedMessage(), e);
    } catch (CanonicalizationException e) {
      // canonicalizeSubtree() did not work
      throw new AppSysProcessingException("Unable to Canonicalize Submitted forms due to CanonicalizationException: " + e.getLocalizedMessage(), e);
    }
  }

 /**
  * The hash is taken over the canonical bytes, not the serialized XML. Two trees that differ only
  * in things canonicalization normalizes, such as attribute order, therefore give the same
  * DataHash.
  */
 public DataHash getDataHash() throws AppSysProcessingException  {
		try {
		  byte[] canonicalizedData = getCanonicalizedData();
		  _log.info("Hashing " + canonicalizedData.length + " bytes of Canonicalized Submitted Forms Data");
		  DataHash dataHash = DataHash.calculateDataHash(canonicalizedData);
		  _log.info("Obtained a DataHash of " + dataHash + " for the " + canonicalizedData.length + " bytes of Canonicalized Submitted Forms Data");
		  return dataHash;
 		} catch (XMLException e) {
 			throw new AppSysProcessingException("Unable to hash canonicalized forms data. Caught XMLException: " + e.getLocalizedMessage(), e);
 		}
 	}  
}
