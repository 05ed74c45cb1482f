/*
 * Reads a form node's type, literal, formula and identifier once, at construction, through
 * PureEdge StringHolder out-parameters. It keeps them as plain strings for later reads.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes;

import com.PureEdge.StringHolder;
import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;

public class NodeInfo {
	private String type = null;
	private String literal = null;
	private String formula = null;
	private String identifier = null;
	
	public NodeInfo(FormNodeP node) throws UWIException {
		StringHolder sh_type = new StringHolder();
		StringHolder sh_literal = new StringHolder();
		StringHolder sh_formula = new StringHolder();
		StringHolder sh_identifier = new StringHolder();
		// Each holder's value is copied right after this call, so later changes to the node are
		// not reflected in this object.
		node.getInfo(sh_type,sh_literal,sh_formula,sh_identifier);
		type=sh_type.value;
		literal=sh_literal.value;
		formula=sh_formula.value;
		identifier=sh_identifier.value;
	}
	
	public String getFormula() {
		return formula;
	}
	public String getIdentifier() {
		return identifier;
	}
	public String getLiteral() {
		return literal;
	}
	public String getType() {
		return type;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// A null field prints as the word null inside its quotes.
		sb.append("Node: Type=\"").append(getType())
			.append("\" ID=\"").append(getIdentifier())
			.append("\" Literal=\"").append(getLiteral())
			.append("\" Formula=\"").append(getFormula())
			.append("\"");
		return sb.toString();
	}
}
