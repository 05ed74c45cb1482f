/*
 * The callback set that PEPageParser drives while it walks a page: one call for the page, then one
 * call for each item, chosen by the item's wrapper class.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PECellNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEDataNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEListNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPopupNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;

public interface PEPageItemHandler
{
	/**
	 * Called once at the start of each parse, before any item callback.
	 */
	public void handlePEPageNode(PEPageNode node) throws UWIException;
	/**
	 * For each item, the parser calls exactly one of the methods below, testing in the order they
	 * are declared here.
	 */
	public void handlePEDataNode(PEDataNode node) throws UWIException;
	public void handlePECellNode(PECellNode node) throws UWIException;
	public void handlePEListNode(PEListNode node) throws UWIException;
	/**
	 * A popup is also a PEValuedNode, yet it arrives only here, never at handlePEValuedNode.
	 */
	public void handlePEPopupNode(PEPopupNode node) throws UWIException;
	/**
	 * Any UWIException thrown by a callback propagates out of parse and stops the rest of the
	 * page.
	 */
	public void handlePEValuedNode(PEValuedNode node) throws UWIException;
}
