package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfigUtils;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.IFSException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InvalidCredentialsException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap.ApplicantInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.ldap.ApplicantRegistrationLevel;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

public class LdapUtils
{
	private static final String OU_GROUPS = "ou=groups";
	private static final String OU_PEOPLE = "ou=people";
	private static final String UNIQUE_MEMBER = "uniquemember";
	private static Logger _log = Logger.getLogger(LdapUtils.class);

	/**
	 *Function to check if a group exists or not- by Group name.
	 * @param groupName
	 */
	static public boolean groupExists(String groupName)
	{
		List groupNames = new ArrayList();
		boolean groupExists = false;
		DirContext dirContext = null;

		try
		{
			dirContext = anonymousBind();

			// Create the search filter
			String searchFilter = "(cn=" + escapeFilterValue(groupName) + ")";

			// Set the search controls
			SearchControls searchControls = new SearchControls();
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			searchControls.setReturningObjFlag(false);

			// Perform the search
			NamingEnumeration namingEnumeration = dirContext.search(OU_GROUPS, searchFilter, searchControls);

			// If more than 0 entries, group exists
			if (namingEnumeration != null && namingEnumeration.hasMore())
			{
				groupExists = true;
			}
		} catch (NamingException e)
		{
			_log.error("Error encountered while checking if group exists : " + groupName, e);
		} finally
		{
			try
			{
				if (dirContext != null)
					dirContext.close();
			} catch (Exception e)
			{
			}
		}

		return groupExists;
	}

	/**
	 *This method  authenticates the user against the Oracle LDAP.
	 * @param uid
	 * @param password
	 */
	public static boolean isOrcLoginValid(String uid, String password) throws ProcessingException
	{
		boolean valid = false;

		// Get a dir context
		Context dirContext = null;
		String ctxFactory = SystemConfigUtils.getCTXFACTORY();
		String ldapUrl = GgSystemConfig.getORCLDAPURL();
		String userCN = GgSystemConfig.getORCUSERCN();
		String bypass = "";
		String ctxFact;
		ctxFact = SystemConfiguration.getString("CTXFACTORY");
		if (ctxFact != null && !ctxFact.trim().equals("")) ctxFactory = ctxFact;

		// A simple bind with an empty password is an unauthenticated bind
		if (password != null && password.length() == 0)
		{
			if (_log.isDebugEnabled()) _log.debug("Invalid user/password for user : " + uid);
			return false;
		}

		try
		{
			Hashtable environment = new Hashtable();
			environment.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
			environment.put(javax.naming.Context.PROVIDER_URL, ldapUrl);
			environment.put(javax.naming.Context.REFERRAL, "throw");
			environment.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
			environment.put(javax.naming.Context.SECURITY_PRINCIPAL, "uid=" + escapeDnValue(uid) + "," + userCN);
			environment.put(javax.naming.Context.SECURITY_CREDENTIALS, password);

			dirContext = new InitialDirContext(environment);

			// If no exceptions were thrown, the credentials
			// are valid so we're done!
			valid = true;
		} catch (AuthenticationException ae)
		{
			// If we got an exception, invalid credentials were provided
			valid = false;
			if (_log.isDebugEnabled()) _log.debug("Invalid user/password for user : " + uid);
		} catch (NamingException ne)
		{
			throw new ProcessingException(ErrorType.NAMINGEXCEPTION, ne.getExplanation());
		} catch (Exception e)
		{
			throw new ProcessingException(ErrorType.LDAPCONNECTIONERROR, e.getLocalizedMessage());
		} finally
		{
			try
			{
				if (dirContext != null)
					dirContext.close();
			} catch (Exception e1)
			{
			}
		}

		return valid;
	}

