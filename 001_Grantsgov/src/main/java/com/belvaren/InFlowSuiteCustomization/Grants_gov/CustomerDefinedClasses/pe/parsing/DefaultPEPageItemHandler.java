/*
 * Implements every PEPageItemHandler callback as a no-op. A subclass overrides only the node kinds
 * it cares about; MapPEPageItemHandler, for example, overrides the cell, list, popup and valued
 * callbacks and lets page and data nodes fall through to these empty bodies.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PECellNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEDataNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEListNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPopupNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;

public class DefaultPEPageItemHandler implements PEPageItemHandler
{
	/**
	 * PEPageParser calls this once per page, before any item, so a handler that needs page setup
	 * overrides it.
	 */
	public void handlePEPageNode(PEPageNode node) throws UWIException
	{
		// nothing
	}
	
	/**
	 * Data items reach this callback and are ignored unless a subclass overrides it.
	 */
	public void handlePEDataNode(PEDataNode node) throws UWIException
	{
		// nothing
	}
	
	public void handlePECellNode(PECellNode node) throws UWIException
	{
		// nothing
	}
	
	public void handlePEListNode(PEListNode node) throws UWIException
	{
		// nothing
	}
	
	public void handlePEPopupNode(PEPopupNode node) throws UWIException
	{
		// nothing
	}
	
	public void handlePEValuedNode(PEValuedNode node) throws UWIException
	{
		// nothing
	}
}
