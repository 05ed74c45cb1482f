package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import java.io.IOException;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Basic XML container for an XMLWithAttachments, specifically an element and a 
 * 	collection of XMLAttachments.  An XMLWithAttachments should be instantiated
 * 	with its root Element and the Set of XMLAttachments it carries.  Upon instantiation,
 * 	it will store all of these attachments in its list of accessible XMLAttachments.
 * 	This list of XMLAttachments will be returned by the getAttachments() method, 
 * 	which returns it as a Set.  Since this Set is mutable, it can be manipulated.
 * 	However, checking for equality between the elements of this Set and an input
 * 	XMLAttachment should consider the contentId of the attachment only.
 */
public class BasicXMLWithAttachments implements XMLwithAttachments 
{
    /**
     * Pointer to the root element in the XML document. 
     */
    private Element rootElement;
    /**
     * Set of XMLAttachments included in this XML document. 
     */
    private java.util.Set attachments;
    /**
     * Basic XML container for an XMLWithAttachments, specifically an element and 
     * 	a collection of XMLAttachments.  An XMLWithAttachments should be 
     * 	instantiated with its root Element and the Set of XMLAttachments it 
     * 	carries.  Upon instantiation, it will store all of these attachments in 
     * 	its list of accessible XMLAttachments.  This list of XMLAttachments will 
     * 	be returned by the getAttachments() method, which returns it as a Set.  
     * 	Since this Set is mutable, it can be manipulated.  However, checking for 
     * 	equality between the elements of this Set and an input XMLAttachment 
     * 	should consider the contentId of the attachment only.
     * 
     * @param element The root Element of the XML.
     * @param attachments The collection of XMLAttachments that will be added 
     * 							to the Set returned by getAttachments().
     * @throws RuntimeException if multiple attachments with the same contentId
     * 								are found.
     */
    public BasicXMLWithAttachments(Element element, java.util.Collection attachments) 
    		throws RuntimeException 
    {
    	super();
    	this.rootElement = element;
    	// The set starts empty here, so a false result can only mean two members of the collection
    	// share a contentID. Members added before the duplicate stay in the set, but the object is
    	// never handed back to the caller. A null collection throws NullPointerException before
    	// any check.
    	if(addAllAttachments(attachments) == false)
    	{
    		throw new RuntimeException("The provided Collection ("
    				+attachments.getClass()+") contains multiple "
    				);
    	}
    }
    
    /**
     * Basic XML container for an XMLWithAttachments, specifically an element and 
     * 	a collection of XMLAttachments.  This constructor will create an 
     * 	BasicXMLContainer with no attachments.
     * @param element The root Element of the XML.
     */
    public BasicXMLWithAttachments(Element element)
    {
        super();
    	// No attachment set is created here; getAttachments() builds an empty one on first call.
    	this.rootElement = element;
    }
    /**
     * Basic XML container for an XMLWithAttachments, specifically an element and 
     * 	a collection of XMLAttachments.  This constructor will create an 
     * 	BasicXMLContainer with the root Element of the provided JDOM Document.
     * @param doc A JDOM Document whose root element is detached and kept 
     * 		in this container.
     */
    public BasicXMLWithAttachments(Document doc)
    {
        super();
    	// Detaching leaves the given Document without a root and this element without a Document,
    	// so getDocument() wraps it in a new Document rather than returning doc.
    	this.rootElement = doc.detachRootElement();
    }

    /**
     * Basic XML container for an XMLWithAttachments, specifically an element and 
     * 	a collection of XMLAttachments.  This constructor will create an 
     * 	BasicXMLContainer with the root Element of the provided InputStream.
     * @param xmlStream  XML document and root element to be put in this container.
     * @throws JDOMException in case of error while parsing the InputStream.
     * @throws IOException in case of an error reading from the provided stream.   
     */
    public BasicXMLWithAttachments(java.io.InputStream xmlStream)
    		throws JDOMException, IOException
    {
        super();
    	// Only the root element is kept. The parsed Document is dropped, and getDocument() later
    	// wraps the element in a fresh Document.
    	this.rootElement = createBuilder().build(xmlStream).detachRootElement();
    }

    /**
     * @return a SAXBuilder that accepts a DOCTYPE but does not load external
     * 		DTDs or resolve external entities.
     */
    private static SAXBuilder createBuilder()
    {
    	SAXBuilder builder = new SAXBuilder();
    	// With these two features off, references to external entities are not fetched while
    	// parsing.
    	builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	// Keeps a DOCTYPE that names an external DTD from causing that DTD to be read. This
    	// feature name is specific to the Apache Xerces parser.
    	builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    	return builder;
    }
    
    /**
     * Find an element in our xml document that represents the provided XMLAttachment.
     * Not implemented yet; always returns null.
     * 
     * @param attachment to be found.
     * @return null.
     */
    public Element findAttachment(XMLAttachment attachment) 
    {
    	return null;
    }
    
    /**
     * @return rootElement 
     */
    public Element getRootElement() 
    {
        return this.rootElement;
    }
    
    /**
     * @return The Document of this object's root element, a new Document 
     * 		wrapping the root element if it has none.
     */
    public Document getDocument()
    {
    	Document doc = this.rootElement.getDocument();
    	// A root detached by the Document or InputStream constructors has no Document. Building
    	// one attaches the element to it, so later calls return that same Document.
    	if(doc == null)
    	{
    		doc = new Document(this.rootElement);
    	}
    	return doc;
    } 
    
    /**
     * @return attachments
     */
    public java.util.Set getAttachments() 
    {
		// The set is created on demand, and every add path and every caller share this one live
		// set. Changes made through the returned set are seen by this object.
		if(attachments == null)
		{
			this.attachments = new java.util.HashSet();
		}// end if(attachments == null)
 
        return attachments;
    }
    
    public boolean addAttachment(XMLAttachment attachment)
    {
    	if(attachment == null)
    	{
    		throw new NullPointerException("Cannot add a null XMLAttachment "
    										+"to the XMLAttachments Set"
    									);
    	}
    	// HashSet.add relies on XMLAttachment.equals and hashCode, which compare contentID only.
    	// An attachment whose contentID is already present returns false, and the one already
    	// stored is kept.
    	return this.getAttachments().add(attachment);
    }
    
    public boolean addAllAttachments(java.util.Collection attachments)
    		throws ClassCastException, NullPointerException
    {
		Iterator iter = attachments.iterator();

		// Try to add each attachment, if we fail, then we had
		// repeat contentID's in this collection of XMLAttachments.
		while(iter.hasNext())
		{
			// The cast throws ClassCastException for a member that is not an XMLAttachment, and
			// addAttachment throws NullPointerException for a null member. Members added before a
			// failure are not removed.
			if(this.addAttachment((XMLAttachment)iter.next()) == false)
			{
				return false;
			}
		}// end while(iter.hasNext())
		
		// Everything was successfully added.
        return true;

    }
    
}
