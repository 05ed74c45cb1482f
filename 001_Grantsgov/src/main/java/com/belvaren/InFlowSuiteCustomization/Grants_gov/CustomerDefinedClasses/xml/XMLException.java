/*
 * Error type for XML handling, made with no arguments, a message, or a message and its cause, each
 * passed straight to the parent.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

public class XMLException extends InFlowSuiteException
{
	public XMLException()
	{
		super();
	}
	
	public XMLException(String errorMessage)
	{
		super(errorMessage);
	}
	
	public XMLException(String errorMessage, Throwable embeddedException)
	{
		super(errorMessage, embeddedException);
	}
}