	/**
	* Get the IFS Org Person info for the specified user
	*
	* @param uid the LDAP UID of the user to query
	*/
	public static IFSOrgPerson getIFSOrgPerson(String uid)
	{
		IFSOrgPerson person = null;
		InitialDirContext dirContext = null;

		if (_log.isDebugEnabled()) _log.debug("Lookup information for " + uid);

		try
		{
			Hashtable environment = new Hashtable();
			environment.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
			environment.put(javax.naming.Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
			environment.put(javax.naming.Context.REFERRAL, "throw");
			environment.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
			environment.put(javax.naming.Context.SECURITY_PRINCIPAL, "uid=" + escapeDnValue(uid) + SystemConfiguration.getString("CMAILDN") + "," + SystemConfiguration.getString("LDAPCN"));

			dirContext = new InitialDirContext(environment);

			// Create the attribute filter
			BasicAttributes attributeFilter = new BasicAttributes(true);
			BasicAttribute uidAttribute = new BasicAttribute("uid", uid);
			attributeFilter.put(uidAttribute);

			// Search for all people with the user and then take the
			// first one in the list
			NamingEnumeration namingEnumeration = dirContext.search("ou=People", attributeFilter);

			// That's all there were, see ya!
			if (!namingEnumeration.hasMore()) return null;

			// Get the attributes of the user
			SearchResult searchResult = (SearchResult) namingEnumeration.next();
			Attributes attributes = searchResult.getAttributes();

			// Loop through the attributes and populate the object
			person = new IFSOrgPerson();

			for (NamingEnumeration namingEnum = attributes.getAll(); namingEnum.hasMore();)
			{
				// Get the attribute used
				Attribute attribute = (Attribute) namingEnum.next();

				// Get the attribute name
				String attributeName = attribute.getID();

				// Ignore all but the given attributes
				if (!attributeName.equals("uid") && !attributeName.equals("cn") && !attributeName.equals("mail") && !attributeName.equals("givenName") && !attributeName.equals("sn")
						&& !attributeName.equals("telephoneNumber") && !attributeName.equals("title")) continue;

				// Get the list of values for the attributes
				NamingEnumeration valueEnumeration = attribute.getAll();

				// If there is no value, we'll skip the attribute
				if (!valueEnumeration.hasMore()) continue;

				// Get the value
				String value = valueEnumeration.next().toString();

				if (_log.isDebugEnabled()) _log.debug("Uid : " + uid + " " + attributeName + " = " + value);

				if (attributeName.equals("uid"))
				{
					person.setUid(value);
				} else if (attributeName.equals("cn"))
				{
					person.setCommonName(value);
				} else if (attributeName.equals("mail"))
				{
					person.setEmail(value);
				} else if (attributeName.equals("givenName"))
				{
					person.setGivenName(value);
				} else if (attributeName.equals("sn"))
				{
					person.setSurName(value);
				} else if (attributeName.equals("telephoneNumber"))
				{
					person.setTelephoneNumber(value);
				} else if (attributeName.equals("title"))
				{
					person.setTitle(value);
				}
			}
		} catch (Exception ex)
		{
			_log.error("Error encountered while getting information for user : " + uid, ex);
			person = null;
		} finally
		{
			try
			{
				if (dirContext != null)
					dirContext.close();
			} catch (Exception ignore)
			{
			}
		}

		return person;
	}

	/**
	* Get all the users within the specified organization
	*/
	public ApplicantInfo[] getUsersInfoForDuns(String duns) throws NamingException
	{
		List applicants = new ArrayList();
		DirContext dirContext = null;

		try
		{
			// Get the unique members
			String[] users = getUniqueMembers(duns);

			// If none are found, we can leave
			if (users.length == 0) return new ApplicantInfo[0];

			String uid_ = "(uid=";

			if (_log.isDebugEnabled())
			{
				_log.debug(users.length + " users found for DUNS : " + duns);
			}

			dirContext = anonymousBind();

			// Build our filter and then query, 10 at a time
			StringBuffer searchFilter = new StringBuffer("(|");
			int counter = 0;

			for (int i = 0; i < users.length; i++)
			{
				searchFilter.append(uid_).append(users[i]).append(")");

				// If we're at the max or at the end, flush and
				// re-start
				if (counter++ == 9 || i == users.length - 1)
				{
					searchFilter.append(")");

					// Update the list
					applicants.addAll(getUsersInfo(dirContext, searchFilter.toString(), duns));
					counter = 0;

					// Reset the search filter
					searchFilter = new StringBuffer("(|");
				}
			}

			return (ApplicantInfo[]) applicants.toArray(new ApplicantInfo[applicants.size()]);
		} finally
		{
			try
			{
				dirContext.close();
			} catch (Exception e)
			{
			}
		}
	}

	/**
	 * get to know the applicant Registarion level .
	 *
	 * @param dirContext
	 * @param uid
	 */
	private ApplicantRegistrationLevel getApplRegLevel(DirContext dirContext, String uid, String roleName) throws NamingException
	{
		ApplicantRegistrationLevel resiterationLevelLocal = ApplicantRegistrationLevel.UNKNOWN;
		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		int hasPermission = 0;

		try
		{
			// Create the search schema
			StringBuffer uidSearchFilter = new StringBuffer();
			uidSearchFilter.append("(");
			uidSearchFilter.append(UNIQUE_MEMBER);
			uidSearchFilter.append("=");
			uidSearchFilter.append("uid=").append(uid);
			uidSearchFilter.append(",");
			uidSearchFilter.append(OU_PEOPLE);
			uidSearchFilter.append(",");
			uidSearchFilter.append(SystemConfiguration.getString("LDAPCN"));
			uidSearchFilter.append(")");

			String filter = uidSearchFilter.toString();

			// Create the search controls and search
			SearchControls searchControls2 = new SearchControls();
			searchControls2.setSearchScope(SearchControls.SUBTREE_SCOPE);
			searchControls2.setReturningObjFlag(false);
			searchControls2.setReturningAttributes(new String[] { "cn" });

			// perform the search
			NamingEnumeration namingEnumeration = dirContext.search(OU_GROUPS, filter, searchControls2);

			String commonName;

			// Loop through all retrieved groups
			while (namingEnumeration.hasMore())
			{
				SearchResult sr = (SearchResult) namingEnumeration.next();
				Attributes ats = sr.getAttributes();

				// Loop through the attributes of the group
				for (NamingEnumeration namingEnum = ats.getAll(); namingEnum.hasMore();)
				{
					// If common name, then get the value
					Attribute attribute = (Attribute) namingEnum.next();

					if (attribute.getID().equalsIgnoreCase("cn"))
					{
						// Loop through the value(s)
						for (NamingEnumeration e1 = ats.getAll(); e1.hasMore();)
						{
							// Gets the next value and adds it
							attribute = (Attribute) e1.next();
							commonName = attribute.get().toString();

							if (commonName.equalsIgnoreCase(roleName))
							{
								hasPermission |= 1;
							} else if (commonName.equalsIgnoreCase("Applicant"))
							{
								hasPermission |= 2;
							} else if (commonName.equalsIgnoreCase(GgSystemConfig.getAUTHORIZEDAPPLICANT()))
							{
								hasPermission |= 4;
							}
							;
						}
					}
				}
			}
		} catch (NamingException ne)
		{
			throw ne;
		}

		switch (hasPermission)
		{
		// Registered only if the user has the given role and
		// the Applicant role.
		case 3:
			resiterationLevelLocal = ApplicantRegistrationLevel.REGISTERED;
			break;

		// AOR permission only if the user has All the three
		// roles.
		case 7:
			resiterationLevelLocal = ApplicantRegistrationLevel.AOR;
			break;
		}

		return resiterationLevelLocal;

	}

	/**
	 * get the information about the users .
	 *
	 * @param dirContext
	 * @param searchFilter
	 */
	private List getUsersInfo(DirContext dirContext, String searchFilter, String roleName) throws NamingException
	{
		// Create an array array to return
		ArrayList applicantinfoList = new ArrayList();

		// Create the search controls
		SearchControls searchControls = new SearchControls();
		searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		searchControls.setReturningAttributes(new String[] { "*" });

		// Search the organization's directory space
		NamingEnumeration namingEnumeration = dirContext.search(OU_PEOPLE, searchFilter.toString(), searchControls);

		Attributes attributes = null;

		// Loop thorough all the matches
		while (namingEnumeration.hasMore())
		{
			SearchResult searchResult = (SearchResult) namingEnumeration.next();
			attributes = searchResult.getAttributes();

			// Create a new information object
			ApplicantInfo applinfo = new ApplicantInfo();

			// Loop through the attributes and populate the bean
			for (NamingEnumeration namingEnum = attributes.getAll(); namingEnum.hasMore();)
			{
				// Get the attribute used
				Attribute attribute = (Attribute) namingEnum.next();

				// Get the attribute name
				String attributeName = attribute.getID();

				// Ignore all but the given attributes
				if (!attributeName.equalsIgnoreCase("uid") && !attributeName.equalsIgnoreCase("cn") && !attributeName.equalsIgnoreCase("mail") && !attributeName.equalsIgnoreCase("givenName")
						&& !attributeName.equalsIgnoreCase("sn") && !attributeName.equalsIgnoreCase("telephoneNumber") && !attributeName.equalsIgnoreCase("title")) continue;

				// Get the list fof values for the attributes
				NamingEnumeration valueEnumeration = attribute.getAll();

				// If there is no value, we'll skip the attribute
				if (!valueEnumeration.hasMore()) continue;

				// Get the value
				String value = valueEnumeration.next().toString();

				if (attributeName.equalsIgnoreCase("uid"))
				{
					applinfo.setUid(value);
				} else if (attributeName.equalsIgnoreCase("cn"))
				{
					applinfo.setCommonName(value);
				} else if (attributeName.equalsIgnoreCase("mail"))
				{
					applinfo.setEmail(value);
				} else if (attributeName.equalsIgnoreCase("givenName"))
				{
					applinfo.setGivenName(value);
				} else if (attributeName.equalsIgnoreCase("sn"))
				{
					applinfo.setSurName(value);
				} else if (attributeName.equalsIgnoreCase("telephoneNumber"))
				{
					applinfo.setTelephoneNumber(value);
				} else if (attributeName.equalsIgnoreCase("title"))
				{
					applinfo.setTitle(value);
				}
			}

			// storing the ApplicantRegistrationLevel
			applinfo.setRegistrationLevel(getApplRegLevel(dirContext, applinfo.getUid(), roleName));
			applicantinfoList.add(applinfo);
		}

		return applicantinfoList;
	}

	public String[] getUniqueMembers(String groupName) throws NamingException
	{
		List applicants = new ArrayList();
		DirContext dirContext = null;

		try
		{
			dirContext = anonymousBind();

			// Create the search filter
			String searchFilter = "cn=" + escapeFilterValue(groupName);

			// Set the search controls
			SearchControls searchControls = new SearchControls();
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			searchControls.setReturningObjFlag(false);
			searchControls.setReturningAttributes(new String[] { UNIQUE_MEMBER });

			// Perform the search
			NamingEnumeration namingEnumeration = dirContext.search(OU_GROUPS, searchFilter, searchControls);

			Attributes attributes = null;
			String attributeName = "";

			// Loop through the search results
			while (namingEnumeration.hasMore())
			{
				// Get the attribute collection
				SearchResult searchResult = (SearchResult) namingEnumeration.next();

				attributes = searchResult.getAttributes();

				// Loop through the attributes
				for (NamingEnumeration namingEnum = attributes.getAll(); namingEnum.hasMore();)
				{
					// Get the attribute
					Attribute attribute = (Attribute) namingEnum.next();

					// Check if it's the member unique attribute
					attributeName = attribute.getID();

					// Get the individual values
					NamingEnumeration valueEnum = attribute.getAll();

					// If it is the member unique, add to the list
					if (attributeName.equalsIgnoreCase(UNIQUE_MEMBER))
						while (valueEnum.hasMore())
						{
							String dn = (String) valueEnum.nextElement();
							dn = dn.substring(4);
							applicants.add(dn.substring(0, dn.indexOf(",ou=")));
						}
				}
			}

			return (String[]) applicants.toArray(new String[applicants.size()]);
		} finally
		{
			try
			{
				dirContext.close();
			} catch (Exception e)
			{
			}
		}
	}

	static public boolean isValidIFSUser(String uid)
	{
		return userExists(uid, SystemConfigUtils.getLDAPURL(), "ou=People");
	}

	static public boolean isValidORCUser(String uid) throws NamingException
	{
		String ouPeople = SystemConfiguration.getString("ORCUSERS");
		return userExists(uid, GgSystemConfig.getORCLDAPURL(), ouPeople);
	}

	/**
	 *Function to check if a user exists or not- by User name.
	 * @param uid
	 * @param ldapUrl
	 * @param ouPeople
	 */
	static private boolean userExists(String uid, String ldapUrl, String ouPeople)
	{
		List userNames = new ArrayList();
		boolean userExists = false;
		DirContext dirContext = null;

		if (_log.isDebugEnabled()) _log.debug("Checking to if user exists in the directory : " + uid);

		try
		{
			dirContext = anonymousBind(ldapUrl);

			// Create the search filter
			String searchFilter = "(uid=" + escapeFilterValue(uid) + ")";

			// Set the search controls
			SearchControls searchControls = new SearchControls();
			searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
			searchControls.setReturningObjFlag(false);

			// Perform the search
			_log.info("Searching to see if user exists");
			if (_log.isDebugEnabled()) _log.debug("Searching " + ldapUrl + "\n\tPeople branch : " + ouPeople + "\n\tfilter : " + searchFilter);
			NamingEnumeration namingEnumeration = dirContext.search(ouPeople, searchFilter, searchControls);

			// If more than 0 entries, user exists
			if (namingEnumeration != null && namingEnumeration.hasMore())
			{
				SearchResult sr = (SearchResult) namingEnumeration.next();
				String name = sr.getName();
				userExists = true;
			}
		} catch (NamingException e)
		{
			_log.error(e);
		} finally
		{
			try
			{
				if (dirContext != null)
					dirContext.close();
			} catch (Exception e)
			{
			}

		}

		return userExists;
	}

	public static void updateIFSOrgPerson(IFSOrgPerson person) throws ProcessingException
	{

		Hashtable environment = new Hashtable();
		String uid;
		String email;
		String commonName;
		String surName;
		String telephoneNumber;
		String title;
		String password;
		String seeAlso;
		String givenName;

		Attributes attributes = null;
		Attribute attribute = null;
		Attribute objectClass = new BasicAttribute("objectClass");
		objectClass.add("top");
		objectClass.add("person");
		objectClass.add("organizationalPerson");
		objectClass.add("inetOrgPerson");
		InitialDirContext dirContext = null;
		uid = person.getUid();
		password = null;
		environment.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
		environment.put(javax.naming.Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		environment.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
		environment.put(javax.naming.Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
		environment.put(javax.naming.Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));
		try
		{
			dirContext = new InitialDirContext(environment);
			attributes = new BasicAttributes();

			if ((commonName = person.getCommonName()) != null)
			{
				attribute = new BasicAttribute("cn", commonName);
				attributes.put(attribute);
			}

			if ((surName = person.getSurName()) != null)
			{
				attribute = new BasicAttribute("sn", surName);
				attributes.put(attribute);
			}

			if ((email = person.getEmail()) != null)
			{
				attribute = new BasicAttribute("mail", email);
				attributes.put(attribute);
			}

			if ((givenName = person.getGivenName()) != null)
			{
				attribute = new BasicAttribute("givenName", givenName);
				attributes.put(attribute);
			}

			if ((telephoneNumber = person.getTelephoneNumber()) != null)
			{
				attribute = new BasicAttribute("telephoneNumber", telephoneNumber);
				attributes.put(attribute);
			}
			if ((title = person.getTitle()) != null)
			{
				attribute = new BasicAttribute("title", title);
				attributes.put(attribute);
			}
			if ((password = person.getPassword()) != null)
			{
				attribute = new BasicAttribute("userPassword", password);
				attributes.put(attribute);
			}

			if ((seeAlso = person.getSeeAlso()) != null)
			{
				attribute = new BasicAttribute("seealso", seeAlso);
				attributes.put(attribute);
			}
			attributes.put(objectClass);
			if (uid == null)
			{
				_log.error("Cannot update Directory with null UID");
				throw new ProcessingException(ErrorType.UNDEFINED, "Cannot update Directory with null UID");
			}
			dirContext.modifyAttributes("uid=" + escapeDnValue(uid) + SystemConfiguration.getString("CMAILDN"), DirContext.REPLACE_ATTRIBUTE, attributes);
		}
		catch (AuthenticationException ae)
		{
			throw new ProcessingException(ErrorType.AUTHENTICATIONEXCEPTION, ae.getExplanation());
		}
		catch (NamingException ne)
		{
			throw new ProcessingException(ErrorType.NAMINGEXCEPTION, ne.toString());
		}
		finally
		{
			try
			{
				dirContext.close();
			}
			catch (Exception e)
			{
			}
		}
	}
	/**
	 * Common function to check if the login to the ORC is possible or not.
	 * 
	 * @param uid
	 * @param password
	 */
	public static boolean checkOrcLogin(String uid, String password) throws IFSException
	{

		Context dirContext = null;

		try
		{
			dirContext = bindWithCredentials(uid, password);
		}
		catch (AuthenticationException ex)
		{
			throw new InvalidCredentialsException(ex);
		}
		catch (NamingException ex)
		{
			throw new IFSException(ex);
		}
		finally
		{
			try
			{
				dirContext.close();
			}
			catch (Exception e)
			{
			}
		}

		return true;

	}
	static private DirContext anonymousBind(String ldapUrl) throws NamingException
	{
        Hashtable environment = new Hashtable();
        environment.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, SystemConfigUtils.getCTXFACTORY());
        environment.put(javax.naming.Context.PROVIDER_URL, ldapUrl);
        environment.put(javax.naming.Context.REFERRAL, "throw");
        return (new InitialDirContext(environment));
	}
	static private DirContext anonymousBind() throws NamingException
	{

		return (anonymousBind(SystemConfigUtils.getLDAPURL()));
	}
	static private DirContext bindWithCredentials(String uid, String password) throws NamingException
	{
		String ctxFactory = SystemConfigUtils.getCTXFACTORY();
		String ldapUrl = GgSystemConfig.getORCLDAPURL();
		String userCN = GgSystemConfig.getORCUSERCN();
		String bypass = "";
		String ctxFact;
		ctxFact = SystemConfiguration.getString("CTXFACTORY");
		if (ctxFact != null && !ctxFact.trim().equals("")) ctxFactory = ctxFact;

		// A simple bind with an empty password is an unauthenticated bind
		if (password != null && password.length() == 0)
			throw new AuthenticationException("Empty password for user : " + uid);

		Hashtable environment = new Hashtable();
		environment.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY, ctxFactory);
		environment.put(javax.naming.Context.PROVIDER_URL, ldapUrl);
		environment.put(javax.naming.Context.REFERRAL, "throw");
		environment.put(javax.naming.Context.SECURITY_AUTHENTICATION, "simple");
		environment.put(javax.naming.Context.SECURITY_PRINCIPAL, "uid=" + escapeDnValue(uid) + "," + userCN);
		environment.put(javax.naming.Context.SECURITY_CREDENTIALS, password);

		return (new InitialDirContext(environment));
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP distinguished name value.
	 */
	static private String escapeDnValue(String value)
	{
		if (value == null) return null;
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if (c == ',' || c == '+' || c == '"' || c == '\\' || c == '<' || c == '>' || c == ';' || c == '='
					|| (i == 0 && (c == '#' || c == ' ')) || (i == value.length() - 1 && c == ' '))
			{
				escaped.append('\\');
			}
			escaped.append(c);
		}
		return escaped.toString();
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP search filter value.
	 */
	static private String escapeFilterValue(String value)
	{
		if (value == null) return null;
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
			case '\\':
				escaped.append("\\5c");
				break;
			case '*':
				escaped.append("\\2a");
				break;
			case '(':
				escaped.append("\\28");
				break;
			case ')':
				escaped.append("\\29");
				break;
			case '\0':
				escaped.append("\\00");
				break;
			default:
				escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
