package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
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
	 * Currently the ReceiptQueueHandler only checks for attachments in
	 * the ReceiptManagerBean that is instantiated here.  Once the full attachment
	 * is received, control is passed onto the Acceptance Manager.
	 */
	public void run() {
		JMSConsumer 	jmsConReceiptQ 		= null;
		QueueSession 	receiptQSession 	= null;
		ReceiptManagerBean 	bEJB				= null;
		
		try {
			jmsConReceiptQ = new JMSConsumer(SystemConfiguration.getString("RECEIPTQUEUE"));
			receiptQSession = jmsConReceiptQ.getSession();	

			//instantiate bEJB to handle all receipt services
			bEJB = new ReceiptManagerBean();
			bEJB.ejbCreate();
			bEJB.ejbActivate();
			
			do {
				try 
				{
					Submission aObject = (Submission)jmsConReceiptQ.receive(receiptQSession);

					if (bEJB.confirmAllAttachments(aObject)){
						bEJB.passAcceptance(aObject);}
					jmsConReceiptQ.acknowledge(receiptQSession);
				}
				catch (RemoteException re){
					
				System.out.println("ReceiptQueueHandler: RemoteException: " + re.getLocalizedMessage());
				}
								
			} while (true);
			
		}
		
		catch (ProcessingException e) {
			IFSLogger.debug("ReceiptQueueHandler: ProcessingException: " + e.getLocalizedMessage(), "ReceiptQueueHandler");
		}
		catch (javax.ejb.CreateException | RemoteException e) {
			IFSLogger.debug("ReceiptQueueHandler: " + e.getLocalizedMessage(), "ReceiptQueueHandler");
		}
		
	}
}
