/*
 * Passes submission status changes to StatusManagerRuleSet and writes rows of the TSTATUS table
 * through a JDBC handler. The MessageDocument overload unpacks a map of vectors and makes one
 * rule-set call per receipt id, picking the overload by whether INFO and OWNER keys are present.
 * putStatus inserts a new row built from a Submission, and updateStatus changes owner and status
 * on the row whose PROCESSID matches. The JDBC handler is static, so every instance shares it, and
 * either database method creates it on first use.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.RuleClasses.StatusManagerRuleSet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * SubmissionStatusManager class provides the wrapper for the status manager ruleset
 * and puts submission status records into the database.
 * 
 */
public class SubmissionStatusManager
{
    public static String INT_STATUS_RECEIVING = "Receiving";
    public static String INT_STATUS_RECEIVED = "Received";
    public static String INT_STATUS_ACCEPTED = "Accepted";
    public static String INT_STATUS_REJECTED = "Rejected";
    public static String INT_STATUS_ALERT_COMPLETED = "Alert-Completed";
    public static String INT_STATUS_MESSAGE_COMPLETED = "Message-Completed";
    public static String INT_STATUS_TRANSMISSION_SENT = "Transmission-Sent";
    public static String INT_STATUS_ACK_WITH_ERROR = "AcknowledgeWithError";
    public static String INT_STATUS_ACK_WITHOUT_ERROR = "AcknowledgedWithoutError";
	private static Logger _log = Logger.getLogger( SubmissionStatusManager.class );

	//set of status managerruleset
	private StatusManagerRuleSet myRuleSet = new StatusManagerRuleSet();
	
	/**
	 * Created lazily by putStatus or updateStatus and then reused by every instance.
	 */
	private static JDBC dbHandler;
	
	/**
	 * based on the hashmap, call the corresponding method in StatusManagerRuleSet
	 * in order to update the status to live database.
	 */
	public void processStatus(MessageDocument msgdoc, JMSProducer pd, QueueSession s) 
	{
		HashMap hm = msgdoc.getHashMap();

		// Each of these three keys must map to a non-empty vector, or the cast and get(0) throw;
		// only the first element of each is used.
		String submissiontype = (String) ((Vector)hm.get("SUBMISSION_TYPE")).get(0);
		String status = (String) ((Vector)hm.get("INT_STATUS")).get(0);
		String time = (String) ((Vector)hm.get("UPDATE_TIME")).get(0);
		// A missing RECEIPT_ID key skips the loop, so nothing is processed.
		Vector v = (Vector) hm.get("RECEIPT_ID");
		if (v != null)
		for (int i=0; i<v.size(); i++)
		{
			String rid = (String) v.get(i);
			if(hm.containsKey("INFO"))
			{
				// INFO runs parallel to RECEIPT_ID, so the second receipt id takes the second INFO
				// entry, while OWNER always takes its first entry.
				String info = (String) ((Vector)hm.get("INFO")).get(i);
				
				if(hm.containsKey("OWNER"))
				{
					String user = (String) ((Vector)hm.get("OWNER")).get(0);
					myRuleSet.newStatusProcessing(submissiontype, rid, info, status, time, pd, s, user);
				}
				else
					myRuleSet.newStatusProcessing(submissiontype, rid, info, status, time, pd, s);
			}
			else
			{
				// With neither INFO nor OWNER, the call goes through the six-argument
				// processStatus, which forwards to the same rule-set overload without a user.
				if(hm.containsKey("OWNER"))
				{
					String user = (String) ((Vector)hm.get("OWNER")).get(0);
					myRuleSet.newStatusProcessing(submissiontype, rid, status, time, pd, s, user);
				}
				else
					processStatus(submissiontype, rid, status, time, pd, s);
			}
		}
	}
	
	/**
	 * @param submission
	 * @param status
	 * @param pd
	 * @param s
	 */
	public void processStatus(Submission submission, String status, JMSProducer pd, QueueSession s)
	{
		myRuleSet.newStatusProcessing(submission, status, pd, s);
	}
	
	/**
	 * As above, on a session of its own from pd (none when pd is null).
	 */
	public void processStatus(Submission submission, String status, JMSProducer pd)
	{
		// The session stays null when pd is null or getSession fails; the failure is only logged,
		// and status processing still runs with a null session.
		QueueSession s = null;
		try
		{
			if (pd != null)
				s = pd.getSession();
		}
		catch (ProcessingException e)
		{
			_log.error("SubmissionStatusManager.processStatus: no session on " + pd, e);
		}
		processStatus(submission, status, pd, s);
		// Only a session opened here is closed; the four-argument overload leaves the session to
		// its caller.
		if (s != null)
			pd.closeSession(s);
	}

