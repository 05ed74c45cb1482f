/*
 * Defines error levels loaded from ErrorLevels.xml in the configured system data directory, each
 * with a description, long description and severity. Two built-in levels are added after them:
 * WARNING below every loaded severity and FATAL above. An instance stores only an index into the
 * shared types vector. Constructors and the static lookups run initialize on first use, and the
 * instance getters rely on a constructor having done so.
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
*
* Describes Types of Processing Errors (File and Message Level)
*/

public class ErrorLevel {

	public static String WARNING = "WARNING";
	public static String FATAL = "FATAL";
	
	//default is warning
	public ErrorLevel(String t) {
		if (needToInitialize) initialize();
		
		// An unknown name gives -1 from indexOf and falls back to WARNING.
		index_ = types.indexOf(t);
		if (index_ < 0 || index_ >= types.size())
			index_ = types.indexOf(WARNING);
	}
	
	//defaults in ranges for WARNING and FATAL
	public ErrorLevel(int sev) {
		if (needToInitialize) initialize();
		
		// Severities at or beyond the built-in bounds map to WARNING or FATAL; between them the
		// number must match a loaded severity as text, else FATAL. With loaded severities 3 and 7
		// (bounds 0 and 8), 5 gives FATAL, 3 gives the level stored with "3", and -2 gives
		// WARNING.
		if (sev <= minSeverity_) index_ = types.indexOf(WARNING);
		else if (sev >= maxSeverity_) index_ = types.indexOf(FATAL);
		else {
			String sevS = String.valueOf(sev);
			if (severities.containsValue(sevS)) {
				// The first type in list order with that severity wins.
				for (int i = 0; i <= types.size(); i++) {
					Object obj = types.get(i);
					if (sevS.equals(severities.get(obj))) {
						index_ = i;
						break;
					}
				}
			}
			else 
				index_ = types.indexOf(FATAL);
		}
	}

	private static void initialize() {
		// Cleared before loading, so a failed or missing file is not retried and later calls use
		// whatever was loaded.
		needToInitialize = false;
		
		// Maps child element names to the maps that receive their values; the loop below reads
		// severities by level name.
		HashMap embedded = new HashMap();
		embedded.put("description",descriptions);
		embedded.put("longDescription",longDescriptions);
		embedded.put("severity",severities);

		try {
			String filePath = 
				SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA");
			String fullPath = filePath + "ErrorLevels.xml";
			File f = new File(fullPath);
			// Without the file no levels are loaded, leaving only WARNING at 0 and FATAL at 1.
			if (f.exists()) {
				SimpleXMLReader statusXMLReader = new SimpleXMLReader();
				FileReader reader = new FileReader(f);
				try {
		        	statusXMLReader.readObjects(new InputSource(reader),"ErrorLevel",types,embedded);
				} finally {
					reader.close();
				}
			}
			else _log.debug("ErrorLevel: initialize: No ErrorLevels Defined");
		} catch (Exception e) {
			_log.error("ErrorLevel: initialize: Cannot load ErrorLevel", e);
		}
		
		// Pushes the bounds one past the extremes: min drops to sev-1 only when a severity is at
		// or below it, and max rises to sev+1 when one is at or above it. Severities 3 and 7 give
		// min 0 and max 8.
		for (int i = 0; i < types.size(); i++) {
			String et = (String) types.get(i);
			int sev = new Integer((String) (severities.get(et))).intValue();
			if (minSeverity_ >= sev) minSeverity_ = sev - 1;
			if (maxSeverity_ <= sev) maxSeverity_ = sev + 1;
		}
		
		// Appended after the loaded levels, so their indices come last.
		types.addElement(WARNING);
		descriptions.put(WARNING, WARNING_DESC);
		longDescriptions.put(WARNING, WARNING_DESC);
		severities.put(WARNING, String.valueOf(minSeverity_));
		
		types.addElement(FATAL);
		descriptions.put(FATAL, FATAL_DESC);
		longDescriptions.put(FATAL, FATAL_DESC);
		severities.put(FATAL, String.valueOf(maxSeverity_));
	}
	
	public static String getDescription(String et) {
		
		if (needToInitialize) initialize();
		
		// Unknown names yield EFILE:UNDEFINED here, whereas the instance form falls back to the
		// level name.
		if(descriptions.containsKey(et)) {
			return (String) descriptions.get(et);
		}
		else return "EFILE:UNDEFINED";
	}
	
	public String getDescription() {
		String et = getString();
		if(descriptions.containsKey(et)) {
			return (String) descriptions.get(et);
		}
		else
			return (String) types.get(index_);
	}

	public String getString() {
		return (String) types.get(index_);
	}
	
	public String getLongDescription() {
		String et = getString();
		if(longDescriptions.containsKey(et)) {
			return (String) longDescriptions.get(et);
		}
		else
			return (String) types.get(index_);
		    }

	public int getSeverity() {
		String et = getString();
		if(severities.containsKey(et)) {
			return new Integer((String) severities.get(et)).intValue();
		}
		else return 0;
	}
	
	public static boolean includes(String t) {
		if (needToInitialize) initialize();
		return types.contains(t);
	}

	private int index_;
	private static boolean needToInitialize = true;

	private static Vector types = new Vector();
	private static HashMap descriptions = new HashMap();
	private static HashMap longDescriptions = new HashMap();
	private static HashMap severities = new HashMap();
	private static int minSeverity_ = 0;
	private static int maxSeverity_ = 1;


	private static String WARNING_DESC = "Warning: Lowest Severity";
	private static String FATAL_DESC = "Fatal Error: Highest Severity";
	
    private static Logger _log = Logger.getLogger(ErrorLevel.class);

}
