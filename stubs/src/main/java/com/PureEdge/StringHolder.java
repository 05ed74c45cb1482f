/*
 * Stand-in for com.PureEdge.StringHolder of the PureEdge forms API (proprietary, from no registry).
 * Written from the callers: an out-parameter holding one String.
 */
package com.PureEdge;

public class StringHolder
{
	public String value;

	public StringHolder()
	{
	}
}
