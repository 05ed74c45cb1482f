package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

/**
 * Used to classify Grants.Gov opportunities as open to individuals, organizations or both
 */
public class OpenToApplicantType {
	/**
	 * Only these three instances exist because the constructor is private, so they can be compared
	 * with ==. Their codes are 2, 1 and 3.
	 */
	public static final OpenToApplicantType INDIVIDUALS_ONLY = new OpenToApplicantType(2); 
	public static final OpenToApplicantType ORGANANIZATIONS_ONLY = new OpenToApplicantType(1);
	public static final OpenToApplicantType INVD_AND_ORGS = new OpenToApplicantType(3);
	
	/**
	 * The initial 1 never survives, because the constructor always overwrites it.
	 */
	private int openTo = 1;

	private OpenToApplicantType(int ind) {
		openTo = ind;
	} 
	
	public int getOpenToValue() {
		return openTo;
	}
}
