package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Represents an XML document, which may or may not have Attachments referenced from elements within it.
 */
public interface XMLwithAttachments {

  /**
   * Returns this XMLwithAttachments object as a JDOM Document.
   *
   * @return this XMLwithAttachment represented as a JDOM Document. 
   */
  public Document getDocument();
  
  
  /**
   * Returns the root Element of the represented XML Document.
   * @return the Element which represents the root element of this XMLwithAttchments object.
   * @see #getDocument() to get a JDOM Document out of this object.
   */
  public Element getRootElement();

  /**
   * Returns the Attachments of this object.
   *
   * @return - a set of the Attachements of this XMLwithAttachments object.
   */
  public Set getAttachments();
  
  /**
   * Locates the Element in this XMLwithAttachments' Document Model that refers to the given attachment.
   *
   * @param att the attachment to locate.
   * @return the Element referring to the given attachment.
   */
  public Element findAttachment(XMLAttachment att) throws UnsupportedOperationException, XMLException;

}
