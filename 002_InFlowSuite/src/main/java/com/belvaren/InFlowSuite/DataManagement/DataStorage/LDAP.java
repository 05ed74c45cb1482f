package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.AuthenticationException;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

    /**Access to the LDAP directory: users, groups and the JMS objects bound in it.
     */
public class LDAP
{
    private String [] emailAddr = new String[100];
    private String email = null;
    private int emailCount = 0;
    // These Strings are used to perform a Lookup on a Messaging server.
    private String topicBindingName  = null;
    private String TCFBindingName    = null;
    private String queueBindingName  = null;
    private String QCFBindingName    = null;
    private TopicConnectionFactory topicConnectionFactory;
    private TopicConnection        topicConnection;
    private TopicSession           topicSession;
    private Topic                  topic;
    private QueueConnectionFactory queueConnectionFactory;

    private static Logger _log = Logger.getLogger(LDAP.class);
    
/**
 * Accessor to topic via lookup in lookupTopic()
 * @return TopicConnectionFactory
 */    
   public TopicConnectionFactory getTopicConnFact() {
            return topicConnectionFactory;
    }
/**
 * Accessor to topic via lookup in lookupTopic()
 * @return TopicConnection
 */    
    public TopicConnection getTopicConn()
    {
        return topicConnection;
    }

/**
 * Accessor to topic via lookup in lookupTopic()
 * @return TopicSession
 */    
    public TopicSession getTopicSess()
    {
        return topicSession;
    }

/**
 * Accessor to topic via lookup in lookupTopic()
 * @return Topic
 */    
    public Topic getTopic()
    {
        return topic;
    }

/** This is an accessor to Email Address of a user in the LDAP
 * @return String
 * @param index index of the address, from 1 to the count returned by the last person lookup
 */    
    public String getEmail(int index)
    {
    	if ( index < 1 )
    		return null;
    	if ( index > emailCount )
    		return null;
    	return emailAddr[ index - 1 ];
    }


    /**
     * @param uid the user to get the group membership for
     * @return An array of string indicating what group the given user is a member of
     * This method returns a list of all groups that the given user belongs to.
     */
  public String [] getUserGroups( String uid ) {
	String    tmpstr;
	int subidx;
	String groupName;
	String password;
	ArrayList groupList = new ArrayList();
	NamingEnumeration results;
	NamingEnumeration attribs;
	NamingEnumeration vals;
	Attribute attr;
	Attributes attrs;

	try {
		// Set context info.
		Hashtable env = new Hashtable();
		env.put( Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString( "CTXFACTORY" ) );
		env.put( Context.PROVIDER_URL, SystemConfiguration.getString( "LDAPURL" ) );
		env.put( Context.REFERRAL,"throw" );
		// Connect.
		InitialDirContext ctx = new InitialDirContext( env );
		// Search for entries.
		StringBuffer sb = new StringBuffer();
		sb.append("(uniquemember=uid=");
		sb.append(escapeFilterValue(uid));
		sb.append(",");
		sb.append("ou=people,");
		sb.append(SystemConfiguration.getString("LDAPCN"));
		sb.append(")");
		String dn = sb.toString();
		// Create minimum search controls.
		SearchControls ctls = new SearchControls();
		ctls.setSearchScope( ctls.SUBTREE_SCOPE );
		ctls.setReturningObjFlag( false );
		String[] attributes = {"cn","uniquemember","userpassword"};
        	ctls.setReturningAttributes( attributes );
		results = ctx.search("ou=groups", dn, ctls );

		while ( results.hasMore() ) {
			SearchResult result = ( SearchResult ) results.next();
			groupName = result.getName();
			attrs = result.getAttributes();
			attribs = attrs.getAll();
			while ( attribs.hasMore() ) {
				attr = ( Attribute ) attribs.next();
				tmpstr = attr.getID();
				vals = attr.getAll();

				if (tmpstr.equals("userpassword")) {
				    while ( vals.hasMore() ) {
					password = ( String ) vals.nextElement();
				    }
				}

				if (tmpstr.equalsIgnoreCase("uniquemember")) {
				    while ( vals.hasMore() ) {
					sb = new StringBuffer();
					sb.append("uid=");
					sb.append(uid);
					sb.append(",");
					tmpstr = (String) vals.nextElement();
					subidx=tmpstr.indexOf(sb.toString());

					if (subidx != -1) {
						subidx=groupName.indexOf("cn=");
						if (subidx != -1) {
							groupName=groupName.substring(subidx+3);
						}

						groupList.add(groupName);
					}

				    }
				}
			}
		}

		ctx.close();
	}
	catch ( NamingException ne )
	{
		_log.error("Naming exception" + ne, ne);
		ne.printStackTrace();
	}
	String[] userGroups;
	userGroups = (String[]) groupList.toArray(new String[groupList.size()]);

	return userGroups;
  }

    /**
     * @param uid the user to check
     * @param groupCN the group to look for
     * @return true if the given user belongs to the specified group, and false if not
     */
  public boolean isUserInGroup( String uid, String groupCN ) {
  	String[] userGroups = getUserGroups(uid);
  	for (int lcv=0; lcv<userGroups.length; lcv++) {
  		if (groupCN.equalsIgnoreCase(userGroups[lcv]))
  			return true;
  	}
  	return false;
  }


