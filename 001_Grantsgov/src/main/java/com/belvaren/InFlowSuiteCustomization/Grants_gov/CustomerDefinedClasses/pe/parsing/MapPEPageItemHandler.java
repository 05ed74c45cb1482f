package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PECellNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEListNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPopupNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Use of {@link #scopeKey(String)} is configurable in the constructors.
 * The default is to simply to keep the fieldname as the key and apply
 * forward. While specifying a scope, ie: foo, will cause Map keys to be
 * built as "foo" + original-key String;
 * 
 * GlobalVar1 and MoneyAmt within the Pay1111 Scope ->
 * key1 = Pay1111GlobalVar1
 * key2 = Pay1111MoneyAmt
 * 
 */
public class MapPEPageItemHandler extends DefaultPEPageItemHandler implements PEPageItemHandler
{
	/**
	 * A map passed to a constructor is stored as given, not copied, so the caller sees every entry
	 * added here.
	 */
	private Map itemsMap = null;
	private String itemScope = null;
	
	/**
	 * Keys will NOT be scoped.
	 */
	public MapPEPageItemHandler()
	{
		this.itemsMap = new HashMap();
		this.itemScope = null;
	}
	
	/**
	 * Map should have minimum
	 * of a HashMap's capabilities.
	 * <br>This parser IS <b>not</b>
	 * Threadsafe!
	 * 
	 * Keys <b>will not</b> be scoped.
	 * 
	 * @param map
	 */
	public MapPEPageItemHandler(Map map)
	{
		// itemScope stays null, so keys are not scoped.
		this.itemsMap = map;
	}
	
	/**
	 * 
	 * Keys <b>will be</b> scoped.
	 * 
	 * @param scope
	 */
	public MapPEPageItemHandler(String scope)
	{
		this.itemsMap = new HashMap();
		this.itemScope = scope;
	}
	
	/**
	 * Keys <b>will be</b> scoped.
	 */
	public MapPEPageItemHandler(Map map, String scope)
	{
		this.itemsMap = map;
		this.itemScope = scope;
	}
	
	protected Map getItemsMap()
	{
		return this.itemsMap;
	}
	
	/**
	 * If there is no itemScope, then simply returns name.
	 * Otherwise prepends itemScope to name and returns the scoped name.
	 * 
	 * @param name
	 * @return scoped name or original name if there is no scope
	 */
	private String scopeKey(String name)
	{
		String scope;
		if(this.itemScope == null)
		{
			// With no scope the name is returned unchanged. With scope "Pay1111", name "MoneyAmt"
			// becomes "Pay1111MoneyAmt".
			scope = name;
		}
		else
		{
			StringBuffer scopeBuffer = new StringBuffer();
			scopeBuffer.append(this.itemScope);
			scopeBuffer.append(name);
			scope = scopeBuffer.toString();
		}
		return scope;
	}
	
	public void handlePECellNode(PECellNode node) throws UWIException
	{
		String value = node.getValue();
		String nodeName = node.getGroupName();
		// A cell without a group name or value adds nothing.
		if(nodeName == null || value == null)
		{
			return;
		}
		else
		{
			String keyName = this.scopeKey(nodeName);
			// cells of a group share one nested map
			Map attr = (Map)this.itemsMap.get(keyName);
			if(attr == null)
			{
				attr = new HashMap();
				this.itemsMap.put(keyName,attr);
			}
			// Each cell of a group writes its own (scoped) identifier as the inner key.
			attr.put(this.scopeKey(node.getIdentifier()),value);
			return;
		}
	}
	
	public void handlePEListNode(PEListNode node) throws UWIException
	{
		String value = node.getValue();
		if(value != null)
		{
			// Null values are not stored and leave any earlier entry in place; a non-null value
			// replaces an earlier entry under the same scoped key.
			this.itemsMap.put(
					this.scopeKey(node.getIdentifier()),
					value);
		}
	}
	
	public void handlePEPopupNode(PEPopupNode node) throws UWIException
	{
		String value = node.getValue();
		if(value != null)
		{
			this.itemsMap.put(
					this.scopeKey(node.getIdentifier()),
					value);
		}
	}
	
	public void handlePEValuedNode(PEValuedNode node) throws UWIException
	{
		String value = node.getValue();
		if(value != null)
		{
			this.itemsMap.put(
					this.scopeKey(node.getIdentifier()),
					value);
		}
	}
}
