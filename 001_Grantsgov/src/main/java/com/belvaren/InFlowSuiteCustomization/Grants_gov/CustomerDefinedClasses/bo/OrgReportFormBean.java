/*
 * Holds one user's contact and registration details as strings and renders them as a single line
 * through toString. The fields and the output match UserListFormBean.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

public class OrgReportFormBean {
	private String aor;

	private String email;

	private String firstName;

	private String lastName;

	private String registered;

	private String telephoneNum;

	private String userId;

	public OrgReportFormBean() {
		super();
	}

	public String getAor() {
		return aor;
	}

	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getRegistered() {
		return registered;
	}

	public String getTelephoneNum() {
		return telephoneNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setAor(String string) {
		aor = string;
	}

	public void setEmail(String string) {
		email = string;
	}

	public void setFirstName(String string) {
		firstName = string;
	}

	public void setLastName(String string) {
		lastName = string;
	}

	public void setRegistered(String string) {
		registered = string;
	}

	public void setTelephoneNum(String string) {
		telephoneNum = string;
	}

	public void setUserId(String string) {
		userId = string;
	}
	
	/**
	 * Labels the aor value as registration. Because StringBuffer appends a null String as the text
	 * null, a bean with only userId "u1" set gives "uid(u1) lastname(null) firstname(null)
	 * email(null) telephone(null) registered(null) registration(null)".
	 */
	public String toString() {
		StringBuffer sb=new StringBuffer();
		sb.append("uid(").append(getUserId()).append(") ");
		sb.append("lastname(").append(getLastName()).append(") ");
		sb.append("firstname(").append(getFirstName()).append(") ");
		sb.append("email(").append(getEmail()).append(") ");
		sb.append("telephone(").append(getTelephoneNum()).append(") ");
		sb.append("registered(").append(getRegistered()).append(") ");
		sb.append("registration(").append(getAor()).append(")");
		return sb.toString();
	}
	
}
