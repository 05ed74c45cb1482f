/*
 * Turns a status rule's settings into status records, status-change messages and notification
 * e-mails for submissions. Each rule value is read from ruleInfo_, a map set by init, and most
 * outputs depend on it: internalStatus goes into every status-change message, updateExternal gates
 * every database write, and the e-mail keys shape each notice body and subject. The
 * sendUpdateMessage overloads put a StatusChangeRequest on a JMS queue. The statusNotify overloads
 * build notification documents for administrator, owner, recipient or role destinations. The
 * statusUpdate overloads write the TSTATUS table through one JDBC handler that all instances
 * share.
 */
package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Role;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.RecipientInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Vector;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * Holds no per-call state except ruleInfo_, inherited from EFileRule, so the getters below return
 * null until init has supplied the map.
 */
public class IStatusRule extends EFileRule
{
    /**
     * One handler for all instances, created lazily by the first statusUpdate call that needs it
     * and reused afterwards.
     */
    private static JDBC dbHandler = null;

  // Constants for use with rules
  private static final String OWNER_ = "OWNER";
  /**
   * This token and OWNER_ are the destination tokens that statusNotify(Submission, ...) recognises
   * in emailDestination besides User.EFILEADMINISTRATOR. They are matched with equals, so the case
   * must be exact.
   */
  private static final String RECIPIENT_ = "RECIPIENT";
  /**
   * Read from configuration once, when the class loads. When it is non-null, it is appended to the
   * owner, recipient and id-based notice bodies, but not to the administrator body.
   */
  private static final String outsideURL = SystemConfiguration.getString("OUTSIDEURL");

    private static final Logger _log = Logger.getLogger(IStatusRule.class);

    /**
     * Each rule getter follows one pattern: a present key maps to a Vector, and element 0 is
     * returned as a String. An absent key gives null. A key holding an empty Vector would make
     * get(0) throw ArrayIndexOutOfBoundsException.
     */
    public String getEmailBody()
    {
        if (ruleInfo_.containsKey("emailBody"))
            return (String) ((Vector)(ruleInfo_.get("emailBody"))).get(0);
        return null;
    }

    public String getEmailPreamble()
    {
        if (ruleInfo_.containsKey("emailPreamble"))
            return (String) ((Vector)(ruleInfo_.get("emailPreamble"))).get(0);
        return null;
    }  

    // provide a comma-seperated list of TO's for emails e.g., recipient,owner
    public String getEmailDestination()
    {
        // The value is a comma-separated token list. It is split by the statusNotify methods
        // without trimming, so a token with a leading space matches no destination.
        if (ruleInfo_.containsKey("emailDestination"))
            return (String) ((Vector)(ruleInfo_.get("emailDestination"))).get(0);
        return null;
    }  

    public String getEmailSubject()
    {
        if (ruleInfo_.containsKey("emailSubject"))
            return (String) ((Vector)(ruleInfo_.get("emailSubject"))).get(0);
        return null;
    }  

    public String getInternalStatus()
    {
        if (ruleInfo_.containsKey("internalStatus"))
            return (String) ((Vector)(ruleInfo_.get("internalStatus"))).get(0);
        return null;
    }  

    // Update External == value that will be written in DB/Status as the status
    public String getUpdateExternal()
    {
        // When this value is null or empty, every statusUpdate overload logs a warning and returns
        // without touching the database.
        if (ruleInfo_.containsKey("updateExternal"))
            return (String) ((Vector)(ruleInfo_.get("updateExternal"))).get(0);
        return null;
    }  

    public String getIncludeSubmissionError()
    {
        // Only the exact string "True" turns on the error listing. Any other value, including
        // "true", leaves it out.
        if (ruleInfo_.containsKey("includeSubmissionError"))
            return (String) ((Vector)(ruleInfo_.get("includeSubmissionError"))).get(0);
        return null;
    }  

    public String getIncludeReceiptInSubject()
    {
        if (ruleInfo_.containsKey("includeReceiptInSubject"))
            return (String) ((Vector)(ruleInfo_.get("includeReceiptInSubject"))).get(0);
        return null;
    }

