package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

/**
 * A List node is an item containing a Value-Option
 * <p>NOTE:  This is an extension of the class PEValuedNodeNode.
 */
public class PEListNode extends PEValuedNode {
	/**
	 * Must stay equal to PEItemNode.LIST_TYPE_NAME.
	 */
	public static final String NODE_TYPE_NAME = "list";

	/**
	 * Constructs an <code>PEListNode</code>.
	 * @param   node  the FormNodePNode.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PEListNode(FormNodeP node)
	throws UWIException {
		super(node);
	}

	/**
	 * Constructs an <code>PEListNode</code>.
	 * @param   node  the FormNodePNode.
	 */
	public PEListNode(NodeInfo info, FormNodeP node) {
		super(info, node);
	}

	/**
	 * Returns this PEListNode's Value.
	 * @return  The Value.
	 */
	public String getValue()
	throws UWIException {
		// Reads the "value->value" reference, not this node's own value option directly.
		return getLiteralByRef("value->value");
	}
	
}