	public void processStatus(String submissiontype, String rid, String status, String time, JMSProducer pd, QueueSession s)
	{
			myRuleSet.newStatusProcessing(submissiontype, rid, status, time, pd, s);
	}
	
	public void putStatus(Submission submission, String status)
	{
		Date d = new Date();
		//retrieve several information from Submission object 
		//submissiontype, receipt id, process id, timestamp 
		Vector contacts = submission.getContacts();
		
		//multiple contacts are joined as "user1;user2;user3"; the owner is the last contact's id
		String contact = "";
		String owner = "";
		// With contacts A and B, owner ends as B's id and contact as "A's email;B's email"; with
		// no contacts, both stay empty strings.
		for(int i=0; i<contacts.size(); i++)
		{
			ContactInfo ci = (ContactInfo) contacts.get(i);
			if(i ==0)
			{
				owner = ci.id_;
				contact = ci.emailAddress_;
			}
			else
			{
				owner = ci.id_;
				contact = contact +";"+ ci.emailAddress_;
			}
		}
		String name = submission.getName();
		String submissiontype = submission.getSubmissionType().getString();
		
		ReceiptID rid = submission.getReceiptID();
		String processid = rid.toString();
		Date timeObj = submission.getTimeStamp();
		// The timestamp pattern comes from the DATEFORMAT configuration entry, and a new formatter
		// is built on each call.
		SimpleDateFormat formatter = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
		String timestamp = formatter.format(timeObj);

		//put the status of overall receiving transaction process(timestamp) 
		//in to the live db
		if(dbHandler == null)
			dbHandler = new JDBC();
		HashMap hm = new HashMap();
		hm.put("PROCESSID",processid);
		hm.put("TIMESTAMP",timestamp);
		hm.put("STATUS",status);
		hm.put("CONTACT",contact);
		hm.put("SUBTYPE",submissiontype);
		hm.put("OWNER",owner);
		hm.put("NAME",name);

		int devViaJDBC = dbHandler.insert("TSTATUS", hm);

		// A -1 result from insert counts as failure, which is only logged at debug level and never
		// reported to the caller.
		if(devViaJDBC == -1)
		{
			_log.debug(d+" SubmissionStatusManager.putStatus("+rid+", "+status+", "+timeObj+") has failed to insert data into DB");
		}
	}
	
	public void updateStatus(String processid, String strStatus, String strOwner)
	{
		Date d = new Date();
		if(dbHandler == null)
			dbHandler = new JDBC();

		//update the TSTATUS record selected by the process id
		//if status and owner is not null, then set the new info and store it
		String strWhere = "PROCESSID ='" + (processid == null ? null : processid.replace("'", "''")) + "'";
		// Single quotes in processid are doubled before it is placed in the WHERE text, so O'Neil
		// becomes 'O''Neil'; a null id becomes the text null inside quotes.
		HashMap hm = new HashMap();
		// Only non-empty owner and status values go into the map, so a blank argument leaves that
		// column unchanged.
		if((strOwner != null) && (strOwner.length() >0))
		{
			hm.put("OWNER",strOwner);
		}
		if((strStatus != null) && (strStatus.length() >0))
		{
			hm.put("STATUS",strStatus);
		}
		
		// UPDATE_TIME is stamped only when at least one column changes; with both values empty, no
		// update runs and the failure message is logged.
		if (hm.size() > 0)
		{
			Date timeObj = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
			String strTimeStamp = formatter.format(timeObj);
			hm.put("UPDATE_TIME", strTimeStamp);
			_log.debug(d+" SubmissionStatusManager.updateStatus: \nhm="+hm.toString()+"\nwhere="+strWhere );
			int devViaJDBC = dbHandler.update("TSTATUS", hm, strWhere);
			
			if(devViaJDBC == -1)
			{
				_log.debug(d+" SubmissionStatusManager.updateStatus("+processid+", "+strStatus+", "+strOwner+") has failed to update data into DB");
			}
		}
		else
		{
			_log.debug(d+" SubmissionStatusManager.updateStatus("+processid+", "+strStatus+", "+strOwner+") has failed to update data into DB");
		}
	}
}
