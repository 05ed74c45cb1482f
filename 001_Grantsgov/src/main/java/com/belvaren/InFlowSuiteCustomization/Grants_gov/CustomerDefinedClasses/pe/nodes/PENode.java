package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteRuntimeException;

import org.apache.log4j.Logger;

/**
 * Utility class which Wraps a FormNodeP
 * Also does the work of converting new
 * nodes into their custom pe node classes.
 */
public abstract class PENode implements java.lang.Cloneable
{
	private static Logger _log = Logger.getLogger(PENode.class);
	
	public static final String FORM_LEVEL_NODE_TYPE = "Form Level Node";
	public static final String PAGE_LEVEL_NODE_TYPE = "Page Level Node";
	public static final String ITEM_LEVEL_NODE_TYPE = "Item Level Node";
	public static final String OPTION_LEVEL_NODE_TYPE = "Option Level Node";
	public static final String ARRGUMENT_LEVEL_NODE_TYPE = "Array/Argument Level Node";
	
	/**
	 * Both fields are null after destroy(); most methods then throw NullPointerException.
	 */
	protected NodeInfo nodeInfo;
	protected FormNodeP node;
	/**
	 * Create with both NodeInfo and Node.
	 * @param nodeInfo
	 * @param node
	 */
	public PENode(NodeInfo nodeInfo, FormNodeP node)
	{
		this.nodeInfo = nodeInfo;
		this.node = node;
	}
	
	/**
	 * Create a PENode from a FormNodeP
	 * @param node
	 */
	public PENode(FormNodeP node) throws UWIException
	{
		this.nodeInfo = new NodeInfo(node);
		this.node = node;
	}
	
	/**
	 * The Level of a node, which is a string representation
	 * of the node's NodeType returned by <code>FormNodeP.getNodeType()</code>.
	 * <p>
	 * The five levels are Form, Page, Item, Option and Array/Argument.
	 * 
	 * @see com.PureEdge.xfdl.FormNodeP#getNodeType()
	 * 
	 * @return Form, Page, Item, Option or Array/Argument depending on
	 * 		node's type
	 * 
	 * @throws UWIException
	 * 		received from FormNodeP.getNodeType()
	 * 
	 * @see com.PureEdge.xfdl.FormNodeP
	 */
	public String getNodeLevel() throws UWIException
	{
		// Types 1 to 5 map to the five level strings; any other number throws rather than
		// returning null.
		final int nodeLevel = this.node.getNodeType();
		switch(nodeLevel)
		{
			case 1:
			{ return FORM_LEVEL_NODE_TYPE; }
			case 2:
			{ return PAGE_LEVEL_NODE_TYPE; }
			case 3:
			{ return ITEM_LEVEL_NODE_TYPE; }
			case 4:
			{ return OPTION_LEVEL_NODE_TYPE;}
			case 5:
			{ return ARRGUMENT_LEVEL_NODE_TYPE; }
			default:
			{
				throw new UWIException("Unrecognized Node Type number returned: \"" + nodeLevel + "\".");
			}
		}
	}
	
	public PENode dereference(String ref) throws UWIException
	{
		return NodeFactory.getPENode(this.node.dereference(ref,0,131072));
	}
	
	public boolean doesNodeExist(String ref) throws UWIException
	{
		// True when either lookup finds the node; false only if both return null. The second
		// lookup runs only when the first finds nothing.
		return !((this.node.dereference(ref,0,131072) == null)
				        && this.node.dereference(ref,0,65536) == null);
	}
	
	public String getLiteralByRef(String ref) throws UWIException
	{
		return this.node.getLiteralByRef(ref,0);
	}
	
	public void setLiteralByRef(String ref, String literal) throws UWIException
	{
		this.node.setLiteralByRefEx(null,ref,0,null,null,literal);
	}
	
	public void setNodeValueByRef(String ref, String value) throws UWIException
	{
		// Writes the node's value option, e.g. ref "FIELD1" sets the literal at "FIELD1.value".
		String valueByRef = ref + ".value";
		this.setLiteralByRef(valueByRef,value);
	}
	
	/**
	 * Add a namespace to the form.
	 * <p>Operates in the same way as the parameter for the
	 * &lt;form&gt; tag's xmlns macro.
	 * 
	 * @param prefix String notation (ie: ff1: for ff1:html node)
	 * @param namespace String namespace (ie: "http://www.pureedge.com/XFormsData")
	 * @throws UWIException
	 */
	public void addNamespace(String prefix, String namespace) throws UWIException
	{
		// The library call takes the namespace first and the prefix second, the reverse of this
		// method's parameter order.
		this.node.addNamespace(namespace,prefix);
	}
	
	public PENode duplicate() throws UWIException
	{
		FormNodeP dup = this.node.duplicate(null,4,null);
		return NodeFactory.getPENode(dup);
	}
	
	public void destroy() throws UWIException
	{
		// A second call returns here, because the first call sets node to null.
		if(this.node == null) {return;}
		try
		{
			this.node.destroy();
		}
		catch(UWIException e)
		{
			// A failed destroy is only logged, so the fields below are cleared either way and this
			// wrapper is unusable afterwards.
			_log.warn("Caught UWIException while Destroying this node",e);
		}
		this.node = null;
		this.nodeInfo = null;
	}
	
	/**
	 * Get a FormNodeP's parent
	 * @return if no parent returns null
	 * @throws UWIException
	 */
	public PENode getParent() throws UWIException
	{
		return NodeFactory.getPENode(this.node.getParent());
	}
	
	/**
	 * Get a FormNodeP's first child.
	 * @return if no children, returns null;
	 * @throws UWIException
	 */
	public PENode getChildren() throws UWIException
	{
		return NodeFactory.getPENode(this.node.getChildren());
	}
	
	/**
	 * Get a FormNodeP's next;
	 * @return if no next returns null;
	 * @throws UWIException
	 */
	public PENode getNext() throws UWIException
	{
		return NodeFactory.getPENode(this.node.getNext());
	}
	
	/**
	 * Get a FormNodeP's previous
	 * @return If no preivous, returns null;
	 * @throws UWIException
	 */
	public PENode getPrevious() throws UWIException
	{
		return NodeFactory.getPENode(this.node.getPrevious());
	}
	
	/**
	 * Returns the NodeInfo.
	 * @return this node's information
	 */
	public NodeInfo getNodeInfo()
	{
		return this.nodeInfo;
	}
	
	protected Object clone() throws CloneNotSupportedException
	{
		try
		{
			// Cloning duplicates the wrapped form node and wraps the copy through NodeFactory;
			// fields are not copied. UWIException is rethrown unchecked because clone may only
			// declare CloneNotSupportedException.
			return this.duplicate();
		}
		catch(UWIException uwie)
		{
			String msg = "Unable to duplicate current node due to UWIException: " + uwie.getLocalizedMessage();
			throw new InFlowSuiteRuntimeException(msg,uwie);
		}
	}
	
	/**
	 * Equality and hashCode both delegate to the wrapped node. After destroy() the node is null,
	 * so both throw NullPointerException.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null) {return false;}
		if(obj instanceof PENode) {return this.node.equals(((PENode)obj).node);}
		return this.node.equals(obj);
	}
	
	public int hashCode()
	{
		return this.node.hashCode();
	}
}
