package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.error.UWIException;

import java.io.PrintWriter;

/**
 * A Helper Class to Print the PE Form Hierarchy, like when debugging
 */
public class PEFormNodePrinter {
	private PrintWriter pw;
	private char indentChar = '\t';

	/**
	 * @param   pw  the writer to print the hierarchy to.
	 */
	public PEFormNodePrinter(PrintWriter pw) {
		this.pw = pw;
	}

	public void printFormNode(PEFormNode fn)
	throws UWIException {
		// The walk starts at depth 0, so the form line itself has no indent.
		walkParent(fn, 0);
	}

	private void walkParent(PENode n, int depth)
	throws UWIException {
		PENode child;
		// Walks n and every sibling after it, and each child list goes one tab deeper. Recursion
		// goes as deep as the nodes are nested.
		for (child = n; child != null; child = child.getNext()) {
			writeNode(child, depth);
			PENode tmp = child.getChildren();
			if (tmp != null) {
				walkParent(tmp, depth + 1);
			}
		}
	}
   
	/**
	 * Each node's toString supplies the text after the tabs.
	 */
	private void writeNode(PENode n, int depth)
	throws UWIException {
		for (int i=0; i<depth; i++) {
			pw.print(indentChar);
		}
		pw.println(n);
	}

}
