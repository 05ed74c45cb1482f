package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.ApplicationPackage;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <h3>Dialect Manager</h3>
 * <p>
 *   This class is used to provide the system with version information etc...
 *   In the end of the day it maps Strings to dialects.  It also determines which dialect objects address to use, according to
 *   their ability to contain the same dialect if more than 1 is passed as a list ( as a dialect must be chosen )  
 * </p>
 *  
 * @stereotype Value
 * @opp.group Business Classes
 * 
 */
public class DialectManager {

	/*
	 * Names of the dialects that the system can handle (or will, once
	 * an implementation appears).
	 */
	public static	final String	XFDL22_NAME = "XFDL2.2";
	/**
	 * These must stay above DIALECT_ALIASES. Static fields initialize in textual order, and the
	 * alias map would otherwise store null values.
	 */
	public static	final Dialect	XFDL22_DIALECT = Dialect.XFDL22_DIALECT;
	public static	final String	XFDL23_NAME = "XFDL2.3";
	public static	final Dialect	XFDL23_DIALECT = Dialect.XFDL23_DIALECT;
	
	/**
	 * Maps every known alias of a dialect to its Dialect object.
	 */
	private	static	final Map			DIALECT_ALIASES = setDIALECT_ALIASES();

	/**
	 * Builds the alias map used for dialect lookup.
	 */
	private static final Map setDIALECT_ALIASES() {
		/*
		 * A list of all the titles/names that each dialect can anticipate appearing in
		 * the *inFlow suite*, and anticipate being represented in.
		 * 
		 * Matching is CASE SENSITIVE.
		 */
		Map result = new TreeMap();
		// Each dialect is also reachable by its spaced, undotted and version-number spellings. For
		// example, "6.1.0" and "XFDL 2.3" both give XFDL23_DIALECT, while "xfdl2.3" is not found.
		result.put(XFDL22_NAME, XFDL22_DIALECT);
		result.put("XFDL22", XFDL22_DIALECT);
		result.put("XFDL 2.2", XFDL22_DIALECT);
		result.put("5.1", XFDL22_DIALECT);
		result.put("5.1.0", XFDL22_DIALECT);
		
		result.put(XFDL23_NAME, XFDL23_DIALECT);
		result.put("XFDL23", XFDL23_DIALECT);
		result.put("XFDL 2.3", XFDL23_DIALECT);
		result.put("6.0", XFDL23_DIALECT);
		result.put("6.0.0", XFDL23_DIALECT);
		result.put("6.1", XFDL23_DIALECT);
		result.put("6.1.0", XFDL23_DIALECT);
		
		return result;
	}
	
	/**
	 * An array (external to the DIALECT_ALIASES Map) to maintain the dialects
	 * present in the system.
	 * This list is used by selectDialect to establish the preferred order of
	 * dialect selection.
	 */
	private static final Dialect[] DIALECTS = {
		XFDL23_DIALECT,
		XFDL22_DIALECT,
	};
	
	/*
	 * None of these methods should instantiate a dialect manager.
	 * All routines should be static.
	 */
	private DialectManager() { }

	/**
	 * Get a Dialect object for a given string, preferentially spelled the same as its corresponding
	 * version number (e.g. 'XFDL2.2' for version 5.1.x).
	 * 
	 * @throws IllegalArgumentException if the name is not a known dialect alias.
	 */
	public static Dialect getDialect(String dialectName) {
		// A null name makes the TreeMap throw NullPointerException rather than the
		// IllegalArgumentException below.
		Dialect result = (Dialect) DIALECT_ALIASES.get(dialectName);
		if (result == null) {
			throw new IllegalArgumentException(
					"\""+dialectName+
					"\" is not among the dialects available within the system: "+
					Arrays.asList(DIALECTS));
		}
		return result;
	}
	
	
	/**
	 * Given a collection of dialect collections, determine the most suitable dialect. By default, the
	 * most suitable dialect is the most advanced dialect in the system that is contained in
	 * all of the collections presented.
	 *
	 * <p>
	 * If no such dialect exists, <code>null</code> is returned.  
	 * @param 		dialectLists - a <code>Collection</code> of <code>Collection</code>s, each containing
	 * 				<code>Dialect</code> objects.
	 * 				
	 * @return 		Returns the most suited dialect
	 */
	public static Dialect selectDialect(Collection dialectLists) {
		Dialect result = null;
		// DIALECTS order sets the preference. For example, with lists {XFDL2.3, XFDL2.2} and
		// {XFDL2.2}, XFDL2.3 fails on the second list and XFDL2.2 is returned.
		for (int i=0; i<DIALECTS.length && result == null; i++) {
			boolean supported;
			
			// Stop at the first collection that lacks this dialect.
			Iterator lListIter = dialectLists.iterator();
			do {
				Collection lList = (Collection) lListIter.next();
				supported = lList.contains(DIALECTS[i]);
			} while (lListIter.hasNext() && supported);
			
			if (supported) {
				result = DIALECTS[i];
			}
		}
		
		return result;
	}
	
	
	/**
	 * An object factory that returns an application package of the requested dialect.
	 *
	 * @throws NoClassDefFoundError if there is no implementation for the requested dialect.
	 */
	public static ApplicationPackage getApplicationPackageDialect(Dialect dialect)
	throws NoClassDefFoundError {
		// Compares through Dialect.equals(String), so any alias of XFDL2.2 would match here.
		if (dialect.equals(DialectManager.XFDL22_NAME)) {
			return null;
		}
		else {
			throw new NoClassDefFoundError(
							"There is no implementation of an Application Package for "+dialect);
		}
	}
}// class
