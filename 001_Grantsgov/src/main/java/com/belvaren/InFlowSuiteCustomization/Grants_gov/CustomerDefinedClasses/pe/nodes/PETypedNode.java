/*
 * An abstract base for nodes that carry an identifier and a type, both read from the NodeInfo held
 * by the node and not from the form node.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

public abstract class PETypedNode extends PENode
{
	public PETypedNode(FormNodeP node) throws UWIException
	{
		super(node);
	}
	
	public PETypedNode(NodeInfo nodeInfo, FormNodeP node)
	{
		super(nodeInfo,node);
	}
	
	public String getIdentifier()
	{
		return this.getNodeInfo().getIdentifier();
	}
	
	public String getType()
	{
		return this.getNodeInfo().getType();
	}
}
