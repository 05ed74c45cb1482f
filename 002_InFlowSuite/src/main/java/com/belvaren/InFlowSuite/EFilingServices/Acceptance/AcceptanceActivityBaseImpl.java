/*
 * Accepts or rejects each Submission taken off the acceptance queue. The constructor builds the
 * rule sets, a DataStorage and two JMS producers with their sessions once, and flags success in
 * constructed. processMessage runs the construction, submission and form validation rules unless
 * the submission is already fatal. It then stores the submission and, depending on storage and
 * error level, records Accepted and calls the subclass's forwardSubmission, or records Rejected.
 * Rejection passes both the receipt and the notification producers to the status rules, while
 * acceptance passes only the notification producer.
 */
package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.RuleClasses.FormValidationRuleSet;
import com.belvaren.InFlowSuite.Operational.RuleClasses.StatusChangeRuleSet;
import com.belvaren.InFlowSuite.Operational.RuleClasses.SubmissionConstructionRuleSet;
import com.belvaren.InFlowSuite.Operational.RuleClasses.SubmissionValidationRuleSet;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Date;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * Base AcceptanceActivity implementation. Runs the rule sets on each Submission,
 * stores it and then either forwards and accepts it or rejects it.
 * <p>Submission are rejected if they reach a fatal error level or cannot be stored.</p>
 * 
 */
public abstract class AcceptanceActivityBaseImpl implements AcceptanceActivity
{

	/**
	 * Its storeSubmission result chooses between the accept/reject decision and an immediate
	 * rejection.
	 */
	private DataStorage storer;
	private SubmissionConstructionRuleSet subRuleSet;
	private SubmissionValidationRuleSet subValSet;
	private FormValidationRuleSet valRuleSet;
	private StatusChangeRuleSet  stsRuleSet;
	
	private JMSProducer notification;
	private QueueSession notSession;
	
	/**
	 * Passed to the status rules only on rejection.
	 */
	private JMSProducer receiptManager;
	private QueueSession rmSession;

	/**
	 * Loaded by name in the constructor and used for the isInstance test in processMessage.
	 */
	private Class        submissionClass;
	private Class        messageDocumentClass;
	private static Logger _log = Logger.getLogger(AcceptanceActivityBaseImpl.class);

	private static int fatalSeverity = new ErrorLevel( ErrorLevel.FATAL ).getSeverity();

	/**
	 * Set true only as the constructor's last step, so any earlier failure leaves every message
	 * refused.
	 */
	private boolean constructed = false;
	
	/**
	 * If any step throws, the fields after it stay null, the exception is logged at error
	 * level and processMessage refuses every message.
	 */
	public AcceptanceActivityBaseImpl()
	{
		Date now = new Date();
		
		try {
			// If either class cannot be loaded, none of the later resources are built.
			submissionClass      = Class.forName( "com.belvaren.InFlowSuite.Operational.OperationalData.Submission" );
			messageDocumentClass = Class.forName( "com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument" );

			// shared resources
			SystemConfiguration config = new SystemConfiguration();
			storer    = new DataStorage();
			subRuleSet = new SubmissionConstructionRuleSet();
			subValSet = new SubmissionValidationRuleSet();
			valRuleSet = new FormValidationRuleSet();
			stsRuleSet = new StatusChangeRuleSet();
			notification = new JMSProducer( SystemConfiguration.getString( "NOTIFYQUEUE" ));
			notSession    = notification.getSession();
			
			receiptManager = new JMSProducer( SystemConfiguration.getString( "RECEIPTQUEUE" ));
			rmSession    = receiptManager.getSession();
			// Reached only when every producer and session was created.
			constructed = true;

		} catch ( Exception e ) {
			_log.error( now + " AcceptanceActivity: Unable to construct Acceptance Activity", e );
		}
	}


	/**
	 * generically handle all types of MessageObj; only Submissions are accepted
	 * @param message
	 * @throws ProcessingException
	 */
	public final void processMessage( MessageObj message ) throws ProcessingException
	{
		Date now = new Date();
		// An unconstructed instance refuses each message instead of failing on null fields.
		if ( !constructed ) {
			throw new ProcessingException( ErrorType.MESSAGINGEXCEPTION,
													 now + " In Acceptance: Acceptance Activity not constructed" );
		}
		// The isInstance test guarantees that the cast to Submission in the next line succeeds.
		if ( submissionClass.isInstance( message ))
            processMessage( (Submission) message );
		else {
			_log.debug( now + " AcceptanceActivity:Unknown Message received" );
			// In AcceptanceQueueManager this exception leads to session.recover, so the message is
			// redelivered.
			throw new ProcessingException( ErrorType.MESSAGINGEXCEPTION,
													 now + " In Acceptance:" );
		}
	}


