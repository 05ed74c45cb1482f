package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys;

/**
 * <h3>Dialected</h3>
 * <p>
 *   Describes an object (Objects) that has a "Dialect" (a version) context.  That version context would determine
 *   which version of a form is being worked with or, to what version of "the base application" an extension come from.
 * </p>
 *
 * @stereotype Interface
 * @opp.group Business Interfaces
 * 
 */
public interface Dialected {
	/**
	 * Obtain dialect.
	 */
	public Dialect getDialect();
}
