/*
 * Creates LDAP groups and user entries from two XML files found under the DATATOP and SYSTEMDATA
 * configuration paths. main calls loadRoles to fill the static roles map from CustomerRoles.xml,
 * then loadUsers to parse CustomerUsers.xml into the static users vector and per-field static maps
 * keyed by user key. main then adds each role as a group and sends each user's attribute table and
 * role list to LDAP.addUser. A failure inside loadUsers is printed and rethrown, and main's catch
 * ends the whole run. Because all state is static, the two load calls must come before the add
 * loops.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.MultiObjectOfMultiObjectHandler;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandler;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class LDAPLoaderRemote 
 {
 	private static boolean needToInitialize = true;
 	private static HashMap ldap = new HashMap();
 	private static String userTag = "User";
 	private static String className = "User";
 	/**
 	 * Each field map goes from a user key to the first value loaded for that field. Nothing clears
 	 * these maps, so values from earlier loads remain for keys that are not loaded again.
 	 */
 	private static HashMap emails = new HashMap();
	private static HashMap firstNames = new HashMap();
	private static String firstNameTag = "FirstName";
	private static HashMap lastNames = new HashMap();
	private static String lastNameTag = "LastName";
	private static String mailTag = "Mail";
	private static HashMap passwords = new HashMap();
	private static String passwordTag = "Password";
	/**
	 * Each loadRoles call replaces this map. main reads the Vector of group names stored under
	 * "Role".
	 */
	private static HashMap roles = new HashMap();
	private static String roleTag = "Role";
	private static HashMap tccs = new HashMap();
	private static String tccTag = "tcc";
	private static HashMap uids = new HashMap();
	private static String UIDTag = "UID";
	/**
	 * Keeps the whole Vector of Role values for each user key, rather than only the first value.
	 */
	private static HashMap userRoles = new HashMap();
	/**
	 * Ordered user keys. The handler in loadUsers receives this vector, and main iterates over it.
	 */
	private static Vector users = new Vector();
 		
 		/**
 		 * If no Role entry was loaded, allRoles is null and the resulting exception is caught
 		 * below, so nothing is added to LDAP. A failed addGroup or addUser is printed and the loop
 		 * continues.
 		 */
 		public static void main(String[] args) throws Exception
 		{
 			// This local client shadows the static ldap field inside main.
 			LDAP ldap = new LDAP();
 			try
 			{
 				loadRoles();
 				loadUsers();
 				Vector allRoles = (Vector)roles.get(roleTag);
 				int i;
 				for (i=0; i < allRoles.size(); i++)
 				{
 					if (!ldap.addGroup((String)allRoles.get(i)))
 					{
 						System.out.println("ERROR ADDING GROUP " +
 								allRoles.get(i) + " TO LDAP");
 					}
 				}
 				Iterator itr = users.iterator();
 					Hashtable user;
 					String u;
 					String first;
 					String last;
 					String uid;
 					String mail;
 					String pass;
					String tcc;
 					while (itr.hasNext())
 					{
 						// A new table for each user keeps attributes from leaking between entries.
 						user = new Hashtable();
 						u = (String)itr.next();
 						first = (String)firstNames.get(u);
 						last = (String)lastNames.get(u);
 						uid = (String)uids.get(u);
 						mail = (String)emails.get(u);
 						pass = (String)passwords.get(u);
						tcc = (String)tccs.get(u);
 						// Each put is guarded because Hashtable throws on null values, so absent
 						// fields are simply left out.
 						if (first != null)
							{
							user.put("givenname", first);
							}
						if (last != null)
							{
							user.put("sn", last);
							}
						// cn needs both parts. For example, "Jane" and "Doe" give "Jane Doe", and
						// a missing last name means no cn at all.
						if ((first != null) && (last != null))
							{
							user.put("cn", first + " " + last);
							}
						if (uid != null)
							{
							user.put("uid", uid);
							}
						if (pass != null)
							{
							user.put("userPassword", pass);
							}
						if (mail != null)
							{
							user.put("mail", mail);
							}
						if (tcc != null)
							{
							user.put("tcc", tcc);
							}
 						// userRoles yields null for a user without Role values. That Vector is
 						// handed to addUser as it is.
 						if (!ldap.addUser(user, (Vector)userRoles.get(u)))
 						{
 							System.out.println("ERROR ADDING NEW USER TO LDAP");
 						}										
 						i++;
 					}
 			}
 			catch (Exception e)
 			{
 				// Only the message is printed. Groups and users added before the failure remain.
 				System.out.println("GOT AN EXCEPTION " + e.getMessage());
 			}
 		}
 	
 		/** Loads the LDAP roles from CustomerRoles.xml */
	 public static void loadRoles() 
	 	{
    		String xmlPath = null;
      	try
      		{
      		// A new empty map is put in place first, so a missing or unparsable file leaves no
      		// roles from a previous call.
      		roles = new HashMap();
 	     		// The settings are concatenated directly. For example, "/data/" plus "sys/" gives
 	     		// "/data/sys/CustomerRoles.xml", so the separators must be part of the settings.
 	     		xmlPath = new StringBuffer().append(SystemConfiguration.getString("DATATOP")).
	   				append(SystemConfiguration.getString("SYSTEMDATA")).
	         		append("CustomerRoles.xml").
	         		toString();
 	     		File config = new File(xmlPath);
      		SAXParserFactory factory = SAXParserFactory.newInstance();
         		factory.setValidating(false);
         		// Switching off external general and parameter entities stops the parser from
         		// loading outside content named in the document.
         		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         		SAXParser saxParser = factory.newSAXParser();
         		// The handler stores the parsed LDAPRoles content into roles.
         		SingleObjectHandler mHandler = new SingleObjectHandler("LDAPRoles", roles);
         		if (config.exists())
            		{
         			saxParser.parse(config, mHandler);
            		}
         		else
            		{
						// A missing file is only reported, so roles stays empty and main later
						// finds no Role entry.
						System.out.println("SytemConfiguration: NO data source");
            		}
      		}
      	catch (Exception e)
         	{
         		// The exception is printed and not rethrown from here.
         		System.out.println("ERROR: Received parsing exception - " + e.getMessage());
         	}

	 	}

	 /**
	  * The handler fills users with keys and upperClassValues with one map per field tag, each
	  * going from user key to a Vector of values. The blocks below then copy those values into the
	  * static field maps.
	  */
	 public static void loadUsers() throws ParserConfigurationException,
	 					org.xml.sax.SAXException, 
					  	java.io.IOException,
						Exception
     {
		 needToInitialize = false;
		 MultiObjectOfMultiObjectHandler pHandler=null;
		 HashMap upperClassValues = new HashMap();
		 HashMap lowerClassValues = null;
		 try
		 	{
		 	pHandler = new MultiObjectOfMultiObjectHandler(className, users, upperClassValues);
		 	SAXParserFactory factory = SAXParserFactory.newInstance();
       	factory.setValidating(false);
       	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
       	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
       	SAXParser saxParser = factory.newSAXParser();
        	String xmlPath = new StringBuffer().append(SystemConfiguration.getString("DATATOP")).
	  			append(SystemConfiguration.getString("SYSTEMDATA")).
	        		append("CustomerUsers.xml").toString();
        	File config = new File(xmlPath);        
        	if (config.exists())
            	{
            	// Closing in finally releases the file even when parsing throws, before the catch
            	// rethrows.
            	FileReader reader = new FileReader(config);
            	try
            		{
            		saxParser.parse(new org.xml.sax.InputSource(reader), pHandler);
            		}
            	finally
            		{
            		reader.close();
            		}
            	// A field block runs only when its tag was seen, and it copies values only for
            	// keys present in both users and that field's map. For example, LastName values
            	// ["Doe", "D."] store "Doe", because only element 0 is kept.
            	if (upperClassValues.containsKey(firstNameTag))
					{
					// class name (User) has a FirstName field
					lowerClassValues = (HashMap)upperClassValues.get(firstNameTag);
					// load up the FirstName field for all the loaded Users
					for (int i=0; i < users.size(); i++)
						{
						// Every key in users is visited, including keys from earlier calls, and
						// their values are overwritten if the new file has them.
						String next = (String)users.get(i);
						if (lowerClassValues.containsKey(next))
							{
							String firstName = (String)((Vector)lowerClassValues.get(next)).get(0);
							firstNames.put(next, firstName);
							}
						}
					}
    				if (upperClassValues.containsKey(lastNameTag))
    					{
						// class name (User) has a LastName field
						lowerClassValues = (HashMap)upperClassValues.get(lastNameTag);
						// load up the LastName field for all the loaded Users
						for (int i=0; i < users.size(); i++)
							{
							String next = (String)users.get(i);
							if (lowerClassValues.containsKey(next))
								{
								String lastName = (String)((Vector)lowerClassValues.get(next)).get(0);
								lastNames.put(next, lastName);
								}
							}
    					}
					if (upperClassValues.containsKey(UIDTag))
						{
						// class name (User) has a UID field
						lowerClassValues = (HashMap)upperClassValues.get(UIDTag);
						// load up the UID field for all the loaded Users
						for (int i=0; i < users.size(); i++)
							{
							String next = (String)users.get(i);
							if (lowerClassValues.containsKey(next))
								{
								String uid = (String)((Vector)lowerClassValues.get(next)).get(0);
								uids.put(next, uid);
								}
							}
						}
					if (upperClassValues.containsKey(mailTag))
						{
						// class name (User) has a Mail field
						lowerClassValues = (HashMap)upperClassValues.get(mailTag);
						// load up the Mail field for all the loaded Users
						for (int i=0; i < users.size(); i++)
							{
							String next = (String)users.get(i);
							if (lowerClassValues.containsKey(next))
								{
								String email = (String)((Vector)lowerClassValues.get(next)).get(0);
								emails.put(next, email);
								}
							}
						}
					if (upperClassValues.containsKey(passwordTag))
						{
						// class name (User) has a password field
						lowerClassValues = (HashMap)upperClassValues.get(passwordTag);
						// load up the Password field for all the loaded Users
						for (int i=0; i < users.size(); i++)
							{
							String next = (String)users.get(i);
							if (lowerClassValues.containsKey(next))
								{
								String pass = (String)((Vector)lowerClassValues.get(next)).get(0);
								passwords.put(next, pass);
								}
							}
						}
					if (upperClassValues.containsKey(roleTag))
						{
						// class name (User) has a Role field
						lowerClassValues = (HashMap)upperClassValues.get(roleTag);
						// load up all the roles for all the loaded Users
						for (int i=0; i < users.size(); i++)
							{
							String next = (String)users.get(i);
							if (lowerClassValues.containsKey(next))
								{
								// The whole Vector is kept so that addUser receives every role
								// listed for the user.
								Vector userRole = (Vector)lowerClassValues.get(next);
								userRoles.put(next, userRole);
								}
							}
						}
					if (upperClassValues.containsKey(tccTag))
						{
						// class name (User) has a "tcc" field
						lowerClassValues = (HashMap)upperClassValues.get(tccTag);
						// load up the tcc field for all the loaded Users
						for (int i=0; i < users.size(); i++)
							{
							String next = (String)users.get(i);
							if (lowerClassValues.containsKey(next))
								{
								String tcc = (String)((Vector)lowerClassValues.get(next)).get(0);
								tccs.put(next, tcc);
								}
							}
						}
            	}
        	else
            	{
            	// A missing file is reported without an exception, so main goes on with whatever
            	// users already holds.
            	System.out.println("ReportDataAccess:loadValues():XML Unavailable");
            	}		 			
		 	}
		catch (Exception e)
			{
         	// Errors are reported and passed on to the caller, so a partial user list is not loaded.
         	System.out.println("Role:loadValues():Unable to Load");
         	System.out.println(e.getLocalizedMessage());
         	// Rethrowing makes main skip both the group loop and the user loop.
         	throw e;
			}
         		
     }
}
