package com.belvaren.InFlowSuite.EFilingServices.Notification;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Role;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This is the class that manages the delivery of notifications to EFile Users.
 * It maintains a single responsibility.
 */

public class Notification {

    /**
     * This is the log4j implementation class.
     */
    private static Logger _log = Logger.getLogger(Notification.class);

    /**
     * This sends the message to the email addresses, persons and roles named in the document.
     * @param msgs a StructuredDocument holding the message
     * @throws ProcessingException
     */

	public void send (StructuredDocument msgs) throws ProcessingException{

		SendEmail ms=new SendEmail();
        StructuredDocument msg = null;
		// Set to 1 only after doSend returns, and doSend throws on any failure, so 1 means at
		// least one message went out.
		int mailSent = 0;
		try {
			String content = msgs.getAttributeValue(FieldNames.CONTENT);
			String subject = msgs.getAttributeValue(FieldNames.SUBJECT);
			String returnMail = SystemConfiguration.getString("RETURNMAIL");
			String noEmailImpl = SystemConfiguration.getString("NOEMAILIMPL");
            NotificationImpl notImpl = null;
			boolean doImpl = false;
			//if there is something in the field, the users of a role without an email address
            // are collected and passed to the implementation class named there
			if (noEmailImpl.length()>0)
				doImpl = true;
			// Holds the ids of role members who have no address. It fills only when NOEMAILIMPL
			// names a class, so that class is loaded only in that case.
			Vector invalidEmail = new Vector();
			User user = new User();
			//first send for any fix list of emails
			String[] msgEmailAddr = msgs.getAllAttributeValues(FieldNames.EMAILADDRESS,null);
			// Recipients go out in three passes: fixed addresses, then persons, then role members.
			// A failed send is logged and the remaining recipients are still tried.
			if(msgEmailAddr.length > 0){
				for(int j=0; j < msgEmailAddr.length; j++){
                    if (!trySend(ms, msgEmailAddr[j], returnMail, subject, content)) continue;
                    _log.debug("* An Email sent to " + msgEmailAddr[j] + "\"" + subject + "\"");
					mailSent = 1;
				}
			}
			//next send an email for the list Person entries
			String[] message = msgs.getAllAttributeValues(FieldNames.PERSON,null);
			if(message.length > 0){
				String[] emails;
				for(int i=0 ; i < message.length ; i++){
					emails = user.getAllEmail(message[i]);
					if(emails.length > 0){
						for(int j =0; j < emails.length; j++){
                            if (!trySend(ms, emails[j], returnMail, subject, content)) continue;
                            _log.debug("* An Email sent to " + emails[j] + "\"" + subject + "\"");
							mailSent = 1;
						}
					}
				}
			}

			//lastly send an email for the list of roles because a role can contain more
			//than one user and we need to send an email to each user with a unique email
			//address


			String emailforRole = "";
			String[] role = msgs.getAllAttributeValues(FieldNames.ROLE,null);
			if(role.length > 0 ){
				for(int j=0 ; j < role.length; j++){
					//Special code is put in to handle the case of notifying the eFilAdministrator. If
					//any notification is sent directly to EFilAdministrator then that one will get it.
					if(role[j].equals(User.EFILEADMINISTRATOR)){
						// For this role only the first address is used, while other roles send to
						// every address of every member.
						emailforRole = user.getFirstEmail(role[j]);
                        if (!trySend(ms, emailforRole, returnMail, subject, content)) continue;
                        _log.debug("* An Email sent to " + emailforRole + "\"" + subject + "\"");
						mailSent = 1;
					}else{
						// No address is dropped as a duplicate, so a user named as a person and
						// also in a role, or in two roles, gets the message more than once.
						String[] users = Role.getUsers(role[j]);
						int nbUsers = users.length;
						if (nbUsers > 0) {
							for (int i=0 ; i < nbUsers; i++){
								String[] emails = user.getAllEmail(users[i]);
								if(emails.length > 0) {
									for(int k=0; k < emails.length; k++){
                                        if (!trySend(ms, emails[k], returnMail, subject, content)) continue;
                                        _log.debug("* An Email sent to " + emails[k] + "\"" + subject + "\"");
										mailSent = 1;
									}
								} else {
									if (doImpl)	//if there is no email to be sent, add the userid to the invalidEmail list
										invalidEmail.add(users[i]);
								}
							}
						}
					}
				}

				//CLASS IMPLEMENTATION FOR NOEMAIL
                if (invalidEmail.size() > 0) {
                	// The named class needs a public no-argument constructor and must implement
                	// NotificationImpl. Otherwise the cast or newInstance fails and the whole call
                	// ends in the catch below.
                	Class impl = Class.forName(noEmailImpl);
                	notImpl = (NotificationImpl) impl.newInstance();
                	notImpl.processInvalid(invalidEmail);
                }
			}
			
		} catch (Exception e) {
            _log.error("Notification : No email sent.", e);
			throw new ProcessingException(ErrorType.MESSAGINGEXCEPTION,e.getMessage());
		}
		// A document that names nobody reachable, or only role members without addresses, ends
		// here.
		if (mailSent == 0) {
            _log.debug("Notification : No email sent.");
            throw new ProcessingException(ErrorType.MAILUNSENDABLE);
        }
	}
	
	/**
	 * Send a notification with a vector of attachments.
	 * @param to String
	 * @param subject String
	 * @param text String
	 * @param attachments Vector
	 * @throws ProcessingException
	 */
	public void send(String to, String subject, String text, Vector attachments) throws ProcessingException {
		String from = SystemConfiguration.getString("RETURNMAIL");
		SendEmail ms=new SendEmail();

		try {
			ms.doSend(to, from, subject, text, attachments);
            _log.debug("* An Email sent to " + to + "\"" + subject + "\"");
		} catch (Exception e) {
            _log.error("Notification : No email sent due to Exception", e);
            throw new ProcessingException(ErrorType.MESSAGINGEXCEPTION,
                                          e.getMessage());
		}
	}

	private boolean trySend(SendEmail ms, String to, String from, String subject, String content) {
		try {
			ms.doSend(to, from, subject, content);
			return true;
		} catch (Exception e) {
			_log.error("Notification : Email to " + to + " not sent.", e);
			return false;
		}
	}

} /* end of class */
