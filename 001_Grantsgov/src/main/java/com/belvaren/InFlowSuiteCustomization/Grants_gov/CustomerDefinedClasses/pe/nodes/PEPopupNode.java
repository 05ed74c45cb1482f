/*
 * A popup item whose value is read through a reference path rather than straight from its value
 * option.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

public class PEPopupNode extends PEValuedNode
{
	public static final String NODE_TYPE_NAME = "popup";
	
	public PEPopupNode(FormNodeP node) throws UWIException
	{
		super(node);
	}
	public PEPopupNode(NodeInfo nodeInfo, FormNodeP node)
	{
		super(nodeInfo,node);
	}
	
	public String getValue() throws UWIException
	{
		// Overrides the option lookup in PEValuedNode by following "value->value" through
		// getLiteralByRef.
		return this.getLiteralByRef("value->value");
	}
}
