/*
 * Runs the workflow step that turns a received submission into a downloadable package.
 * getWFProcess loads the work item, builds submission metadata from its fields, fetches the
 * applicant's application by receipt ID, stores a submitted application and then a zipped
 * application shaped by the owning agency's download preference, marks the submission
 * ReadyForDownload and may then queue a notification email. The constructor has to run first,
 * because it prepares the data access object that sendNotifyEmail uses and the static JMS producer
 * that every instance shares. sendNotifyEmail decides from the agency's settings whether a message
 * goes to the notification queue.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.WorkItemDataAccess;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WFProcessRule;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmissionMetaData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmittedApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ZippedApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ZippedApplicationPreference;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.FormFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.pe.nodes.FormFactoryConfiguration;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * <p>Title: GGWFProcessRule</p>
 */

public class GGWFProcessRule 
    extends WFProcessRule {
	
  private static Logger _log = Logger.getLogger(GGWFProcessRule.class);

  /**
   * Static, so each constructor call replaces the producer that all instances send through. If
   * creation fails, the field keeps its earlier value, which is null at first.
   */
  private static JMSProducer jmsProNotificationQ = null;
  /**
   * Opened on the RetrieveApplications view by the constructor. sendNotifyEmail uses it to count
   * the owner's applications that are ready for download.
   */
  private GGApplicationDataAccess da = null;
  private FormFactory formFactory = new FormFactory(FormFactoryConfiguration.loadFromSystemConfiguration("WFProcessRule"));
  /**
   * The same DAO reads the applicant's application and inserts both the submitted and the zipped
   * application.
   */
  private GrantApplicationDAO grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
  /**
   * Passed into ZippedApplication so it can read form content while it builds the package.
   */
  private FormDAO formDAO = FormDAOFactory.getFormDAO();
  
 
  /**
   * Sets up the data access and the notification queue producer.
   */
  public GGWFProcessRule() { 
	super();
    this.da = new GGApplicationDataAccess();
    // init has to run before sendNotifyEmail calls getDisplayData on this object.
    this.da.init("RetrieveApplications");
    
    // A failure here is logged but not rethrown, so construction still succeeds. Later sends go
    // through whatever producer the static field holds at that time.
    try {
        jmsProNotificationQ =
            new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
    } catch (Exception ex) {
        _log.fatal(
            "GGWFProcessRule(): Could not create notify manager objects: " +
            "Exception: " + ex.getLocalizedMessage(), ex);
    }
  }

  /**
   * Binds the application to its receipt, stores the zipped application and
   * sets it ready for download. Always returns 0.
   */
  public int getWFProcess(String aProcessId) {
	
	// The nested diagnostic context tags every log line of this run with the process ID. The
	// finally block pops it on both success and failure, so the thread's context stack stays
	// balanced.
	NDC.push("getWFProcess(" + aProcessId + ")");
	
	try {
	  _log.debug("Loading WorkItem");
      WorkItem item = new WorkItem(aProcessId);

      _log.debug("Loading SubmissionMetaData from WorkItem");
	  // Metadata comes from the work item's aorname, submissionname, processid and datereceived
	  // fields. The date string is parsed with the format configured under DBDATEFORMAT.
	  SubmissionMetaData submissionMetaData = new SubmissionMetaData(item.getString("aorname"), item.getString("submissionname"), item.getString("processid"), DateConversion.convertByName("DBDATEFORMAT", item.getString("datereceived")));

      _log.debug("Getting ApplicantsApplication from DB");
      // Looked up by the receipt ID held in the metadata just built.
      ApplicantsApplication applicantsApplication = grantAppDAO.getApplicantsApplication(submissionMetaData.getReceiptId());
  
      _log.debug("Creating SubmittedApplication from ApplicantsApplication & SubmissionMetaData");  
      SubmittedApplication submittedApplication = new SubmittedApplication(applicantsApplication, submissionMetaData);
      
      _log.debug("Saving SubmittedApplication");
      // If this insert throws, every later step is skipped, including the status change and the
      // notification.
      grantAppDAO.insertSubmittedApplication(submittedApplication);
      
      _log.debug("Creating ZippedApplication");
      com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency owningAgency = getOwningAgency(item);
      // The agency's download preference decides how the zipped package is made.
      ZippedApplicationPreference zippedApplicationPreference = new ZippedApplicationPreference(owningAgency.getDownloadPreference());
      ZippedApplication zippedApplication = new ZippedApplication(submittedApplication, zippedApplicationPreference, formDAO);
      
      _log.debug("Saving the ZippedApplication");
      grantAppDAO.insertZippedApplication(zippedApplication);
      
      _log.debug("Setting status to ReadyForDownload");
      // The status changes only after both inserts have succeeded.
      new SubmissionStatusManager().processStatus(item.getSubmission(), "ReadyForDownload", null);
      
      // The notification runs after the status change, so the ready-for-download count that
      // sendNotifyEmail checks is taken after this submission was marked ready.
      sendNotifyEmail(item.getString("OWNER"), owningAgency);

	} catch(Exception e) {
	  // Any exception from the steps above ends up here and is only logged. The method returns 0
	  // either way, so callers cannot tell success from failure by the return value.
	  _log.error("GGWFProcessRule.getWFProcessRule: Exception. " + 
				 e.getLocalizedMessage() + " Returning 0", e);
	  return 0;
	
	} finally {
	  NDC.pop();
	}
	  
	return 0;
  }
  
	/**
	 * Builds a new Agency from the work item's AGENCYID field on every call.
	 */
	private com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency getOwningAgency(WorkItem item) {
	final String AGENCYID = "AGENCYID";
	return new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency(item.getString(AGENCYID));
	}
  /**
   * Queues a notification email to the agency contact, depending on the
   * agency's notification settings.
   *
   * @param owner String
   */
  private void sendNotifyEmail(String owner, com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency owningAgency) {
		owningAgency.getNotificationPreference();
		// Returns early in four cases: no notification preference, no contact email, an agency set
		// to never notify, or a notify-on-first agency whose owner already has more than one ready
		// application.
		if (!owningAgency.hasNotificationPreference()) {
		    	_log.warn("Agency appears to have no notification preference.  Sending no notification");
		    	return;
		}

		String contactEmail = owningAgency.getContact().getEmail();
	
		if (contactEmail == null || "".equals(contactEmail)) {
			_log.warn("Agency appears to have no Contact E-mail.  Sending no notification");
			return;
		}
	
		if (owningAgency.isNeverNotify()) {
			return;
		}
	
		if (owningAgency.isNotifyOnFirst()) {
			// With notify-on-first, a count of 0 or 1 still sends. For example, a count of 1 sends
			// the email and a count of 2 returns without sending.
			Vector readyForDLApplications = da.getDisplayData(owner, null);
			_log.debug("Agency " + owningAgency + " user " + owner + " already has a total of " + readyForDLApplications.size() + " applications ready for download.");
			if (readyForDLApplications.size() > 1) {
				return;
			}
		}
		
        // Set up and load the values into a hashmap
        java.util.HashMap map = new java.util.HashMap();
        // The fixed body, the subject and the contact address go into the message map under the
        // FieldNames keys.
        String alert = "Your agency has received an application at Grants.gov and is ready for retrieval.";
        map.put(FieldNames.CONTENT, alert);
        map.put(FieldNames.SUBJECT, "Grants.gov applications are ready for retrieval");
        map.put(FieldNames.EMAILADDRESS, contactEmail);

        // Spin up a document to send to jms queue
        MessageDocument msg = new MessageDocument("notification", "", map);

        try {
        	if (_log.isDebugEnabled()) _log.debug("Sending agency email to :" + contactEmail);
        	// A send failure is logged and swallowed, so it never undoes the status change made
        	// earlier by getWFProcess.
        	jmsProNotificationQ.send(msg);
        } catch (Exception ex) {
        	_log.fatal("!!!! Cannot request to send error Email because JMS error. ProcessingException: " + ex.getLocalizedMessage(), ex);
        }
	}
 

        
  /**
   *
   * @param args String[]
   */
  public static void main(String[] args) {
	 
	  try {
		  
		  /**********************Code for testing a DB Stored SubmissionId *****************************************************/
		  
    	String subId = "GRANT00004995";
		// Runs the whole process for one fixed process ID and prints the returned status, which is
		// 0 on every path.
		int result = new GGWFProcessRule().getWFProcess(subId);
		
		System.out.println("Result: " + result);
		  
	  } catch(Exception e) {
		  System.out.println("Exception: " + e.getMessage());
	  }
      

    
  }
  

}
