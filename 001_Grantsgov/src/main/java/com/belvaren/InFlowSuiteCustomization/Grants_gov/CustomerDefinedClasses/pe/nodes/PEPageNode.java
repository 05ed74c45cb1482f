/*
 * Wraps a page node and reaches its items by position: the page's first child is taken as the
 * global item, and the items to walk start at the global item's next sibling. getItemsIterator
 * builds on getFirstItem, which builds on getGlobalItem, so the global item itself is never part
 * of the iteration.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

public class PEPageNode extends PETypedNode
{
	public static final String NODE_TYPE_NAME = "page";
	
	public PEPageNode(FormNodeP node) throws UWIException
	{
		super(node);
	}
	
	public PEPageNode(NodeInfo nodeInfo, FormNodeP node)
	{
		super(nodeInfo,node);
	}
	
	public PEItemNode getGlobalItem() throws UWIException
	{
		// The cast throws ClassCastException if the first child is not wrapped as a PEItemNode.
		return (PEItemNode)this.getChildren();
	}
	
	public PEItemNode getFirstItem() throws UWIException
	{
		// Calls getNext on the global item, so the page must have a global item as its first
		// child.
		return (PEItemNode)this.getGlobalItem().getNext();
	}
	
	public Iterator getItemsIterator() throws UWIException
	{
		return new NodeIterator(this.getFirstItem());
	}
	
	public PECellNode createCell(String identifier, String cellRef) throws UWIException
	{
		// The form node creates the cell, and the result is wrapped and cast to PECellNode.
		FormNodeP cellNode = this.node.createCell(identifier,cellRef);
		return (PECellNode)NodeFactory.getPENode(cellNode);
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("Page");
		buffer.append(" id=\"").append(this.getIdentifier()).append("\"");
		return buffer.toString();
	}
}
