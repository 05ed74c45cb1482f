package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/** This basic unit of serialization, represents a single field (column within a record).
 * <p>The raw unit of data, the Field represents a single Field for the Record. It controls the length constraint of the Field, and
 * ensures that the Field conforms to those constraints before it is returned. Because Fields are *processed* based on information from a group of datums
 * but are only the *representation* of the properties of a single datum, Field must make a careful distinction the raw data (record) and the processing
 * data (hashmaps).
 */
public abstract class Field {
	/** The length of this Field.
	      * <p>The number of characters for this Field.
	      */
	private int length_;
	
	/** The name for this Field.
	      * <p>If the Field is used directly from a variable of the record, we can use the same fieldName the variable uses, if its derived by some
	      * processing, we want to unique identify different record's Fields.
	      */
	private String fieldName_;

	/**
	 * Constructor for Field.
	 */
	public Field(int length,String fieldName) {
		super();
		this.length_ = length;
		this.fieldName_=fieldName;
	}
	
	/**
	 * @return the name of this field.
	 */
	public String fieldName() {
		return fieldName_;
	}
	
	/**
	 * @return a string containing only blanks to the length of the field.
	 * @param s a String
	 */
	protected final String getPaddingString(final String s) {
		return getPaddingString(s,' ');
	}
	/**
	 * @return a string containing only pre-established characters to the length of the field.
	 * @param s a String
	 * @param ch a character
	 */
	protected final String getPaddingString(final String s, final char ch) {
		// Returns only the padding, never s itself. Example: length 5 and s "ab" give three fill
		// characters. When s is longer than the field, count is negative and the result is empty.
		int count = length_ - s.length();
		String fill = ""+ch;
		String paddingStr = "";
		while (count>0) {
			paddingStr = paddingStr.concat(fill);
			count--;
		}
		return paddingStr;
	}

	/** 
	 * @return the length of this field
	 */
	protected final int length() {
		return length_;
	}
	
	/** 
	 * Truncate the string to this fields column width
	 * @param str  a String to truncate
	 */
	protected final String truncateToLength(String str) {
		// Example: length 4 and "ABCDEF" give "ABCD". Strings of the field length or shorter come
		// back unchanged.
		int count = length_ - str.length();
		if(count < 0)
			return str.substring(0, length_);
		else
			return str;
	}
	
	
	/**
	 * Returns the value of a Field for this DataRecordInstance.
	 * <p>The method takes in three vital objects: a reference to the DataRecordInstance (this is so containing Field Instances can 
	 *  perform operations on the DataRecord itself, accomidate out of order processing (fields comming after them), or serialize another
	 *  record right into a different Stream for multi-line records), the attribute values calculated so far for this Record and the
	 *  relative attribute values calculated so far for the Field (for processing information needed for Fields contained in this one).
	 * @param parentDataRecordInstance a DataRecordInstance to calculate values from
	 * @param recordKey a String containing the record key (if it can be determined)
	 * @param absoluteAttributes a HashMap of absolute attributes or null
	 * @param relativeAttributes a HashMap of relative attributes or null
	 * @return a FieldInstance for this Field
	 */
	public final FieldInstance makeInstanceField(DataRecordInstance parentDataRecordInstance, String recordKey, HashMap absoluteAttributes, HashMap relativeAttributes) {
		//the field is active as soon as one activator evaluates true
		if (activators_ != null && !activators_.isEmpty()) {
			boolean inactive=true;
			Iterator activatorIt=activators_.iterator();
			while (activatorIt.hasNext() && inactive) {
				Activator curr=(Activator)activatorIt.next();
				if (curr.evaluate(absoluteAttributes, relativeAttributes)) inactive=false;
			}
			// No activator matched, so the field emits blanks of its full length. The record keeps
			// its fixed column layout, and childMakeInstanceField is never called.
			if (inactive) {
				String paddingStr = getPaddingString("");
				return new ConstantFieldInstance(paddingStr);
			}
		}
		return childMakeInstanceField(parentDataRecordInstance,recordKey,absoluteAttributes,relativeAttributes);
	}
	/**
	 * Subclasses run only when the field is active or has no activators. Either attribute map may
	 * be null, so implementations must expect that.
	 */
	public abstract FieldInstance childMakeInstanceField(DataRecordInstance parentDataRecordInstance, String recordKey, HashMap absoluteAttributes, HashMap relativeAttributes);
	/** 
	 * A contained Vector of Activator objects, determining if the field should process or return blanks.
	 */
	private Vector activators_ = null;
	/** 
	 * A method to store the activators_ vector.
	 */
	void setActivators(Vector activators) {
		// Keeps the given Vector itself, so later changes to it change this field's activation.
		this.activators_ = activators;
	}
}
