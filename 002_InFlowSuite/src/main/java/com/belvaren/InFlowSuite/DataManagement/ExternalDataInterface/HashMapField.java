package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Field whose value comes from attribute map entries, optionally joined with separators, then
 * formatted, cut or padded to fixed width and upper-cased.
 */
class HashMapField extends Field {
    private String[] attributeNames_;
	private String[] prefixSeperators_;
	private Vector fieldFormatters_;
	private int arrayLength_;
	private boolean absolute_;
	
	/**
	 * Constructor for Field.
	 * @param attributeNames an Array of HashMap key Strings for this field. e.g. {mailingAddress1, mailingAddress2}
	 * @param prefixSeperators and array of seperators between different HashMap values
	 * @param fieldFormatters a vector of String Formatters for this Field (optional).
	 * @param length an int
	 * @param fieldName a String
	 */
	public HashMapField(String[] attributeNames, String[] prefixSeperators, Vector fieldFormatters, int length, String fieldName) {
		super(length,fieldName);
		attributeNames_ = attributeNames;
		prefixSeperators_ = prefixSeperators;
		fieldFormatters_ = fieldFormatters;
		absolute_ = false;
		// Only the shorter array's length is used, so extra names or separators are ignored.
		arrayLength_ = attributeNames_.length < prefixSeperators.length ? attributeNames_.length : prefixSeperators.length;
	}
	
    
	public HashMapField(String[] attributeNames, String[] prefixSeperators, Vector fieldFormatters, int length, String fieldName, String prefix) {
		this(attributeNames,prefixSeperators,fieldFormatters,length,fieldName);
		for (int counter = 0; counter<arrayLength_; counter++) {
			// Alters the caller's array in place: each name becomes prefix + name.
			attributeNames_[counter] = prefix.concat(attributeNames_[counter]);
		}
		absolute_ = true;
	}
	
   /** 
	 * Returns the value of a Field for this DataRecordInstance.
	 * 
	 * A field returns a value for a particular data record instance
	 */
	public FieldInstance childMakeInstanceField(DataRecordInstance parentDataRecordInstance, String recordKey, HashMap absoluteAttributes, HashMap relativeAttributes) {
		String rtnStr="";
		HashMap attributes;
		if (absolute_) attributes = absoluteAttributes; else attributes = relativeAttributes;
		
		//Retrieve String values from the HashMap
		String[] temp = new String[arrayLength_]; //The Strings that come from the hashmap.
		int nonempties = 0; //Keep track of the number of non-empty values in the HashMap.
		for (int count=0; count < arrayLength_; count++) {
			if (attributes.containsKey(attributeNames_[count])) {
				String tempStr = (String) attributes.get(attributeNames_[count]);
				if (null == tempStr) tempStr = ""; //For nulls
				tempStr = sanitize(tempStr);
				if (!tempStr.equals("")) nonempties++;
				temp[count] = tempStr;
			} else {
				temp[count] = ""; //Just in case.
			}
		}
		
		//Build return String
		if (nonempties > 0) {
			// Separators are used only when two or more values are non-empty. Example: separators
			// {"", ", "} with "X","Y" give "X, Y", while "X","" gives "X".
			if (nonempties > 1) { //Multi-value HashMap
				for (int counter = 0; counter<arrayLength_; counter++) {
					rtnStr = rtnStr.concat(prefixSeperators_[counter]).concat(temp[counter]);
				}
			} else { //HashMap with only one value
				for (int counter = 0; counter<arrayLength_; counter++) {
					rtnStr = rtnStr.concat(temp[counter]);
				}
			}
		}
		
		//Formatting
		Iterator formatIt = fieldFormatters_.iterator();
		while (formatIt.hasNext()) {
			FieldFormatter format = (FieldFormatter)formatIt.next();
			rtnStr = format.format(rtnStr);
		}
		
		// Formatters run first, then truncation, padding and upper-casing. Example: length 6 and
		// "abc" give "ABC   ".
		rtnStr = truncateToLength(rtnStr);
		rtnStr = rtnStr.concat(getPaddingString(rtnStr));
		rtnStr = rtnStr.toUpperCase();
		return new ConstantFieldInstance(rtnStr);
	}
	
	
	
	/**
	 * A private utility that returns a sanitized verison of the argument String.
	 * 
	 * A private utility that returns a sanitized verison of the argument String.
	 */
    
    
    private String sanitize(String str) {
		// Turns every whitespace character, including tabs and line breaks, into a space and then
		// trims the ends, so a value cannot split a fixed-width line. Example: "a\tb\n" becomes "a
		// b".
		StringCharacterIterator sci = new StringCharacterIterator(str);
		sci.setIndex(sci.getBeginIndex());
		StringBuffer cleanBuffer = new StringBuffer();
		
		while (sci.current() != CharacterIterator.DONE) {
			char tempChar = sci.current();
			if (Character.isWhitespace(tempChar)) cleanBuffer.append(" ");
			else {
				cleanBuffer.append(tempChar);
			}
			sci.next();
		}
		
		return cleanBuffer.toString().trim();
	}
}
