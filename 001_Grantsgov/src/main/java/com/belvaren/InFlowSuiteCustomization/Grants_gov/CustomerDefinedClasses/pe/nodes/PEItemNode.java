package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import java.util.Iterator;

/**
 * An item node represents an input/output item.
 * <p>NOTE:  This is an extension of the PETypedNodeNode.
 */
public class PEItemNode extends PETypedNode {
	//Typed nodes:
	public static final String CELL_TYPE_NAME = "cell";
	/**
	 * CELL, DATA and LIST match the NODE_TYPE_NAME values in PECellNode, PEDataNode and
	 * PEListNode; change each pair together.
	 */
	public static final String DATA_TYPE_NAME = "data";
	public static final String POPUP_TYPE_NAME = "popup";
	public static final String LIST_TYPE_NAME = "list";
	public static final String FIELD_TYPE_NAME = "field";
	public static final String CHECK_TYPE_NAME = "check";
	public static final String COMBOBOX_TYPE_NAME = "combobox";
	public static final String BUTTON_TYPE_NAME = "button";
	public static final String RADIO_TYPE_NAME = "radio";
	public static final String LABEL_TYPE_NAME = "label";
	public static final String HELP_TYPE_NAME = "help";
	public static final String LINE_TYPE_NAME = "line";
	public static final String SPACER_TYPE_NAME = "spacer";
	public static final String BOX_TYPE_NAME = "box";
	public static final String TOOLBAR_TYPE_NAME = "toolbar";

	/**
	 * Constructs an <code>PEItemNode</code> .
	 * @param   node  the FormNodePNode.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public PEItemNode(FormNodeP node)
	throws UWIException {
		super(node);
	}

	/**
	 * Constructs an <code>PEItemNode</code> .
	 * @param   node  the FormNodePNode.
	 */
	public PEItemNode(NodeInfo info, FormNodeP node) {
		super(info, node);
	}

	/**
	 * @return  the page this item lives on.
	 * @exception com.PureEdge.error.UWIException 
	 */
	public PEPageNode getPage() throws UWIException {
		// Assumes the item's direct parent is a page; any other parent throws ClassCastException.
		return (PEPageNode) getParent();
	}
	
	/**
	 * Returns the value of the option with the specified ID.
	 * @param   optionID  the option ID.
	 * @return  the value of the option.
	 * @exception com.PureEdge.error.UWIException 
	 */
	public String getOptionValue(String optionID)
	throws UWIException {
		// The option ID is used as a reference relative to this item, so a path such as
		// "value->value" is passed through unchanged.
		return getLiteralByRef(optionID);
	}

	/**
	 * Sets the value of the option with the specified ID.
	 * @param   optionID  the option ID.
	 * @param   value  the value of the option.
	 * @exception com.PureEdge.error.UWIException 
	 */
	public void setOptionValue(String optionID, String value)
	throws UWIException {
		// Writes through the same relative reference that getOptionValue reads.
		setLiteralByRef(optionID, value);
	}

	/**
	 * Constructs an Iterator over all options contained in this item node.
	 * @return  the iterator.
	 * @exception  com.PureEdge.error.UWIException
	 *             if an UWI error occurs.
	 */
	public Iterator getOptionsIterator()
	throws UWIException {
	    // Options are the item's children; iteration starts at the first one.
	    return new NodeIterator(getChildren());
	}

	public String toString() {
		// Shows the type and the identifier only; subclasses append their own fields.
		return "Item "+getType()+" id=\""+getIdentifier()+"\"";
	}

}
