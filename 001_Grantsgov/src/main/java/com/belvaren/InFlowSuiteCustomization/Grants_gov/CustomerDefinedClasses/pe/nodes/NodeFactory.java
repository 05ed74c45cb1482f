/*
 * Turns PureEdge FormNodeP handles into the matching PENode wrapper classes. getPENode picks a
 * class from the node's numeric type code. For item nodes, getItemNode reads the node's info and
 * picks a class from its type string. getPENodes applies getPENode to each element of a collection
 * in iteration order.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class NodeFactory {

	/**
	 * Should always be handed a Collection of FormNodeP objects.
	 * 
	 * @param coll - A collection of FormNodeP objects
	 * @return the corresponding PENodes
	 * @throws UWIException
	 */
	public static List getPENodes(Collection coll) throws UWIException, ClassCastException
	{
		List nodes = new ArrayList(coll.size());
		Iterator iter = null;
		FormNodeP nextChild = null;
		
		for (iter = coll.iterator(); iter.hasNext(); )
		{
			// An element that is not a FormNodeP throws ClassCastException. A null element puts
			// null in the list, because getPENode returns null for it.
			nextChild = (FormNodeP) iter.next();
			nodes.add(getPENode(nextChild));
		}
		
		return nodes;
	}
	
	public static PENode getPENode( FormNodeP pfn ) throws UWIException {
		// Assumes Type is sensible
		if (pfn == null) return null;
		
		switch (pfn.getNodeType() ) {
		case 1 : return new PEFormNode(pfn);
		case 2 : return new PEPageNode(pfn);
		case 3 : return getItemNode(pfn);
		case 5 : return new PEArrayNode(pfn);
		case 4 : return new PEOptionNode(pfn);
		// Any other type code, for example 6, throws UWIException with the code in its message.
		default:
			throw new UWIException(new StringBuffer()
				.append("Unrecognized NodeType \"")
				.append(pfn.getNodeType())
				.append("\"").toString());
		}
	}
	
	private static PEItemNode getItemNode( FormNodeP pfn ) throws UWIException {
		// A single getInfo call reads the type string. Matching is case-sensitive, so a null or
		// unlisted type falls through to a plain PEItemNode.
		NodeInfo ni = new NodeInfo(pfn);
			
		// Deal directly with most common types first
		if ( "label".equals(ni.getType()) ) return new PEItemNode(ni,pfn);
		if ( "field".equals(ni.getType()) ) return new PEValuedNode(ni,pfn);
		if ( "cell". equals(ni.getType()) ) return new PECellNode(ni,pfn);

		if ( "radio".equals(ni.getType()) ) return new PEValuedNode(ni,pfn);
		if ( "check".equals(ni.getType()) ) return new PEValuedNode(ni,pfn);
		if ( "combobox".equals(ni.getType()) ) return new PEValuedNode(ni,pfn);
		if ( "popup".equals(ni.getType()) ) return new PEPopupNode(ni,pfn);
		if ( "list".equals(ni.getType()) ) return new PEListNode(ni,pfn);
		if ( "button".equals(ni.getType()) ) return new PEValuedNode(ni,pfn);
		
		if ( "data".equals(ni.getType()) ) return new PEDataNode(ni,pfn);

		// Anything falls through to Item
		return new PEItemNode(ni,pfn);
	}

}
