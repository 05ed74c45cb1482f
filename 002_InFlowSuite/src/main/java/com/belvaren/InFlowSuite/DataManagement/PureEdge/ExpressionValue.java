/*
 * Abstract value whose string form is whatever the subclass's getValue returns.
 */
package com.belvaren.InFlowSuite.DataManagement.PureEdge;

public abstract class ExpressionValue {

	abstract String getValue();
	public String toString() {
		return this.getValue() ;
	}
}
