package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

/**
 * Interface for a common store (LDAP, DB, etc) for CCR records 
 */
public interface CCRStore {

	/**
	 * Stores this CCRRecord in the CCRStore
	 * @param rec Record to insert
	 * @return true if added; false if not added.
	 */
	boolean add(CCRRecord rec);

	/**
	 * Removes the given record from the CCRStore
	 * @param rec Record to be deleted
	 */
	void delete(CCRRecord rec);

	/**
	 * Expires the given record
	 * @param rec Record to expire
	 */
	void expire(CCRRecord rec);

	/**
	 * Updates the given record in the CCRStore
	 * @param rec Info to be updated
	 */
	void update(CCRRecord rec);
}