    public String getIncludeSubmissionType()
    {
        // This flag is read the other way from the other flags: null as well as "True" includes
        // the submission type in the owner notice. Only an explicit other value suppresses it.
        if (ruleInfo_.containsKey("includeSubmissionType"))
            return (String) ((Vector)(ruleInfo_.get("includeSubmissionType"))).get(0);
        return null;
    }

    public String getReceiptLabel()
    {
        if (ruleInfo_.containsKey("receiptLabel"))
            return (String) ((Vector)(ruleInfo_.get("receiptLabel"))).get(0);
        return null;
    }

    /**
     * Replaces the whole rule map. Every getter reads straight from it, so later changes to the
     * passed HashMap show up in the getters.
     */
    public void init(HashMap ri)
    {
        ruleInfo_ = ri;
    
        Object key = (Object) null;
       Object value = (Object) null;
    
    }

    /**
     * Sends one StatusChangeRequest for a single id. The id goes in as both RECEIPT_ID and
     * PROCESS_ID, and INT_STATUS is whatever internalStatus the rule holds, including null.
     */
    public void sendUpdateMessage(String subType, String id, JMSProducer jmsp, QueueSession qSession)
    {
        try
        {
    	    // A new SimpleDateFormat is built on each call from the DATEFORMAT setting, so no
    	    // formatter is shared between threads.
    	    DateFormat dFormat = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
        	String upTime = dFormat.format(new Date());
    	
	        // Now create StatusUpdate message
	        HashMap responses = new HashMap();
	        responses.put("SUBMISSION_TYPE", subType);
	        responses.put("RECEIPT_ID", id);
	        responses.put("PROCESS_ID", id);    	
	        responses.put("INT_STATUS", getInternalStatus());
	        responses.put("UPDATE_TIME", upTime);
	        // A ProcessingException from the send is logged and swallowed, so callers get no sign
	        // that the message was not queued.
	        jmsp.send(new MessageDocument("StatusChangeRequest", "", responses), qSession);
    	
        }
        catch (ProcessingException e)
        {
        	_log.error("IStatusRule.statusUpdate() has ProcessingException at JMSProducer(MessageDocument, QueueSession)",e);
	  }

    }
  
    /**
     * Sends one StatusChangeRequest for many ids: the map's keys become the id Vector, and its
     * values become a parallel INFO Vector.
     */
    public void sendUpdateMessage(String subType, HashMap infos, JMSProducer jmsp, QueueSession qSession)
    {
        try
        {
	        DateFormat dFormat = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
	        String upTime = dFormat.format(new Date());
	        Vector id  = new Vector();
	        Vector info = new Vector();
	        Set s = infos.keySet();
	        String key = null;
	        
	        // Both Vectors are filled in the same iteration, so index i of INFO belongs to index i
	        // of the ids. For example, {A=x, B=y} gives ids [A,B] and info [x,y] in whatever order
	        // the key set yields. Values must be Strings or the cast throws ClassCastException.
	        for(Iterator it = s.iterator();it.hasNext();)
	        {
	        	key = (String) it.next();
	        	id.add(key);
	        	info.add((String)infos.get(key));
        	
	        }
	        
	        // Now create StatusUpdate message
	        HashMap responses = new HashMap();
	        responses.put("SUBMISSION_TYPE", subType);
	        // The same Vector object is stored under both RECEIPT_ID and PROCESS_ID.
	        responses.put("RECEIPT_ID", id);
	        responses.put("PROCESS_ID", id);    	
	        responses.put("INT_STATUS", getInternalStatus());
	        responses.put("UPDATE_TIME", upTime);
	        responses.put("INFO", info);        
	        	        
	        jmsp.send(new MessageDocument("StatusChangeRequest", "", responses), qSession);
    	  
        }
        catch (ProcessingException e)
        {
            _log.error("IStatusRule.statusUpdate() has ProcessingException at JMSProducer(MessageDocument, QueueSession)",e);
	  }
    }
      

