/*
 * An item node whose value lives in an option with the id "value". getValue passes that id to
 * getOptionValue, and toString appends the value to the item's own description. Subclasses such as
 * PEPopupNode override getValue, and toString then uses the override.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

import org.apache.log4j.Logger;

/**
 * Represents the type tags that have these types:
 * Such as:
 * <check>, <button>, <combobox>, <radio>, <field>
 * 
 */
public class PEValuedNode extends PEItemNode
{
	/**
	 * Used only by toString, to log a failed value read.
	 */
	private static Logger _log = Logger.getLogger(PEValuedNode.class);
	
	public static final String FIELD_TYPE_NAME = "field";
	public static final String CHECK_TYPE_NAME = "check";
	public static final String COMBOBOX_TYPE_NAME = "combobox";
	public static final String BUTTON_TYPE_NAME = "button";
	public static final String RADIO_TYPE_NAME = "radio";
	
	/**
	 * The option id that getValue passes to getOptionValue.
	 */
	protected static final String VALUE_OPTION_ID = "value";
	
	public PEValuedNode(FormNodeP node) throws UWIException
	{
		super(node);
	}
	public PEValuedNode(NodeInfo nodeInfo, FormNodeP node)
	{
		super(nodeInfo,node);
	}
	
	/**
	 * return the value;
	 * @return the literal of the value option
	 * @throws UWIException
	 */
	public String getValue() throws UWIException
	{
		return this.getOptionValue(VALUE_OPTION_ID);
	}
	
	public String toString()
	{
		String value;
		try
		{
			// Dispatches virtually, so a subclass's getValue is used here.
			value = this.getValue();
		}
		catch(UWIException uwie)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("While getting ");
			buff.append("PEItemNode's Value caught UWIException: ").append(uwie);
			_log.warn(buff.toString(),uwie);
			// toString never throws UWIException: on failure it logs a warning and prints the
			// exception class name instead, e.g. Value="com.PureEdge.error.UWIException".
			value = uwie.getClass().getName();
		}
		
		StringBuffer buffer = new StringBuffer();
		// The item's own description comes first, and the value is appended after it.
		buffer.append(super.toString());
		buffer.append(" Value=\"").append(value).append("\"");
		return buffer.toString();
	}
	
}
