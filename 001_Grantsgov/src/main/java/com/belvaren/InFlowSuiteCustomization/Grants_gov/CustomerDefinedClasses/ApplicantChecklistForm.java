/*
 * Holds one applicant's checklist result: a DUNS, a user id and six boolean checks. Each field has
 * an independent setter and getter, with no validation and no link between fields, so callers
 * decide what each check means. toString prints one label : value line per field.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

public class ApplicantChecklistForm {
	private String _duns;
	private String _uid;
	private boolean _ebizPOCExists;
	private boolean _mpinExists;
	private boolean _registeredWithGrantsGov;
	private boolean _registeredWithORC;
	private boolean _validDuns;
	private boolean _authorizedSubmitter;
	
	/**
	 * Strings start empty and every check starts false, so a check that is never set reads as
	 * failed. The setters still accept null.
	 */
	public ApplicantChecklistForm() {
		_duns = "";
		_uid = "";
		_ebizPOCExists = false;
		_mpinExists = false;
		_registeredWithGrantsGov = false;
		_registeredWithORC = false;
		_validDuns = false;
		_authorizedSubmitter = false;
	}
	
	public void setDuns(String duns) {
		_duns = duns;
	}
	
	public String getDuns() {
		return _duns;
	}
	
	public void setUid(String uid) {
		_uid = uid;
	}
	
	public String getUid() {
		return _uid;
	}
	
	public void setValidDuns(boolean vd) {
		_validDuns = vd;
	}
	
	public boolean getValidDuns() {
		return _validDuns;
	}
	
	public void setEbizPOCExists(boolean eb) {
		_ebizPOCExists = eb;
	}
	
	public boolean getEbizPOCExists() {
		return _ebizPOCExists;
	}
	
	public void setMpinExists(boolean mp) {
		_mpinExists = mp;
	}
	
	public boolean getMpinExists() {
		return _mpinExists;
	}
	
	public void setRegisteredWithGrantsGov(boolean rg) {
		_registeredWithGrantsGov = rg;
	}
	
	public boolean getRegisteredWithGrantsGov() {
		return _registeredWithGrantsGov;
	}
	
	public void setRegisteredWithORC(boolean rorc) {
		_registeredWithORC = rorc;
	}
	
	public boolean getRegisteredWithORC() {
		return _registeredWithORC;
	}
	
	public void setAuthorizedSubmitter(boolean as) {
		_authorizedSubmitter = as;
	}
	
	public boolean getAuthorizedSubmitter() {
		return _authorizedSubmitter;
	}
	
	/**
	 * Lines appear in a fixed order, with ValidDuns last and no trailing newline.
	 */
	public String toString() {
		String cl = "DUNS : " + _duns + "\n" +
			"User : " + _uid + "\n" +
			"EbizPOCExists : " + _ebizPOCExists + "\n" +
			"MpinExists : " + _mpinExists + "\n" +
			"RegisteredWithGrantsGov : " + _registeredWithGrantsGov + "\n" +
		  "RegisteredWithORC : " + _registeredWithORC + "\n" +
		  "AuthorizedSumitter : " + _authorizedSubmitter + "\n" +
	    "ValidDuns : " + _validDuns;	
		return cl;
	}
}