   /**
    * Same as the single-id form, except that the caller's Vector is placed directly under
    * RECEIPT_ID and PROCESS_ID, and only one message is sent for the whole list.
    */
   public void sendUpdateMessage(String subType, Vector ids, JMSProducer jmsp, QueueSession qSession)
   {
     try
       {
    	   DateFormat dFormat = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));
    	   String upTime = dFormat.format(new Date());    	
    	   // Now create StatusUpdate message
    	   HashMap responses = new HashMap();
    	   responses.put("SUBMISSION_TYPE", subType);
    	   responses.put("RECEIPT_ID", ids);
    	   responses.put("PROCESS_ID", ids);    	
    	   responses.put("INT_STATUS", getInternalStatus());
    	   responses.put("UPDATE_TIME", upTime);
    	   jmsp.send(new MessageDocument("StatusChangeRequest", "", responses), qSession);
     }
     catch (ProcessingException e)
       {
         _log.error("IStatusRule.statusUpdate() has ProcessingException at JMSProducer(MessageDocument, QueueSession)",e);
       }
   }
  
  
  
    /**
     * Walks the emailDestination tokens and sends one notification per administrator or owner
     * token and one per recipient for a recipient token. Unknown tokens send nothing.
     * getReceiptID() must be non-null, because toString is called on it before the try block.
     */
    public void statusNotify(Submission theSubmission, JMSProducer jmsp, QueueSession qSession)
    {
        String receipt  = theSubmission.getReceiptID().toString();
        LinkedList eAL = theSubmission.getErrors();

    try
    {
       // NOTIFICATION MESSAGE
       String processId = receipt;
       String destination = getEmailDestination();
       // Stays 1 while commas remain. It drops to 0 once the last token has been taken, which ends
       // the loop after that token is handled.
       int tryAgain = 1;
       // A single map serves every token. A key written by an earlier branch, such as
       // RECIPIENT_NAME, is still present in messages sent for later tokens.
       HashMap responses = new HashMap();

       if(destination != null && destination != "")
       {
         // Include loop such that multiple destinations can be acheived with minimal LOC
        String theDest = null;
    
          while(tryAgain != 0)
          {
            // use the Destination String and match elements with constants
            if(destination.indexOf(",") != -1)
            {
              // With "OWNER,RECIPIENT", the first pass takes "OWNER" and leaves "RECIPIENT". The
              // second pass finds no comma, takes "RECIPIENT" and stops. A trailing comma yields a
              // final empty token that matches nothing.
              theDest = destination.substring(0, destination.indexOf(","));
              destination = destination.substring(destination.indexOf(",") + 1);
            }
            else
            {
              theDest = destination;
              tryAgain = 0;
            }

            // Now, figure out actual destination
            if(theDest.equals(User.EFILEADMINISTRATOR))
            {
              // Administrator notice: the body is the preamble line, the receipt line, the
              // optional error list and the rule's canned body. The outside URL is not added here.
              String preamble = "";
              String subject = "";
              String body;
      
                // PREAMBLE
                if(getEmailPreamble() != null && !"".equals(getEmailPreamble()))
                  preamble = preamble + getEmailPreamble() + "\r\n";

                // receiptLabel
                if(getReceiptLabel() != null && !"".equals(getReceiptLabel()))
                    body = preamble + getReceiptLabel() + receipt + "\r\n";
                else
                    body = preamble + "Receipt No.:" + receipt + "\r\n";

               // Add submission errors if instructed by rule
               if(getIncludeSubmissionError() != null && "True".equals(getIncludeSubmissionError()))
                {
                 // With the error flag on, an empty error list still produces a line, the
                 // help-desk text, so the section is never silently blank.
                 if(eAL.size() > 0)
                 {
                   body = body + "The following errors were detected:\r\n";
                   for(int i = 0; i < eAL.size(); i++)
                   {
                     ProcessingError pE = (ProcessingError) eAL.get(i);

                     // Errors are numbered from 0. Two errors give lines such as "   Error: 0
                     // <type> <level> <extra>" and "   Error: 1 ...".
                     body = body + "   Error: " + Integer.toString(i);
                     body = body + " " + pE.getErrorTypeString();
                     body = body + " " + pE.getErrorLevelString();
                     body = body + " " + pE.getExtraInfo();
                     body = body + "\r\n";
                   }
                  }
                 else
                   body = body + "Unknown error. Please contact your help desk\r\n";
                 }
    
                 // Add any canned body stuff requested by Rule
                 if(getEmailBody() != null && !"".equals(getEmailBody()))
                   body = body + getEmailBody();

                 // Done after all text is joined, so a '|' in the preamble, the canned body or an
                 // error's extra info also becomes a newline.
                 body = body.replace('|', '\n');
				 // The address comes from User.getFirstEmail for the token itself, not from the
				 // submission.
				 responses.put(FieldNames.EMAILADDRESS,User.getFirstEmail(theDest));
                 responses.put(FieldNames.CONTENT, body);

                 // SUBJECT
                 if(getEmailSubject() != null && !"".equals(getEmailSubject()))
                   subject = subject + getEmailSubject();
                 else
                   subject = subject + "Receive notice";

               // Is receipt number to be part of subject? -- not default
                if(getIncludeReceiptInSubject() != null && "True".equals(getIncludeReceiptInSubject()))
                {
                  // The receipt is appended after a space. For example, subject "Receive notice"
                  // and receipt 123 give "Receive notice 123".
                  subject = subject + " " + processId;
                  }

                  responses.put(FieldNames.SUBJECT, subject);

                  // A ProcessingException here jumps to the catch below, so tokens after this one
                  // in the list are not processed.
                  jmsp.send(new MessageDocument("notification", "", responses), qSession);
                }
            else if(theDest.equals(OWNER_))
            {
              // obtain Owner information; should be at element #0
        	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss z");
        	  // The submission's own timestamp is formatted with a fixed pattern, not the
        	  // DATEFORMAT setting used for status records.
        	  String receiveTime = sdf.format(theSubmission.getTimeStamp());
              String preamble = "";
              String subject = "";
              String body;
            
              // PREAMBLE
              if(getEmailPreamble() != null && !"".equals(getEmailPreamble()))
                  preamble = preamble + getEmailPreamble() + "\r\n";

             body = preamble
                    + "Your submission was received at " 
                    +  receiveTime
                    + "\r\n";
                    
               // The type line sits between the received-at line and the receipt line. For this
               // branch the receipt line follows the preamble and time, not the preamble alone.
               if(getIncludeSubmissionType() == null || "True".equals(getIncludeSubmissionType()))
               {
               
                 body = body + "Type :" 
                             + theSubmission.getSubmissionType().getString() 
                             + "\r\n";
               }
               // receiptLabel   
               if(getReceiptLabel() != null && !"".equals(getReceiptLabel()))
                   body = body + getReceiptLabel() + receipt + "\r\n";
               else
                   body = body + "Receipt No.:" + receipt + "\r\n";

               // Add submission errors if instructed by rule
               if(getIncludeSubmissionError() != null && "True".equals(getIncludeSubmissionError()))
                {
                  if(eAL.size() > 0)
                  {
                    body = body + "The following errors were detected:\r\n";
                    for(int i = 0; i < eAL.size(); i++)
                    {
                      ProcessingError pE = (ProcessingError) eAL.get(i);

                      body = body + "   Error: " + Integer.toString(i);
                      body = body + " " + pE.getErrorTypeString();
                      body = body + " " + pE.getErrorLevelString();
                      body = body + " " + pE.getExtraInfo();
                      body = body + "\r\n";
                    }
                  }
                  else
                  {
                    body = body + "Unknown error. Please contact your help desk\r\n";
                  }
                }

                // Add any canned body stuff requested by Rule
                if(getEmailBody() != null && !"".equals(getEmailBody()))
                  body = body + getEmailBody();

                // See if a global URL variable has been set
                if(outsideURL != null)
                	body = body + outsideURL;
                	
                // The outside URL is appended before this replacement, so a '|' in it also becomes
                // a newline.
                body = body.replace('|', '\n');

                Vector contacts = theSubmission.getContacts();
                // Only the first contact is addressed. An empty contacts Vector makes get(0)
                // throw, and that exception is not a ProcessingException, so it is not caught
                // here.
                String contactID = ((ContactInfo) contacts.get(0)).id_;
                String to = ((ContactInfo) contacts.get(0)).emailAddress_;

                responses.put(FieldNames.EMAILADDRESS, to);
                responses.put(FieldNames.CONTENT, body);

                // SUBJECT
                if(getEmailSubject() != null && !"".equals(getEmailSubject()))
                  subject = subject + getEmailSubject();
                else
                  subject = subject + "Confirmation";

               // Is receipt number to be part of subject? -- not default
                if(getIncludeReceiptInSubject() != null && "True".equals(getIncludeReceiptInSubject()))
                {
                  subject = subject + " " + processId;
                  }

                  responses.put(FieldNames.SUBJECT, subject);
                  jmsp.send(new MessageDocument("notification", "", responses), qSession);
                }
                else if(theDest.equals(RECIPIENT_))
                {
                  // SEND EMAIL to recipient(s)

                  // Gather and add TO information to the responses
                 	String preamble = "";
                 	// Recipient notice: one body and one subject are built once, then sent to each
                 	// recipient in turn. Unlike the administrator branch, the canned body here is
                 	// followed by a line break.
                 	String subject = "";
                 	String body;

              		// PREAMBLE
                	if(getEmailPreamble() != null && !"".equals(getEmailPreamble()))
                 		preamble = preamble + getEmailPreamble() + "\r\n";

             		// receiptLabel
                	if(getReceiptLabel() != null && !"".equals(getReceiptLabel()))
                  		  body = preamble + getReceiptLabel() + receipt + "\r\n";
                	else
                    	body = preamble + "Receipt No.:" + receipt + "\r\n";

              		// Add submission errors if instructed by rule
               		if(getIncludeSubmissionError() != null && "True".equals(getIncludeSubmissionError()))
                	{
                 		if(eAL.size() > 0)
                 		{
                   			body = body + "The following errors were detected:\r\n";
                   			for(int i = 0; i < eAL.size(); i++)
                   			{
                     			ProcessingError pE = (ProcessingError) eAL.get(i);

                     			body = body + "   Error: " + Integer.toString(i);
                     			body = body + " " + pE.getErrorTypeString();
                     			body = body + " " + pE.getErrorLevelString();
                     			body = body + " " + pE.getExtraInfo();
                     			body = body + "\r\n";
                   			}
                  		}
                 		else
                   			body = body + "Unknown error. Please contact your help desk\r\n";
                 	}
    
                 	// Add any canned body stuff requested by Rule
                 	if(getEmailBody() != null && !"".equals(getEmailBody()))
                   		body = body + getEmailBody() + "\r\n";

                    // See if a global URL variable has been set
                    if(outsideURL != null)
                	 body = body + outsideURL;

                 	body = body.replace('|', '\n');

                 	
                 	// Each recipient overwrites RECIPIENT_NAME and EMAILADDRESS in the shared map
                 	// before its own send below.
                 	Vector vRI = theSubmission.getRecipients();
                 	RecipientInfo rI = null;           	
                 	String toName = null;
                 	
                	 // Content and subject are set before the loop because they are the same for
                	 // every recipient. Only the name and address change per send.
                	 responses.put(FieldNames.CONTENT, body);

                 // SUBJECT
                 	if(getEmailSubject() != null && !"".equals(getEmailSubject()))
                   		subject = subject + getEmailSubject();
                 	else
                   		subject = subject + "Receive notice";

               	// Is receipt number to be part of subject? -- not default
                	if(getIncludeReceiptInSubject() != null && "True".equals(getIncludeReceiptInSubject()))
                	{
                  		subject = subject + " " + processId;
                	}

                  	responses.put(FieldNames.SUBJECT, subject);
                 	// An empty recipient Vector sends nothing for this token. Each iteration sends
                 	// a separate document.
                 	for(int i = 0; i < vRI.size(); i++)
                 	{
                 		rI = (RecipientInfo)vRI.get(i);
                 		toName = rI.name_;
                 		responses.put(FieldNames.RECIPIENT_NAME,toName);
                 		// The recipient's notifyEmailAddress_ is resolved through
                 		// User.getFirstEmail, in the same way the administrator token is resolved.
                 		String nea = User.getFirstEmail(rI.notifyEmailAddress_);
                 		responses.put(FieldNames.EMAILADDRESS, nea);
                  		jmsp.send(new MessageDocument("notification", "", responses), qSession);
                 	}
        		}
            }
          }
        }
        catch (ProcessingException e)
        {
          // The whole method shares one try block, so any ProcessingException ends the processing
          // of all remaining destinations as well.
          _log.error("IStatusRule.statusNofigy(" + receipt + ",jms,qSession) got ProcessingException" + e.getLocalizedMessage(),e);
        }
      }

  
    /*
     * @param subType submission type
     * @param id String id (receiptid or processid)
     */
    public void statusNotify(String subType, String id, JMSProducer jmsp, QueueSession qSession)
    {
        // Builds a single notice for a bare id. It has no error list, and subType is not used in
        // the message. All resolved people are collected into one PERSON Vector, which is sent as
        // one document.
        try
        {
          String subject = "";
          String preamble = "";
          String body;

		      // PREAMBLE
          if(getEmailPreamble() != null && !"".equals(getEmailPreamble()))
              preamble = preamble + getEmailPreamble() + "\r\n";

                // receiptLabel
           if(getReceiptLabel() != null && !"".equals(getReceiptLabel()))
              body = preamble + getReceiptLabel() + id + "\r\n";
           else
              body= preamble + "Receipt No.:" + id + "\r\n";

            // Add any canned body stuff requested by Rule
            if(getEmailBody() != null && !"".equals(getEmailBody()))
              body = body + getEmailBody() + "\r\n";

            // See if a global URL variable has been set
            if(outsideURL != null)
            	body = body + outsideURL;

            // Convert from "|" (which can be used in XML) to CR/LF in Java
            body = body.replace('|', '\n');

            // The content and subject do not depend on the destination, so they are set once
            // before the destinations are resolved.
            HashMap responses = new HashMap();
            responses.put(FieldNames.CONTENT, body);          

						// SUBJECT
            if(getEmailSubject() != null && !"".equals(getEmailSubject()))
                subject = subject + getEmailSubject();
            else
                subject = subject + "NOTICE";


              // Is receipt number to be part of subject? -- not default
						if(getIncludeReceiptInSubject() != null && "True".equals(getIncludeReceiptInSubject()))
						{
                  			subject = subject + " " + id;
      					}

      				responses.put(FieldNames.SUBJECT, subject);

					 String destination = getEmailDestination();
		             int tryAgain = 1;
		             String theDest = null;
		             int pointer = 0;
		             Vector vDestinations = new Vector();
		             String[] users;

					// Nothing is sent when emailDestination is null or empty, because the send is
					// inside this block.
					if(destination != null && !"".equals(destination))
					{
				   
					// Include loop such that multiple destinations can be acheived with minimal LOC
		               while(tryAgain != 0)
        		       {
		                // use the Destination String and match elements with constants
						if((pointer = destination.indexOf(","))!= -1)
						{
                  			// The comma index is kept in pointer, so it is computed once per pass.
                  			// For "ADMIN,ROLE1", the first pass takes "ADMIN" and leaves "ROLE1".
                  			theDest = destination.substring(0, pointer);
                  			destination = destination.substring(pointer + 1);
               			}
              			else
              			{
                			theDest = destination;
                			tryAgain = 0;
              			}

              				// Now, figure out actual destination
              			if(theDest.equals(User.EFILEADMINISTRATOR))
              			{
                			// The contains check keeps the administrator in the list once, however
                			// often the token repeats.
                			if(!vDestinations.contains(User.EFILEADMINISTRATOR))
                				vDestinations.add(User.EFILEADMINISTRATOR);
              			}
              			else
              			{
               				// Any token other than the administrator is treated as a role name and
               				// expanded to user names for this id. Each name is added only if it is
               				// not already in the list, so users who share roles appear once.
               				users = Role.getUsers(theDest,id);
                			for(int i = 0; i < users.length; i++)
                				if(!vDestinations.contains(users[i]))
                    				vDestinations.add(users[i]);

              			}
      				}

      				// The list may be empty if every role has no users, and the document is still
      				// sent with an empty PERSON Vector.
      				responses.put(FieldNames.PERSON, vDestinations);
					jmsp.send(new MessageDocument("notification", "", responses), qSession);
		}
  }

      catch (ProcessingException e)
      {
        // Failures on this path are logged at debug level, while the Submission-based notifier
        // logs at error level.
        _log.debug("IStatusRule.statusNotify(" + id + ",jms,qSession) got ProcessingException" + e.getLocalizedMessage(),e);
      }
  }

     /**
      * Calls the single-id notifier once per element, so each id gets its own document. Every
      * element must be a String.
      */
     public void statusNotify(String subType, Vector ids, JMSProducer jmsp, QueueSession qSession)
     {
         // NOTIFICATION MESSAGE
         for(int i = 0; i < ids.size(); i++)
         {
        	// Each call handles its own ProcessingException, so a failure for one id does not stop
        	// the ones after it.
        	statusNotify(subType, (String)ids.get(i), jmsp, qSession);
         }
     }
      

