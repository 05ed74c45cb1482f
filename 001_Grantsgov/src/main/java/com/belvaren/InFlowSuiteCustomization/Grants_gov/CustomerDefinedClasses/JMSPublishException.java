/*
 * Subtype of the platform's base exception that adds no state; its constructors pass an optional
 * message and cause to the matching superclass constructors.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

public class JMSPublishException extends InFlowSuiteException {

	public JMSPublishException() {
		super();
	}

	public JMSPublishException(String message) {
		super(message);
	}

	public JMSPublishException(String message, Throwable cause) {
		super(message, cause);
	}

}
