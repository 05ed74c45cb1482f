/*
 * Stand-in for com.PureEdge.xfdl.XFDL of the PureEdge forms API (proprietary, from no registry).
 * Written from the callers: readForm(stream or file name, flags) reads an XFDL form into a node tree
 * and returns its form node. An XFDL form is XML; a form saved compressed starts with a MIME type line
 * ("application/vnd.xfdl; content-encoding=...") followed by the base64 of the gzipped XML, and a bare
 * gzip stream is accepted too. The read flags (compute and speed options) are accepted; the stand-in
 * has no compute engine, so they change nothing. A form that keeps its global options directly under
 * the form and page elements is read with a global page and global items holding them.
 */
package com.PureEdge.xfdl;

import com.PureEdge.error.UWIException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XFDL
{
	public FormNodeP readForm(InputStream in, int flags) throws UWIException
	{
		try
		{
			byte[] data = unwrap(readAll(in));
			Document doc = builderFactory().newDocumentBuilder().parse(new ByteArrayInputStream(data));
			Element root = doc.getDocumentElement();
			ensureGlobal(root, "globalpage");
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && ((Element) n).hasAttribute("sid") && !"global".equals(((Element) n).getAttribute("sid")))
					ensureGlobal((Element) n, "global");
			return new FormNodeP(root);
		}
		catch (Exception e)
		{
			throw new UWIException("Cannot read the form: " + e, e);
		}
	}

	public FormNodeP readForm(String fileName, int flags) throws UWIException
	{
		try
		{
			InputStream in = new FileInputStream(fileName);
			try
			{
				return readForm(in, flags);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			throw new UWIException("Cannot read the form " + fileName + ": " + e, e);
		}
	}

	/**
	 * The JDK's own DOM parser, namespace aware: the old Xerces that the program's classpath would
	 * name through the service lookup needs DOM classes a current JDK lacks.
	 */
	static DocumentBuilderFactory builderFactory()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance("com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl", null);
		factory.setNamespaceAware(true);
		return factory;
	}

	/**
	 * Gives the form (or page) its global page (or global item) first, as the node tree has it. In
	 * forms that hold their global options directly under the form or page element (no sid), these
	 * options are moved into it.
	 */
	private static void ensureGlobal(Element parent, String tag)
	{
		Node first = parent.getFirstChild();
		while (first != null && !(first instanceof Element))
			first = first.getNextSibling();
		if (first != null && "global".equals(((Element) first).getAttribute("sid")))
			return;
		String prefix = parent.getPrefix() == null ? "" : parent.getPrefix() + ":";
		Element global = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), prefix + tag);
		global.setAttribute("sid", "global");
		Element options = global;
		if (tag.equals("globalpage"))
		{
			options = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), prefix + "global");
			options.setAttribute("sid", "global");
			global.appendChild(options);
		}
		for (Node n = parent.getFirstChild(); n != null; )
		{
			Node next = n.getNextSibling();
			if (n instanceof Element && !((Element) n).hasAttribute("sid"))
				options.appendChild(n);
			n = next;
		}
		parent.insertBefore(global, parent.getFirstChild());
	}

	/** Strips the MIME type line and the base64 and gzip wrappings of a compressed form. */
	private static byte[] unwrap(byte[] data) throws IOException
	{
		String head = new String(data, 0, Math.min(data.length, 200), "ISO-8859-1");
		if (head.startsWith("application/"))
		{
			int eol = head.indexOf('\n');
			String body = new String(data, eol + 1, data.length - eol - 1, "ISO-8859-1");
			data = Base64.getMimeDecoder().decode(body.trim());
		}
		if (data.length > 1 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b)
		{
			data = readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
		}
		return data;
	}

	/** Reads the stream to its end and closes it. */
	static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; )
			out.write(b, 0, n);
		in.close();
		return out.toByteArray();
	}
}
