package com.belvaren.InFlowSuite.DataManagement.XMLParsing;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Description:<br>
 * Reads objects and rules from XML sources using a non-validating SAX parser.
 * 
 * @see com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration
 */

public class SimpleXMLReader
{
	private static Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader.class);


	/**
	 * One parser serves every read. SAXParser instances are not thread-safe, so one reader must
	 * not parse on two threads at once.
	 */
	private SAXParser mySAXParser = null;

	/**
	 * Description:<br>
	 * Basic constructor initialising the reader
	 */
	public SimpleXMLReader() throws Exception{
		// The parser factory settings are read but not applied
		SystemConfiguration.getString("SAXPARSERFACTORY");
		SystemConfiguration.getString("SAXPARSERFACTORYIMPL");
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setValidating(false);
		// With external entities off, the parser does not load outside files or parameter entities
		// named in the document.
		spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		mySAXParser = spf.newSAXParser();
	}

	/**
	 * Description:<br>
	 * Reads the elements of the object named search into propertiesHolder.
	 * 
	 * @return true if the source was parsed, false on any exception
	 */
	public boolean readObject(
		InputSource input,
		String search,
		HashMap propertiesHolder) {
		// A fresh handler per call carries no state from earlier reads. Any failure, including
		// malformed XML, is logged and returned as false rather than thrown.
		try {
			SingleObjectHandler handler =
				new SingleObjectHandler(search, propertiesHolder);
			// The handler writes into propertiesHolder while parsing, so after a false return the
			// map may already hold values read before the failure.
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readObject: exception: "+e.getLocalizedMessage(),e);
			return false;
		}
	}

	/**
	 * Description:<br>
	 * Reads the elements of the object named search inside the group rootName
	 * into propertiesHolder.
	 * 
	 * @return true if the source was parsed, false on any exception
	 */
	public boolean readObject(
		InputSource input,
		String rootName,
		String search,
		HashMap propertiesHolder) {
		// Same as the method above, except that the object is only matched after the group element
		// rootName opens.
		try {
			SingleObjectHandler handler =
				new SingleObjectHandler(rootName, search, propertiesHolder);
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readObject: exception: "+e.getLocalizedMessage(),e);
			return false;
		}
	}

	/**
	 * Description:<br>
	 * Reads all objects named search into instanceContainer.
	 * 
	 * @return true if the source was parsed, false on any exception
	 */
	public boolean readObjects(
		InputSource input,
		String search,
		Vector instanceContainer,
		HashMap hashMap) {
		try {
			MultiObjectHandler handler =
				new MultiObjectHandler(
					search,
					instanceContainer,
					hashMap);
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readObjects: exception: "+e.getLocalizedMessage(),e);
			return false;
		}
	}

	/**
	 * Description:<br>
	 * Reads all objects named search inside the group rootName into
	 * instanceContainer.
	 * 
	 * @return true if the source was parsed, false on any exception
	 */
	public boolean readObjects(
		InputSource input,
		String rootName,
		String search,
		Vector instanceContainer,
		HashMap hashMap) {
		try {
			MultiObjectHandler handler =
				new MultiObjectHandler(
					rootName,
					search,
					instanceContainer,
					hashMap);
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readObjects: Objects with group exception: "+e.getLocalizedMessage(),e);
			return false;
		}
	}

	/**
	 * Description:<br/>
	 * Reads the object named search, taking the element types into account.
	 * 
	 * @return true if the source was parsed, false on any exception
	 */
	public boolean readObjectByType(
		InputSource input,
		String search,
		HashMap hashMap,
		LinkedList properties) {
		try {
			SingleObjectHandlerByType handler =
				new SingleObjectHandlerByType(search, hashMap, properties);
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readObjectByType: exception: "+e.getLocalizedMessage(),e);
			return false;
		}

	}

	/**
	 * Reads the object named search with a handler that ignores element types. Returns true if the
	 * source was parsed, false on any exception.
	 */
	public boolean readObjectIgnoringType(
		InputSource input,
		String search,
		HashMap propertiesHolder) {
		try {
			SingleObjectHandlerIgnoringType handler =
				new SingleObjectHandlerIgnoringType(search, propertiesHolder);
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readObjectIgnoringType: exception: "+e.getLocalizedMessage(),e);
			return false;
		}

	}

	/**
	 * Reads the rules named search into instanceContainer. Returns true if the source was parsed,
	 * false on any exception.
	 */
	public boolean readRules(
		InputSource input,
		String search,
		Vector instanceContainer,
		HashMap propertiesHolder) {
		try {
			RulesHandler handler =
				new RulesHandler(search, instanceContainer, propertiesHolder);
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readRules: exception: "+e.getLocalizedMessage(),e);
			return false;
		}
	}
	
	/**
	 * Same as readRules, but only rules inside the group element rootName are read.
	 */
	public boolean readRulesInGroup(
		InputSource input,
		String rootName,
		String search,
		Vector instanceContainer,
		HashMap propertiesHolder) {
		try {
			RulesHandler handler =
				new RulesHandler(rootName, search, instanceContainer, propertiesHolder);
			mySAXParser.parse(input, handler);
			return true;
		} catch (Exception e) {
			_log.error("SimpleXMLReader: readRulesInGroup: exception: "+e.getLocalizedMessage(),e);
			return false;
		}
	}
	
}
