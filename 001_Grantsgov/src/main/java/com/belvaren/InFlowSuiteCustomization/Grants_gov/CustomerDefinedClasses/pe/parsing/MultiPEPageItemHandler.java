package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.parsing;

import com.PureEdge.error.UWIException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PECellNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEDataNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEListNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPageNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEPopupNode;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.PEValuedNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This implementation exists to have multiple
 * PEPageItemHandlers work together.
 * 
 * They are consulted in the order they are added
 * 
 * <br>Threadsafety of this class is not specified,
 * rather is specified by how its lists where created.
 * 
 */
public class MultiPEPageItemHandler implements PEPageItemHandler
{
	private List pageItemHandlers;
	
	/**
	 * Ordered event handlers.
	 * <p><b>Do NOT</b> alter the given set when calling
	 * this method.
	 * 
	 * @param handlers
	 */
	public MultiPEPageItemHandler(PEPageItemHandler[] handlers)
	{
		// Arrays.asList is backed by the array: later changes to the array show through, and
		// addPEPageItemHandler throws UnsupportedOperationException for handlers set up this way.
		this.pageItemHandlers = Arrays.asList(handlers);
	}
	
	/**
	 * Ordered list of handlers.
	 * <p><b>Do NOT</b> alter the given List
	 * after providing it to this method.
	 * 
	 * @param handlers
	 */
	public MultiPEPageItemHandler(List handlers)
	{
		// The caller's list is used directly, so addPEPageItemHandler adds to that list.
		this.pageItemHandlers = handlers;
	}
	
	/**
	 * Starts with an empty ArrayList of handlers.
	 */
	public MultiPEPageItemHandler()
	{
		this.pageItemHandlers = new ArrayList();
	}
	
	public void addPEPageItemHandler(PEPageItemHandler handler)
	{
		// Handlers run in the order they were added.
		this.pageItemHandlers.add(handler);
	}
	
	public void handlePEPageNode(PEPageNode node) throws UWIException
	{
		// Handlers run in list order. A UWIException from one stops the rest for this node and
		// reaches the caller.
		Iterator it = this.pageItemHandlers.iterator();
		while(it.hasNext())
		{
			((PEPageItemHandler)it.next())
			.handlePEPageNode(node);
		}
	}
	
	public void handlePEDataNode(PEDataNode node) throws UWIException
	{
		Iterator it = this.pageItemHandlers.iterator();
		while(it.hasNext())
		{
			((PEPageItemHandler)it.next())
			.handlePEDataNode(node);
		}
	}
	
	public void handlePECellNode(PECellNode node) throws UWIException
	{
		Iterator it = this.pageItemHandlers.iterator();
		while(it.hasNext())
		{
			((PEPageItemHandler)it.next())
			.handlePECellNode(node);
		}
	}
	
	public void handlePEListNode(PEListNode node) throws UWIException
	{
		Iterator it = this.pageItemHandlers.iterator();
		while(it.hasNext())
		{
			((PEPageItemHandler)it.next())
			.handlePEListNode(node);
		}
	}
	
	public void handlePEPopupNode(PEPopupNode node) throws UWIException
	{
		Iterator it = this.pageItemHandlers.iterator();
		while(it.hasNext())
		{
			((PEPageItemHandler)it.next())
			.handlePEPopupNode(node);
		}
	}
	
	public void handlePEValuedNode(PEValuedNode node) throws UWIException
	{
		Iterator it = this.pageItemHandlers.iterator();
		while(it.hasNext())
		{
			((PEPageItemHandler)it.next())
			.handlePEValuedNode(node);
		}
	}
}
