package com.belvaren.InFlowSuite.Operational.RuleClasses;

import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Vector;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/************************************************************************
Class Name: StatusManagerRuleSet<BR>
Description: <P>
Applies the status rules registered for a form type.
************************************************************************/
public class StatusManagerRuleSet  extends RuleSet
{
	/**
	 * The name "StatusRules" is handed to RuleSet; hm is read below as a map from form type to a
	 * Vector of IStatusRule.
	 */
	public StatusManagerRuleSet()
	{
		super("StatusRules");
	}


	/*
	Updates the status of a submission. Rules for the received
	status also send out a notification.
	*/
	public void newStatusProcessing(Submission sub_, String internalStatus_,
									JMSProducer jmsProducer_, QueueSession qSession_){

		// The submission's type string is the key into hm, so a submission whose type has no
		// registered rules falls through to the debug branch.
		String formType = sub_.getSubmissionType().getString();
		if( hm.containsKey(formType)){
			Vector list = (Vector) hm.get(formType);
			// Every rule whose internal status matches is applied, in list order, so one call can
			// fire several rules.
			for(int i=0; i < list.size(); i++) {
				IStatusRule rule = (IStatusRule) list.get(i);

				// The rule's status is the receiver, so a null internalStatus_ matches no rule and
				// the later internalStatus_.equals call is never reached with null.
				if(rule.getInternalStatus().equals(internalStatus_)) {

					// The update always runs before any notification for the same rule.
					rule.statusUpdate(sub_);

					// Only the received status sends a notification; every other status is updated
					// without one.
					if (internalStatus_.equals(SubmissionStatusManager.INT_STATUS_RECEIVED)) {
						rule.statusNotify(sub_, jmsProducer_, qSession_);
					}
				}
			}
	   	}else if (SystemConfiguration.getBoolean("DEBUG"))
			_log.debug("StatusRuleSet.newStatusProcessing could not find any IStatusRules");
	}

	/* Updates the status and DRN of an image. Rules for the
	 * received status also send out a notification.
	*/
	public void newStatusProcessing(String formType, String imageID,
									String internalStatus_, String drn,
									JMSProducer jmsProducer_, QueueSession qSession_ ){

		// Same matching as the Submission overload, keyed by the form type passed in and updating
		// by image ID and DRN.
		if( hm.containsKey(formType)){
			Vector list = (Vector) hm.get(formType);
			for(int i=0; i < list.size(); i++) {
				IStatusRule rule = (IStatusRule) list.get(i);

				if(rule.getInternalStatus().equals(internalStatus_)) {
					rule.statusUpdate(imageID, drn, internalStatus_);

					if (internalStatus_.equals(SubmissionStatusManager.INT_STATUS_RECEIVED)) {
						rule.statusNotify(formType, imageID, jmsProducer_, qSession_);
					}
				}
			}
		}else if (SystemConfiguration.getBoolean("DEBUG"))
			_log.debug("StatusRuleSet.newStatusProcessing could not find any IStatusRules");
	}

	/* Updates the status, tester status and DRN of an image. Rules for
	 * the received status also send out a notification.
	*/
	public void newStatusProcessing(String formType, String imageID,
									String testerStatus, String internalStatus_, String drn,
									JMSProducer jmsProducer_, QueueSession qSession_ ){

		// Same as the previous overload but also passes the tester status to the rule.
		if( hm.containsKey(formType)){
			Vector list = (Vector) hm.get(formType);
			for(int i=0; i < list.size(); i++) {
				IStatusRule rule = (IStatusRule) list.get(i);

				if(rule.getInternalStatus().equals(internalStatus_)) {
					rule.statusUpdate(imageID, testerStatus, drn, internalStatus_);

					if (internalStatus_.equals(SubmissionStatusManager.INT_STATUS_RECEIVED)) {
						rule.statusNotify(formType, imageID, jmsProducer_, qSession_);
					}
				}
			}
		}else if (SystemConfiguration.getBoolean("DEBUG"))
			_log.debug("StatusRuleSet.newStatusProcessing could not find any IStatusRules");
	}

	/* Updates the status, DRN and document type of an image. Rules for
	 * the received status also send out a notification.
	*/
	public void newStatusProcessing(String formType, String imageID,
									String internalStatus_, String drn,
									JMSProducer jmsProducer_, QueueSession qSession_, String submDocType_ ){

		// Same matching; the document type is passed on, with null in the tester status position.
		if( hm.containsKey(formType)){
			Vector list = (Vector) hm.get(formType);
			for(int i=0; i < list.size(); i++) {
				IStatusRule rule = (IStatusRule) list.get(i);

				if(rule.getInternalStatus().equals(internalStatus_)) {
					// null stands in the tester status slot, unlike the overload below that passes
					// testerStatus.
					rule.statusUpdate(imageID, null, drn, internalStatus_, submDocType_);

					if (internalStatus_.equals(SubmissionStatusManager.INT_STATUS_RECEIVED)) {
						rule.statusNotify(formType, imageID, jmsProducer_, qSession_);
					}
				}
			}
		}else if (SystemConfiguration.getBoolean("DEBUG"))
			_log.debug("StatusRuleSet.newStatusProcessing could not find any IStatusRules");
	}

	/* Updates the status, tester status, DRN and document type of an
	 * image. Rules for the received status also send out a notification.
	*/
	public void newStatusProcessing(String formType, String imageID,
									String testerStatus,  String internalStatus_, String drn,
									JMSProducer jmsProducer_, QueueSession qSession_, String submDocType_ ){

		// Same matching; passes both the tester status and the document type to the rule.
		if( hm.containsKey(formType)){
			Vector list = (Vector) hm.get(formType);
			for(int i=0; i < list.size(); i++) {
				IStatusRule rule = (IStatusRule) list.get(i);

				if(rule.getInternalStatus().equals(internalStatus_)) {
					rule.statusUpdate(imageID, testerStatus, drn, internalStatus_, submDocType_);

					if (internalStatus_.equals(SubmissionStatusManager.INT_STATUS_RECEIVED)) {
						rule.statusNotify(formType, imageID, jmsProducer_, qSession_);
					}
				}
			}
		}else if (SystemConfiguration.getBoolean("DEBUG"))
			_log.debug("StatusRuleSet.newStatusProcessing could not find any IStatusRules");
	}

	/**
	 * Shared by all overloads; they only log, and only when the DEBUG setting is true.
	 */
	private static Logger _log = Logger.getLogger(StatusManagerRuleSet.class);

}
