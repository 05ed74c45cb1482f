/*
 * A Duns fixed to the individual-applicant DUNS read once from GgSystemConfig when the class
 * loads.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

public class IndvDuns extends Duns {
	private static final String INDV_DUNS;
	static {
		INDV_DUNS = GgSystemConfig.getINDIVIDUALAPPLICANTDUNS();
	}
	
	public IndvDuns() {
		super(INDV_DUNS);
	}
}
