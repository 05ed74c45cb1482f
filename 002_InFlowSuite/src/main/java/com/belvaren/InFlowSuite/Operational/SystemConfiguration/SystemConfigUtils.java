/*
 * Provides named lookups for the LDAPURL and CTXFACTORY keys, each passed straight to
 * SystemConfiguration.getString.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

public class SystemConfigUtils {
	String getString(String x) {
		return SystemConfiguration.getString(x);
	}
	
	public static final String LDAPURL = "LDAPURL";
	public static final String CTXFACTORY = "CTXFACTORY";
	
	public static String getLDAPURL() {
		return SystemConfiguration.getString(LDAPURL);
	}

	public static String getCTXFACTORY() {
		return SystemConfiguration.getString(CTXFACTORY);
	}
}
