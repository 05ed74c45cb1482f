/*
 * Holds one directory person's attributes as independent mutable strings, filled through setters
 * and read back through getters, with no call order required. toString joins the identifying
 * fields into a labelled, newline-separated listing.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

/**
 * Plain holder for an LDAP person entry. Every field is null until set, and nothing is validated
 * here.
 */
public class IFSOrgPerson {
	private String _uid = null;
	private String _commonName = null;
	private String _surName = null;
	private String _givenName = null;
	private String _email = null;
	private String _title = null;
	private String _seeAlso = null;
	private String _telephoneNumber = null;
	
	/**
	 * Kept apart from the descriptive attributes because toString skips it, so it is reachable
	 * only through getPassword.
	 */
	private String _password = null;
	
	/**
	 * All fields stay null after construction, so a caller fills the object through the setters
	 * afterwards.
	 */
	public IFSOrgPerson() {
	}
	
	/**
	 * The uid is stored as given; no format is enforced here.
	 */
	public String getUid() {
		return _uid;
	}
	/**
	 * Passing null returns the field to its initial unset state.
	 */
	public void setUid(String uid) {
		this._uid = uid;
	}
	
	public String getCommonName() {
		return _commonName;
	}
	public void setCommonName(String commonName) {
		this._commonName = commonName;
	}
	public String getSurName() {
		return _surName;
	}
	public void setSurName(String surName) {
		this._surName = surName;
	}
	public String getGivenName() {
		return _givenName;
	}
	public void setGivenName(String givenName) {
		this._givenName = givenName;
	}
	public String getEmail() {
		return _email;
	}
	public void setEmail(String email) {
		this._email = email;
	}
	public String getTitle() {
		return _title;
	}
	public void setTitle(String title) {
		this._title = title;
	}
	public String getSeeAlso() {
		return _seeAlso;
	}
	public void setSeeAlso(String seeAlso) {
		_seeAlso = seeAlso;
	}

	public String getTelephoneNumber() {
		return _telephoneNumber;
	}
	public void setTelephoneNumber(String telephoneNumber) {
		_telephoneNumber = telephoneNumber;
	}
	
	public String getPassword () {
		return _password;
	}
	public void setPassword (String password) {
		_password = password;
	}
	
	/**
	 * Lists every field except the password. Null fields print as "null".
	 */
	public String toString() {
		// Every entry, including the last, ends in "\n", so a uid of "jdoe" yields the line " uid
		// = jdoe" followed by a trailing newline.
		StringBuffer sbuf = new StringBuffer();
		String nl = "\n";
		sbuf.append("IFSOrgPerson : ").append(nl)
			.append(" uid = ").append(_uid).append(nl)
			.append(" commonName = ").append(_commonName).append(nl)
			.append(" email =").append(_email).append(nl)
			.append(" surName = ").append(_surName).append(nl)
			.append(" telephoneNumber = ").append(_telephoneNumber).append(nl)
			.append(" title = ").append(_title).append(nl)
			.append(" seeAlso = ").append(_seeAlso).append(nl)
			.append(" givenName = ").append(_givenName).append(nl);
		return sbuf.toString();
	}
}
