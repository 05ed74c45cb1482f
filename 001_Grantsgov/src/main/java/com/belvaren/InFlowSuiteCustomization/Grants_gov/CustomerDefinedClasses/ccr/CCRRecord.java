package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ccr;

/* ************************************************************************
 *  This class is meant to contain a single line of input from the
 * MPIN file or from the CCR File.
 *  The CCR fields contain DUNS info as well as an optional email address.
 *  The MPIN fields contain DUNS info as well as the DUNS+4 MPIN.
 */
public class CCRRecord {

	public CCRRecord(String duns, String dunsplus) {
		this.duns      = duns;
		this.dunsplus  = dunsplus;
	}
	public String toString() {
		String value = duns + "-" + dunsplus + ":";
		if (businessName != null) {
			value += " Name=\""+businessName+"\"";
		}
		if (eBizEmail != null) {
			value += " Contact=\""+eBizEmail+"\"";
		}
		if (mpin != null) {
			value += " MPIN= "+mpin.length()+" chars";
		}
		return value;
	}
	
	// ==== DUNS ====

	private String duns;
	public String getDuns() {
		return duns;
	}
	public void setDuns(String duns) {
		this.duns = duns;
	}

	// ==== DUNS+4 ====

	private String dunsplus;
	public String getDunsplus() {
		return dunsplus;
	}
	public void setDunsplus(String dunsplus) {
		this.dunsplus = dunsplus;
	}

	// ==== Email ====

	private String    eBizEmail;
	public String getEBizEmail() {
		return eBizEmail;
	}
	public void setEBizEmail(String s) {
		eBizEmail = s;
	}

	// ==== Business Name ====

	private String businessName;
	public String getBusinessName() {
		return businessName;
	}
	public void setBusinessName(String s) {
		businessName = s;
	}

	// ==== MPIN ====

	private String    mpin;
	public String getMpin() {
		return mpin;
	}
	public void setMpin(String s) {
		mpin = s;
	}
}
