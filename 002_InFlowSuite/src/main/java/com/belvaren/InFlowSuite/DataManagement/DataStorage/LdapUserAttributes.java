package com.belvaren.InFlowSuite.DataManagement.DataStorage;

/**
 * <P>
 * All the attributes here are from LDAP inetOrgPerson Object class.
 * <p>
 * The OIS user class uses these attributes.
 * </P>
 * 
 * @see com.belvaren.InFlowSuite.Operational.BusinessClasses.User
 */
public class LdapUserAttributes {
  /**
   * The values are the LDAP attribute names themselves, not display labels. Change one only if the
   * directory names that attribute differently.
   */
  public static final String CN = "cn";
  public static final String UID = "uid";
  public static final String SN = "sn";
  public static final String GIVENNAME = "givenName";
  public static final String EMAIL = "mail";
  public static final String TITLE = "title";

  /**
   * URL containing information about the user
   */
  public static final String SEEALSO = "seealso";
  public static final String TELEPHONE = "telephoneNumber";
  public static final String PASSWORD = "userPassword";
}