    /**
     * @param groupName the group to get the member listing for
     * @return An array of string indicating which users are a member of this group
     * This method returns a list of all user for the given group
     */
  public String [] getGroupMembers( String groupName ) {
	String    tmpstr;
	int subidx;
	ArrayList memberList = new ArrayList();
	NamingEnumeration results;
	NamingEnumeration attribs;
	NamingEnumeration vals;
	Attribute attr;
	Attributes attrs;

	try {
		// Set context info.
		Hashtable env = new Hashtable();
		env.put( Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString( "CTXFACTORY" ) );
		env.put( Context.PROVIDER_URL, SystemConfiguration.getString( "LDAPURL" ) );
		env.put( Context.REFERRAL,"throw" );
		// Connect.
		InitialDirContext ctx = new InitialDirContext( env );
		// Search for entries.
		String dn = "(objectclass=groupOfUniqueNames)";
		// Create minimum search controls.
		SearchControls ctls = new SearchControls();
		ctls.setSearchScope( ctls.SUBTREE_SCOPE );
		ctls.setReturningObjFlag( false );
		String[] attributes = {"cn","uniquemember"};
        	ctls.setReturningAttributes( attributes );
		results = ctx.search("ou=groups", dn, ctls );

		// Collect the member uids of the group whose name matches.
		while ( results.hasMore() ) {
			SearchResult result = ( SearchResult ) results.next();
                        String dispgroupname = result.getName();
                        subidx=dispgroupname.indexOf("cn=");
			if (subidx != -1) {
				dispgroupname=dispgroupname.substring(subidx+3);
			}

                        if ( dispgroupname.equalsIgnoreCase( groupName ) ) {
			    attrs = result.getAttributes();
			    attribs = attrs.getAll();
			    while ( attribs.hasMore() ) {
				attr = ( Attribute ) attribs.next();
				tmpstr = attr.getID();
				vals = attr.getAll();
				if (tmpstr.equalsIgnoreCase("uniquemember")) {
				    while ( vals.hasMore() ) {
					tmpstr = (String) vals.nextElement();
					subidx=tmpstr.indexOf("uid=");
					if (subidx != -1) {
						tmpstr=tmpstr.substring(subidx+4);
					}
					subidx=tmpstr.indexOf(",");
					if (subidx != -1) {
						tmpstr=tmpstr.substring(0,subidx);
					}
                                        memberList.add( tmpstr );
				    }
				}
			    }
                    }
		}

		ctx.close();
	}
	catch ( NamingException ne )
	{
		_log.error("Naming exception" + ne, ne);
		ne.printStackTrace();
	}

    String[] members = new String[memberList.size()];
    for (int i = 0; i < members.length; i++)
        members[i] = new String((String) memberList.get(i));

    return members;
  }

