/*
 * Marks a DUNS as an organization's; both constructors only delegate to Duns.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

public class OrgDuns extends Duns {
	public OrgDuns(String duns) {
		super(duns);
	}
	
	public OrgDuns(Duns duns) {
		super(duns);
	}
}
