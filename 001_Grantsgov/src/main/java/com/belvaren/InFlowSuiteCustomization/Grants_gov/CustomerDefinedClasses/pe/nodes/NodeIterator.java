package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Iterates over sibling nodes by calling getNext on the current node; a null
 * next node marks the end of the iteration.
 */
public class NodeIterator implements Iterator {
	private static Logger _log = Logger.getLogger(NodeIterator.class);

	// Current will be given out, after it is set
	private PENode current = null;
	// Next will always be looked at by hasNext (looking for null) and pull from current.
	private PENode next = null;
	
	/**
	 * Creates the iterator, initializing Current and Next with the given PENode
	 * @param node - the PENode to start the Iteration with
	 */
	public NodeIterator( PENode node ) {
		current = node;
		// Setting next to the start node makes the first next() return the start node itself.
		next = current;
	}
	
	/**
	 * Protects Next from null Current
	 * @return the next PENode, or null if there is none or it could not be read
	 */
	private PENode getNext() {
		if ( current == null) {
			_log.warn(new StringBuffer()
				.append("Current iteration node is null, so Next will fail!")
				.toString());
			return null;
		}
		if (next == null) {
			try {
				// The next node is fetched lazily and cached, so repeated hasNext calls do not
				// move on. On UWIException next stays null: the iteration ends, and a later
				// hasNext retries the call.
				next = current.getNext();
			} catch ( UWIException e ) {
				_log.warn(new StringBuffer()
					.append("While attempting to get the next node of current (")
					.append(current).append(") caught UWIException").toString(), e);
			}
		}
		return next;
	}
	
	public boolean hasNext() {
		if (current == null) return false;
		return (getNext() != null);
	}

	/**
	 * Returns null instead of throwing NoSuchElementException once the nodes run out.
	 */
	public Object next() {
		current = getNext();
		next = null;
		return current;
	}

	public void remove() {
		throw new UnsupportedOperationException("We will not support removing Node Children");
	}

}
