/*
 * Reads link definitions from LinkList.xml into a shared list of link types and four maps from
 * type to name, URL, target and help text. A LinkList instance is just a position in that type
 * list, chosen by index or by type name. Its getters look up the type at that position in the
 * matching map. Loading happens once, on the first constructor or method call.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SimpleXMLReader;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * LinkList - List of configurable links
 */


public class LinkList {

	private int index_;
	private static Vector types = new Vector();
	/**
	 * Cleared at the start of initialize, so a missing or unreadable file is not read again and
	 * the maps stay empty.
	 */
	private static boolean needToInitialize = true;
	private static HashMap names = new HashMap();
	private static HashMap urls = new HashMap();
	private static HashMap targets = new HashMap();
	private static HashMap helpTexts = new HashMap();
	/**
	 * Returned by each getter when the type has no entry in the matching map.
	 */
	private static String defaultName = new String("");

	private static Logger _log = Logger.getLogger(LinkList.class);

	public LinkList( int index ) {
		if( needToInitialize) {
			initialize();
		}
		index_ = index;
		// An index outside 0 to types.size()-1 falls back to the first type.
		if( ( index_ < 0 ) || ( index_ >= types.size() ) ) {
			index_ = 0;
		}
	}

	public LinkList( String type ) {
		if( needToInitialize) {
			initialize();
		}
		// An unknown type gives -1 from indexOf and so also falls back to the first type.
		index_ = types.indexOf(type);
		if( ( index_ < 0 ) || ( index_ >= types.size() ) ) {
			index_ = 0;
		}
	}

	private static void initialize (  ) {
		needToInitialize=false;
		HashMap settingsMap = new HashMap();

		try {
			String filePath = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA") + "LinkList.xml";
			File inputFile = new File(filePath);
			if( inputFile.exists() ) {
				SimpleXMLReader sxr = new SimpleXMLReader();
				FileReader reader = new FileReader(inputFile);
				try {
					// SimpleXMLReader is given the types list and settingsMap to read Link
					// elements into. The maps are swapped in afterwards, keyed by the setting
					// names name, url, target and help.
					sxr.readObjects(new InputSource(reader), "Link", types, settingsMap );
				} finally {
					reader.close();
				}
			} else {
				_log.debug("No Links defined");
			}
		} catch (Exception e) {
			_log.error("Cannot load Links", e );
		}
		if(settingsMap.containsKey("name") ) {
			names = (HashMap)settingsMap.get("name");
		}
		if(settingsMap.containsKey("url") ) {
			urls = (HashMap) settingsMap.get("url");
		}
		if(settingsMap.containsKey("target") ) {
			targets = (HashMap) settingsMap.get("target");
		}
		if(settingsMap.containsKey("help") ) {
			helpTexts = (HashMap) settingsMap.get("help");
		}
	}

	public static Vector getTypes() {
		if( needToInitialize) {
			initialize();
		}
		return types;
	}

	public String getName() {
		if( needToInitialize) {
			initialize();
		}
		String retvalue = defaultName;
		String lookup;

		lookup = (String)types.elementAt( index_ );
		if( names.containsKey( lookup ) ) {
			retvalue = (String)names.get(lookup);
		}
		return retvalue;
	}

	public String getURL() {
		if( needToInitialize) {
			initialize();
		}
		String retvalue = defaultName;
		String lookup;

		lookup = (String)types.elementAt( index_ );
		if( urls.containsKey( lookup ) ) {
			retvalue = (String)urls.get(lookup);
		}
		return retvalue;
	}

	public String getTarget() {
		if( needToInitialize) {
			initialize();
		}
		String retvalue = defaultName;
		String lookup;

		lookup = (String)types.elementAt( index_ );
		if( targets.containsKey( lookup ) ) {
			retvalue = (String)targets.get(lookup);
		}
		return retvalue;
	}

	public String getHelpText() {
		if( needToInitialize) {
			initialize();
		}
		String retvalue = defaultName;
		String lookup;

		lookup = (String)types.elementAt( index_ );
		if( helpTexts.containsKey( lookup ) ) {
			retvalue = (String)helpTexts.get(lookup);
		}
		return retvalue;
	}
}
