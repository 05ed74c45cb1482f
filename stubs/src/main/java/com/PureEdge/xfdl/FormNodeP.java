/*
 * Stand-in for com.PureEdge.xfdl.FormNodeP of the PureEdge forms API (proprietary, from no registry).
 * Written from the callers in this project. A node of an XFDL form held as a DOM tree: the root
 * element is the form (node type 1), its children the pages (2; the global page first), their
 * children the items (3; the global item first), the items' children the options (4) and anything
 * deeper the array elements (5). Pages and items are named by their sid attribute, options and array
 * elements by their tag.
 * References such as "PAGE1.FIELD1.value", "global.global.ufv_settings[modifiable]", "datagroup[0]"
 * or "value->value" are read relative to the node, or from the form when that finds nothing; the
 * create bit (0x1) of the reference flags adds a missing option or array element at the end of the
 * reference. Attachments are data items holding filename, mimetype, datagroup/datagroupref and the
 * base64 (optionally gzipped) mimedata. Formulas are the compute attributes; no compute engine runs,
 * and signatures cannot be verified (verifySignature reports 0 for an unsigned button, else 13529).
 */
package com.PureEdge.xfdl;

import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FormNodeP
{
	private static final int CREATE = 0x1;
	private final Element element;

	FormNodeP(Element element)
	{
		this.element = element;
	}

	private static FormNodeP wrap(Element e)
	{
		return e == null ? null : new FormNodeP(e);
	}

	public int getNodeType() throws UWIException
	{
		return Math.min(depth(element), 4) + 1;
	}

	public FormNodeP getParent() throws UWIException
	{
		Node p = element.getParentNode();
		return p instanceof Element ? wrap((Element) p) : null;
	}

	public FormNodeP getChildren() throws UWIException
	{
		return wrap(firstElement(element.getFirstChild()));
	}

	public FormNodeP getNext() throws UWIException
	{
		return wrap(firstElement(element.getNextSibling()));
	}

	public FormNodeP getPrevious() throws UWIException
	{
		Node n = element.getPreviousSibling();
		while (n != null && !(n instanceof Element))
			n = n.getPreviousSibling();
		return wrap((Element) n);
	}

	/** Fills the holders given (any may be null) with the tag, literal, compute formula and sid. */
	public void getInfo(StringHolder type, StringHolder literal, StringHolder formula, StringHolder identifier) throws UWIException
	{
		if (type != null) type.value = name(element);
		if (literal != null) literal.value = literal(element);
		if (formula != null) formula.value = element.getAttribute("compute");
		if (identifier != null) identifier.value = identifier(element);
	}

	public String getLiteral() throws UWIException
	{
		return literal(element);
	}

	public void setLiteral(String literal) throws UWIException
	{
		while (element.getFirstChild() != null)
			element.removeChild(element.getFirstChild());
		if (literal != null)
			element.appendChild(element.getOwnerDocument().createTextNode(literal));
	}

	public String getLiteralByRef(String ref, int flags) throws UWIException
	{
		Element e = resolve(ref, false);
		return e == null ? null : literal(e);
	}

	public void setLiteralByRef(String ref, int flags, String literal) throws UWIException
	{
		Element e = resolve(ref, true);
		if (e == null)
			throw new UWIException("Cannot resolve " + ref);
		new FormNodeP(e).setLiteral(literal);
	}

	public void setLiteralByRefEx(Object nodeSpecifier, String ref, int flags, String charset, Object observer, String literal) throws UWIException
	{
		setLiteralByRef(ref, flags, literal);
	}

	public FormNodeP dereference(String ref, int flags, int referenceType) throws UWIException
	{
		return wrap(resolve(ref, (referenceType & CREATE) != 0));
	}

	public FormNodeP dereferenceEx(Object nodeSpecifier, String ref, int flags, int referenceType, Object observer) throws UWIException
	{
		return dereference(ref, flags, referenceType);
	}

	/** Returns 0 when the signature button refers to no signature, 13529 when it is signed: the stand-in cannot verify it. */
	public int verifySignature(FormNodeP signatureNode, StringHolder errorInfo, boolean checkTime) throws UWIException
	{
		Element sig = signatureItem(signatureNode.element);
		boolean signed = sig != null && firstElement(sig.getFirstChild()) != null;
		if (errorInfo != null)
			errorInfo.value = signed ? "signature cannot be verified" : "not signed";
		return signed ? 13529 : 0;
	}

	/** Removes the signature item that the given signature button (or signature item) stands for. */
	public void deleteSignature(FormNodeP signatureNode) throws UWIException
	{
		Element sig = signatureItem(signatureNode.element);
		if (sig != null)
			sig.getParentNode().removeChild(sig);
	}

	/** Adds a cell item with the given sid to this page, in the given group. */
	public FormNodeP createCell(String sid, String group) throws UWIException
	{
		Element cell = addChild(element, "cell");
		cell.setAttribute("sid", sid);
		addChild(cell, "group").appendChild(element.getOwnerDocument().createTextNode(group));
		return new FormNodeP(cell);
	}

	/** Adds a data item holding the file to this page, in the given data group. */
	public FormNodeP encloseFile(String path, String mimeType, String dataGroup, String comment) throws UWIException
	{
		byte[] data;
		try
		{
			data = XFDL.readAll(new FileInputStream(path));
		}
		catch (IOException e)
		{
			throw new UWIException("Cannot read " + path + ": " + e, e);
		}
		Document doc = element.getOwnerDocument();
		int n = 1;
		while (childBySid(element, "DATA" + n) != null)
			n++;
		Element item = addChild(element, "data");
		item.setAttribute("sid", "DATA" + n);
		addChild(item, "filename").appendChild(doc.createTextNode(new File(path).getName()));
		addChild(item, "mimetype").appendChild(doc.createTextNode(mimeType));
		addChild(addChild(item, "datagroup"), "datagroupref").appendChild(doc.createTextNode(dataGroup));
		Element mimedata = addChild(item, "mimedata");
		mimedata.setAttribute("encoding", "base64");
		mimedata.appendChild(doc.createTextNode(Base64.getMimeEncoder().encodeToString(data)));
		return new FormNodeP(item);
	}

	/** Writes the decoded mimedata of this data item to the file. */
	public void extractFile(String path) throws UWIException
	{
		Element mimedata = childByName(element, "mimedata");
		if (mimedata == null)
			throw new UWIException(identifier(element) + " holds no mimedata");
		try
		{
			byte[] data = Base64.getMimeDecoder().decode(literal(mimedata).trim());
			if (mimedata.getAttribute("encoding").indexOf("gzip") >= 0)
				data = XFDL.readAll(new GZIPInputStream(new ByteArrayInputStream(data)));
			OutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
		}
		catch (IOException e)
		{
			throw new UWIException("Cannot extract " + identifier(element) + " to " + path + ": " + e, e);
		}
	}

	/**
	 * Copies this node. With a target the copy is added as its last child, else a copy of the form is
	 * an independent form and a copy of any other node follows the original; newSid renames it.
	 */
	public FormNodeP duplicate(FormNodeP target, int flags, String newSid) throws UWIException
	{
		Element copy;
		if (target != null)
		{
			copy = (Element) target.element.getOwnerDocument().importNode(element, true);
			target.element.appendChild(copy);
		}
		else if (element.getParentNode() instanceof Element)
		{
			copy = (Element) element.cloneNode(true);
			element.getParentNode().insertBefore(copy, element.getNextSibling());
		}
		else
		{
			try
			{
				Document doc = XFDL.builderFactory().newDocumentBuilder().newDocument();
				copy = (Element) doc.importNode(element, true);
				doc.appendChild(copy);
			}
			catch (Exception e)
			{
				throw new UWIException("Cannot copy the form: " + e, e);
			}
		}
		if (newSid != null)
			copy.setAttribute("sid", newSid);
		return new FormNodeP(copy);
	}

	/** Removes this node from its form; a form is simply dropped. */
	public void destroy() throws UWIException
	{
		if (element.getParentNode() instanceof Element)
			element.getParentNode().removeChild(element);
	}

	public void addNamespace(String uri, String prefix) throws UWIException
	{
		if (prefix.endsWith(":"))
			prefix = prefix.substring(0, prefix.length() - 1);
		element.getOwnerDocument().getDocumentElement().setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, uri);
	}

	/** No compute engine: there is nothing to recalculate. */
	public void xmlModelUpdate() throws UWIException
	{
	}

	public void writeForm(OutputStream out, String options, int flags) throws UWIException
	{
		write(element.getOwnerDocument(), out);
	}

	public void writeForm(String fileName, String options, int flags) throws UWIException
	{
		try
		{
			OutputStream out = new FileOutputStream(fileName);
			write(element.getOwnerDocument(), out);
			out.close();
		}
		catch (IOException e)
		{
			throw new UWIException("Cannot write " + fileName + ": " + e, e);
		}
	}

	/** Writes the data of the XForms instance with the given id ("" for the first) to the stream. */
	public void extractInstance(String id, Object nodeSpecifier, String options, OutputStream out, int version, Object parent, Object observer, Object progress) throws UWIException
	{
		NodeList all = element.getOwnerDocument().getElementsByTagNameNS("*", "instance");
		for (int i = 0; i < all.getLength(); i++)
		{
			Element instance = (Element) all.item(i);
			Element data = firstElement(instance.getFirstChild());
			if (data != null && (id == null || id.length() == 0 || id.equals(instance.getAttribute("id"))))
			{
				write(data, out);
				return;
			}
		}
		throw new UWIException("No instance \"" + id + "\" in the form");
	}

	public void extractInstance(String id, Object nodeSpecifier, String options, String fileName, int version, Object parent, Object observer, Object progress) throws UWIException
	{
		try
		{
			OutputStream out = new FileOutputStream(fileName);
			extractInstance(id, nodeSpecifier, options, out, version, parent, observer, progress);
			out.close();
		}
		catch (IOException e)
		{
			throw new UWIException("Cannot write " + fileName + ": " + e, e);
		}
	}

	public boolean equals(Object o)
	{
		return o instanceof FormNodeP && ((FormNodeP) o).element == element;
	}

	public int hashCode()
	{
		return element.hashCode();
	}

	public String toString()
	{
		return name(element) + " " + identifier(element);
	}

	// ---- references ----

	private Element resolve(String ref, boolean create) throws UWIException
	{
		Element root = element.getOwnerDocument().getDocumentElement();
		int arrow = ref.indexOf("->");
		if (arrow >= 0)
		{
			Element left = resolve(ref.substring(0, arrow), false);
			if (left == null)
				return null;
			String target = literal(left);
			Element page = left;
			while (depth(page) > 1)
				page = (Element) page.getParentNode();
			Element item = walk(page, target, false);
			if (item == null)
				item = walk(root, target, false);
			return item == null ? null : new FormNodeP(item).resolve(ref.substring(arrow + 2), create);
		}
		Element e = walk(element, ref, false);
		if (e == null && element != root)
			e = walk(root, ref, false);
		if (e == null && create)
			e = walk(element, ref, true);
		return e;
	}

	/** Follows the dotted segments from the node; creates only option or array elements of the last segment. */
	private static Element walk(Element from, String ref, boolean create)
	{
		String[] segments = ref.split("\\.");
		Element cur = from;
		for (int i = 0; i < segments.length && cur != null; i++)
		{
			boolean last = i == segments.length - 1;
			String seg = segments[i];
			int bracket = seg.indexOf('[');
			String name = bracket < 0 ? seg : seg.substring(0, bracket);
			if (name.length() > 0)
			{
				Element next = depth(cur) < 2 ? childBySid(cur, name) : childByName(cur, name);
				if (next == null && create && last && depth(cur) >= 2)
					next = addChild(cur, name);
				cur = next;
			}
			while (bracket >= 0 && cur != null)
			{
				int close = seg.indexOf(']', bracket);
				String index = seg.substring(bracket + 1, close);
				Element next;
				if (index.matches("\\d+"))
				{
					next = firstElement(cur.getFirstChild());
					for (int n = Integer.parseInt(index); n > 0 && next != null; n--)
						next = firstElement(next.getNextSibling());
				}
				else
				{
					next = childByName(cur, index);
					if (next == null && create && last)
						next = addChild(cur, index);
				}
				cur = next;
				bracket = seg.indexOf('[', close);
			}
		}
		return cur;
	}

	private Element signatureItem(Element e)
	{
		if ("signature".equals(name(e)))
			return e;
		Element option = childByName(e, "signature");
		return option == null ? null : childBySid((Element) e.getParentNode(), literal(option));
	}

	// ---- DOM helpers ----

	private static int depth(Element e)
	{
		int d = 0;
		for (Node p = e.getParentNode(); p instanceof Element; p = p.getParentNode())
			d++;
		return d;
	}

	private static String name(Element e)
	{
		return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
	}

	private static String identifier(Element e)
	{
		return e.hasAttribute("sid") ? e.getAttribute("sid") : name(e);
	}

	/** The element's own text; null for an element that holds other elements. */
	private static String literal(Element e)
	{
		if (firstElement(e.getFirstChild()) != null)
			return null;
		StringBuffer sb = new StringBuffer();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE)
				sb.append(n.getNodeValue());
		return sb.toString();
	}

	private static Element firstElement(Node n)
	{
		while (n != null && !(n instanceof Element))
			n = n.getNextSibling();
		return (Element) n;
	}

	private static Element childBySid(Element parent, String sid)
	{
		for (Element c = firstElement(parent.getFirstChild()); c != null; c = firstElement(c.getNextSibling()))
			if (sid.equals(c.getAttribute("sid")))
				return c;
		return null;
	}

	private static Element childByName(Element parent, String name)
	{
		for (Element c = firstElement(parent.getFirstChild()); c != null; c = firstElement(c.getNextSibling()))
			if (name.equals(name(c)))
				return c;
		return null;
	}

	private static Element addChild(Element parent, String name)
	{
		String prefix = parent.getPrefix();
		Element e = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), prefix == null ? name : prefix + ":" + name);
		parent.appendChild(e);
		return e;
	}

	private static void write(Node node, OutputStream out) throws UWIException
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(node), new StreamResult(out));
			out.flush();
		}
		catch (Exception e)
		{
			throw new UWIException("Cannot write the form: " + e, e);
		}
	}
}
