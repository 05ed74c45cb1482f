/*
 * Walks one page and reports it to a PEPageItemHandler. parse first hands the page node itself to
 * the handler, then iterates the page's items starting after the global item and sends each one to
 * a single typed callback chosen by instanceof tests. Layout items such as labels and boxes are
 * skipped without a call, and any other item is logged as an error and skipped. The handler may
 * hold state across pages, since the same handler is reused by every parse call.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PECellNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEDataNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEItemNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEListNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPopupNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class PEPageParser
{
	private static Logger _log = Logger.getLogger(PEPageParser.class);
	
	/**
	 * Set once in the constructor and shared by every parse call on this parser.
	 */
	private PEPageItemHandler itemHandler = null;
	
	/**
	 * prep new PEPageParser for use.
	 * @param itemHandler
	 */
	public PEPageParser(PEPageItemHandler itemHandler)
	{
		this.itemHandler = itemHandler;
	}
	
	/**
	 * parse this current page
	 * @param pageNode
	 * @throws UWIException
	 */
	public void parse(PEPageNode pageNode) throws UWIException
	{
		// The page callback runs before any item, so handlers can prepare for the page here.
		this.itemHandler.handlePEPageNode(pageNode);
		
		// The iterator starts at getFirstItem, so the global item is never passed to the handler.
		Iterator it = pageNode.getItemsIterator();
		while(it.hasNext())
		{
			Object peNode = it.next();
			
			// Items are handled in page order; a UWIException from the handler ends the loop and
			// propagates out of parse.
			this.passItem(peNode);
		}
	}
	
	/**
	 * given some PENode of Item, find the specific nodetype
	 * 
	 * @param peNode
	 * @throws UWIException 
	 */
	private void passItem(Object peNode) throws UWIException
	{
		// The order of these tests matters: PEPopupNode extends PEValuedNode, so its branch must
		// come before the PEValuedNode branch, and PEValuedNode extends PEItemNode, so it must
		// come before the generic PEItemNode fallback.
		if(peNode instanceof PEDataNode)
		{
			this.itemHandler.handlePEDataNode((PEDataNode)peNode);
		}
		else if(peNode instanceof PECellNode)
		{
			this.itemHandler.handlePECellNode((PECellNode)peNode);
		}
		else if(peNode instanceof PEListNode)
		{
			this.itemHandler.handlePEListNode((PEListNode)peNode);
		}
		else if(peNode instanceof PEPopupNode)
		{
			this.itemHandler.handlePEPopupNode((PEPopupNode)peNode);
		}
		else if(peNode instanceof PEValuedNode)
		{
			this.itemHandler.handlePEValuedNode((PEValuedNode)peNode);
		}
		else if(peNode instanceof PEItemNode)
		{
			PEItemNode pei = (PEItemNode)peNode;
			// Items of type help, label, spacer, line, toolbar or box carry no value and are
			// skipped silently; the type is compared as an exact, case-sensitive string.
			if("help".equals(
					pei.getNodeInfo().getType())
					|| "label".equals(
							pei.getNodeInfo().getType())
					|| "spacer".equals(
							pei.getNodeInfo().getType())
					|| "line".equals(
							pei.getNodeInfo().getType())
					|| "toolbar".equals(
							pei.getNodeInfo().getType())
					|| "box".equals(
							pei.getNodeInfo().getType()) )
			{
				// nothing, these are fine
			}
			else 
			{
				// Any other plain item type is logged through the node's toString and skipped, and
				// the parse goes on.
				_log.error("Unrecognized PEItemNode on Page: \""+peNode+"\"");
			}
		}
		else
		{
			// Reached by anything that is not a PEItemNode; it is logged and skipped without
			// stopping the parse.
			_log.error("Unrecognized Type on Page: \""+peNode+"\"");
		}
	}
}
