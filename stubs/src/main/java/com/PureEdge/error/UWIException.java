/*
 * Stand-in for com.PureEdge.error.UWIException of the PureEdge forms API (proprietary, from no registry).
 * Written from the callers in this project: a checked exception with a message.
 */
package com.PureEdge.error;

public class UWIException extends Exception
{
	public UWIException(String message)
	{
		super(message);
	}

	public UWIException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
