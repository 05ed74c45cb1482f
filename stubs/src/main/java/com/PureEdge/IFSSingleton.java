/*
 * Stand-in for com.PureEdge.IFSSingleton of the PureEdge forms API (proprietary, from no registry).
 * Written from the callers: getXFDL() hands out the form reader.
 */
package com.PureEdge;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.XFDL;

public class IFSSingleton
{
	private static final XFDL xfdl = new XFDL();

	public static XFDL getXFDL() throws UWIException
	{
		return xfdl;
	}
}