	/**
	 * Does Submission processing here
	 */
	private void processMessage( Submission submission ) throws ProcessingException
	{
		Date now = new Date();
		// Any error level at or above this FATAL severity leads to rejection.
		int severity = new ErrorLevel( ErrorLevel.FATAL ).getSeverity();

		ErrorLevel level = submission.getErrorLevel();
		
		try {
			// A submission that is already fatal skips all three rule sets, but it is still stored
			// and then rejected.
			if ( level == null || level.getSeverity() < severity ) {
				subRuleSet.checkSubmission( submission );
				subValSet.checkSubmission( submission );
				valRuleSet.checkSubmission( submission );
			}
		} catch ( Exception e ) {
			// A failure in any rule set is recorded as a WARNING error, and the submission still
			// goes on to storage.
			submission.addError( new ProcessingError( ErrorLevel.WARNING, ErrorType.RULEERROR,
													  now + " Unknown Exception in rule checking" ));
		}
			
		// Storage comes before the decision, so submissions that end up rejected are also stored
		// when storage succeeds.
		if ( storer.storeSubmission( submission )) {

			// Read again because the rule sets may have added errors since the first read.
			level = submission.getErrorLevel();
			if ( level != null && level.getSeverity() >= severity ) {
				_log.debug( now + " AcceptanceActivity: Fatal Error detected for Submission: " );
				_log.debug( now + " Name: " + submission.getName() +
								"ProcessID: " + submission.getProcessID().toString() +
								"ReceiptID: " + submission.getReceiptID().toString());
				rejectSubmission( submission );
			}  else {

				try {
					// report acceptance (recorded at once: the workflow sets the next status),
					// then forward onto further processing
					if ( submission.getSubmissionType().getString().equals( SystemConfiguration.getString( "RESPONSE" ))) {
						acceptResponse ( submission );
					} else {
						acceptSubmission ( submission );
					}
					// If forwarding throws after Accepted was recorded, the catch below also
					// records Rejected.
					forwardSubmission( submission );
				} catch ( Exception e ) {
					_log.error( now + " AcceptanceActivity: Exception in sending messages from Acceptance" );
					rejectSubmission( submission );
				}
			}
			
		} else {
			_log.debug( now + " AcceptanceActivity: Could not store submission: " );
			_log.debug( now + " Name: " + submission.getName() +
							"ProcessID: " + submission.getProcessID().toString() +
							"ReceiptID: " + submission.getReceiptID().toString());
			rejectSubmission( submission );
		}
			
	}


	/**
	 * Only the four rule sets are replaced; storage, producers and sessions are kept.
	 */
	public final void reloadRules() {
		subRuleSet = new SubmissionConstructionRuleSet();
		subValSet = new SubmissionValidationRuleSet();
		valRuleSet = new FormValidationRuleSet();
		stsRuleSet = new StatusChangeRuleSet();
	}
	
	/**
	 * Records the status Accepted (no update producer: not through RECEIPTQUEUE) and mails it
	 * by the status rules.
	 */
	protected void acceptResponse( Submission submission )
	{
		// The null receipt producer and session mean this status change is not sent through
		// RECEIPTQUEUE.
		stsRuleSet.newStatusProcessing( submission.getSubmissionType().getString(),
					submission.getReceiptID().toString(),
					SubmissionStatusManager.INT_STATUS_ACCEPTED,
					null,
					null,
					notification,
					notSession,
					submission );
	}

	/**
	 * Same status change as acceptResponse.
	 */
	protected void acceptSubmission( Submission submission ) 
	{
		stsRuleSet.newStatusProcessing( submission.getSubmissionType().getString(),
										submission.getReceiptID().toString(),
										SubmissionStatusManager.INT_STATUS_ACCEPTED,
										null,
										null,
										notification,
										notSession,
										submission );
	}

	/**
	 * Called after the acceptance status is recorded; an exception thrown here leads to rejection.
	 */
	protected abstract void forwardSubmission( Submission submission ) throws ProcessingException;


	protected JMSProducer getNotificationProducer() {
		return notification;
	}
	
	protected QueueSession getNotificationSession() {
		return notSession;
	}

	protected JMSProducer getReceiptProducer() {
		return receiptManager;
	}
	
	protected QueueSession getReceiptSession() {
		return rmSession;
	}
	
	protected StatusChangeRuleSet getStatusChangeRuleSet() {
		return stsRuleSet;
	}
	
	protected void rejectSubmission( Submission submission )
	{
		// Unlike acceptance, rejection also passes the receipt producer and session to the status
		// rules.
		stsRuleSet.newStatusProcessing( submission.getSubmissionType().getString(),
					submission.getReceiptID().toString(),
					SubmissionStatusManager.INT_STATUS_REJECTED,
					receiptManager,
					rmSession,
					notification,
					notSession,
					submission );
	}

}
