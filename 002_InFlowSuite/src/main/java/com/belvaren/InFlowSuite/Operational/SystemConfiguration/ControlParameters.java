/*
 * Holds the configuration root directory, taken from the configdir system property or a built-in
 * default and always ending with a separator.
 */
package com.belvaren.InFlowSuite.Operational.SystemConfiguration;

public class ControlParameters {

	public static final String CONFIGDIR_PROP_NAME =
			"com.belvaren.inflowsuite.configdir";

	/**
	 * Declared before DATATOP, so it is set before DATATOP's initializer uses it.
	 */
	private static String SEPARATOR = System.getProperty("file.separator");
	public static String DATATOP = "G:" + SEPARATOR + "Products" + SEPARATOR + "conf";
	public static String systemData = "SystemData" + SEPARATOR + "SystemConfiguration.xml";

	static {
		DATATOP = System.getProperty(CONFIGDIR_PROP_NAME,DATATOP);
		// Appends a separator when one is missing, so /opt/conf becomes /opt/conf/ and callers can
		// concatenate file names directly.
		if (DATATOP.lastIndexOf(SEPARATOR) != (DATATOP.length() - 1)) {
			DATATOP = DATATOP + SEPARATOR;
		}
	}

	public static String getDataTop() {
		return DATATOP;
	}
}
