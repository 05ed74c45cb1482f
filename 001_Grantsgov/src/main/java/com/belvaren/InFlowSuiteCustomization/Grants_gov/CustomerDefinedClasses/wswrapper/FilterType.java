/*
 * Fixed set of four search filter kinds. The private constructor allows no other instances, so
 * identity comparison works, and toString returns each kind's label, e.g. "CFDANumber".
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

public final class FilterType
{
	public static final FilterType OPPNUM = new FilterType("OpportunityID");
	public static final FilterType STATUS = new FilterType("Status");
	public static final FilterType CFDA = new FilterType("CFDANumber");
	public static final FilterType SUBMISSION_TITLE = new FilterType("SubmissionTitle");
	
	private String filter = null;
	
	private FilterType(String s) { filter = s; }
	
	public String toString() { return filter; }
}
