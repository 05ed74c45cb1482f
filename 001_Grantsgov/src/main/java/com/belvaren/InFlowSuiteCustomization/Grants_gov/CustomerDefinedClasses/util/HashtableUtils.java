/*
 * Prints each key = value pair of a Hashtable to standard output in one block.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import java.util.Enumeration;
import java.util.Hashtable;

public class HashtableUtils {
	
	public static void printHashtable(Hashtable values) {
		Enumeration keyList = values.keys();
		
		StringBuffer displayValues = new StringBuffer();
		
		while (keyList.hasMoreElements()) {
			// Both casts require String entries, so other types throw ClassCastException; order is
			// the table's enumeration order.
			String key = (String) keyList.nextElement();
			String value = (String) values.get(key);
			
			displayValues.append(key + " = " + value + "\n");
		}
		System.out.println(displayValues);
	}
	
	public static void main(String[] args) {
	}

}
