package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.IFSCertificate;
import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline.Attachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.FileSystemUserReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmissionBuilder;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmissionHolder;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.WSFileSystemReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper.ApplicantWSManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper.ApplicationListInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper.FilterType;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper.OpportunityListInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper.Receipt;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Provides access for a user to Grant applications.
 */
public class GGWSWrapper {

	/** The log used by this class */
	private static final Logger _log = Logger.getLogger( GGWSWrapper.class );
	
	/** The XML Tag from the Group data XML that contains the Agency Code. */
	private static final String InstitutionTag = "Agency";

	//Exception Message Constant/ref for default exception message lookups
	/** Method was unsuccessful. */
	public static final String E_METHOD_UNSUCCESSFUL      = "00";
	/** No session */
	public static final String E_NO_SESSION               = "01";
	/** No user certificate */
	public static final String E_NO_USER_CERT             = "02";
	/** No userID [serial #] in certificate */
	public static final String E_NO_CERT_USER_ID          = "03";
	/** invalid certificate */
	public static final String E_INVALID_CERT             = "04";
	/** missing agency tracking number */
	public static final String E_NO_AGENCY_TRACK_NUM      = "05";
	/** missing gg tracking number */
	public static final String E_NO_GG_NUM                = "06";
	/** missing user id*/
	public static final String E_NO_USER_ID               = "07";
	/** Unable to retrieve application */
	public static final String E_CANT_RETRIEVE_APP        = "08";
	/** Unsupported Filter */
	public static final String E_UNSUPPORTED_FILTER       = "09";
	/** User lacks Role necessary to perform this function */
	public static final String E_USER_LACKS_ROLE          = "10";
	/** User not authorized to modify this application */
	public static final String E_NOT_USERS_APP            = "11";
	/** Authorization failure */
	public static final String E_AUTHORIZATION_FAILURE    = "12";
	/** Unrecognized Grants.gov Tracking Number */
	public static final String E_UNRECOGNIZED_GG_NUM      = "13";
	/** Can't determine User's organization */
	public static final String E_CANT_DETERMINE_USER_AGENCY = "14";	

	private static final String AGENCY_VIEWER__ROLE                    = "AgencyViewer";
	private static final String AGENCY_GRANT_RETRIEVER__ROLE           = "AgencyGrantRetriever";
	private static final String ASSIGN_TRACKING_NUMBER__ROLE           = "AgencyAssigner";
	private static final String AUTHORIZED_APPLICANT__ROLE             = "AuthorizedApplicant";

	public static final String FILTER_STATUS = FilterType.STATUS.toString();
	public static final String FILTER_OPPNUM = "OpportunityID";
	public static final String FILTER_CFDA   = "CFDANumber";
	public static final String FILTER_SUBMISSION_TITLE = "SubmissionTitle";

	public static String GRANT_APPLICATION_XML_KEY = "GrantApplication.xml";
	
	// Class vars
	private static JDBC jdbc = null;
	private static GGZipApplicationPackager ggzip = null;
	private static GGTFORMDataAccess ggtfda = null;
	private static volatile boolean initialized_ = false;
	private static HashMap errorHM = null;

	
	/** Prevent standard instances. */
	private GGWSWrapper(){}
	
	private synchronized static void safe_initialize(){
		if ( initialized_ )
			return;
		if ( errorHM == null )
			setErrorMessages();
		if ( jdbc == null )
			jdbc = JDBC.getInstance();
		if ( ggzip == null)
			ggzip = new GGZipApplicationPackager();
		if ( ggtfda == null )
			ggtfda = new GGTFORMDataAccess();
		initialized_ = true;
	}
	
	private static void initialize(){
		if ( initialized_)
			return;
		safe_initialize();
	}