   /** Look up the topic and its connection factory, then open a connection and a session on it.
    */
    public void lookupTopic( String SubjectCode ) throws ProcessingException
    {
		topicBindingName = new StringBuffer().append("cn=").append(SubjectCode).append(SystemConfiguration.getString("ADDLDN")).toString();
		TCFBindingName = new StringBuffer().append("cn=").append(SubjectCode).append("Factory").append(SystemConfiguration.getString("ADDLDN")).toString();
    	try {
			Hashtable env = new Hashtable();
			// Set up the environment for creating the initial context
			env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
			env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
			env.put( Context.REFERRAL,"throw" );  //throw on referral from server
     		// Create the initial context

			Context ctx = new InitialContext(env);
			topicConnectionFactory = (TopicConnectionFactory) ctx.lookup(TCFBindingName);
			topic = (Topic) ctx.lookup(topicBindingName);

			ctx.close();

			topicConnection = topicConnectionFactory.createTopicConnection();
            topicConnection.start();
			topicSession = topicConnection.createTopicSession(false,Session.AUTO_ACKNOWLEDGE);
        return;
	}
	catch (javax.naming.NamingException exception)
	{
	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
	}
	catch (javax.jms.JMSException jmsexception)
	{
		if (jmsexception.toString().indexOf(".ConnectException") != -1)
			throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "Check Router Status" );
		else
	    	    throw new ProcessingException( ErrorType.JMSEXCEPTION, jmsexception.getErrorCode() );
	}
	catch (ClassCastException exception)
	{
		throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupTopic: Class Cast Exception" );
	}
	catch (Exception exception)
	{
		throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
	}
    }

   /** Looks up the Email Addresses of a user in the LDAP
    * Returns number of email addresses found
    * @return int
    */
    public int lookupPerson( String strNumber ) throws ProcessingException
    {
		try {
			Hashtable env = new Hashtable();
		    // Set up environment for creating initial context
		    env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
		    env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		    env.put( Context.REFERRAL,"throw" );  //throw on referral from server

		    // Create initial context
		    DirContext ctx = new InitialDirContext(env);

			Attributes matchAttrs = new BasicAttributes(true); // ignore case
			matchAttrs.put(new BasicAttribute("uid", strNumber));
			matchAttrs.put(new BasicAttribute("mail"));

			// Search for objects matching the attributes
			NamingEnumeration answer = ctx.search("ou=People", matchAttrs);

			// Collect the mail values of every match
			emailCount = 0;
			while (answer.hasMore()) {
			    SearchResult sr = (SearchResult)answer.next();
			    Attributes attrs = sr.getAttributes();
			    for (NamingEnumeration ae = attrs.getAll();
					ae.hasMore(); ) {
				Attribute attr = (Attribute)ae.next();
					if (attr.getID().equals("mail")){

						for (NamingEnumeration vals = attr.getAll();
								 vals.hasMore(); ) {
							email = vals.next().toString();
							addEmail(email);
						}
					}
				}
			}
			ctx.close();
		}
		catch (javax.naming.NamingException exception)
		{
	    	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
		}
		catch (ClassCastException exception)
		{
			throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupPerson: Class Cast Exception" );
		}
		catch (Exception exception)
		{
			throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
		}
		return emailCount;
    }


   /** Looks up the Email Addresses of the entry with the given uid in the LDAP
    * Returns number of email addresses found
    * @return int
    */
    public int lookupRole( String strRole ) throws ProcessingException
    {
		try {
			Hashtable env = new Hashtable();
		    // Set up environment for creating initial context
		    env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
		    env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		    env.put( Context.REFERRAL,"throw" );  //throw on referral from server

		    // Create initial context
		    DirContext ctx = new InitialDirContext(env);

			Attributes matchAttrs = new BasicAttributes(true); // ignore case
			matchAttrs.put(new BasicAttribute("uid", strRole));
			matchAttrs.put(new BasicAttribute("mail"));

			// Search for objects matching the attributes
			NamingEnumeration answer = ctx.search("ou=People", matchAttrs);

			// Collect the mail values of every match
			emailCount = 0;
			while (answer.hasMore()) {
			    SearchResult sr = (SearchResult)answer.next();
			    Attributes attrs = sr.getAttributes();
			    for (NamingEnumeration ae = attrs.getAll();
					ae.hasMore(); ) {
				Attribute attr = (Attribute)ae.next();
					if (attr.getID().equals("mail")){

						for (NamingEnumeration vals = attr.getAll();
								 vals.hasMore(); ) {
							email = vals.next().toString();
							addEmail(email);
						}
					}
				}
			}
			ctx.close();
		}
		catch (javax.naming.NamingException exception)
		{
	    	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
		}
		catch (ClassCastException exception)
		{
			throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupRole: Class Cast Exception" );
		}
		catch (Exception exception)
		{
			throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
		}
		return emailCount;
    }

   /** Returns the values of attributeToReturn of the people whose attributeToMatch
    * equals attributeValue, or null if none are found
    * @return String[]
    */
    public String[] lookupPerson( String attributeToMatch, String attributeValue, String attributeToReturn ) throws ProcessingException
    {
		String name = "";
		Vector vec = new Vector();
		try {
			Hashtable env = new Hashtable();
		    // Set up environment for creating initial context
		    env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
		    env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		    env.put( Context.REFERRAL,"throw" );  //throw on referral from server

		    // Create initial context
		    DirContext ctx = new InitialDirContext(env);

			Attributes matchAttrs = new BasicAttributes(true); // ignore case
			matchAttrs.put(new BasicAttribute(attributeToMatch, attributeValue));
			matchAttrs.put(new BasicAttribute(attributeToReturn));

			// Search for objects matching the attributes
			NamingEnumeration answer = ctx.search("ou=People", matchAttrs);

			// Collect the requested attribute values of every match
			while (answer.hasMore()) {
			    SearchResult sr = (SearchResult)answer.next();
			    Attributes attrs = sr.getAttributes();
			    for (NamingEnumeration ae = attrs.getAll();
					ae.hasMore(); ) {
				Attribute attr = (Attribute)ae.next();
					if (attr.getID().equals(attributeToReturn)){
						for (NamingEnumeration vals = attr.getAll();
							vals.hasMore(); ) {
								vec.add(vals.next().toString());
						}
	            	}
				}
			}

			int size;
			String [] array = null;
			if ( (size = vec.size()) > 0)
			{
				array = new String[size];
				for (int i=0; i<size; i++)
					array[i] = (String)vec.get(i);
				ctx.close();
				return array;
			}
			else
			{
				ctx.close();
				return null;
			}
		}
		catch (javax.naming.NamingException exception)
		{
	    	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
		}
		catch (ClassCastException exception)
		{
			throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupPerson: Class Cast Exception" );
		}
		catch (Exception exception)
		{
			throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, exception.getMessage() );
		}
    }

   /** Perform a Lookup on a Messaging server and return a value (QueueConnectionFactory).
    * @param queueName Name of the Queue you are looking up.
    */
    public QueueConnectionFactory lookupQCFactory( String queueName ) throws ProcessingException
    {
		QCFBindingName = new StringBuffer().append("cn=").append(queueName).append("Factory").append(SystemConfiguration.getString("ADDLDN")).toString();
    	try {
			Hashtable env = new Hashtable();
			// Set up the environment for creating the initial context
			env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
			env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
			env.put( Context.REFERRAL,"throw" );  //throw on referral from server
     		// Create the initial context

			Context ctx = new InitialContext(env);
			queueConnectionFactory = (QueueConnectionFactory) ctx.lookup(QCFBindingName);

			ctx.close();

        	return queueConnectionFactory;
	}
	catch (javax.naming.NamingException exception)
	{
	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
	}
	catch (ClassCastException exception)
	{
		throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: QueueConnectionFactory: Class Cast Exception" );
	}
	catch (Exception exception)
	{
		throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
	}
    }


   /** Perform a Lookup on a Messaging server and return a value (Queue).
    * @param queueName Name of the Queue you are looking up.
    */
    public Queue lookupQueue( String queueName ) throws ProcessingException
    {
		queueBindingName = new StringBuffer().append("cn=").append(queueName).append(SystemConfiguration.getString("ADDLDN")).toString();
    	try {
			Hashtable env = new Hashtable();
			// Set up the environment for creating the initial context
			env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
			env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
			env.put( Context.REFERRAL,"throw" );  //throw on referral from server
     		// Create the initial context

			Context ctx = new InitialContext(env);
			Queue queue = (Queue) ctx.lookup(queueBindingName);

			ctx.close();

        	return queue;
	}
	catch (javax.naming.NamingException exception)
	{
	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
	}
	catch (ClassCastException exception)
	{
		throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupQueue: Class Cast Exception" );
	}
	catch (Exception exception)
	{
		throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
	}
    }

    //==================================
    // boolean isLoginValid(String, String)
    //
    public boolean isLoginValid(String uid, String upwd ) throws ProcessingException {
        // An empty password would turn the bind into an anonymous one that always succeeds
        if ( upwd != null && upwd.length() == 0 )
            return false;
        try {
            Hashtable env = new Hashtable();

            // Set up environment for creating initial context
            env.put( Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
            env.put( Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
            env.put( Context.REFERRAL,"throw" );  //throw on referral from server
            env.put( Context.SECURITY_AUTHENTICATION, "simple" );
            StringBuffer principalName = new StringBuffer();
            principalName.append("uid=");
            principalName.append(escapeDnValue(uid));
            principalName.append(SystemConfiguration.getString("CMAILDN"));
            principalName.append(",");
            principalName.append(SystemConfiguration.getString("LDAPCN"));
            env.put( Context.SECURITY_PRINCIPAL, principalName.toString());
            env.put( Context.SECURITY_CREDENTIALS, upwd);

            // Create initial context
            InitialDirContext ctx = new InitialDirContext(env);
            Attributes matchAttrs = new BasicAttributes(true); // ignore case
            matchAttrs.put(new BasicAttribute("uid", uid));

            // Search for objects matching the attributes
            NamingEnumeration answer = ctx.search("ou=People", matchAttrs);

            // Valid if an entry carries exactly this uid
            while (answer.hasMore() )
            {
                SearchResult sr = (SearchResult)answer.next();
                Attributes attrs = sr.getAttributes();
                for (NamingEnumeration ae = attrs.getAll(); ae.hasMore(); )
                {
                    Attribute attr = (Attribute)ae.next();
                    if (attr.getID().equals("uid"))
                    {
                        for (NamingEnumeration vals = attr.getAll(); vals.hasMore(); )
                        {
                            if (vals.next().toString().equals(uid))
                            {
                                ctx.close();
                                return true;
                            }
                        }
                    }
                }
            }
            ctx.close();
            return false;
        }
        catch (javax.naming.AuthenticationException exception)
        {
            // the directory refused the bind: a wrong password or an unknown uid
            return false;
        }
        catch (javax.naming.NamingException exception)
        {
            throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
        }
        catch (ClassCastException exception)
        {
            throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupPerson: Class Cast Exception" );
        }
        catch (Exception exception)
        {
            throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
        }
    }

    public boolean addUser( Hashtable Attributes) throws ProcessingException
    {
	boolean retvar=false;
	Hashtable env = new Hashtable();
	DirContext ctx = null;
	String dn;
	String attrKey;
	Attribute objClass = null;

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));

	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));
	StringBuffer principalName = new StringBuffer();

	principalName = new StringBuffer();
	principalName.append("uid=");
	principalName.append(Attributes.get("uid"));
	principalName.append(SystemConfiguration.getString("CMAILDN"));

	dn = principalName.toString();

	//Create Standard Person Attribute
	objClass = new BasicAttribute("objectClass");
	objClass.add("top");
	objClass.add("person");
	objClass.add("organizationalPerson");
	objClass.add("inetOrgPerson");

	try
	{
		ctx = new InitialDirContext(env);
		// Create attributes for the new object
		Attributes myattrs = new BasicAttributes();
		Attribute tmpattr;

		Enumeration keys = Attributes.keys();
		while (keys.hasMoreElements()) {
			attrKey = (String) keys.nextElement();
			if (attrKey.equalsIgnoreCase("cn") ||
			    attrKey.equalsIgnoreCase("sn") ||
			    attrKey.equalsIgnoreCase("mail") ||
			    attrKey.equalsIgnoreCase("telephonenumber") ||
			    attrKey.equalsIgnoreCase("uid") ||
			    attrKey.equalsIgnoreCase("givenname") ||
			    attrKey.equalsIgnoreCase("userPassword") ||
			    attrKey.equalsIgnoreCase("title") ||
			    attrKey.equalsIgnoreCase("seealso")) {

				tmpattr = new BasicAttribute(attrKey,Attributes.get( attrKey ));
				myattrs.put( tmpattr );
			}
		}

		// Add Objectclass Attributes
		myattrs.put(objClass);

		// Create the object
		ctx.createSubcontext(dn, myattrs);
		retvar=true;
		ctx.close();
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException e)
	{
		// Don't Throw a NamingException!
		//   This is thrown e.g.
		//   1. When a NULL UID is passed
		//   2. When a duplicate UID is passed
		retvar = false;
	}

	return retvar;
    }

    public boolean addUserToGroup( String uid ) throws ProcessingException
    {
	boolean retvar=false;
    	Hashtable env = new Hashtable();
	if ( uid == null )
		return false;
	if ( uid.length() == 0 )
		return false;

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));

	try
	{
		// Create initial context
		InitialDirContext ctx = new InitialDirContext(env);
		CompositeName cname = new CompositeName();
		//
		// where to add DEFAULTGROUP
		//
		ModificationItem[] mods = new ModificationItem[1];
		mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE,
		    new BasicAttribute("uniquemember",
			"uid=" + uid +
			SystemConfiguration.getString("CMAILDN") +
			", " +
			SystemConfiguration.getString("LDAPCN") ));
		//Add into proper group
		cname.add( SystemConfiguration.getString("DEFAULTGROUP") + ", ou=Groups" );
		ctx.modifyAttributes(cname, mods);

		ctx.close();
		retvar=true;
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException exception)
	{
	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
	}

	return retvar;
    }

    public boolean addGroup( String groupname ) throws ProcessingException
    {
		boolean retvar=false;
	    	Hashtable env = new Hashtable();

		// Set up environment for creating initial context
		env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
		env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		env.put( Context.SECURITY_AUTHENTICATION, "simple" );
		env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
		env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));
		String name_dn = "cn="+groupname+",ou=groups";
		//Create Standard Group Attribute
		Attribute obj = new BasicAttribute("objectClass");
		obj.add("top");
		obj.add("groupofuniquenames");

		try {
			// Create initial context
			InitialDirContext sdumpCtx = new InitialDirContext(env);

			// Create attributes for the new object
			Attributes names = new BasicAttributes();
			names.put( new BasicAttribute( "cn", groupname ) );
			names.put(obj);

			sdumpCtx.createSubcontext(name_dn, names);

			// Success
			_log.debug(" SUCCESSFULLY ADDED GROUP " + groupname + " TO LDAP");

			sdumpCtx.close();
			retvar=true;
		} catch (AuthenticationException e)
		{
			// We were unable to create the group.
			_log.error("AuthenticationException received: " + e.getExplanation(), e);
			retvar=false;
		} catch (NamingException e) {
			// We were unable to create the group.
			_log.error("NamingException received: " + e.getExplanation(), e);
			retvar=false;
		}

		return retvar;
    }

    /**
     * Adds a user and then adds the user to each of the given groups.
     * @param Attributes The attributes of the user, keyed by attribute name.
     * @param groups The names of the groups to add the user to.
     */
    public boolean addUser( Hashtable Attributes, Vector groups ) throws ProcessingException
    {
	boolean retvar=false;
	Hashtable env = new Hashtable();
	DirContext ctx = null;
	String uid = null;
	String attrKey;
	String attrVal;
	Attribute objClass = null;

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));

	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));

	//Create Standard Person Attribute
	objClass = new BasicAttribute("objectClass");
	objClass.add("top");
	objClass.add("person");
	objClass.add("organizationalPerson");
	objClass.add("inetOrgPerson");

	try
	{
		ctx = new InitialDirContext(env);
		Enumeration keys = Attributes.keys();
		// Create attributes for the new object
		Attributes myattrs = new BasicAttributes();

		while (keys.hasMoreElements()) {
			attrKey = (String) keys.nextElement();
			attrVal = (String) Attributes.get( attrKey );

			if (attrKey.equals("cn") ||
			    attrKey.equals("sn") ||
			    attrKey.equals("mail") ||
			    attrKey.equals("tcc") ||
			    attrKey.equals("uid") ||
			    attrKey.equals("givenname") ||
			    attrKey.equals("userPassword") ||
			    attrKey.equals("title") ||
			    attrKey.equals("seealso")) {

				myattrs.put( new BasicAttribute(attrKey, attrVal) );
			}

			if (attrKey.equals("uid"))
				uid = attrVal;
		}

		// Add Objectclass Attributes
		myattrs.put(objClass);

		// Create the object
		ctx.createSubcontext("uid=" + uid + SystemConfiguration.getString("CMAILDN"), myattrs);
		_log.debug(" SUCCESSFULLY ADDED USER " + uid + " TO LDAP");

		int added = 0;
		try {
			for (int lcv=0; lcv<groups.size(); lcv++) {
				addUserToGroup( (String) groups.elementAt(lcv), uid );
				_log.debug(" SUCCESSFULLY ADDED USER " + uid + " TO ROLE " + groups.elementAt(lcv));
				added++;
			}
		} catch (ProcessingException pe) {
			try {
				for (int lcv=0; lcv<added; lcv++)
					removeUserFromGroup( (String) groups.elementAt(lcv), uid );
				ctx.destroySubcontext("uid=" + uid + SystemConfiguration.getString("CMAILDN"));
			} finally {
				ctx.close();
			}
			throw pe;
		}

		ctx.close();
		retvar=true;
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException e)
	{
		_log.error("NamingException received " + e.getMessage(), e);
		retvar = false;
	}

	return retvar;
    }

    /**
     * Adds the user to the given group, or to the default group when none is given.
     */
    public boolean addUserToGroup( String groupname, String uid ) throws ProcessingException
    {
	boolean retvar=false;
    	Hashtable env = new Hashtable();
	String group;
	if ( uid == null )
		return false;
	if ( uid.length() == 0 )
		return false;

	if ( groupname == null )
		group = SystemConfiguration.getString("DEFAULTGROUP");
	else
		group = groupname;

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));

	try
	{
		// Create initial context
		InitialDirContext ctx = new InitialDirContext(env);
		CompositeName cname = new CompositeName();
		ModificationItem[] mods = new ModificationItem[1];
		mods[0] = new ModificationItem(DirContext.ADD_ATTRIBUTE,
		    new BasicAttribute("uniquemember",
			"uid=" + uid +
			SystemConfiguration.getString("CMAILDN") +
			", " +
			SystemConfiguration.getString("LDAPCN") ));
		//Add into proper group
		cname.add( "cn=" + group + ", ou=Groups" );
		ctx.modifyAttributes(cname, mods);

		ctx.close();
		retvar=true;
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException exception)
	{
	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
	}

	return retvar;
    }

	/**
     * Returns whether the specified uid exists in the LDAP Server.
     */    public boolean isThisAPerson( String uid) throws ProcessingException
    {
		try {
			Hashtable env = new Hashtable();
		    // Set up environment for creating initial context
		    env.put( Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
		    env.put( Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		    env.put( Context.REFERRAL,"throw" );  //throw on referral from server
		    env.put( Context.SECURITY_AUTHENTICATION, "simple" );

		    StringBuffer s = new StringBuffer();
		    s.append("uid=");
		    s.append(uid);
		    s.append(SystemConfiguration.getString("CMAILDN"));
		    s.append(",");
		    s.append(SystemConfiguration.getString("LDAPCN"));
		    env.put( Context.SECURITY_PRINCIPAL, s.toString());

		    // Create initial context
		    InitialDirContext ctx = new InitialDirContext(env);
			Attributes matchAttrs = new BasicAttributes(true); // ignore case
			matchAttrs.put(new BasicAttribute("uid", uid));

			// Search for objects matching the attributes
			NamingEnumeration answer = ctx.search("ou=People", matchAttrs);

			// A person if an entry carries exactly this uid
			while (answer.hasMore()) {
			    SearchResult sr = (SearchResult)answer.next();
			    Attributes attrs = sr.getAttributes();
			    for (NamingEnumeration ae = attrs.getAll();
					ae.hasMore(); ) {
				Attribute attr = (Attribute)ae.next();
					if (attr.getID().equals("uid")){

						for (NamingEnumeration vals = attr.getAll();
								 vals.hasMore(); ) {
							if ( vals.next().toString().equals( uid ) ) {
								ctx.close();
								return true;
							}
						}
					}
				}
			}
			ctx.close();
			return false;
		}
		catch (javax.naming.NamingException exception)
		{
	    	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
		}
		catch (ClassCastException exception)
		{
			throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupPerson: Class Cast Exception" );
		}
		catch (Exception exception)
		{
			throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
		}
    }

    /**
     * Gets the commonname for the specified person.
     * @param uid The ID of the person.
     */ public String getCommonName( String uid ) throws ProcessingException
    {
    	return getInfo( uid, "cn" );
    }

    /** * This method returns a list of all user that are members of all the groups specified * @param groups The list of groups to search for members of */
  public Vector getMembersInAllGroups( String[] groups ) {
  	Vector grpMembers = new Vector();
  	String[] currmembers;
  	if (groups.length>0) {
  		currmembers = getGroupMembers(groups[0]);
  		if (currmembers != null) {
	  		for (int lcv=0; lcv<currmembers.length; lcv++)
  				grpMembers.add(currmembers[lcv]);
  		}
  	}

  	for (int lcv=1; lcv<groups.length; lcv++) {
  		Vector nextgrpMembers = new Vector();
  		currmembers = getGroupMembers(groups[lcv]);
  		if (currmembers != null) {
		  	for (int lcv2=0; lcv2<currmembers.length; lcv2++) {
		  		String nextCurrMember = currmembers[lcv2];
	  			if (grpMembers.contains(nextCurrMember))
	  				nextgrpMembers.add(nextCurrMember);
	  		}
  		}
  		grpMembers = nextgrpMembers;
  	}
  	return grpMembers;
  }

    public boolean updateUser( Hashtable Attributes) throws ProcessingException
    {
	boolean retvar=false;
	Hashtable env = new Hashtable();
	DirContext ctx = null;
	String uid = null;
	String attrKey;
	String attrVal;
	Attribute objClass = null;

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));

	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));
	StringBuffer principalName = new StringBuffer();

	//Create Standard Person Attribute
	objClass = new BasicAttribute("objectClass");
	objClass.add("top");
	objClass.add("person");
	objClass.add("organizationalPerson");
	objClass.add("inetOrgPerson");

	try
	{
		ctx = new InitialDirContext(env);
		// Create attributes for the new object
		Attributes myattrs = new BasicAttributes();
		Attribute tmpattr;

		Enumeration keys = Attributes.keys();
		while (keys.hasMoreElements()) {
			attrKey = (String) keys.nextElement();
			attrVal = (String) Attributes.get( attrKey );

			if (attrKey.equalsIgnoreCase("cn") ||
			    attrKey.equalsIgnoreCase("sn") ||
			    attrKey.equalsIgnoreCase("mail") ||
			    attrKey.equalsIgnoreCase("uid") ||
			    attrKey.equalsIgnoreCase("givenname") ||
			    attrKey.equalsIgnoreCase("telephonenumber") ||
			    attrKey.equalsIgnoreCase("title") ||
			    attrKey.equalsIgnoreCase("seealso") ||
			    attrKey.equalsIgnoreCase("userPassword")) {

				tmpattr = new BasicAttribute(attrKey,Attributes.get( attrKey ));
				myattrs.put( tmpattr );
			}

			if (attrKey.equals("uid"))
				uid = attrVal;
		}

		// Add Objectclass Attributes
		myattrs.put(objClass);

		if (uid == null)
			return false;

		// Perform the update
		principalName = new StringBuffer();
		principalName.append("uid=");
		principalName.append(uid);
		principalName.append(SystemConfiguration.getString("CMAILDN"));
                ctx.modifyAttributes( principalName.toString(), DirContext.REPLACE_ATTRIBUTE, myattrs );

		retvar=true;
		ctx.close();
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException e)
	{
		// Don't Throw a NamingException, report false instead
		_log.error("NamingException received " + e.getMessage(), e);
		retvar = false;
	}

	return retvar;
    }




	/** * This method returns a list of all members of groups. * @param groups The list of groups to retrieve the members from */
  public Vector getAllMembersFromGroups( String[] groups ) {
  	Vector allgrpMembers = new Vector();
	Vector grpMembers = null;
  	String[] currmembers;
  	if (groups.length>0) {
  		currmembers = getGroupMembers(groups[0]);
  		if (currmembers != null) {
	  		for (int lcv=0; lcv<currmembers.length; lcv++)
  				allgrpMembers.add(currmembers[lcv]);
  		}
  	}

  	for (int lcv=1; lcv<groups.length; lcv++) {
  		grpMembers = new Vector();

  		currmembers = getGroupMembers(groups[lcv]);
  		if (currmembers == null)
	  		continue;
	  	for (int lcv2=0; lcv2<currmembers.length; lcv2++) {
	  		String nextCurrMember = currmembers[lcv2];
  			if (!allgrpMembers.contains(nextCurrMember)) {
  				allgrpMembers.add(nextCurrMember);
  			}
  		}
  	}
  	return allgrpMembers;
  }

    /**
     * Gets the surname for the specified person.
     * @param uid The ID of the person.
     */ public String getSurName( String uid ) throws ProcessingException
    {
    	return getInfo( uid, "sn" );
    }

    /**
     * Gets the email for the specified person.
     * @param uid The ID of the person.
     */ public String getMail( String uid) throws ProcessingException
    {
    	return getInfo( uid, "mail" );
    }

    /**
     * Gets the first value of the given field for the specified person, or "" if there is none.
     * @param uid The ID of the person.
     * @param tag The tag of the field to search for.
     */ public String getInfo( String uid, String tag ) throws ProcessingException
    {
		try {
			Hashtable env = new Hashtable();
		    // Set up environment for creating initial context
		    env.put( Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
		    env.put( Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		    env.put( Context.REFERRAL,"throw" );  //throw on referral from server
		    env.put( Context.SECURITY_AUTHENTICATION, "simple" );

		    StringBuffer s = new StringBuffer();
		    s.append("uid=");
		    s.append(uid);
		    s.append(SystemConfiguration.getString("CMAILDN"));
		    s.append(",");
		    s.append(SystemConfiguration.getString("LDAPCN"));
		    env.put( Context.SECURITY_PRINCIPAL, s.toString());

		    // Create initial context
		    InitialDirContext ctx = new InitialDirContext(env);
			Attributes matchAttrs = new BasicAttributes(true); // ignore case
			matchAttrs.put(new BasicAttribute("uid", uid));

			// Search for objects matching the attributes
			NamingEnumeration answer = ctx.search("ou=People", matchAttrs);

			// Return the first value of the requested field
			while (answer.hasMore()) {
			    SearchResult sr = (SearchResult)answer.next();
			    Attributes attrs = sr.getAttributes();
			    for (NamingEnumeration ae = attrs.getAll();
					ae.hasMore(); ) {
				Attribute attr = (Attribute)ae.next();
					if (attr.getID().equals(tag)){
						for (NamingEnumeration vals = attr.getAll();
								vals.hasMore(); ) {
							String val = vals.next().toString();
							ctx.close();
							return val;
						}
					}
				}
			}
			ctx.close();
			return "";
		}
		catch (javax.naming.NamingException exception)
		{
	    	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
		}
		catch (ClassCastException exception)
		{
			throw new ProcessingException( ErrorType.VISUALAGEBUG, "LDAP: lookupPerson: Class Cast Exception" );
		}
		catch (Exception exception)
		{
			throw new ProcessingException( ErrorType.LDAPCONNECTIONERROR, "" );
		}
    }


    public boolean removeUser( String uid ) throws ProcessingException
    {
	boolean retvar=false;
    	Hashtable env = new Hashtable();
	String dn;
	String currgroup;

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));
	dn = "uid=" +
		 uid +
		 SystemConfiguration.getString("CMAILDN");

	try
	{
		// Create initial context
		InitialDirContext ctx = new InitialDirContext(env);
		String[] usersgroups = getUserGroups( uid );
		for (int lcv=0; lcv<usersgroups.length; lcv++) {
			currgroup = usersgroups[lcv];
			removeUserFromGroup( currgroup, uid );
		}

		ctx.destroySubcontext(dn);

		ctx.close();
		retvar=true;
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException exception)
	{
            retvar=false;
	}

	return retvar;
    }


    public boolean removeUserFromGroup( String groupname, String uid ) throws ProcessingException
    {
	boolean retvar=false;
    	Hashtable env = new Hashtable();
	if ( uid == null )
		return false;
	if ( uid.length() == 0 )
		return false;

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));

	try
	{
		// Create initial context
		InitialDirContext ctx = new InitialDirContext(env);
		CompositeName cname = new CompositeName();
		ModificationItem[] mods = new ModificationItem[1];
		mods[0] = new ModificationItem(DirContext.REMOVE_ATTRIBUTE,
		    new BasicAttribute("uniquemember",
			"uid=" + uid +
			SystemConfiguration.getString("CMAILDN") +
			", "
			+ SystemConfiguration.getString("LDAPCN") ));
		//Remove from the given group
		cname.add( "cn=" + groupname + ",ou=Groups" );
		ctx.modifyAttributes(cname, mods);
		ctx.close();
		retvar=true;
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException exception)
	{
	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
	}

	return retvar;
    }



	/** * This method sets the membership of a group * @param members The list of users to set as members of the group * @param groupname The name of the group to set the members for * @param allgroups The groups whose common members are taken as the current members  */
  public void setGroupMembers( Vector members, String groupname, String[] allgroups ) {
    Vector grpMembers;
    String currmember;
    String currgroup;
    grpMembers = getMembersInAllGroups( allgroups );
    try {

	if (members != null) {
	        members = new Vector(members);
	        for (int lcv=0; lcv<members.size(); lcv++) {
  		    currmember = (String) members.get(lcv);
  		    if (grpMembers.contains(currmember)) {
  		        grpMembers.remove(currmember);
  		        members.remove(currmember);
  		        lcv--;
  		    }
  		}
  	}
  	for (int lcv=0; lcv<grpMembers.size(); lcv++) {
  	        currmember = (String) grpMembers.get(lcv);
  		removeUserFromGroup( groupname, currmember );
  	}

  	if ( members != null ) {
	  	for (int lcv=0; lcv<members.size(); lcv++) {
  		        currmember = (String) members.get(lcv);
  			addUserToGroup( groupname, currmember );
  		}
	}
    } catch (Exception e) {
	_log.error("GOT AN EXCEPTION IN LDAP.setGroupMembers " + e.getMessage(), e);
    }
  }

    public boolean removeGroup( String groupname ) throws ProcessingException
    {
	boolean retvar=false;
	Vector groupmembers = new Vector();
	groupmembers = getAllMembersFromGroups(new String[]{groupname});

	for ( int lcv=0; lcv<groupmembers.size(); lcv++ )
	    removeUserFromGroup( groupname, (String) groupmembers.get(lcv) );

    	Hashtable env = new Hashtable();

	// Set up environment for creating initial context
	env.put(Context.INITIAL_CONTEXT_FACTORY,  SystemConfiguration.getString("CTXFACTORY"));
	env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
	env.put( Context.SECURITY_AUTHENTICATION, "simple" );
	env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
	env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));
	String name_dn = "cn=" + groupname + ",ou=Groups";


	try
	{
		// Create initial context
		Context ctx = new InitialDirContext(env);
		_log.debug("REMOVING THE GROUP " + groupname + " FROM THE LDAP");

		ctx.destroySubcontext(name_dn);
		ctx.close();

		retvar=true;
	}
	catch (javax.naming.AuthenticationException exception)
	{
	    throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
	}
	catch (javax.naming.NamingException exception)
	{
	    throw new ProcessingException( ErrorType.NAMINGEXCEPTION, exception.getExplanation() );
	}

	return retvar;
    }

    /**
     * Returns whether the specified group exists.
     */
	public boolean groupExists( String groupName )
    {
    	ArrayList      array     = new ArrayList();
        InitialDirContext ctx = null;
        boolean retval = false;
        try {
            // Set up environment for creating initial context
            Hashtable env = new Hashtable();
            env.put( Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
            env.put( Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
            env.put( Context.REFERRAL,"throw" );  //throw on referral from server

            // Create initial context
            ctx = new InitialDirContext(env);
           String prependString = "(cn=" + escapeFilterValue(groupName) + ")";
          SearchControls ctls = new SearchControls();
            ctls.setSearchScope( ctls.SUBTREE_SCOPE );
            ctls.setReturningObjFlag( false );

            // Search for objects that have those matching attributes
            NamingEnumeration answer = ctx.search("ou=Groups", prependString, ctls);

            if ( answer != null && answer.hasMore() ) {
                SearchResult sr = (SearchResult)answer.next();
                String name = sr.getName();
                retval=true;
            }
            ctx.close();
        }
        catch (NamingException ne)
        {
           _log.error( "Error encountered while attempting to find group : " + groupName, ne );
        }
        finally {
        	try {
        		if (ctx != null) ctx.close();
        	}
        	catch (Exception e) {
        		//don't bother
        	}
        }
        return retval;
    }
    
    
  /**
   * Retrieve all the information in the ldap directory for the specified user  
   * @param uid
   * @return the person, or null if the user is not found or the lookup fails
   */  
  public IFSOrgPerson getIFSOrgPerson(String uid) {
  	InitialDirContext ctx = null;
    try {
        // Set up environment for creating initial context
        Hashtable env = new Hashtable();
        env.put( Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));
        env.put( Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
        env.put( Context.REFERRAL,"throw" );  //throw on referral from server
        env.put( Context.SECURITY_AUTHENTICATION, "simple" );

        StringBuffer s = new StringBuffer();
        s.append("uid=");
        s.append(uid);
        s.append(SystemConfiguration.getString("CMAILDN"));
        s.append(",");
        s.append(SystemConfiguration.getString("LDAPCN"));
        env.put( Context.SECURITY_PRINCIPAL, s.toString());

        // Create initial context via the proper factory
        ctx = new InitialDirContext(env);
        Attributes matchAttrs = new BasicAttributes(true); // ignore case
        // Will match only objects that have the "uid" attribute with value of the provided uid
        matchAttrs.put(new BasicAttribute("uid", uid));
        // Search for objects that have those matching attributes
        NamingEnumeration answer = ctx.search("ou=People", matchAttrs);
        if (answer.hasMore()) {
            SearchResult sr = (SearchResult)answer.next();
            Attributes attrs = sr.getAttributes();
            IFSOrgPerson person = new IFSOrgPerson();
            for (NamingEnumeration ae = attrs.getAll(); ae.hasMore(); ) {
                Attribute attr = (Attribute)ae.next();
                String id = attr.getID();
                if ( id.equals("uid") || id.equals("cn") || id.equals("mail") || id.equals("givenName") || id.equals("sn") || id.equals("telephoneNumber") || id.equals("title") ) {
                    // Retrieve the first (only) instance of each attribute's (uid, commonname, email, surname, telephone, title) value
                    for (NamingEnumeration vals = attr.getAll(); vals.hasMore(); ) {
                        String val = vals.next().toString();
                        if ( _log.isDebugEnabled() )
                        	_log.debug("Uid : " + uid + " " + id + " = " + val);
                        if ( id.equals("uid") )
                        	person.setUid(val);
                        else if ( id.equals("cn") )
                            person.setCommonName(val);
                        else if ( id.equals("mail") )
                            person.setEmail(val);
                        else if ( id.equals("givenName") )
                            person.setGivenName(val);
                        else if ( id.equals("sn") )
                            person.setSurName(val);
                        else if ( id.equals("telephoneNumber") )
                            person.setTelephoneNumber(val);
                        else if ( id.equals("title") )
                            person.setTitle(val);
                        break;
                    }
                    continue;
                }
            }
            return person;
        }
        ctx.close();
    }
    catch (Exception e) {
        _log.error( "Error encountered while getting information for user : " + uid, e );
    }
    finally {
    	try {
    		if (ctx != null) ctx.close();
    	}
    	catch (Exception e) {
    		// don't bother..
    	}
    }
    return null;
  }


  public static void updateIFSOrgPerson(IFSOrgPerson person) throws ProcessingException {
    	Hashtable env = new Hashtable();
  		InitialDirContext ctx = null;
		String uid = person.getUid();
		Attribute objClass = null;

		// Set up environment for creating initial context
		env.put(Context.INITIAL_CONTEXT_FACTORY, SystemConfiguration.getString("CTXFACTORY"));

		env.put(Context.PROVIDER_URL, SystemConfiguration.getString("LDAPURL"));
		env.put( Context.SECURITY_AUTHENTICATION, "simple" );
		env.put( Context.SECURITY_PRINCIPAL, SystemConfiguration.getString("LDAPPRINCIPAL"));
		env.put( Context.SECURITY_CREDENTIALS, SystemConfiguration.getString("LDAPCREDENTIALS"));

		//Create Standard Person Attribute
		objClass = new BasicAttribute("objectClass");
		objClass.add("top");
		objClass.add("person");
		objClass.add("organizationalPerson");
		objClass.add("inetOrgPerson");

		try {
			ctx = new InitialDirContext(env);
			// Create attributes for the new object
			Attributes myattrs = new BasicAttributes();

			String temp;
			if ( (temp = person.getCommonName()) != null)
				myattrs.put( new BasicAttribute("cn", temp) );
			if ( (temp = person.getSurName()) != null)
				myattrs.put( new BasicAttribute("sn", temp) );
			if ( (temp = person.getEmail()) != null)
				myattrs.put( new BasicAttribute("mail", temp) );
			if ( (temp = person.getGivenName()) != null)
				myattrs.put( new BasicAttribute("givenName", temp) );
			if ( (temp = person.getTelephoneNumber()) != null)
				myattrs.put( new BasicAttribute("telephoneNumber", temp) );
			if ( (temp = person.getTitle()) != null)
				myattrs.put( new BasicAttribute("title", temp) );
			if ( (temp = person.getPassword()) != null)
				myattrs.put( new BasicAttribute("userPassword", temp) );
			if ( (temp = person.getSeeAlso()) != null)
				myattrs.put( new BasicAttribute("seealso", temp) );


			// Add Objectclass Attributes
			myattrs.put(objClass);

			if (uid == null)
				throw new ProcessingException( ErrorType.UNDEFINED, "Cannot update Directory with null UID" );;

			// Perform the update
			StringBuffer principalName = new StringBuffer();
			principalName.append("uid=");
			principalName.append(uid);
			principalName.append(SystemConfiguration.getString("CMAILDN"));
			ctx.modifyAttributes( principalName.toString(), DirContext.REPLACE_ATTRIBUTE, myattrs );

			ctx.close();
        }
		catch (javax.naming.AuthenticationException exception) {
			throw new ProcessingException( ErrorType.AUTHENTICATIONEXCEPTION, exception.getExplanation() );
        }
		catch (javax.naming.NamingException e) {
        	_log.error( "Error encountered while updating information for user : " + uid, e );
        	throw new ProcessingException( ErrorType.NAMINGEXCEPTION, e.toString() );
        }
        finally {
        	try {
        		if (ctx != null) ctx.close();
        	}
        	catch (Exception e) {
        		// don't bother.
        	}
        }
  }

  // Appends an address to emailAddr, enlarging the array when it is full.
  private void addEmail( String address ) {
	if ( emailCount == emailAddr.length ) {
		String[] larger = new String[emailAddr.length * 2];
		System.arraycopy(emailAddr, 0, larger, 0, emailCount);
		emailAddr = larger;
	}
	emailAddr[emailCount++] = address;
  }

  // Escapes the characters that have a meaning in a distinguished name value (RFC 2253).
  private static String escapeDnValue( String value ) {
	if ( value == null )
		return null;
	return Rdn.escapeValue(value);
  }

  // Escapes the characters that have a meaning in an LDAP search filter (RFC 2254).
  private static String escapeFilterValue( String value ) {
	if ( value == null )
		return null;
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < value.length(); i++) {
		char c = value.charAt(i);
		switch (c) {
			case '\\': sb.append("\\5c"); break;
			case '*':  sb.append("\\2a"); break;
			case '(':  sb.append("\\28"); break;
			case ')':  sb.append("\\29"); break;
			case '\0': sb.append("\\00"); break;
			default:   sb.append(c);
		}
	}
	return sb.toString();
  }

/**
 * Tester Only
 * This method serves as a driver to test the methods of this class
 */
public static void main( String args[] )
{
    try
    {
        LDAP ld = new LDAP();
        _log.debug( "URL: " + SystemConfiguration.getString( "LDAPURL" ) );
        _log.debug( "LDAP User: " + SystemConfiguration.getString( "LDAPPRINCIPAL" ) );

        String uid = "sampleUser1";
        _log.debug( "Surname: " + ld.getSurName( uid ) );
        _log.debug( "Mail: " + ld.getMail( uid ) );
        Hashtable h = new Hashtable();
        h.put( "mail", "sample.user@mail.example" );
        h.put( "uid", uid );
        ld.updateUser( h );
        _log.debug( "New Mail: " + ld.getMail( uid ) );
    }
    catch( Exception e )
    {
        _log.error( "Exception: " + e.getMessage(), e );
        e.printStackTrace();
    }
}

}
