package com.belvaren.InFlowSuite.DataManagement.ExternalDataInterface;

import java.io.PrintWriter;

/**
 * One field's value for a single record. examine may adjust the record while it is being
 * deserialized, writeField emits the text, and getValue exposes the raw value.
 */
public interface FieldInstance{
	
	/**
	 * A message to push the deserialization process along in special cases.
	 * 
	 * This method provides the FieldInstance with the opportunity to manipulate the DataRecordInstance if it contains the kinds of
	 * deserialization data that makes this possible. This provides generic support for foreach style loops for example.
	 */	
    void examine(DataRecordInstance instance);
	/**
	 * A message to the FieldInstance to serialize itself onto the text Writer.
	 * 
	 * A message to the FieldInstance to serialize itself onto the text Writer.
	 */

    void writeField(PrintWriter writer);
	/**
	 * A message to the FieldInstance to return its value as an Object.
	 * 
	 * A message to the FieldInstance to return its value as an Object.
	 */
    Object getValue();
}
