/*
 * A Duns that derives its LDAP names by putting a configured prefix in front of getDuns(). Both
 * prefixes are read once from GgSystemConfig when the class loads.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

public class LdapDuns extends Duns {
	private static final String DUNS_GROUP_PREFIX;
	private static final String DUNS_USER_PREFIX;
	
	static {
		DUNS_GROUP_PREFIX = GgSystemConfig.getDUNSROLEPREFIX();
		DUNS_USER_PREFIX = GgSystemConfig.getGGUSERPREFIX();
	}
	
	public LdapDuns(String duns) {
		super(duns);
	}
	
	public LdapDuns(Duns duns) {
		super(duns);
	}
	
	/**
	 * With group prefix P and DUNS 123456789, this returns P123456789.
	 */
	public String getDunsGroupName() {
		return DUNS_GROUP_PREFIX + getDuns();
	}
	
	public String getDunsUid() {
		return DUNS_USER_PREFIX + getDuns();
	}
}
