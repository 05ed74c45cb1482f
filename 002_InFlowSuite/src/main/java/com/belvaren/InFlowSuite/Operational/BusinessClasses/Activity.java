/*
 * Loads per-activity display settings (label, help text, displayer, target and group) from
 * Activity.xml into static maps and answers lookups by activity name. Each static getter, and each
 * instance getter that passes the stored id, calls loadValues first while isInitialized is false.
 * A missing file or a parse error leaves the flag false, so the next lookup tries again. A name
 * with no setting falls back to defaults: the label becomes the name itself, the displayer and
 * target come from configuration, the group is a single space and the help text is empty.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.MultiObjectOfMultiObjectHandler;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public class Activity {

	protected String activityID_;
	/**
	 * After a load, this holds the parser's map from tag name to a map of activity name to a
	 * Vector of values.
	 */
	protected static HashMap tempHM = new HashMap();
	protected static boolean isInitialized = false;
	private static HashMap labels = new HashMap();
	private static HashMap helpTexts = new HashMap();
	private static HashMap displayers = new HashMap();
	private static HashMap targets = new HashMap();
	private static HashMap groups = new HashMap();
	/**
	 * Activity names collected by the handler. Only names in this list are copied into the five
	 * lookup maps.
	 */
	protected static Vector activities = new Vector();
	private static String className = "Activity";
	private static String labelTag = "label";
	private static String helpTag = "help";
	private static String displayerTag = "displayer";
	private static String targetTag = "target";
	private static String groupTag = "group";
	/**
	 * The defaults are read once from SystemConfiguration when the class is initialized, not on
	 * every lookup.
	 */
	private static String defaultTarget = SystemConfiguration.getString("DEFAULTTARGET");
	private static String defaultDisplayer = SystemConfiguration.getString("DEFAULTJSP");
	private static String defaultGroup = " ";
	private static String defaultHelpText = "";

	private static Logger _log = Logger.getLogger(Activity.class);

	public Activity(String actID) {
		activityID_ = actID;

	}

	public String getActivityLabel() {
		return getActivityLabel(activityID_);
	}

	/**
	 * An unknown name, or one stored with a null label, returns a new String equal to the name.
	 * For example, "Review" with no label gives "Review".
	 */
	public static String getActivityLabel(String activityName_) {
		String label = null;
		if (!isInitialized) {
			loadValues();
		}
		if (labels.containsKey(activityName_)) {
			label = ((String) labels.get(activityName_));
			if (label != null) {
				return label;
			} else {
				return new String(activityName_);
			}
		} else {
			return new String(activityName_);
		} // if statement

	}

	public String getDisplayer() {
		return getDisplayer(activityID_);
	}

	/**
	 * Missing or null entries fall back to the configured DEFAULTJSP value.
	 */
	public static String getDisplayer(String activityName_) {
		String displayer = null;
		if (!isInitialized) {
			loadValues();
		}
		if (displayers.containsKey(activityName_)) {
			displayer = ((String) displayers.get(activityName_));
			if (displayer != null) {
				return displayer;
			} else {
				return defaultDisplayer;
			}
		} else {
			return defaultDisplayer;
		} // if statement

	}

	public String getTarget() {
		return getTarget(activityID_);
	}

	/**
	 * Missing or null entries fall back to the configured DEFAULTTARGET value.
	 */
	public static String getTarget(String activityName_) {
		String target = null;
		if (!isInitialized) {
			loadValues();
		}
		if (targets.containsKey(activityName_)) {
			target = ((String) targets.get(activityName_));
			if (target != null) {
				return target;
			} else {
				return defaultTarget;
			}
		} else {
			return defaultTarget;
		} // if statement

	}

	public String getGroup() {
		return getGroup(activityID_);
	}

	/**
	 * Missing or null entries fall back to a single space rather than an empty string.
	 */
	public static String getGroup(String activityName_) {
		String group = null;
		if (!isInitialized) {
			loadValues();
		}
		if (groups.containsKey(activityName_)) {
			group = ((String) groups.get(activityName_));
			if (group != null) {
				return group;
			} else {
				return defaultGroup;
			}
		} else {
			return defaultGroup;
		} // if statement
	}

	/**
	 * Parses into a local map and vector and assigns them to the statics only after parsing
	 * succeeds, so a parse failure leaves earlier values in place. The static lookup maps are
	 * never cleared, so entries from an earlier load stay unless the same name is put again.
	 */
	protected static void loadValues() {
		try {
			HashMap map = new HashMap(); // HashMap that the parser will build with all the values
			Vector ido = new Vector();
			MultiObjectOfMultiObjectHandler handler = new MultiObjectOfMultiObjectHandler(className, ido, map);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(false); // Turn off validation, and ask for a parser.
			SAXParser saxParser = spf.newSAXParser();
			// The parts are joined with no separator, so DATATOP and SYSTEMDATA must end with a
			// path separator for the file to be found.
			String filename = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("SYSTEMDATA")
					+ "Activity.xml";
			File xmlFile = new File(filename);
			if (xmlFile.exists()) {
				FileReader reader = new FileReader(xmlFile);
				try {
					saxParser.parse(new InputSource(reader), handler);
				} finally {
					reader.close();
				}
				tempHM = map;
				activities = ido;
				// The flag is set before the five maps are filled, so a failure while copying them
				// leaves the flag true with only some entries present.
				isInitialized = true;
				String tempName;
				// Each block copies only the first value of a tag for each listed activity. For
				// example, an activity with two label elements keeps the first one.
				if (tempHM.containsKey(labelTag)) {
					HashMap hmLabels = ((HashMap) tempHM.get(labelTag));
					for (int i = 0; i < activities.size(); i++) {
						tempName = (String) activities.get(i);
						if (hmLabels.containsKey(tempName)) {
							String labelToUse = (String) (((Vector) hmLabels.get(tempName)).get(0));
							labels.put(tempName, labelToUse);
						}
					} // for loop
				} // if statement
				if (tempHM.containsKey(helpTag)) {
					HashMap hmHelps = ((HashMap) tempHM.get(helpTag));
					for (int i = 0; i < activities.size(); i++) {
						tempName = (String) activities.get(i);
						if (hmHelps.containsKey(tempName)) {
							String helpToUse = (String) (((Vector) hmHelps.get(tempName)).get(0));
							helpTexts.put(tempName, helpToUse);
						}
					} // for loop
				} // if statement
				if (tempHM.containsKey(displayerTag)) {
					HashMap hmDisp = ((HashMap) tempHM.get(displayerTag));
					for (int i = 0; i < activities.size(); i++) {
						tempName = (String) activities.get(i);
						if (hmDisp.containsKey(tempName)) {
							String dispToUse = (String) (((Vector) hmDisp.get(tempName)).get(0));
							displayers.put(tempName, dispToUse);
						}
					} // for loop
				} // if statement
				if (tempHM.containsKey(targetTag)) {
					HashMap hmTar = ((HashMap) tempHM.get(targetTag));
					for (int i = 0; i < activities.size(); i++) {
						tempName = (String) activities.get(i);
						if (hmTar.containsKey(tempName)) {
							String targetToUse = (String) (((Vector) hmTar.get(tempName)).get(0));
							targets.put(tempName, targetToUse);
						}
					} // for loop
				} // if statement
				if (tempHM.containsKey(groupTag)) {
					HashMap hmGroups = ((HashMap) tempHM.get(groupTag));
					for (int i = 0; i < activities.size(); i++) {
						tempName = (String) activities.get(i);
						if (hmGroups.containsKey(tempName)) {
							String groupToUse = (String) (((Vector) hmGroups.get(tempName)).get(0));
							groups.put(tempName, groupToUse);
						}
					} // for loop
				} // if statement
			} else {
				_log.debug("Activity:loadValues():XML Unavailable");
			}// if-else
		} catch (Exception ex) {
			_log.error("Activity:loadValues():Unable to Load", ex);
			_log.error(ex.getLocalizedMessage(), ex);
		}
	}

	public String getHelpText() {
		return getHelpText(activityID_);
	}

	/**
	 * Missing or null help text falls back to the empty string.
	 */
	public static String getHelpText(String activityName_) {
		String helpText = null;
		if (!isInitialized) {
			loadValues();
		}
		if (helpTexts.containsKey(activityName_)) {
			helpText = ((String) helpTexts.get(activityName_));
			if (helpText != null) {
				return helpText;
			} else {
				return defaultHelpText;
			}
		} else {
			return defaultHelpText;
		} // if statement

	}

}
