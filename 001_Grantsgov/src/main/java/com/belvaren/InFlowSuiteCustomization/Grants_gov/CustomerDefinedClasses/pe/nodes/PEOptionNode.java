/*
 * Wraps a form option node and reads its identifier, literal and formula from the NodeInfo it
 * holds, not from the form node. Its children can be walked in order through getArrayIterator, and
 * toString joins the three NodeInfo values into one line.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

public class PEOptionNode extends PENode
{
	public PEOptionNode(FormNodeP node) throws UWIException
	{
		super(node);
	}
	public PEOptionNode(NodeInfo nodeInfo, FormNodeP node)
	{
		super(nodeInfo,node);
	}
	
	public String getIdentifier()
	{
		return this.getNodeInfo().getIdentifier();
	}
	
	public String getLiteral()
	{
		return this.getNodeInfo().getLiteral();
	}
	
	public String getFormula()
	{
		return this.getNodeInfo().getFormula();
	}
	
	/**
	 * The iterator starts at the first child returned by getChildren and is built over whatever
	 * that call returns.
	 */
	public Iterator getArrayIterator() throws UWIException
	{
		return new NodeIterator(this.getChildren());
	}
	
	/**
	 * For example, id "a", literal "b" and formula "c" give: Option id="a" literal="b"
	 * Formula="c"; a null value prints as null.
	 */
	public String toString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append("Option");
		buff.append(" id=\"").append(this.getIdentifier()).append("\"");
		buff.append(" literal=\"").append(this.getLiteral()).append("\"");
		buff.append(" Formula=\"").append(this.getFormula()).append("\"");
		return buff.toString();
	}
}
