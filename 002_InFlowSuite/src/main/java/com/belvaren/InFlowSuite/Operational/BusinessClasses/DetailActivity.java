/*
 * Adds per-activity detail data to Activity: detail buttons, button URLs, hidden field names and
 * hidden field values. loadMyValues copies these from the base class's parsed data, tempHM, which
 * maps each tag to a map from activity name to Vector. It fills four static maps and keeps only
 * names found in the activities list. Every getter loads on first use and returns an empty Vector
 * when an activity has no entry. The two instance getters pass the object's own activity ID to the
 * static ones.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import java.util.HashMap;
import java.util.Vector;

/**
 *
 * Used for retrieving activities from back-end data (XML) for Activities
 * with details.
 *
**/

public class DetailActivity extends Activity {

	public DetailActivity(String myActivity) {
		super(myActivity);
	}

	/* 
     * Loads values for the instance variables from the XML data into internal data structures
     */
    protected static synchronized void loadMyValues() {
		// Rechecked inside the synchronized method because getters test the flag without the lock,
		// so a thread that waited for the lock does not copy the maps a second time.
		if (isAlsoInitialized) return;
		// tempHM and activities are filled by the base loadValues, so it must run first. The flag
		// copies the base flag once the maps below are filled, so if base loading did not
		// complete, the next getter call tries again.
		if (!isInitialized) loadValues();

		// Each of the four blocks copies one tag's group; an activity named in the group but
		// absent from activities is dropped, and a missing tag leaves that map empty.
		if (tempHM.containsKey(detailButtonTag)) {
			HashMap groupEntry = (HashMap) tempHM.get(detailButtonTag);
			for (int i = 0; i < activities.size(); i++) {
				String activityEntry = (String) activities.get(i);
				if (groupEntry.containsKey(activityEntry)) {
					Vector groupAEntry = (Vector) groupEntry.get(activityEntry);
					detailButtons.put(activityEntry,groupAEntry);
				}
			}
		}
		if (tempHM.containsKey(detailButtonURLTag)) {
			HashMap groupEntry = (HashMap) tempHM.get(detailButtonURLTag);
			for (int i = 0; i < activities.size(); i++) {
				String activityEntry = (String) activities.get(i);
				if (groupEntry.containsKey(activityEntry)) {
					Vector groupAEntry = (Vector) groupEntry.get(activityEntry);
					detailButtonURLs.put(activityEntry,groupAEntry);
				}
			}
		}
		if (tempHM.containsKey(detailHiddenNameTag)) {
			HashMap groupEntry = (HashMap) tempHM.get(detailHiddenNameTag);
			for (int i = 0; i < activities.size(); i++) {
				String activityEntry = (String) activities.get(i);
				if (groupEntry.containsKey(activityEntry)) {
					Vector groupAEntry = (Vector) groupEntry.get(activityEntry);
					detailHiddenNames.put(activityEntry,groupAEntry);
				}
			}
		}
		if (tempHM.containsKey(detailHiddenValueTag)) {
			HashMap groupEntry = (HashMap) tempHM.get(detailHiddenValueTag);
			for (int i = 0; i < activities.size(); i++) {
				String activityEntry = (String) activities.get(i);
				if (groupEntry.containsKey(activityEntry)) {
					Vector groupAEntry = (Vector) groupEntry.get(activityEntry);
					detailHiddenValues.put(activityEntry,groupAEntry);
				}
			}
		}
		isAlsoInitialized = isInitialized;
	}

    /* 
     * Used for items which are not static but dependent on the object
     */
    /* Buttons */
    public Vector getDetailButtons() {
        return getDetailButtons(activityID_);
	}
    /**
     * Returns the stored Vector itself, not a copy, so a caller's changes show in later calls; an
     * absent key or a null value gives a new empty Vector instead.
     */
    public static Vector getDetailButtons(String activity) {
        if (!isAlsoInitialized) loadMyValues();
        Vector v;
		if (detailButtons.containsKey(activity)) {
		    v = (Vector) detailButtons.get(activity);
		    if (v != null)
		        return v;
				else 
					return new Vector();
		} else  return new Vector();
	}
    /* Button URLs */
    public Vector getDetailButtonURLs() {
        return getDetailButtonURLs(activityID_);
	}
    /**
     * Same lookup over the URL map; buttons and their URLs are kept in separate maps keyed by the
     * same activity names.
     */
    public static Vector getDetailButtonURLs(String activity) {
        if (!isAlsoInitialized) loadMyValues();
        Vector v;
		if (detailButtonURLs.containsKey(activity)) {
		    v = (Vector) detailButtonURLs.get(activity);
		    if (v != null)
		        return v;
				else 
					return new Vector();
		} else  return new Vector();
	}
    /* HiddenNames */
    public static Vector getHiddenNames(String activity) {
        if (!isAlsoInitialized) loadMyValues();
        Vector v;
		if (detailHiddenNames.containsKey(activity)) {
		    v = (Vector) detailHiddenNames.get(activity);
		    if (v != null)
		        return v;
				else 
					return new Vector();
		} else  return new Vector();
	}
    /* Hidden Values */
    public static Vector getHiddenValues(String activity) {
        if (!isAlsoInitialized) loadMyValues();
        Vector v;
		if (detailHiddenValues.containsKey(activity)) {
		    v = (Vector) detailHiddenValues.get(activity);
		    if (v != null)
		        return v;
				else 
					return new Vector();
		} else  return new Vector();
	}


    /**
     * Volatile so a getter's unlocked read sees the value written at the end of loadMyValues; it
     * is kept apart from the base flag so the detail maps load separately from the base data.
     */
    private static volatile boolean isAlsoInitialized = false;

	/**
	 * Each map pairs with the tag after it: the tag is the key into tempHM, and the map holds
	 * activity name to Vector.
	 */
	private static HashMap detailButtons = new HashMap();
	private static String detailButtonTag = "detailbutton";
	private static HashMap detailButtonURLs = new HashMap();
	private static String detailButtonURLTag = "detailbuttonurl";
	private static HashMap detailHiddenNames = new HashMap();
	private static String detailHiddenNameTag = "detailhiddenname";
	private static HashMap detailHiddenValues = new HashMap();
	private static String detailHiddenValueTag = "detailhiddenvalue";
	
	private static String activityTypeTag = "ACTIVITY";

}
