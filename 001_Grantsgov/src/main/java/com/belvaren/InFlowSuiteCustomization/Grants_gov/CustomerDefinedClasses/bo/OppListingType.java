package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

/**
 * Used to classify Grants.Gov opportunities as listed or unlisted
 */
public class OppListingType {
	/**
	 * Only two instances exist. getListingValue returns 'L' or 'U'.
	 */
	public static final OppListingType LISTED = new OppListingType('L');
	public static final OppListingType UNLISTED = new OppListingType('U');

	/**
	 * The initial 'L' is always replaced by the constructor argument.
	 */
	private char listingType = 'L'; 

	private OppListingType(char ind) {
		listingType = ind;
	}

	public char getListingValue() {
		return listingType;
	}
}
