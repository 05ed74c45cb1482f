package com.belvaren.InFlowSuite.Operational.OperationalData;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Superclass of the XML documents of the suite. Values are addressed by element name and
 * attribute name; a null attribute name means the text of the element.
 */
public abstract class StructuredDocument extends EFileDocument
{
	private static Logger _log = Logger.getLogger(StructuredDocument.class);

	/**
	 * The parsed content; built on first use and not serialized, content_ always holds the same.
	 */
	protected transient Document domDocument = null;
	/**
	 * Field values of the document, element name to value.
	 */
	protected HashMap hm = null;
	/**
	 * ProcessingErrors found while reading the document.
	 */
	protected LinkedList errors = new LinkedList();
	protected String prologString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	protected StructuredDocument(File documentFile) throws ProcessingException
	{
		super(documentFile);
	}

	protected StructuredDocument(String name, String content)
	{
		super(name, content.getBytes(Charset.forName("UTF-8")));
	}

	protected StructuredDocument(String name, byte[] content)
	{
		super(name, content);
	}

	public abstract String getTopLevelElementName();

	public boolean isStructured()
	{
		return true;
	}

	public LinkedList getErrors()
	{
		return errors;
	}

	public String getContentString() throws ProcessingException
	{
		return new String(getContent(), Charset.forName("UTF-8"));
	}

	/**
	 * Parses the content once; changes go to this Document and are written back with
	 * getContentsFromDocument.
	 */
	public Document getDomDocument() throws ProcessingException
	{
		if (domDocument == null)
		{
			try
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				domDocument = factory.newDocumentBuilder().parse(new ByteArrayInputStream(getContent()));
			}
			catch (Exception e)
			{
				throw new ProcessingException("StructuredDocument: getDomDocument: " + getName() + ": " + e.getMessage());
			}
		}
		return domDocument;
	}

	/**
	 * The bytes of the parsed document, or the content when it was never parsed.
	 */
	protected byte[] getContentsFromDocument() throws ProcessingException
	{
		if (domDocument == null)
			return getContent();
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(domDocument), new StreamResult(out));
			return out.toByteArray();
		}
		catch (Exception e)
		{
			throw new ProcessingException("StructuredDocument: getContentsFromDocument: " + e.getMessage());
		}
	}

	/**
	 * The children of the top level element, each name with the Vector of its values.
	 */
	public HashMap getHashMap()
	{
		hm = new HashMap();
		try
		{
			new SimpleXMLReader().readObject(new InputSource(new ByteArrayInputStream(getContent())), getTopLevelElementName(), hm);
		}
		catch (Exception e)
		{
			_log.error("StructuredDocument: getHashMap: " + getName(), e);
		}
		return hm;
	}

	public String getAttributeValue(String elementName)
	{
		return getAttributeValue(elementName, null);
	}

	/**
	 * The value at the first element of that name, or null when there is none.
	 */
	public String getAttributeValue(String elementName, String attributeName)
	{
		String[] values = getAllAttributeValues(elementName, attributeName);
		return values.length > 0 ? values[0] : null;
	}

	/**
	 * The value at each element of that name, in document order.
	 */
	public String[] getAllAttributeValues(String elementName, String attributeName)
	{
		try
		{
			NodeList nl = getDomDocument().getElementsByTagName(elementName);
			String[] values = new String[nl.getLength()];
			for (int i = 0; i < values.length; i++)
			{
				Element e = (Element) nl.item(i);
				values[i] = attributeName == null ? e.getTextContent() : e.getAttribute(attributeName);
			}
			return values;
		}
		catch (ProcessingException e)
		{
			_log.error("StructuredDocument: getAllAttributeValues: " + elementName, e);
			return new String[0];
		}
	}

	/**
	 * After this the elements of that name hold exactly the given values: existing elements are
	 * set in order, missing ones are added beside the last one (or under the top element), and
	 * surplus elements are removed, or lose the attribute.
	 */
	public void setAttributeValues(String elementName, String attributeName, String[] values)
	{
		try
		{
			Document doc = getDomDocument();
			NodeList nl = doc.getElementsByTagName(elementName);
			int found = nl.getLength();
			Node parent = found > 0 ? nl.item(found - 1).getParentNode() : doc.getDocumentElement();
			Element[] elements = new Element[Math.max(found, values.length)];
			for (int i = 0; i < elements.length; i++)
				elements[i] = i < found ? (Element) nl.item(i) : (Element) parent.appendChild(doc.createElement(elementName));
			for (int i = 0; i < elements.length; i++)
			{
				if (i < values.length && attributeName == null)
					elements[i].setTextContent(values[i]);
				else if (i < values.length)
					elements[i].setAttribute(attributeName, values[i]);
				else if (attributeName == null)
					elements[i].getParentNode().removeChild(elements[i]);
				else
					elements[i].removeAttribute(attributeName);
			}
			documentFile_ = null;
			content_ = getContentsFromDocument();
		}
		catch (ProcessingException e)
		{
			_log.error("StructuredDocument: setAttributeValues: " + elementName, e);
		}
	}
}
