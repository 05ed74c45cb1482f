/*
 * Serializes JDOM documents and elements to byte streams, byte arrays, strings or standard output,
 * all with the outputter settings made by createXMLOutputter. The public stream overloads write
 * and flush but leave the stream open for the caller. The byte-array and string helpers run these
 * over an in-memory ByteArrayOutputStream or StringWriter, and printXML writes to System.out. Each
 * path logs an IOException with its stack trace and rethrows it as a ProcessingException that
 * carries only the message text.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class GgXMLOutputHandler {

	private static Logger _log = Logger.getLogger(GgXMLOutputHandler.class);

	/**
	 * The private constructor keeps the class from being instantiated outside itself, since it
	 * holds only static helpers.
	 */
	private GgXMLOutputHandler() { }
	
	/**
	 * Builds a new outputter on each call with an empty indent, new lines on and UTF-8 as the
	 * encoding. Every writing method here uses it, so changing these settings changes all output.
	 */
	public static XMLOutputter createXMLOutputter() {
		return new XMLOutputter("",true,"UTF-8");
	}

	
	/**
	 * The Writer variants are private and serve only the string methods. They do not flush,
	 * because a StringWriter already holds everything in memory.
	 */
	private static void outputXMLtoStream(Document doc, Writer w)
		throws ProcessingException {
		XMLOutputter xmlo = GgXMLOutputHandler.createXMLOutputter();
		try {
			xmlo.output(doc,w);
		} catch (IOException ioe) {
			_log.error("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Element",ioe);
			throw new ProcessingException("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Element");
		}
	}

	private static void outputXMLtoStream(Element e, Writer w)
	throws ProcessingException {
	XMLOutputter xmlo = GgXMLOutputHandler.createXMLOutputter();
	try {
		xmlo.output(e,w);
	} catch (IOException ioe) {
		_log.error("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Element",ioe);
		throw new ProcessingException("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Element");
	}
}
	
	public static void outputXMLtoStream(Element e, OutputStream os)
		throws ProcessingException {
		XMLOutputter xmlo = GgXMLOutputHandler.createXMLOutputter();
		try {
			xmlo.output(e,os);
			// Flushing pushes buffered bytes through to the caller's stream, which stays open
			// afterwards.
			os.flush();
		} catch (IOException ioe) {
			_log.error("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Element",ioe);
			throw new ProcessingException("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Element");
		}
	}

	public static void outputXMLtoStream(Document d, OutputStream os)
		throws ProcessingException {
		XMLOutputter xmlo = GgXMLOutputHandler.createXMLOutputter();
		try {
			xmlo.output(d,os);
			os.flush();
		} catch (IOException ioe) {
			_log.error("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Document",ioe);
			throw new ProcessingException("IOException "+ioe.getLocalizedMessage()+" while trying to output XML for Document");
		}
	}

	public static byte[] outputXMLtoBytes(Element e)
	throws ProcessingException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		outputXMLtoStream(e, baos);
		// The bytes are encoded as UTF-8, as set by createXMLOutputter.
		return baos.toByteArray();
	}
	
	public static byte[] outputXMLtoBytes(Document d)
	throws ProcessingException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		outputXMLtoStream(d, baos);
		return baos.toByteArray();
	}
	public static String outputXMLtoString(Document d)
			throws ProcessingException {
			StringWriter baos = new StringWriter();
			outputXMLtoStream(d, baos);
			return baos.toString();
		}
	public static String outputXMLtoString(Element e)
			throws ProcessingException {
			StringWriter baos = new StringWriter();
			outputXMLtoStream(e, baos);
			return baos.toString();
		}

	
	public static void printXML(Element el) throws ProcessingException {
		outputXMLtoStream(el, System.out);
	}
	
	public static void printXML(Document d) throws ProcessingException {
		outputXMLtoStream(d, System.out);
	}

}