	private static void setErrorMessages(){
		errorHM = new HashMap();
		errorHM.put(E_METHOD_UNSUCCESSFUL,"Method was unsuccessful.");
		errorHM.put(E_NO_SESSION,"No session");
		errorHM.put(E_NO_USER_CERT,"No user certificate");
		errorHM.put(E_NO_CERT_USER_ID,"No userID [serial #] in certificate");
		errorHM.put(E_INVALID_CERT,"Invalid certificate");
		errorHM.put(E_NO_AGENCY_TRACK_NUM,"Missing agency tracking number");
		errorHM.put(E_NO_GG_NUM,"Missing Grants.gov number");
		errorHM.put(E_NO_USER_ID,"Missing user id");
		errorHM.put(E_CANT_RETRIEVE_APP, "Unable to retrieve application");
		errorHM.put(E_UNSUPPORTED_FILTER, "Unsupported Filter");
		errorHM.put(E_USER_LACKS_ROLE, "User lacks Role necessary to perform this function");
		errorHM.put(E_NOT_USERS_APP, "User not authorized to modify this application");
		errorHM.put(E_AUTHORIZATION_FAILURE, "Authorization Failure");
		errorHM.put(E_UNRECOGNIZED_GG_NUM, "Unrecognized Grants.gov Tracking Number");
		errorHM.put(E_CANT_DETERMINE_USER_AGENCY, "Unable to determine user's organization");
	}
	
	public static String getExceptionMessage(String exceptionCode){
		if ( errorHM == null )
			setErrorMessages();
		if ( errorHM.containsKey(exceptionCode) )
			return (String)errorHM.get(exceptionCode);
		return "Unknown exception code \""+exceptionCode+"\"";
	}

	public static String getID(HttpServletRequest request) throws java.lang.Exception {
        initialize();
        if (request.getSession(false) == null) {
          throw new java.lang.Exception(E_NO_SESSION);
        }
        User user = new User();
        IFSCertificate iFSCert = user.getCertType(request);
        if (iFSCert == null) {
          throw new java.lang.Exception(E_NO_USER_CERT);
        }
        String id = User.getCertLogin(iFSCert);
        if (id == null || !user.isCertValid() ) {
          printHashTable(iFSCert.getCertInfo());
          if ( id == null )
        	  throw new java.lang.Exception(E_NO_CERT_USER_ID);
          throw new java.lang.Exception(E_INVALID_CERT);
        }
        return id;
	}
	
	/** Prints each entry of the table to standard output. */
	private static void printHashTable(Hashtable hash){
		Iterator hi = hash.keySet().iterator();
		while(hi.hasNext()){
			Object key = hi.next();
			System.out.println(key+"=\""+hash.get(key)+"\"");
		}
	}
	
	/** 
	 * Determines if the given userID has the given Role
	 * @param userID The ID of the user to check
	 * @param user_role The role to check for
	 * @throws an exception if the user lacks the role
	 */
	private static void authorizeUserForRole(String userID, String user_role) throws java.lang.Exception{
		if (( userID == null ) || ("".equals(userID)))
			throw new java.lang.Exception(E_NO_USER_ID);
		String[] roles = User.getRoles(userID);
		if ((roles == null ) || (roles.length == 0))
			throw new java.lang.Exception(E_USER_LACKS_ROLE);
		for (int i=0; i < roles.length; i++)
			if ( user_role.equals(roles[i]) )
				return;//we are done we found the role
		throw new java.lang.Exception(E_USER_LACKS_ROLE);
	}

	/**
	 * Gets the agency code for the given userID
	 * @param userID
	 * @return The User's agency code
	 * @throws an exception if the user's agency code cannot be found/determined
	 */
	private static String getUsersAgencyCode(String userID) throws java.lang.Exception {
		final String userOrganization = User.getUserOrganization(userID);
		if (( userOrganization == null ) || ("".equals(userOrganization)))
			throw new java.lang.Exception(E_CANT_DETERMINE_USER_AGENCY);
		return userOrganization;
	}
	
	/** If sub_submission_agency_code starts with user_agency_code then 
	 * modification is authorized.
	 * 
	 * If the user's agency has canModifySubOrganizationApps set to false then they CANNOT modify 
	 * those submissions that were entered by a user from a sub-organization.
	 * */
	private static boolean canAgencyModifyPid(String user_agency_code, String sub_submission_agency_code){
		if ( canModifySubOrganizationApps(user_agency_code) )
			// In this case user (e.g. OSD) can moddify Army\Navy\AirForce's applications.
			return sub_submission_agency_code.startsWith(user_agency_code);
		// Since sub-organizations (e.g. AirForce) CANNOT modify parent organization (e.g. DOD)
		// in this case they can only modify their own organization's
		return sub_submission_agency_code.equals(user_agency_code);
	}

