package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX may split one text run over several characters calls; this class joins them so subclasses
 * get a single bufferedCharacters call per run of text between two tags.
 */
public abstract class BufferedDefaultHandler extends DefaultHandler
{

	private String buffer_ = "";


	public BufferedDefaultHandler()
	{

	}


	/**
	* Appends the characters to the internal buffer; the buffer is trimmed and
	* forwarded to bufferedCharacters at the next start or end tag.
		 @param char[] ch
	 * @param int start
		 * @param int length
	*/
	public final void characters(char[] ch, int start, int length)
	{
		// Chunks are joined untrimmed so whitespace at a split point is kept: "New " and
		// "York" become "New York". The whole run is trimmed when it is forwarded.
		String strNew = new String(ch, start, length);
		buffer_ = buffer_ + strNew;
	}

	/**
	* Forwards buffer to be handled by the bufferedCharacters method
	* if it is nonempty. Then forwards the call to bufferedEndElement.
		 @param String uri
	 * @param String localName
		 * @param String qName
	*/
	public final void endElement(String uri, String localName, String qName)
	{
		// Text is delivered before the tag event so the subclass handles it in the state it had
		// before this tag changes that state.
		buffer_ = buffer_.trim();
		if (buffer_.length() > 0)
			bufferedCharacters(buffer_.toCharArray(), 0, buffer_.length());

		bufferedEndElement(uri, localName, qName);
		// Cleared only after the subclass call, so the text is never delivered twice.
		buffer_ = "";
	}

	/**
	* Forwards buffer to be handled by the bufferedCharacters method
	* if it is nonempty. Then forwards the call to bufferedStartElement.
		 @param String uri
	 * @param String localName
		 * @param String qName
		 * @param Attributes atts
	*/
	public final void startElement(String uri, String localName, String qName, Attributes atts)
	{
		buffer_ = buffer_.trim();
		if (buffer_.length() > 0)
			bufferedCharacters(buffer_.toCharArray(), 0, buffer_.length());

		bufferedStartElement(uri, localName, qName, atts);
		buffer_ = "";
	}


	/*******************************************************************************
	* Abstract methods
	*******************************************************************************/

	/**
	* Once the internal buffer has been filled up the call is forwarded to
	* this method.
		 @param char[] chars
	 * @param int start
		 * @param int length
	*/
	protected abstract void bufferedCharacters(char[] chars, int start, int length);

	/**
	* Performs handling of end tag parse events.
		 @param String uri
	 * @param String localName
		 * @param String qName
	*/
	protected abstract void bufferedEndElement(String uri, String localName, String qName);

	/**
	* Performs handling of start tag parse events.
		 @param String uri
	 * @param String localName
		 * @param String qName
		 * @param Attributes atts
	*/
	protected abstract void bufferedStartElement(String uri, String localName, String qName, Attributes atts);
}
