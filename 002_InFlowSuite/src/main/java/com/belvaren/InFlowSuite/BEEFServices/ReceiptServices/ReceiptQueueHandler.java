/*
 * A thread that consumes the receipt queue without end. Each Submission is given the Received
 * status through a SubmissionStatusManager, using the notification producer and session. It is
 * then sent for acceptance by a ReceiptManagerBean that is driven directly as a plain object. Any
 * other message goes to the status manager as a MessageDocument. A message is acknowledged only
 * when it is handled without an exception, and a setup failure ends the thread after logging.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.rmi.RemoteException;

import javax.jms.QueueSession;

/**
 * A thread that listens on the receipt queue, checks each submission for its
 * attachments and passes complete submissions on for acceptance.
 *
 */
public class ReceiptQueueHandler extends Thread {

	/**
	 * ReceiptQueueHandler Constructor does nothing.
	 */
	public ReceiptQueueHandler() {    
}
	public ReceiptQueueHandler(Runnable target) {
		super(target);}
	public ReceiptQueueHandler(Runnable target, String name) {
		super(target, name);
	}
	public ReceiptQueueHandler(String name) {
		super(name);
	}
	public ReceiptQueueHandler(ThreadGroup group, Runnable target) {
		super(group, target);
	}
	public ReceiptQueueHandler(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}
	public ReceiptQueueHandler(ThreadGroup group, String name) {
		super(group, name);
	}
	/**
	 * As ReceiptQueueManagerServlet.bizProcess: a submission gets its status "Received" and is
	 * passed onto the Acceptance Manager by the ReceiptManagerBean instantiated here; a status
	 * message (sent back by acceptance) goes to the status manager.
	 */
	public void run() {
		JMSConsumer 	jmsConReceiptQ 		= null;
		QueueSession 	receiptQSession 	= null;
		ReceiptManagerBean 	bEJB				= null;
		SubmissionStatusManager statManager = new SubmissionStatusManager();
		
		try {
			// The receipt consumer and the notification producer are opened once, before the loop,
			// and reused for every message.
			jmsConReceiptQ = new JMSConsumer(SystemConfiguration.getString("RECEIPTQUEUE"));
			receiptQSession = jmsConReceiptQ.getSession();	
			JMSProducer notificationQProd = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
			QueueSession notificationQSession = notificationQProd.getSession();

			//instantiate bEJB to handle all receipt services
			bEJB = new ReceiptManagerBean();
			// ejbCreate builds the bean's producers and ejbActivate opens their sessions, so this
			// order is required; passAcceptance needs the acceptance session opened here.
			bEJB.ejbCreate();
			bEJB.ejbActivate();
			
			do {
				try 
				{
					MessageObj objContents = jmsConReceiptQ.receive(receiptQSession);

					// Anything that is not a Submission is cast to MessageDocument.
					if (objContents instanceof Submission) {
						Submission aObject = (Submission)objContents;
						statManager.processStatus(aObject, SubmissionStatusManager.INT_STATUS_RECEIVED,
							notificationQProd, notificationQSession);
						bEJB.passAcceptance(aObject);
					}
					else
						statManager.processStatus((MessageDocument)objContents, notificationQProd, notificationQSession);
					// This is skipped when either exception below is thrown, so a message that
					// fails is not acknowledged on this session.
					jmsConReceiptQ.acknowledge(receiptQSession);
				}
				catch (RemoteException re){
					
				// A failure on one message is only reported, and the loop moves on to the next
				// message.
				System.out.println("ReceiptQueueHandler: RemoteException: " + re.getLocalizedMessage());
				}
				catch (ProcessingException pe) {
					IFSLogger.debug("ReceiptQueueHandler: ProcessingException: " + pe.getLocalizedMessage(), "ReceiptQueueHandler");
				}
								
			} while (true);
			
		}
		
		catch (ProcessingException e) {
			// Reached only when setup throws, because the loop catches these exceptions itself and
			// never exits; the thread then ends.
			IFSLogger.debug("ReceiptQueueHandler: ProcessingException: " + e.getLocalizedMessage(), "ReceiptQueueHandler");
		}
		catch (javax.ejb.CreateException | RemoteException e) {
			IFSLogger.debug("ReceiptQueueHandler: " + e.getLocalizedMessage(), "ReceiptQueueHandler");
		}
		
	}
}
