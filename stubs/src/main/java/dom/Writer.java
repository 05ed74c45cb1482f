/*
 * Stand-in for dom.Writer of the Xerces-J samples (not served by any registry).
 * Written from its caller (XMLTranslator): setOutput(stream, encoding) then write(node) serializes
 * a DOM tree as XML, in UTF-8 when no encoding is given.
 */
package dom;

import java.io.OutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class Writer
{
	private OutputStream out;
	private String encoding = "UTF-8";

	public Writer()
	{
	}

	public void setOutput(OutputStream stream, String encoding)
	{
		out = stream;
		if (encoding != null)
			this.encoding = encoding;
	}

	public void write(Node node) throws TransformerException
	{
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, encoding);
		t.transform(new DOMSource(node), new StreamResult(out));
	}
}
