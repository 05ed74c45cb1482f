package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

/**
 * Exception type for a failed read or write in the DAO layer; the cause is the store's own
 * exception.
 */
public class DataAccessException extends InFlowSuiteException {

	public DataAccessException(String message, Throwable cause) {
		super(message, cause);
	}

}
