/*
 * Decides whether a flag is set to ON, ignoring case. It looks in the trigger-record map under a
 * prefixed key, or in the event-record map under the plain name.
 */
package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;

public class Activator {

    private final String ON = "ON";
    
    private boolean absolute_ = false;
    private String sourceName_ = null;

    /**
     * An empty trigger name selects the event map. Otherwise trigger "HDR" with source "FLAG"
     * looks up the key "HDRFLAG" in the trigger map.
     */
    public Activator(String sourceName, String triggerRecord) {
	if(triggerRecord.equals(""))
	    this.sourceName_ = sourceName;
	else {
	    absolute_ = true;
	    sourceName_ = new StringBuffer().append(triggerRecord).append(sourceName).toString();
	}
    }

    public boolean evaluate(HashMap triggerRecord, HashMap eventRecord) {
	if(absolute_) {
	    if(triggerRecord.containsKey(sourceName_) && ON.equals(((String)triggerRecord.get(sourceName_)).toUpperCase()))
		return true;
	} else {
	    if(eventRecord.containsKey(sourceName_) && ON.equals(((String)eventRecord.get(sourceName_)).toUpperCase()))
		return true;
	}
	return false;
    }
}
