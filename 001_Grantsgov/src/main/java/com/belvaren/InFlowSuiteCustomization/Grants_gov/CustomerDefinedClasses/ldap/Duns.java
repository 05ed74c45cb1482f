/*
 * Splits a trimmed DUNS string into a nine-character base and a four-character suffix. It then
 * builds a user id or a group name by putting a prefix in front of the joined value. Both prefixes
 * are read from system configuration once, when the class loads.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

public class Duns {
	private String _duns = null;					// given DUNS
	private String _plus4 = null;					// Applicant's last 4 of DUNS
	private String _duns9 = null;					// Applicant's first 9 of DUNS
	
	private static String _default4 = "0000";
	private static String _userPrefix = GgSystemConfig.getGGUSERPREFIX();
	private static String _groupPrefix = GgSystemConfig.getDUNSROLEPREFIX();

	public Duns(String duns) {
		_duns = duns;
		
		if (_duns != null) {
			_duns = _duns.trim();

			// A bare 9-character value gets "0000" as its suffix, so "123456789" builds the prefix
			// followed by "1234567890000".
			if (_duns.length() == 9) {			// DUNS9 only
				_plus4 = _default4;
				_duns9 = _duns.substring(0,9);
			}
			else if (_duns.length() == 13) {	// DUNS9 First
				_plus4 = _duns.substring(9);
				_duns9 = _duns.substring(0,9);
			}
		}
	}
	public String getOrgDuns() {return _plus4;}
	
	public String getDuns9() { return _duns9; }
	
	public String toUid() {
		String uid = null;
		// Only 9- or 13-character input sets _plus4. Null or any other length makes this return
		// null; for example, an 11-character "12345678901" gives null.
		if (_duns != null && _plus4 != null) {
			uid = new StringBuffer().append(_userPrefix).append(_duns9).append(_plus4).toString();
		}
		return uid;
	}
	
	public String toGroupName() {
		String groupName = null;
		if (_duns != null && _plus4 != null) {
			groupName = new StringBuffer().append(_groupPrefix).append(_duns9).append(_plus4).toString();
		}
		return groupName;
	}
}