/* Status and Receipt/Process Id are determined from theSubmission */

    public void statusUpdate(Submission theSubmission )
    {
        // Writes the status row for a submission. An internal status of "Received" inserts a new
        // row; any other status updates the existing row keyed by receipt id.
        if(getUpdateExternal() == null || getUpdateExternal().equals(""))
        {
            _log.warn("Status update for Submission has UpdateExternal=\""
                    + getUpdateExternal()
                    + "\" doing nothing");
            return;
        }
    String receiptID = theSubmission.getReceiptID().toString();
    DateFormat dFormat = new SimpleDateFormat(SystemConfiguration.getString("DATEFORMAT"));

    // This check-then-create runs without a lock on the shared static field.
    if(dbHandler == null)
        dbHandler = new JDBC();
    
    HashMap data = new HashMap();
    data.put("STATUS", getUpdateExternal());
    
    // internalStatus must be set, because equals is called on it. A null value throws
    // NullPointerException here.
    if(getInternalStatus().equals("Received"))
    {
            Vector contacts = theSubmission.getContacts();
            String contactID = "";
            String to = "";

            // The first contact supplies both OWNER (its id) and CONTACT (its e-mail). An empty
            // contacts list throws before any insert.
            contactID = ((ContactInfo) contacts.get(0)).id_;
            to = ((ContactInfo) contacts.get(0)).emailAddress_;

            String ts = dFormat.format(theSubmission.getTimeStamp());
            String upTime = dFormat.format(new Date());
            String subType = theSubmission.getSubmissionType().getString();
            String name = theSubmission.getName();

            data.put("PROCESSID", receiptID);
            data.put("TIMESTAMP", ts);
            data.put("UPDATE_TIME", upTime);
            data.put("NAME", name);
            data.put("CONTACT", to);
            data.put("SUBTYPE", subType);
            data.put("OWNER", contactID);

            // A non-positive count is only logged at debug level. No update is tried as a fallback
            // on this path.
            if(!(dbHandler.insert("TSTATUS", data) > 0))
                _log.debug("IStatusostatusUpdate(" + theSubmission.getSubmissionType().getString() + ") for internal status as " + getInternalStatus()
                    + " has failed to insert data into DB");

   }
   else
   {
            Date upDate = new Date();
            String dateString = dFormat.format(upDate);
            // UPDATE_TIME holds the formatted text, as on the insert path.
            data.put("UPDATE_TIME", dateString);
            // Only STATUS and UPDATE_TIME change, on rows whose PROCESSID equals the receipt id.
            // If no row matches, the change is lost and only logged.
            HashMap cond = new HashMap();
            cond.put("PROCESSID", receiptID);

            if(!(dbHandler.update("TSTATUS", data, cond) > 0))
                _log.debug("IStatusostatusUpdate(" + theSubmission.getSubmissionType().getString() + ") for internal status as " + getInternalStatus()
                     + " has failed to update data into DB");
   }

  }
    /**
     * Upsert of STATUS and UPDATE_TIME for one process id. iStat is used only in log text and is
     * not stored.
     */
    public void statusUpdate(String id, String upTime, String iStat)
    {
      // If getUpdateExternal() returns null or "", bail
       if(getUpdateExternal() == null || getUpdateExternal().equals(""))
       {
            _log.warn("Status update for procID=" + id
                    + " upTime=" + upTime
                    + " iStat=" + iStat
                    + " has UpdateExternal=\"" + getUpdateExternal()
                    + "\" doing nothing");
           return;
       }
       String processID = id;

        if(dbHandler == null)
            dbHandler = new JDBC();
        HashMap data = new HashMap();
        data.put("STATUS", getUpdateExternal());
        data.put("UPDATE_TIME", upTime);
        HashMap cond = new HashMap();
        cond.put("PROCESSID", processID);
          // The update runs first. A count of 0 means no row had this PROCESSID, so the same data
          // plus PROCESSID is inserted instead. A failed insert is only logged at debug level.
          if(!(dbHandler.update("TSTATUS", data, cond) > 0))
          {
                // PROCESSID is added only on the insert path, so the update never rewrites the key
                // it matches on.
                data.put("PROCESSID", id);

                if(!(dbHandler.insertWithBind("TSTATUS", data)))
                    _log.debug("IStatusostatusUpdate(" +id + ", "+upTime+ ", "+iStat+") for internal status as " + getInternalStatus()
                         + " has failed to update data into DB");
          }

  }
    /**
     * Same upsert as the three-argument form, with INFO also written. INFO is written even when it
     * is null.
     */
    public void statusUpdate(String id, String info, String upTime, String iStat)
    {
        if(getUpdateExternal() == null || getUpdateExternal().equals(""))
        {
            _log.warn("Status update for procID=" + id
                    + " info=" + info
                    + " upTime=" + upTime
                    + " iStat=" + iStat
                    + " has UpdateExternal=\"" + getUpdateExternal()
                    + "\" doing nothing");
            return;
    }
       String processID = id;

        if(dbHandler == null)
            dbHandler = new JDBC();
        HashMap data = new HashMap();
        data.put("STATUS", getUpdateExternal());
        data.put("INFO", info);
        data.put("UPDATE_TIME", upTime);
        HashMap cond = new HashMap();
        cond.put("PROCESSID", processID);

            if(!(dbHandler.update("TSTATUS", data, cond) > 0))
            {
                data.put("PROCESSID", id);
                if(!(dbHandler.insertWithBind("TSTATUS", data)))
                    _log.debug("IStatusostatusUpdate(" +id + ", "+upTime+ ", "+iStat+") for internal status as " + getInternalStatus()
                               + " has failed to update data into DB");
            }

  }

    /**
     * Upsert that also records OWNER. INFO is written only when it is given, so an update with
     * null info keeps the row's existing INFO.
     */
    public void statusUpdate(String id, String info, String upTime, String iStat, String owner)
    {
        if(getUpdateExternal() == null || getUpdateExternal().equals(""))
        {
            _log.warn("Status update for procID=" + id
                    + " info=" + info
                    + " upTime=" + upTime
                    + " iStat=" + iStat
                    + " owner=" + owner
                    + " has UpdateExternal=\"" + getUpdateExternal()
                    + "\" doing nothing");
            return;
        }
        String processID = id;

        if(dbHandler == null)
            dbHandler = new JDBC();
        HashMap data = new HashMap();
        data.put("STATUS", getUpdateExternal());
        if(info != null)
            data.put("INFO", info);
        // OWNER is always written, even when the given owner is null.
        data.put("OWNER", owner);
        data.put("UPDATE_TIME", upTime);
        HashMap cond = new HashMap();
        cond.put("PROCESSID", processID);

            if(!(dbHandler.update("TSTATUS", data, cond) > 0))
            {
                data.put("PROCESSID", id);
                if(!(dbHandler.insertWithBind("TSTATUS", data)))
                    _log.debug("IStatusostatusUpdate(" +id + ", "+upTime+ ", "+iStat+") for internal status as " + getInternalStatus()
                               + " has failed to update data into DB");
            }

    }
}
