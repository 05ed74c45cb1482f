/*
 * Registers a new applicant account from form parameters and forwards the request to one of
 * several configured result pages. reply checks the register type, uid and password, then takes
 * one of two paths. Credential writes a prefixed directory entry through LDAP after checking that
 * the uid is not already a person. Grantsgov builds an IFSOrgPerson and passes it with the DUNS
 * number to RegistrationManager, sending each exception type to its own page. Each branch ends by
 * calling doForward and returning.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.DuplicateUserException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.IFSException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.IncompleteCCRException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InvalidCredentialsException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InvalidDunsException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.RegistrationManager;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;

import java.io.IOException;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class AddNewUserServlet extends InFlowSuiteServlet {

	private static Logger _log = Logger.getLogger (AddNewUserServlet.class);
	/**
	 * Each page path below is read by key from SystemConfiguration once, when the servlet instance
	 * is constructed, so later configuration changes do not reach this instance.
	 */
	final String internalErrPage = SystemConfiguration.getString (
			"INTERNALERRPAGE");

	final String applicantBadCredentialFwd = SystemConfiguration  
			.getString ("APPLICANTBADCREDENTIALSPAGE");

	final String incompleteCCRFwd = SystemConfiguration.getString (
			"INCOMPLETECCRPAGE");

	final String alreadyEnrolledFwd = SystemConfiguration.getString ("PREVIOUSLYENROLLEDPAGE");

	final String invalidDUNSFwd = SystemConfiguration.getString ("INVALIDDUNSPAGE");

	final String portalPgFwd = SystemConfiguration.getString (
			"APPLICANTGOODREGPAGE");

	/**
	 * Handle the HTTP GET method.
	 */
	public void doGet (HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		reply (request, response);
	}

	/**
	 * Handle the HTTP POST method.
	 */
	public void doPost (HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		reply (request, response);
	}

	public void reply (HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		request.getSession(false);
		LDAP userDatabase = new LDAP();
		int userNumber = 0;
		// Optional fields start as a single space rather than null because Hashtable rejects null
		// values in the puts below.
		String userName = " ";
		String userPassword = " ";
		String userEmail = " ";
		String userCN = " ";
		String DUNSno = " ";
		String firstName = " ";
		String lastName = " ";
		String title = " ";
		String userTelephoneNumber = " ";

		String registerType = "";

		String errMessage = "";
		IFSOrgPerson person = null;
		
		// Only the exact, case-sensitive value Individual selects the individual form, and a
		// missing or other Applicant value gives organization. The attribute is set before any
		// validation, so every result page receives it.
		if ("Individual".equals(request.getParameter("Applicant")))
			request.setAttribute("requestType", new ApplicantRegisterResultsForm("individual"));
		else
			request.setAttribute("requestType", new ApplicantRegisterResultsForm("organization"));

		// An absent RegisterType skips this check and leaves registerType empty, which then
		// matches neither branch in the try and reaches the internal error forward at its end.
		// Matching is case-insensitive, so credential and GRANTSGOV both pass.
		if (request.getParameter("RegisterType") != null) {
			registerType = request.getParameter("RegisterType");
			if (registerType.length () == 0) {
				System.out.println("Missing RegisterType");
				doForward (request, response, internalErrPage);
				return;
			}
			if (!registerType.equalsIgnoreCase("Credential") && !registerType.equalsIgnoreCase("Grantsgov")) {
				System.out.println("Missing RegisterType");
				doForward (request, response, internalErrPage);
				return;
			}
		}

		if (request.getParameter ("AORtitle") != null) {
			title = request.getParameter ("AORtitle");
		}

		if (request.getParameter ("AORhiddenDuns") != null) {
			DUNSno = request.getParameter("AORhiddenDuns");
		}

		_log.debug ("Registering applicant for DUNS : " + DUNSno);


		if (request.getParameter ("AORfirstname") != null
				) {
			firstName = request.getParameter ("AORfirstname");
		}

		if (request.getParameter ("AORlastname") != null
				) {
			lastName = request.getParameter ("AORlastname");
		}

		if (request.getParameter ("AORtelephone") != null
				) {
			userTelephoneNumber = request.getParameter ("AORtelephone");
		}

		if (request.getParameter ("AORemail") != null
				) {
			userEmail = request.getParameter ("AORemail");
		}

		if (request.getParameter ("AORtitle") != null
				) {
			title = request.getParameter ("AORtitle");
		}

		// The uid is trimmed before the empty check, so a value of only spaces counts as missing
		// and leads to the bad-credentials page.
		userName = request.getParameter ("AORuid");
		if (userName != null) {
			userName = userName.trim();
		}
		if (userName == null || userName.length() == 0) {
			errMessage = "Missing uid";
			_log.error (errMessage);
			doForward (request, response, applicantBadCredentialFwd);
			return;
		}

		// The password is trimmed the same way, so "  pw1 " is stored as "pw1" and an all-space
		// password is rejected.
		userPassword = request.getParameter ("AORpassword");
		if (userPassword != null) {
			userPassword = userPassword.trim();
		}
		if (userPassword == null || userPassword.length() == 0) {
			errMessage = "Missing password for uid : " + userName;
			_log.error (errMessage);
			doForward (request, response, applicantBadCredentialFwd);
			return;
		}

		try {
			// htu is built for both types but used only by the Credential branch, and its uid
			// carries the ORC user prefix. With first name Ann and no last name, cn becomes "Ann"
			// + " " + " ", which is Ann followed by two spaces.
			Hashtable htu = new Hashtable();
            htu.put("cn", firstName + " " + lastName);
            htu.put("sn", lastName);
            htu.put("mail", userEmail);
            htu.put("telephonenumber", userTelephoneNumber);
            
			htu.put("uid", GgSystemConfig.getORCUSERPREFIX() + userName);
            htu.put("givenName", firstName);
            htu.put("userPassword",  userPassword);
			
			if (registerType.equalsIgnoreCase("Credential")) {
				// Duplicate detection uses the prefixed uid, the same key stored in htu, before
				// addUser is tried.
				if (userDatabase.isThisAPerson (GgSystemConfig.getORCUSERPREFIX() + userName)) {
					doForward (request, response, alreadyEnrolledFwd);
					return;
				}				
				try {
					userDatabase.addUser(htu);
				} catch (ProcessingException e) {
					doForward (request, response, applicantBadCredentialFwd);
					return;
				}
				doForward (request, response, portalPgFwd);
				return;
			}
			
			if (registerType.equalsIgnoreCase("Grantsgov")) {
				person = new IFSOrgPerson();
				person.setCommonName(firstName + " " + lastName);
				person.setSurName(lastName);
				person.setEmail(userEmail);
				person.setTelephoneNumber(userTelephoneNumber);
				// The person gets the bare userName, and no prefix is added here.
				person.setUid(userName);
				person.setGivenName(firstName);
				person.setPassword(userPassword);
				person.setTitle(title);
				RegistrationManager reg = new RegistrationManager();
				try {
					// The specific catches must stay ahead of IFSException and Exception, because
					// Java rejects a catch that follows one for its supertype.
					reg.addApplicant(person, DUNSno);
				} catch (DuplicateUserException e) {
					_log.debug (e.getMessage(), e);
					doForward (request, response, alreadyEnrolledFwd);
					return;
				} catch (InvalidCredentialsException e) {
					_log.debug (e.getMessage(), e);
					doForward (request, response, applicantBadCredentialFwd);
					return;
				} catch (IncompleteCCRException e) {
					_log.debug (e.getMessage(), e);
					doForward (request, response, incompleteCCRFwd);
					return;
				} catch (InvalidDunsException e) {
					_log.debug (e.getMessage(), e);
					doForward (request, response, invalidDUNSFwd);
					return;
				} catch (IFSException e) {
					_log.error ("Error ecountered while registering user", e.getOrigin());
					doForward (request, response, internalErrPage);
					return;
				} catch (Exception e) {
					_log.error ("Error ecountered while registering user", e);
					doForward (request, response, internalErrPage);
					return;
				}
				
				_log.debug ("Successfully registered " + userName);
				doForward (request, response, portalPgFwd);
				return;
			}
			// This line is reached only when RegisterType was absent, because a present value was
			// already limited to the two types handled above.
			_log.error ("Missing RegisterType");
			doForward (request, response, internalErrPage);
			return;
		} catch (Exception e) {
			_log.error ("Error ecountered while registering user", e);
			doForward (request, response, internalErrPage);
			return;
		}

	}
}