	/** Doubles single quotes so a value can be embedded in an SQL string literal. */
	private static String escapeSql(String value){
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * Ensures that the given user has ownership (based on agency code) of the SID
	 * @param userID
	 * @param processID
	 * @throws an exception if ownership cannot be confirmed
	 */
	private static void authorizeUserForPid(String userID, String processID) throws java.lang.Exception {
		if (( processID == null ) || ("".equals(processID)))
			throw new java.lang.Exception(E_NO_GG_NUM);
		final String userAgencyCode = getUsersAgencyCode(userID);
		ResultSet rs = null;
		try {
			final String sql = "select AGENCYID from TFORMDATA where processid = '"+escapeSql(processID)+"'";
			rs = jdbc.query(sql);

			if ( rs.next() ){
				final String submission_agency_code = rs.getString("AGENCYID");
				if (canAgencyModifyPid(userAgencyCode, submission_agency_code) ){
					if ( rs.next() ){
						_log.warn("Found too many entries in TFORMDATA for processid="+processID);
						throw new java.lang.Exception(E_UNRECOGNIZED_GG_NUM);
					}
				} else {
					_log.warn("User '"+userID+"' in agency '"+userAgencyCode+"' couldn't access submission "+processID+" owned by '"+submission_agency_code+"'");
					throw new java.lang.Exception(E_NOT_USERS_APP);
				}
			} else {
				_log.warn("Couldn't find processid="+processID+" in TFORMDATA");
				throw new java.lang.Exception(E_UNRECOGNIZED_GG_NUM);
			}
		} catch (java.lang.Exception e) {
			_log.error("Exception thrown while validating userID \""+userID+"\"'s ownership of processid=\""+processID+"\": "+e.getLocalizedMessage(), e);
			throw new java.lang.Exception(E_AUTHORIZATION_FAILURE);
		}finally{
			try {
				if (rs != null) rs.close();
			} catch (java.sql.SQLException sqle) {
				_log.error("TableRowBean: Java SQL Exception: "+sqle.getMessage(),sqle);
			}
		}
	}


	/** 
	 * Assigns the given agency tracking number to the SID
	 * @param userID The name of the user making the call
	 * @param processID The SID of the submission to be updated
	 * @param agencyTrackingNumber The new agency number to assign
	 * @throws an exception if the method could not be invoked properly
	 */
	public static void assignAgencyTrackingNumber(String userID, String processID, String agencyTrackingNumber) throws java.lang.Exception {
		// Make sure we are initialized
		initialize();
		authorizeUserForRole(userID, ASSIGN_TRACKING_NUMBER__ROLE);
		authorizeUserForPid(userID, processID);
		if (agencyTrackingNumber.length() == 0)
			throw new java.lang.Exception(E_NO_AGENCY_TRACK_NUM);
		// setup and map of values to update and call the actual update
		HashMap toUpdate = new HashMap();
		toUpdate.put(processID, agencyTrackingNumber);
		ggtfda.updateTFormData(toUpdate);
	}

	/** 
	 * Confirms that the given SID has been downloaded
	 * @param userID
	 * @param processID
	 * @throws an exception if the method could not be invoked properly
	 */
	public static synchronized void confirmApplicationDelivery(String userID, String processID) throws java.lang.Exception {
		// Make sure we are initialized
		initialize();
		authorizeUserForRole(userID, AGENCY_GRANT_RETRIEVER__ROLE);
		authorizeUserForPid(userID, processID);
		if (processID.length() == 0)
			throw new java.lang.Exception(E_NO_GG_NUM);
		if( ! ggzip.closeItem(processID) )
			throw new java.lang.Exception(E_METHOD_UNSUCCESSFUL);	
	}

	private static GrantApplication getGrantApplication(String userID, String processID) throws java.lang.Exception {
		WorkItem wi = null;
		try {
			wi = new WorkItem(processID);
		} catch (ProcessingException e) {
			_log.warn("ProcessingException: type="+e.getErrorType()+"; extra message="+e.getExtraMessage(), e);
			throw new java.lang.Exception(E_METHOD_UNSUCCESSFUL);
		}
		// We now have a work item, verify that the user's agency code can access the submission
		final String usersAgencyCode = getUsersAgencyCode(userID);
		final String submissionsAgencyCode = wi.getString("AGENCYID");
		if (canAgencyModifyPid(usersAgencyCode, submissionsAgencyCode) ){
			return new GrantApplication(wi);
		}
		throw new java.lang.Exception(E_NOT_USERS_APP);
	}

	/**
	 * Retrieves the Grant Application for the Given Service for the specified user
	 * @param userID The name of the user making the call
	 * @param processID The SID of the submission to retrieve
	 * @return The Grant Application for the Given Service for the specified user
	 * @throws an exception if the method could not be invoked properly
	 */
	public static Map getApplication(String userID, String processID) throws java.lang.Exception {
		// Make sure we are initialized
		initialize();
		authorizeUserForRole(userID, AGENCY_GRANT_RETRIEVER__ROLE);
		GrantApplication application = getGrantApplication(userID, processID);
		try{
			Map gappMap = new HashMap();

			byte[] grantApplicationXML = application.retrieveGrantApplicationXMLBytes();
			if (grantApplicationXML != null)
				gappMap.put(GRANT_APPLICATION_XML_KEY,grantApplicationXML);

			List attachmentList = application.getAttachmentList();
			if (attachmentList != null)
				for (Iterator ai = attachmentList.iterator(); ai.hasNext();){
					Attachment current = (Attachment) ai.next();
					gappMap.put(new String[]{current.contentId,current.mimetype},current.fileData);
				}
			
			if ( gappMap.size() == 0 )
				throw new java.lang.Exception(E_METHOD_UNSUCCESSFUL);			
			return gappMap;
			
		} catch (java.lang.Exception ex) {
			_log.error("Error in getApplication("+userID+", "+processID+"): "+ex, ex);
			throw new java.lang.Exception(E_CANT_RETRIEVE_APP);
		}
	}
	
	/**
	 * Retrieves the Grant Application Zip File for the Given Service for the specified user.
	 */
	public static byte[] getApplicationZip(String userID, String processID) throws java.lang.Exception {
		// Make sure we are initialized
		initialize();
		authorizeUserForRole(userID, AGENCY_GRANT_RETRIEVER__ROLE);
		GrantApplication application = getGrantApplication(userID, processID);
		
		byte[] data = application.getZipByteArray();
		if (data == null) {
			_log.error("Null Application Zip Data returned!");
			throw new java.lang.Exception(E_METHOD_UNSUCCESSFUL);
		} else if (data.length == 0 ) {
			_log.error("Empty Application Zip Data returned!");
			throw new java.lang.Exception(E_METHOD_UNSUCCESSFUL);
		}
		return data;
	}

	/**
	 * Get Application Status info from Grant.gov
	 * @param userID - Applicant ID
	 * @param trackingNumber - Grant.gov tracking number
	 * @return The Application's Status XML
	 * @throws java.lang.Exception
	 */
	public static String getStatusDetails(String userID, String trackingNumber) throws java.lang.Exception {
		if(_log.isEnabledFor(Priority.INFO)){
			_log.info("Retrieving status details [tracking#="+trackingNumber+",userid="+userID+"]");
		}
		initialize();
		authorizeUserForRole(userID, AUTHORIZED_APPLICANT__ROLE);
		ApplicantWSManager mgr = new ApplicantWSManager();
		byte[] applicationStatus = new byte[0];
		try{
			if (!userID.equals(mgr.getOwner(trackingNumber)))
				throw new java.lang.Exception(E_NOT_USERS_APP);
			applicationStatus = mgr.getApplicationStatusDetails(trackingNumber);
		}catch(Exception e){
			_log.error("Exception encountered during getStatusDetails "+e.getLocalizedMessage());
			throw e;
		}
		return new String(applicationStatus);
	}

	/**
	 * Get a list of Opportunities
	 * @param cfda CFDA number
	 * @param oppNumber Opportunity Number
	 * @param competitionID Competition ID
	 * @return
	 * @throws java.lang.Exception
	 */
	public List getOpportunityList(String cfda, String oppNumber, String competitionID) throws java.lang.Exception {
		if(_log.isEnabledFor(Priority.INFO)){
			_log.info(new StringBuffer().append("Searching for [cfda=").append(cfda).append(", oppNumber=").append(oppNumber).append(", competitionId=").append(competitionID).append("]").toString());
		}
		List opportunityList = new ArrayList();
		ApplicantWSManager mgr = new ApplicantWSManager();
		try{
			for(Iterator i = mgr.getOpportuntityList(cfda, oppNumber, competitionID).iterator(); i.hasNext(); ){
				OpportunityInfo gOppInfo = (OpportunityInfo)i.next();
				OpportunityListInfo iOppInfo = new OpportunityListInfo();
				iOppInfo.setCfdaNumber(gOppInfo.getCfdaNumber());
				iOppInfo.setOpportunityNumber(gOppInfo.getOpportunityNumber());
				iOppInfo.setCompetitionId(gOppInfo.getCompetitionId());
				iOppInfo.setOpeningDate(gOppInfo.getOpeningDate());
				iOppInfo.setClosingDate(gOppInfo.getClosingDate());
				iOppInfo.setOpportunityTitle(gOppInfo.getProgramTitle());
				iOppInfo.setSchemaURL(null);
				iOppInfo.setInstructionsURL(null);
				opportunityList.add(iOppInfo);
			}
		}catch(Exception e){
			_log.error("Exception encountered during getOpportunityList "+e.getLocalizedMessage());
			throw e;
		}
		return opportunityList;
	}

	/**
	 * Gets the list of applications for this applicant (AOR)
	 * @param applicantId - AOR ID (userid)
	 * @param filters
	 * @return
	 * @throws java.lang.Exception
	 */
	public List getAORApplicationList(String applicantId, List filters) throws java.lang.Exception {
		if(_log.isEnabledFor(Priority.INFO)){
			_log.info("Retrieving applications status list user : "+applicantId);
		}
		ApplicationListInfo lie = new ApplicationListInfo();
	    ApplicantWSManager mgr = new ApplicantWSManager();
	    List tl = null;
	    try{
	    	tl = mgr.getAORApplicationList(applicantId, filters);
	    	if(_log.isEnabledFor(Priority.INFO)){
	    		_log.info("Found "+tl.size()+" applications for user : "+applicantId);
	    	}
	    }catch(Exception e){
	    	_log.error("Exception encountered during getAORApplicationList "+e.getLocalizedMessage());
	    	throw e;
	    }
	    return tl;
	}

	/**
	 * Submits the application to Grant.gov
	 * @param userId Applicant ID
	 * @param applicationXml Grant Application XML (GrantAppication.xml)
	 * @param attachmentAssociation (Associates content IDs to data)
	 * @param receiptDate the date/time at wich the receipt is created
	 * @throws java.lang.Exception
	 */
	public Receipt submitApplication(String userId, String applicationXml, List attachmentAssociation, Date receiptDate) throws java.lang.Exception {
		_log.debug("Submitting application for user "+userId);
		try{
			// Make sure we are initialized
			initialize();
			authorizeUserForRole(userId,AUTHORIZED_APPLICANT__ROLE);
			
			JMSProducer producer = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
			com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User iu = new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User(userId);
			ReceivedSubmission rs = new ReceivedSubmissionBuilder(WSFileSystemReceivedSubmission.class).getRecievedSubmission("GRANT",new ByteArrayInputStream(applicationXml.getBytes()),attachmentAssociation);
			FileSystemUserReceivedSubmission r = new FileSystemUserReceivedSubmission(iu,rs);
			UserReceivedSubmissionHolder urs = new UserReceivedSubmissionHolder(r);
			// set receiving status
			Submission submission = new Submission(rs.getReceiptID(), rs.getSubmissionTypeName(), rs.getSubmissionName(), ReceiptServletConfiguration.getString("TEMP_DIRECTORY") + rs.getReceiptID().toString() + ".submission");
			new SubmissionStatusManager().processStatus(submission, SubmissionStatusManager.INT_STATUS_RECEIVING, null);
			producer.send(urs);
			return new Receipt(rs.getReceiptID().toString(), receiptDate);
		}catch(Exception e){
			_log.error("Error in submitApplication: "+e.getMessage());
			throw e;
		}
	}

	private static String filtersToWhere(List filters){
		StringBuffer filt = new StringBuffer();
		for(Iterator i = filters.iterator(); i.hasNext(); ){
			String[] f = (String[])i.next();
			if(FILTER_STATUS.equalsIgnoreCase(f[0])){
				filt.append("and tstatus.status='"+escapeSql(f[1])+"'");
			}
			if(FILTER_OPPNUM.equalsIgnoreCase(f[0])){
				filt.append("and tformdata.fundoppnumber='"+escapeSql(f[1])+"'");
			}
			if(FILTER_CFDA.equalsIgnoreCase(f[0])){
				filt.append("and tformdata.cfdanumber='"+escapeSql(f[1])+"'");
			}
		}
		return filt.toString();
	}
	
	/** 
	 * Returns true if the user's organization can modify his/her sub organization's applications 
	 * (e.g. DOD can modify NavalResearch application) */
	private static boolean canModifySubOrganizationApps(String user_agency_code){
		final String agencyNodePath = InstitutionTag+Group.separator+user_agency_code;
		final Group userOrganization = new Group(agencyNodePath);
		final String multilevel = userOrganization.getString("multilevel");
		if ((multilevel == null) || ("".equals(multilevel)))
			// In the case it is not set we err on the side of caution
			return false;
		if ( "TRUE".equalsIgnoreCase(multilevel) )
			return true;
		if ( "FALSE".equalsIgnoreCase(multilevel) )
			return false;
		_log.warn("Unrecognized multilevel attribute of \""+multilevel+"\" set for Agency \""+user_agency_code+"\" returning false");
		return false;		
	}

	private static String getAgencySearchClause(String userID) throws java.lang.Exception {
		final String userAgencyCode = getUsersAgencyCode(userID);
		if ( canModifySubOrganizationApps(userAgencyCode) )
			// In this case user (e.g. OSD) can moddify Army\Navy\AirForce's applications.
			return "tformdata.agencyid like '"+userAgencyCode+"%'";
		// Since sub-organizations (e.g. AirForce) CANNOT modify parent organization (e.g. DOD)
		// in this case they can only modify their own organization's
		return "tformdata.agencyid='"+userAgencyCode+"'";
	}
	
	/**
	 * Get Active Applications
	 * @param userId
	 * @param filters
	 * @return
	 * @throws java.lang.Exception
	 */
	public static synchronized Vector getApplicationList(String userId, List filters) throws java.lang.Exception {
		// Make sure we are initialized
		initialize();
		Vector local = new Vector();
		authorizeUserForRole(userId, AGENCY_VIEWER__ROLE);
		
		final String sql = "select "+
		"tformdata.fundoppnumber, "+
		"tformdata.competitionid, "+
		"tformdata.cfdanumber, "+
		" tstatus.processid, "+
		"tstatus.timestamp, "+
		"tstatus.status "+
		"from tstatus, tformdata " +
		"where tformdata.processid=tstatus.processid and "+
		getAgencySearchClause(userId)+filtersToWhere(filters);
		
		ResultSet rs = null;
		try {
			rs = jdbc.query(sql);
			while ((rs != null) && rs.next()) {
				Vector v = new  Vector();
				v.add(rs.getString(1));
				v.add(rs.getString(2));
				v.add(rs.getString(3));
				v.add(rs.getString(4));
				v.add(DateConversion.convertByName("DBDATEFORMAT", rs.getString(5), "XSDATETIMEFORMAT"));
				v.add(rs.getString(6));
				local.add(v);
			}
			if (rs != null) rs.close();
		} catch (java.lang.Exception e) {
			_log.error("Caught an exception while querying for application list: "+e.getLocalizedMessage(), e);
			throw new java.lang.Exception(E_METHOD_UNSUCCESSFUL);
		}finally{
			try {
				if (rs != null) rs.close();
			} catch (java.sql.SQLException sqle) {
				_log.error("TableRowBean: Java SQL Exception: "+sqle.getMessage(),sqle);
			}
		}
		return local;
	}
	
	private static String sizeTo(String curr,String target){
		if (curr.length() == target.length())
			return curr;
		if (curr.length() < target.length()){
			String newCurrent = curr;
			while (newCurrent.length() < target.length())
				newCurrent+=" ";
			return newCurrent;
		}
		if (curr.length() > target.length())
			return curr.substring(0,target.length());
		return curr;
	}
	
	public static void main(String[] args){
		if (args.length < 2) {
			System.out.println("Useage: <userid> <command id> <command specific params>");
			System.out.println("\t<userid> - user to run as (for normal users be sure to add the prefix \"GG-\" to the user name; for certificates use the serial number of the Cert in Base 10)");
			System.out.println("\t<command id> - The id of the wrapper class command to run");
			System.out.println("\t\tl - getApplication list");
			System.out.println("\t\tg - getApplication - parameter is tracking number");
			System.out.println("\t\tz - getApplicationZip - parameter is tracking number");			
			System.out.println("\t\tc - confirmApplicationDelivery - parameter is tracking number");
			System.out.println("\t\ta - assignAgencyTrackingNumber - 1st parameter is tracking number, 2nd is agency number");
			return;
		}		
		final String sid = args[0];
		final String action = args[1];
		
		try {
			if ( "l".equalsIgnoreCase(action) ){
				final Vector applicationList = getApplicationList(sid, new Vector());
				System.out.println("Application List for "+sid);
				System.out.println("Seq.\tTracking Num.\tStatus\t\tTimestamp\t\t\tCFDA\tOpportunity Num.\tCompetition");
				for (int i=0; i < applicationList.size(); i++){
					Vector rowData = (Vector)applicationList.get(i);
					System.out.println(i+"\t"+
							rowData.get(3)+"\t"+
							sizeTo(rowData.get(5).toString(),"Status       ")+"\t"+
							rowData.get(4)+"\t"+
							rowData.get(2)+"\t"+
							sizeTo(rowData.get(0).toString(),"Opportunity Num.") +"\t"+
							rowData.get(1));
				}
			}else if ( "g".equalsIgnoreCase(action) ){
				final String trackingNumber = args[2];
				System.out.println("Getting Application: "+trackingNumber);
				Map gappMap = getApplication(sid,trackingNumber);
				if (gappMap == null){
					System.out.println("Null Application Map returned");
					return;
				}
				System.out.println("Map entries: "+gappMap.size()+":");
				Iterator mi = gappMap.entrySet().iterator();
				int Counter = 1;
				while (mi.hasNext()){
					Map.Entry me = (Map.Entry)mi.next();
					Object keyObj = me.getKey();
					if ( keyObj instanceof String[]) {				
						String[] keys = (String[]) keyObj;
						byte[] value = (byte[]) me.getValue();
						System.out.println(Counter+"\t"+keys[0]+"\t"+keys[1]+"\t"+value.length);
					} else {
						final String key = me.getKey().toString();
						byte[] value = (byte[]) me.getValue();
						System.out.println(Counter+"\t"+key+"\t"+value.length);
					}
					Counter++;					
				}
			}else if ( "z".equalsIgnoreCase(action) ){
				final String trackingNumber = args[2];
				System.out.println("Getting Application Zip: "+trackingNumber);
				byte[] data = getApplicationZip(sid,trackingNumber);
				System.out.println("App Zip Size="+data.length);
			}else if ( "c".equalsIgnoreCase(action) ){
				final String trackingNumber = args[2];
				System.out.println("Confirming delivery of: "+trackingNumber);
				confirmApplicationDelivery(sid,trackingNumber);						
			}else if ( "a".equalsIgnoreCase(action) ){
				final String trackingNumber = args[2];
				final String agencyTrackingNumber = args[3];
				System.out.println("Assigning Agency Number \""+agencyTrackingNumber+"\" to "+trackingNumber);
				assignAgencyTrackingNumber(sid,trackingNumber,agencyTrackingNumber);
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			System.out.println("Missing parameters for command \""+action+"\"; run with no arguments for usage");
			return;
		} catch (Exception e) {
			System.out.println("Exception: "+e.getMessage()+getExceptionMessage(e.getMessage()));
			e.printStackTrace();
		}
		System.out.println("Complete");
	}
}
