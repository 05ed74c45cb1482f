/*
 * Drives a tree of StateInterface objects from SAX events, ignoring everything outside the
 * configured root element. Each start or end tag goes to the current state, whose returned state
 * becomes current; trimmed, non-empty text goes to that state's saveValue.
 */
package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.BufferedDefaultHandler;

import org.xml.sax.Attributes;

public class StateMachineHandler extends BufferedDefaultHandler {
	private StateInterface currentState_ = null;
	private DocumentRoot docRoot_ = null;
	/**
	 * True only from the root start tag through its matching end tag.
	 */
	private boolean inRoot_ = false;
	private String rootElement_ = "";

	/**
	 * Constructor for the StateMachineHandler object
	 */
	public StateMachineHandler(DocumentRoot root) {
		rootElement_ = root.getTagName();
		docRoot_ = root;
	}

	public void bufferedCharacters(char[] ch, int start, int length) {
		if (inRoot_ && currentState_ != null) {
			String text = new String(ch, start, length).trim();
			if (text.length() > 0) {
				currentState_.saveValue(text);
			}
		}
	}

	public void bufferedEndElement(String uri, String localName, String qName) {
		if (inRoot_) {
			// StateBaseImpl returns its parent when the tag closing is its own, else itself.
			currentState_ = currentState_.endElement(qName);
			if (rootElement_.equals(qName)) {
				inRoot_ = false;
			}
		}
	}

	public void bufferedStartElement(String uri, String localName, String qName, Attributes attributes) {
		if (!inRoot_) {
			if (qName.equals(rootElement_)) {
				inRoot_ = true;
				currentState_ = docRoot_.startElement(qName);
			}
		} else {
			if (currentState_ != null) {
				currentState_ = currentState_.startElement(qName);
			}
		}
	}
}
