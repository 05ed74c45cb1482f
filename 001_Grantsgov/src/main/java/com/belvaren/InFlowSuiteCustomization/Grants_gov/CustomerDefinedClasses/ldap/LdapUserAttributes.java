/*
 * Holds LDAP user attribute names as string constants, so code that reads or writes user entries
 * spells each attribute the same way.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap;

/**
 * Target LDAP user attribute names. 
 */
public class LdapUserAttributes {
	public static final String CN = "cn";
	public static final String UID = "uid";
	public static final String SN = "sn";
	public static final String GIVENNAME = "givenName";
	public static final String EMAIL = "mail";
	public static final String TITLE = "title";
	public static final String SEEALSO = "seealso";
	public static final String TELEPHONE = "telephoneNumber";
	public static final String PASSWORD = "userPassword";
}
