/*
 * Shared constants: the int codes 0, 1 and 2 and the one-letter strings O, M and A for optional,
 * mandatory and available, plus a default DUNS_PLUS value, a listed-opportunity flag and YES/NO
 * text.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

/**
 * Contains all constants used in this customization.
 *
 */

public class Constants {
	public final static int OPTIONAL = 0;
	public final static int MANDATORY = 1;
	public final static int AVAILABLE = 2;
	public final static String DEFAULT_DUNS_PLUS = "0000";
	public final static String OPTIONAL_STR = "O";
	public final static String MANDATORY_STR = "M";
	public final static String AVAILABLE_STR = "A";
	public final static String OPPORTUNITY_LISTED = "L";
	public final static String YES = "YES";
	public final static String NO = "NO";
}
