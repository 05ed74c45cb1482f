package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.UserUtils;

import org.apache.log4j.Logger;

/**
 * Manages registration business logic.
 */
public class RegistrationManager {

private static Logger _log = Logger.getLogger(RegistrationManager.class);	
	
	/**
	 * registry new individual or ebiz user.
	 * @param usr - Applicant user object
	 * @param duns - applicant's duns.
	 * @throws IFSException 
	 * @throws ProcessingException 
	 */
	public void addApplicant(IFSOrgPerson usr, String duns) throws IFSException, ProcessingException{
		// Not used below; the entry written to the directory is built from usr.
		IFSOrgPerson userToBeAdded = new IFSOrgPerson();
		// validate userDN.
		if(_log.isDebugEnabled()){_log.debug("Validating user"+usr.getUid());}
		// Credentials are checked before any directory entry is added, so a failed check leaves
		// nothing half-registered.
		LdapUtils.checkOrcLogin(usr.getUid(), usr.getPassword());
		// register the user.
		if(_log.isDebugEnabled()){_log.debug("Registering user : "+usr.getUid()+ " for DUNS : "+duns);}
		//for EBIZ users forward the request to ePOC.
		boolean isIndividual=GgSystemConfig.getINDIVIDUALAPPLICANTDUNS().equals(duns);
		
		//add a pseudo duns object into ldap.
		if(!isIndividual){
		    // Runs before addApplicant and notifyEbizPOC; notifyEbizPOC reads the POC email from
		    // the entry found by this DUNS.
		    UserUtils.addDunsUserFromDb(duns);
		    
		}
		
		// register the applicant user
		UserUtils.addApplicant(usr, duns);
		
		// Only the configured individual-applicant DUNS counts as individual; any other DUNS goes
		// through the ePOC request path.
		if(!isIndividual){
			notifyEbizPOC(duns);
		}
		else{
			// autorize individual applicant
			LDAP ld = new LDAP();
			String groupDN = GgSystemConfig.getAUTHORIZEDAPPLICANT();
			// Set only after the group add succeeds, so the catch can tell a failed add from a
			// failed authorization email.
			boolean userIsAuthorized = false;
			try{
			    ld.addUserToGroup(groupDN, GgSystemConfig.getORCUSERPREFIX()+ usr.getUid());
			    userIsAuthorized = true;
			    sendAuthorizationEmail(usr);
			} catch (ProcessingException pe){
			    // The exception is swallowed only if the user ended up in the group: either the
			    // email failed after the add, or the user was already a member. Otherwise it is
			    // rethrown.
			    if (ld.isUserInGroup(usr.getUid(), groupDN)){
				if (userIsAuthorized){
				    _log.error("Failed to send authorization email to " + usr.getEmail(), pe );
				} else {
				    if(_log.isDebugEnabled()) {
					_log.warn("User already exist in : "+groupDN, pe);
				    }
				}
			    } else{
				throw pe;
			    }
			}
		
		}
		
		return;
	}
	
	/**
	 * Notify ePOC about new user registration request.
	 * @param duns - ebiz duns
	 * @throws ProcessingException
	 * 
	 */
	public void notifyEbizPOC(String duns) throws ProcessingException{
		
		if(_log.isDebugEnabled()) {
			_log.debug("Sending Email to Ebiz POC for "+duns);
	    }
		
		// A null or empty POC email skips sending without any log entry.
		String eBizEmail=LdapUtils.getIFSOrgPerson(UserUtils.dunsToUid(duns)).getEmail();
		if(eBizEmail != null && eBizEmail.length() > 0){
			// Each value falls back to its default when the config entry is missing or blank.
			String emailFrom = getFromSystemConfig("AORREQUESTFROM", "support@helpdesk.example");
			String subject = getFromSystemConfig("AORREQUESTSUBJECT", "Request for AOR Status");
			String text = getFromSystemConfig("AORREQUESTTEXT", "An applicant from request AOR status");
			if(_log.isDebugEnabled()){
				_log.debug("Sending Request Email to:"+eBizEmail+" from:"+emailFrom+" subject: "+subject+" text: "+text);
			}
		    
			SendEmail.doSend(eBizEmail, emailFrom, subject, text);
		}
	}
	
	/**
	 * Notify new individual applicant about the authorization.
	 * @param usr - applicant user object
	 * @throws ProcessingException 
	 */
	public void sendAuthorizationEmail(IFSOrgPerson usr) throws ProcessingException {
		if(_log.isDebugEnabled()) {
			_log.debug("Sending Authorization email to :  "+usr.getEmail());
	    }
		
		
		String email=usr.getEmail();
		// A null or empty address only logs a warning; registration is not failed for it.
		if(email != null && email.length() > 0){
			// These values have no defaults here, unlike notifyEbizPOC.
			String emailFrom = GgSystemConfig.getAORREQUESTFROM();
			String subject = GgSystemConfig.getAUTHORIZEDINDVSUBJECT();
			String text = GgSystemConfig.getAUTHORIZEDINDVTEXT();
			if(_log.isDebugEnabled()){
				_log.debug("Sending Request Email to:"+email+" from:"+emailFrom+" subject: "+subject+" text: "+text);
			}
		    
			SendEmail.doSend(email, emailFrom, subject, text);
		} else {
		    _log.warn("Missing email. No authorization email sent for : "+usr.getUid());
		}
	}
	
	/*
     * @param entity Refers to the name of the entry to be retrieved
     * @param defaultVal Returned when the entry is missing or blank
     * @return String Returns the String value that is associated with entry
     */
    private String getFromSystemConfig(String entity, String defaultVal)
    {

    	String entityValue = defaultVal;
    	
    	String retrievedConfig = SystemConfiguration.getString(entity);
    	
    	// Whitespace-only counts as blank, but a kept value is returned untrimmed: "  " gives
    	// defaultVal, " x " gives " x ".
    	if((retrievedConfig != null) && !retrievedConfig.trim().equals("")){
    		entityValue = retrievedConfig;
    	}
    	return entityValue;
    }
 
    
}
