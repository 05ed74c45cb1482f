package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLOutputHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysRuntimeException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.systypes.Attachments10;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLwithAttachments;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;

/**
 * The Grants.gov XML documents of the application services: a root element and the set of
 * attachments its elements refer to (an att:FileLocation child whose att:href is the content
 * id). The root is kept as given, so an object built from an element of another tree shares it;
 * its getDocument is a copy of that element, so the other tree keeps it.
 */
public class GgXMLwithAttachments implements XMLwithAttachments
{
	private static final Namespace ATTACHMENT_NS = Attachments10.getInstance().getNamespaceURI().getNamespace();

	private Element rootElement;

	/**
	 * Subclasses may replace the set; the default empty set is immutable.
	 */
	protected Set attachments = Collections.EMPTY_SET;

	protected GgXMLwithAttachments()
	{
	}

	public GgXMLwithAttachments(Element element)
	{
		this.rootElement = element;
	}

	public GgXMLwithAttachments(Element element, Set attachments)
	{
		this(element);
		this.attachments = attachments;
	}

	public GgXMLwithAttachments(Document doc)
	{
		this(doc.getRootElement());
	}

	public GgXMLwithAttachments(Document doc, Set attachments)
	{
		this(doc.getRootElement(), attachments);
	}

	public GgXMLwithAttachments(XMLwithAttachments xml)
	{
		this(xml.getRootElement(), xml.getAttachments());
	}

	public GgXMLwithAttachments(InputStream xmlStream)
		throws AppSysXMLException
	{
		try
		{
			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			this.rootElement = builder.build(xmlStream).getRootElement();
		}
		catch (JDOMException e)
		{
			throw new AppSysXMLException("Unable to parse the XML document: " + e.getMessage(), e);
		}
		catch (IOException e)
		{
			throw new AppSysXMLException("Unable to read the XML document: " + e.getMessage(), e);
		}
	}

	public Element getRootElement()
	{
		return rootElement;
	}

	public Document getDocument()
	{
		if (rootElement.isRootElement())
			return rootElement.getDocument();
		return new Document(rootElement.getParent() == null ? rootElement : (Element) rootElement.clone());
	}

	public Set getAttachments()
	{
		return attachments;
	}

	/**
	 * Returns the one element whose att:FileLocation child has an att:href equal to the
	 * attachment's content id; none or several is an XMLException.
	 */
	public Element findAttachment(XMLAttachment att)
		throws XMLException
	{
		Element found = null;
		for (Iterator iter = rootElement.getDescendants(new ElementFilter()); iter.hasNext();)
		{
			Element location = ((Element) iter.next()).getChild("FileLocation", ATTACHMENT_NS);
			if (location != null && att.getContentID().equals(location.getAttributeValue("href", ATTACHMENT_NS)))
			{
				if (found != null)
					throw new XMLException("The Content-ID " + att.getContentID() + " is referred to more than once");
				found = (Element) location.getParent();
			}
		}
		if (found == null)
			throw new XMLException("The Content-ID " + att.getContentID() + " is not referred to in " + rootElement.getName());
		return found;
	}

	public String outputToString()
	{
		try
		{
			return GgXMLOutputHandler.outputXMLtoString(rootElement);
		}
		catch (ProcessingException e)
		{
			throw new AppSysRuntimeException("Unable to output " + rootElement.getName(), e);
		}
	}

	public byte[] outputToByteArray()
	{
		try
		{
			return GgXMLOutputHandler.outputXMLtoBytes(rootElement);
		}
		catch (ProcessingException e)
		{
			throw new AppSysRuntimeException("Unable to output " + rootElement.getName(), e);
		}
	}
}
