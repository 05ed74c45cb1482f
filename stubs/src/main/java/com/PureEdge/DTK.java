/*
 * Stand-in for com.PureEdge.DTK of the PureEdge forms API (proprietary, from no registry).
 * Written from the callers: initialize(application, applicationVersion, apiVersion) readies the API.
 * The stand-in reads forms with the JDK's XML parser and needs no set-up, so it accepts any version.
 */
package com.PureEdge;

import com.PureEdge.error.UWIException;

public class DTK
{
	public static void initialize(String application, String applicationVersion, String apiVersion) throws UWIException
	{
	}
}
