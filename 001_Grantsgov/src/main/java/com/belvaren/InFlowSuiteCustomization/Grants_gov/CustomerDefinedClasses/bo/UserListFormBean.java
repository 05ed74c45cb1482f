package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

/**
 * Same fields and toString layout as OrgReportFormBean, but a separate class. A change to one is
 * not carried over to the other.
 */
public class UserListFormBean {
	private String userId;
	private String lastName;
	private String firstName;
	private String email;
	private String telephoneNum;
	private String registered;
	private String aor;

	public UserListFormBean() {
		super();
	}

	/**
	 * @return Returns the aor.
	 */
	public String getAor() {
		return aor;
	}

	/**
	 * @param aor
	 *            The aor to set.
	 */
	public void setAor(String aor) {
		this.aor = aor;
	}

	/**
	 * @return Returns the email.
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email
	 *            The email to set.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return Returns the firstName.
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName
	 *            The firstName to set.
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return Returns the lastName.
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName
	 *            The lastName to set.
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return Returns the registered.
	 */
	public String getRegistered() {
		return registered;
	}

	/**
	 * @param registered
	 *            The registered to set.
	 */
	public void setRegistered(String registered) {
		this.registered = registered;
	}

	/**
	 * @return Returns the telephoneNum.
	 */
	public String getTelephoneNum() {
		return telephoneNum;
	}

	/**
	 * @param telephoneNum
	 *            The telephoneNum to set.
	 */
	public void setTelephoneNum(String telephoneNum) {
		this.telephoneNum = telephoneNum;
	}

	/**
	 * @return Returns the userId.
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            The userId to set.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Produces labelled values in parentheses, with null printed as "null". For example, userId
	 * "u1" gives output starting with "uid(u1) ".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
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
