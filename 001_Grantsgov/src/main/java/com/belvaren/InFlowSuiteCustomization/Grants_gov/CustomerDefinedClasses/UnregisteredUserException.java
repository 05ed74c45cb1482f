/*
 * An exception type derived from `InFlowSuiteException` that adds no state. Its constructors take
 * no argument, a message, or a message with a cause, and pass these to the matching superclass
 * constructors.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

public class UnregisteredUserException extends InFlowSuiteException
{
  
  public UnregisteredUserException()
	{
	}

  public UnregisteredUserException(String message)
	{
		super(message);
	}

  public UnregisteredUserException(String message, Throwable detailException)
	{
		super(message, detailException);
	}  
}
