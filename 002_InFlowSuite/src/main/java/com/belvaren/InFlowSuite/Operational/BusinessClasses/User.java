/*
 * Handles user identity for the web layer. It builds a certificate object from a request, reads
 * fields out of that certificate, and answers login, role, email and group-membership questions
 * through one static LDAP helper. Certificate fields taken by getCertLogin go into a per-thread
 * table that the getCert* accessors read, so getCertLogin must run first on the same thread. Each
 * getCertType overload stores its result in the instance field that getInvalidReason and
 * isCertValid then use. Per-user login counters live in one database row, read through the login
 * data accessor and written through JDBC.
 */
package com.belvaren.InFlowSuite.Operational.BusinessClasses;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.ACESCertificate;
import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.IFSCertificate;
import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.IISCertificate;
import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.LDAPCertificate;
import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.StdCertificate;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LoginDataAccess;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class User
{
	private static Logger _log = Logger.getLogger(User.class);
	public static String NewUserTag = "NEWUSER";

	public static String internal = "INTERNAL";
	public static String external = "EXTERNAL";
	/**
	 * Static helpers shared by every caller of this class; each static method below goes through
	 * these single instances.
	 */
	private static LDAP ldap = new LDAP();

	private static JDBC jdbc = new JDBC();

	private static LoginDataAccess lda = new LoginDataAccess();

	/**
	 * Set by each getCertType call, null included, and read by getInvalidReason and isCertValid,
	 * so one of those overloads must have returned a non-null certificate first.
	 */
	private IFSCertificate ifsCert;

	// this HT will hold the values pulled out of the certificate, for the thread of the request
	private static ThreadLocal<Hashtable> holdCertHT = new ThreadLocal<Hashtable>();

	private String invalidReason = "";
	public static String EFILEADMINISTRATOR = "EFILEADMINISTRATOR";

	/**
	 * The four add* methods each bump one counter column of the user's login row; the column
	 * numbers match the ones read by the get* counterparts.
	 */
	public static void addCertBad(HttpSession session)
	{
		incValue(session, 4);
	}

	public static void addCertGood(HttpSession session)
	{
		incValue(session, 3);
	}

	public static void addManualBad(HttpSession session)
	{
		incValue(session, 2);
	}

	public static void addManualGood(HttpSession session)
	{
		incValue(session, 1);
	}

	public static String[] getAllEmail(String userID) throws ProcessingException
	{
		// The administrator account has no LDAP entry, so the configured return-mail address
		// stands in as its only email.
		if (userID.equals(EFILEADMINISTRATOR)) {
      String[] emails = new String[1];
      emails[0] = SystemConfiguration.getString("RETURNMAIL");
      return emails;
    }
    // lookupPerson returns how many entries matched; getEmail then takes a 1-based index into that
    // lookup.
    int elementCount = ldap.lookupPerson(userID);
    if (elementCount < 1)
			return null;

		String[] emails = new String[elementCount];
		// Shifts the 1-based LDAP index to the 0-based array, so a count of 3 fills emails[0..2]
		// from getEmail(1..3).
		for (int i = 1; i < elementCount + 1; i++) {
      emails[i - 1] = ldap.getEmail(i);
    }
    return emails;
  }

	public static long getCertBad(HttpSession session)
	{
		return getValue(session, 4); // certBad
	}

	/**
	 * Picks a certificate source in a fixed order: the container's client certificate chain, then
	 * a certificate file named by the ccValue parameter, then a certificate cached in the
	 * IISCERTIFICATE attribute, then the session user id; returns null when none applies or the
	 * file cannot be read.
	 */
	public IFSCertificate getCertType(HttpServletRequest request)
	{
		ifsCert = null;
		if (((ServletRequest) request).getAttribute("javax.servlet.request.X509Certificate") != null) {
      X509Certificate[] certChain = (X509Certificate[]) ((ServletRequest) request)
					.getAttribute("javax.servlet.request.X509Certificate");
      if (certChain != null) {
        // Only the first, end-entity certificate of the chain is used.
        StdCertificate certificatePart1 = new StdCertificate(certChain[0]);
				ifsCert = certificatePart1;
			}
      return ifsCert;
    } else if (((ServletRequest) request).getParameter("ccValue") != null) {
      String certValue = ((ServletRequest) request).getParameter("ccValue");

			try {
        // only a certificate file of the folder CERTIFICATEDIR (under DATATOP) is read
        String certDir = new File(SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("CERTIFICATEDIR")).getCanonicalPath() + File.separator;
        if (!new File(certValue).getCanonicalPath().startsWith(certDir))
          throw new FileNotFoundException(certValue + " is not in " + certDir);
        // The file is parsed as an IIS certificate and cached on the request so that later calls
        // in the same request take the IISCERTIFICATE branch.
        InputStream certDataStream = new java.io.FileInputStream(certValue);
				ifsCert = getCertType(certDataStream, "IIS");
        certDataStream.close();
        ((ServletRequest) request).setAttribute("IISCERTIFICATE", ifsCert);
      } catch (FileNotFoundException e) {
        _log.error("In User.getCertType Caught "
						+ e.getLocalizedMessage(), e);
      } catch (IOException e) {
        _log.error("In User.getCertType Caught "
						+ e.getLocalizedMessage(), e);
      }
      return ifsCert;
    } else if (((ServletRequest) request).getAttribute("IISCERTIFICATE") != null) {
      ifsCert = (IISCertificate) ((ServletRequest) request)
					.getAttribute("IISCERTIFICATE");
      return ifsCert;
    } else {

			// Fall back to the user id stored in the session.

			HttpSession session = request
					.getSession(true);
			if (session.getValue(FieldNames.SESSION_USERID) != null) {
        String userID = (String) session.getValue(FieldNames.SESSION_USERID);
        // The LDAP-backed certificate lets a manually logged-in user pass through the same
        // certificate interface.
        ifsCert = new LDAPCertificate(userID);
      }
    }

		return ifsCert;
	}

	/**
	 * Parses one X.509 certificate from the stream into a standard certificate; a parse failure is
	 * logged and yields null.
	 */
	public IFSCertificate getCertType(InputStream certificateStream)
	{
		ifsCert = null;
		try {
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      X509Certificate certificatePart1 = (X509Certificate) cf.generateCertificate(certificateStream);
      ifsCert = new StdCertificate(certificatePart1);
		} catch (CertificateException e) {
      _log.error("In User.getCertType Caught "
					+ e.getLocalizedMessage(), e);
		}
		return ifsCert;
	}

	/**
	 * Only the ACES type is handled, and only when the request carries a client certificate chain;
	 * any other type returns null.
	 */
	public IFSCertificate getCertType(HttpServletRequest request, String certType)
	{
		ifsCert = null;
		if (certType.equalsIgnoreCase("ACES")
				&& ((ServletRequest) request).getAttribute("javax.servlet.request.X509Certificate") != null) {
      X509Certificate[] certChain = (X509Certificate[]) ((ServletRequest) request)
					.getAttribute("javax.servlet.request.X509Certificate");
      if (certChain != null) {
        ACESCertificate certificatePart1 = new ACESCertificate(certChain[0]);
				if (certType.equalsIgnoreCase("ACES")) {
          ifsCert = certificatePart1;
        }
      }
    }
		return ifsCert;
	}

	public IFSCertificate getCertType(InputStream certificateStream,
			String certType)
	{
		ifsCert = null;
		// Any type other than ACES or IIS returns null without reading the stream.
		if (certType.equalsIgnoreCase("ACES")
				|| certType.equalsIgnoreCase("IIS")) {
      try {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate certificatePart1 = (X509Certificate) cf.generateCertificate(certificateStream);

        if (certType.equalsIgnoreCase("IIS")) {
          ifsCert = new IISCertificate(certificatePart1);
        }
        if (certType.equalsIgnoreCase("ACES")) {
          ifsCert = new ACESCertificate(certificatePart1);
        }
      } catch (CertificateException e) {
				_log.error("In User.getCertType Caught "
						+ e.getLocalizedMessage(), e);
      }
    }

		return ifsCert;
	}

	public static long getCertGood(HttpSession session)
	{
		return getValue(session, 3); // certGood
	}

	private void setInvalidReason(String invalidReason)
	{
		this.invalidReason = invalidReason;
	}

	public String getInvalidReason()
	{
		// Delegates to the certificate chosen by the last getCertType call rather than to the
		// local invalidReason field.
		return ifsCert.getInvalidReason();
	}

	public boolean isCertValid()
	{
		boolean certValid = ifsCert.validateCert();
    return certValid;
  }

	/**
	 * Returns the login only when the certificate carries the configured user-id field and that
	 * user belongs to at least one LDAP group; otherwise null.
	 */
	public static String getCertLogin(IFSCertificate certificate)
	{
		Hashtable ht = certificate.getCertInfo();
    // Stored before the lookup so that the getCert* accessors work on this thread even when the
    // login is rejected.
    holdCertHT.set(ht); // used in getCertValue
    // DCUID is a configuration key whose value names the certificate field holding the user id.
    String userKey = SystemConfiguration.getString("DCUID");
		if (ht.get(userKey) != null) {
      String certLogin = (String) ht.get(userKey);
      String[] certRoles = getRoles(certLogin);
			if (certRoles.length == 0) {
        certLogin = null;
      }
      return certLogin;
    } else {
      return null;
    }

	}

	/**
	 * info is a configuration key; its configured value is the field name looked up in this
	 * thread's certificate table, and a missing key or field gives an empty string.
	 */
	public static String getCertValue(String info)
	{

		String requestedInfo = "";

		if (SystemConfiguration.getString(info) != null) {
      // Relies on getCertLogin having filled the table on this thread; the table stays until the
      // next getCertLogin call on the same thread replaces it.
      if (holdCertHT.get().get(SystemConfiguration.getString(info)) != null) {
        requestedInfo = (String) holdCertHT.get()
					.get(SystemConfiguration.getString(info));
      }
    }
		return requestedInfo;
	}

	public static String getCertCommonName()
	{
		return getCertValue("DCNAME");
	}

	public static String getCertUID()
	{
		return getCertValue("DCUID");
	}

	public static String getCertEmailAddress()
	{
		return getCertValue("DCEMAIL");
	}

	public static String getCertUserType()
	{
		return getCertValue("CERTUSERTYPE");
	}

	/**
	 * Unlike getAllEmail, which returns null, an unknown user here gives an empty string.
	 */
	public static String getFirstEmail(String userID) throws ProcessingException
	{
		if (userID.equals(EFILEADMINISTRATOR)) {
      return SystemConfiguration.getString("RETURNMAIL");
    }
    int elementCount = ldap.lookupPerson(userID);
    if (elementCount < 1) {
      return "";
    }
    return ldap.getEmail(1);
  }

	public static long getManualBad(HttpSession session)
	{
		return getValue(session, 2); // manualBad
	}

	public static long getManualGood(HttpSession session)
	{
		return getValue(session, 1); // manualGood
	}

	/**
	 * Returns the LDAP groups the user belongs to.
	 */
	public static String[] getRoles(String userId)
	{
		return ldap.getUserGroups(userId);
	}

	// get the number of login attempts of the requested kind
	private static long getValue(HttpSession session, int counterColumn)
			// 1-manualgood 2-manualbad 3-certgood 4-certbad
	{

		Vector<String[]> loginTV = new Vector<String[]>();
		long retvalue = 0;
		// The accessor finds the row from the session, and only the first row is used.
		loginTV = lda.getDisplayData(session); // one row
		if (loginTV == null) {
      return 0;
    }
    if (loginTV.size() == 0) {
      return 0;
    }
    String[] resultRow1 = loginTV.get(0);
		// Columns 1 to 4 hold the counters; a null or empty cell counts as zero.
		String holdValue = resultRow1[counterColumn];
		if (holdValue == null) {
      return 0;
    }
    if (holdValue.length() == 0) {
      return 0;
    }
    retvalue = new Integer(holdValue).longValue();
		return retvalue;
	} // getValue

	/**
	 * Adds one to the chosen counter, inserting a new row when the user has none yet and otherwise
	 * updating the existing row keyed by LOGINID.
	 */
	private static void incValue(HttpSession session, int counterColumn)
			// 1-manualgood 2-manualbad 3-certgood 4-certbad
	{
		String storedProc = "TLOGINS";
		Vector<String[]> dbvalsV = new Vector<String[]>();
		HashMap<String, String> values = new HashMap<String, String>();
		HashMap<String, String> where = new HashMap<String, String>();

		String dateStr;
		long oldamt;
		int insertIt = 0; // 0-update 1-insert
		String theUserID = (String) session
				.getAttribute(FieldNames.SESSION_USERID);

		// hold current date in string
		SimpleDateFormat sdf = new SimpleDateFormat(SystemConfiguration
				.getString("DBDATEFORMAT"));
		dateStr = sdf.format(new Date());
		oldamt = 0;
		// Defaults for the first login: with no stored row, a first certificate failure inserts
		// counts 0, 0, 0, 1.
		String[] resultRowCurrent = { "", "0", "0", "0", "0" };
		dbvalsV = lda.getDisplayData(session); // will be one row
		// --see if add or change
		if (dbvalsV == null || dbvalsV.size() <= 0) {
      insertIt = 1;
    } else {
      resultRowCurrent = dbvalsV.get(0);
      // An existing row's cell must parse as a long; an empty cell here throws
      // NumberFormatException.
      oldamt = new Long(resultRowCurrent[counterColumn]).longValue();
    }

    // --advance it
    resultRowCurrent[counterColumn] = String.valueOf(oldamt + 1);

		// --handle insert
		if (insertIt == 1) {
      values.put("LOGINID", theUserID);
      values.put("LASTLOGINDATE", dateStr);
      values.put("MANUALSUCCESSCOUNT", resultRowCurrent[1]);
      values.put("MANUALBADCOUNT", resultRowCurrent[2]);
      values.put("CERTSUCCESSCOUNT", resultRowCurrent[3]);
      values.put("CERTBADCOUNT", resultRowCurrent[4]);

      jdbc.insert(storedProc, values);
      return;

    }

    // --else handle update
    values.put("LASTLOGINDATE", dateStr);
		switch (counterColumn) {
    case 1:
      values.put("MANUALSUCCESSCOUNT", resultRowCurrent[1]);
		case 2:
      values.put("MANUALBADCOUNT", resultRowCurrent[2]);
    case 3:
      values.put("CERTSUCCESSCOUNT", resultRowCurrent[3]);
		case 4:
      values.put("CERTBADCOUNT", resultRowCurrent[4]);
		}

    where.put("LOGINID", theUserID);

		// The update sets the counter values and the last-login date on the row whose LOGINID is
		// the session user id.
		jdbc.update(storedProc, values, where);
		return;

	} // incValue

	public static boolean isLoginValid(String userID) throws ProcessingException
	{
		// A user id counts as valid when LDAP lists at least one group for it.
		if (ldap.getUserGroups(userID).length > 0) {
      return true;
    }
		return false;
	}

	public static boolean isLoginValid(String userID, String password)
			throws ProcessingException
	{
		if (!ldap.isLoginValid(userID, password)) {
      return false;
		} else {
			return true;
		}
	}

	/**
	 * Any LDAP failure is logged and turns into an empty name.
	 */
	public static String getCommonName(String userID)
	{
		try {
      return ldap.getCommonName(userID);
    } catch (Exception ex) {
      _log.error("Error getting Common Name for "
					+ userID + ": "
					+ ex.getLocalizedMessage(), ex);
      return new String("");
    }
	}

	/**
	 * A missing user id is always refused, and an empty activity needs no check; otherwise the
	 * activity string must equal one entry in the activities of the user's roles.
	 */
	public static boolean isValidForActivity(String userID, String activities)
	{
		if (userID == null || userID.equals("")) {
      return false;
    } else {
      if (activities == null || activities.equals("")) {
        return true;
      } else {
        String[] roles = User.getRoles(userID);
        Vector userActivities = Role.getActivities(roles);
        return userActivities.contains(activities);
      }
    }
  }

	public static void removeUser(String username)
	{
		try {
      // Group memberships are dropped before the user entry itself; if a step throws, the
      // remaining steps are skipped and the error is only logged.
      String[] groups = ldap.getUserGroups(username);
      for (int cnter = 0; cnter < groups.length; cnter++) {
        ldap.removeUserFromGroup(groups[cnter], username);
      }
      ldap.removeUser(username);
    } catch (Exception ex) {
      _log.error("GOT AN EXCEPTION IN User.removeUser: "
					+ ex.getMessage(), ex);
    }
	}

	/**
	 * Makes the user's LDAP groups equal newGroups: current {A,B} and new {B,C} remove A and add
	 * C; a null newGroups removes the user from every current group.
	 */
	public static void setUserGroups(String username, Vector newGroups)
	{
		String[] currentGroups = User.getRoles(username);
		Vector groups = new Vector();
		try {
      for (int i = 0; i < currentGroups.length; i++) {
        groups.add(currentGroups[i]);
      }
      if (newGroups != null) {
        for (int i = 0; i < newGroups.size(); i++) {
          String group = (String) newGroups.get(i);
          // Whatever is left in groups after this loop is a current group that is not wanted
          // anymore.
          if (groups.contains(group)) {
            //user is already in this group just remove it from the current list
            groups.remove(group);
          }
        }
      }
      //remove the user from any group they're now not supposed to be in
      for (int i = 0; i < groups.size(); i++) {
        ldap.removeUserFromGroup((String) groups.get(i), username);
      }
      //add user to the groups they're not in
      if (newGroups != null) {
        for (int i = 0; i < newGroups.size(); i++) {
          // Tested against the original list, because groups has already been changed by the loops
          // above.
          if (!Arrays.asList(currentGroups).contains(newGroups.get(i))) {
            ldap.addUserToGroup((String) newGroups.get(i), username);
          }
        }
      }
    } catch (Exception ex) {
      _log.error("GOT AN EXCEPTION IN User.setUserGroups: "
					+ ex.getMessage(), ex);
    }
	}

	/**
	 * Any LDAP error is logged and an empty vector is returned.
	 */
	public static Vector getUsers(String[] groups, String lastNamePrefix)
	{
		Vector<String[]> userVec = new Vector<String[]>();
    try {
      Vector userIds = ldap.getAllMembersFromGroups(groups);
      return processUserList(userIds, lastNamePrefix);
    } catch (Exception e) {
      _log.error("GOT AN EXCEPTION in getUsers "
					+ e.getMessage(), e);
    }
    return userVec;
	}

	/**
	 * Keeps users found in both group sets; when either side is empty, all users of the other side
	 * are kept, so {a,b} and {} give {a,b}.
	 */
	public static Vector getUsersInBothLists(String[] groups1, String[] groups2,
			String lastNamePrefix)
	{
		Vector userVec = new Vector();
    try {
      Vector userIds1 = ldap.getAllMembersFromGroups(groups1);
      Vector userIds2 = ldap.getAllMembersFromGroups(groups2);
      Vector userIds = new Vector();
      if (userIds1 != null && userIds1.size() > 0 && userIds2 != null
					&& userIds2.size() > 0) {
        for (int i = 0; i < userIds1.size(); i++) {
          if (userIds2.contains(userIds1.get(i))) {
            userIds.add(userIds1.get(i));
          }
        }
      } else {
        if (userIds1 != null && userIds1.size() > 0) {
          userIds = userIds1;
        } else {
          if (userIds2 != null && userIds2.size() > 0) {
            userIds = userIds2;
          }
        }
      }
      userVec = processUserList(userIds, lastNamePrefix);
    } catch (Exception e) {
      _log.error("GOT AN EXCEPTION in getUsersInBothLists "
					+ e.getMessage(), e);
    }
    return userVec;
	}

	/**
	 * Builds {common name, surname, user id} rows for the users whose
	 * surname starts with lastNamePrefix (all users if it is null or empty).
	 */
	private static Vector processUserList(Vector userIds, String lastNamePrefix)
			throws Exception
	{
		Vector<String[]> userVec = new Vector<String[]>();
    if (lastNamePrefix != null) {
      // Uppercasing here and on each surname makes the prefix match case-insensitive.
      lastNamePrefix = lastNamePrefix.toUpperCase();
    }
    for (int i = 0; i < userIds.size(); i++) {
      String commonName = ldap.getCommonName((String) userIds.get(i));
      String lastName = ldap.getSurName((String) userIds.get(i));
      // Users without a surname are left out even when no prefix is given.
      if (lastName != null && lastName.length() > 0
					&& (lastNamePrefix == null || lastNamePrefix.equals("")
							|| lastName.toUpperCase().startsWith(lastNamePrefix))) {
        String[] fld = new String[3];
        fld[0] = commonName;
        fld[1] = lastName;
        fld[2] = (String) userIds.get(i);
        userVec.addElement(fld);
      }
    }
    return userVec;
	}

	/**
	 * Each input row's element 1 is used as the user id, the stored name and the filter text; its
	 * common name comes from getCommonName, so a failed lookup leaves an empty name.
	 */
	public static Vector processUserIdList(Vector userNames, String firstNamePrefix)
			throws Exception
	{

		String[] fld;
		String commonName = "";
		Vector<String[]> userVec = new Vector<String[]>();

		if (firstNamePrefix != null) {
      firstNamePrefix = firstNamePrefix.toUpperCase();
    }

    for (int i = 0; i < userNames.size(); i++) {
      String lastName = ((String[]) (userNames.get(i)))[1];
      fld = new String[3];

      // An empty prefix also matches every row, since every string starts with an empty string.
      if (firstNamePrefix == null
          || lastName.toUpperCase().startsWith(firstNamePrefix)) {

        // add common name to tuple
        commonName = getCommonName(lastName);
        fld[0] = commonName;
        fld[1] = lastName;
        fld[2] = lastName;
        userVec.addElement(fld);
      }
    }
    return userVec;
	}

	/**
	 * Keeps members of groups1 that are not in groups2: {a,b} minus {b} gives {a}; an empty
	 * groups2 keeps all of groups1, and an empty groups1 gives an empty list.
	 */
	public static Vector getUserDifferences(String[] groups1, String[] groups2,
			String lastNamePrefix)
	{
		Vector userVec = new Vector();
    try {
      Vector userIds1 = ldap.getAllMembersFromGroups(groups1);
      Vector userIds2 = ldap.getAllMembersFromGroups(groups2);
      Vector userIds = new Vector();
      if (userIds1 != null && userIds1.size() > 0 && userIds2 != null
					&& userIds2.size() > 0) {
        for (int i = 0; i < userIds1.size(); i++) {
          if (!userIds2.contains(userIds1.get(i))) {
            userIds.add(userIds1.get(i));
          }
        }
      } else {
        if (userIds1 != null && userIds1.size() > 0) {
          userIds = userIds1;
        }
      }
      userVec = processUserList(userIds, lastNamePrefix);
    } catch (Exception e) {
      _log.error("GOT AN EXCEPTION in getUserDifferences"
					+ e.getMessage(), e);
    }
    return userVec;
	}

	/**
	 * The first of the user's roles that has no activities is taken as the organization; an empty
	 * string means no such role.
	 */
	public static String getUserOrganization(String userId)
	{
		String[] roles = getRoles(userId);
		for (int i = 0; i < roles.length; i++) {
      if (Role.getActivities(roles[i]).size() == 0) {
        return roles[i];
      }
    }
    return "";
  }

}
