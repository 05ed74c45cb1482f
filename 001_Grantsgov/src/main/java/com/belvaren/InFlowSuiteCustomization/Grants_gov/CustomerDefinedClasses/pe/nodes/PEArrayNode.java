package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * An array node represents a two-dimensional array.
 * <p>
 * NOTE:  This is an extension of the abstract class PENode.
 */
public class PEArrayNode extends PENode {

	/**
	 * Constructs an <code>PEArrayNodePNode</code> .
	 * @param   node  the FormNodePNode.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PEArrayNode(FormNodeP node)
	throws UWIException {
		// Builds the wrapper from the UWI node alone; any UWIException from the superclass is
		// passed on to the caller.
		super(node);
	}

	/**
	 * Constructs an <code>PEArrayNode</code> .
	 * @param   node  the FormNodePNode.
	 */
	public PEArrayNode(NodeInfo info, FormNodeP node) {
		super(info, node);
	}
   
	/**
	 * Returns the literal value contained in the node.
	 * @param   none.
	 * @return  the literal value.
	 */
	public String getLiteral(){
		NodeInfo nodeInfo = getNodeInfo();
		return nodeInfo.getLiteral();
	}
	
	/**
	 * Returns the formula value contained in the node.
	 * @param   none.
	 * @return  the formula value.
	 */
	public String getFormula(){
		NodeInfo nodeInfo = getNodeInfo();
		return nodeInfo.getFormula();
	}

	/**
	 * Constructs an Iterator over the children of this array node.
	 * @return  the iterator.
	 */
	public Iterator getArrayIterator()
	throws UWIException {
	    // Iteration starts at the first child that getChildren() returns.
	    return new NodeIterator(getChildren());
	}

	/**
	 * A null literal or formula prints as the text null.
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("Array literal=\"");
		buf.append(getLiteral());
		buf.append("\" Formula=\"");
		buf.append(getFormula());
		buf.append("\"");
		
		return buf.toString();
	}

} // End Class
