package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.HashMap;
import java.util.Vector;

/**
 * The precursor to a Field - this "field" never becomes an actual field,
 * it's purpose is to hold mapping details for an actual field that we build
 * in the field translation process.
 */
public class ProtoField {
	
	/**
	 * Interface to record processing details
	 */
	Vector processingInfoOrder_ = new Vector();
	/**
	 * processingInfoMap_ holds one attribute HashMap per tag, or a Vector of them once the tag
	 * repeats. processingInfoOrder_ lists each tag name once, in first-seen order.
	 */
	HashMap processingInfoMap_ = new HashMap();
	
	/**
	 * Field name
	 */
	String name_;
	
	/**
	 * Field description
	 */
	String description_;
	
	/**
	 * Field length, expressed in characters.
	 */
	int length_;

	public void addDescription(String description) {
		description_ = description;
	}
	
	/**
	 * A non-numeric length is only logged and leaves length_ as it was, 0 if never set.
	 */
	public void addLength(String length) {
		try {
			length_ = Integer.parseInt(length);
		} catch( NumberFormatException e) {
			IFSLogger.debug("ProtoField.addLength Parse Error: " + length, "ProtoField");
		}
	}
	
	public void addName(String name) {
		name_ = name;
	}
	
	public void addProcessingInfo(String tagName, HashMap attributes) {
		// Repeated tags are collected into a Vector
		if( processingInfoMap_.containsKey(tagName) ) {
			// On the first repeat, the single HashMap is replaced by a Vector holding the old and
			// new attributes. Later repeats just append.
			Object contents = processingInfoMap_.get(tagName);
			if( contents instanceof HashMap ) {
				Vector collection = new Vector();
				collection.add(contents);
				collection.add(attributes);
				processingInfoMap_.put(tagName, collection);
			} else if( contents instanceof Vector ) {
				((Vector)contents).add(attributes);
			} else {
				if(SystemConfiguration.getBoolean("DEBUG")) {
					IFSLogger.debug("Unexpected multiple tag without Vector or HashMap in ProtoField" + name_, "ProtoField");
				}
			}
			
		} else {
			processingInfoOrder_.add(tagName);
			processingInfoMap_.put(tagName,attributes);
		}
	}
	
	/**
	 * Activator subobjects for conditional fields
	 */
	Vector activators_ = new Vector();
	public void addActivator( String testItem, String value) {
		activators_.add(new Activator(testItem,value));
	}	
}
