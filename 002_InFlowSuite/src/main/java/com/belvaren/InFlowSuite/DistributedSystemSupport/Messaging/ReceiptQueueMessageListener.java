package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.ReceiptManagerBean;
import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.QueueSession;

import org.apache.log4j.Logger;

public class ReceiptQueueMessageListener extends BaseMessageListenerImpl {

	private static org.apache.log4j.Logger _log =  org.apache.log4j.Logger.getLogger(ReceiptQueueMessageListener.class);
	private QueueSession receiptQSession;
	private JMSProducer notificationQProd;
	private QueueSession notificationQSession;
	private ReceiptManagerBean rm;
	private SubmissionStatusManager statManager=new SubmissionStatusManager();
	private static final String RECEIPT_QUEUE_NAME = SystemConfiguration.getString("RECEIPTQUEUE");

	public ReceiptQueueMessageListener() throws InFlowSuiteException
	{
		super(RECEIPT_QUEUE_NAME);
		receiptQSession=getQueueSession();
		// Create the JMS Producer for notification, the qSession is inherited
		try {
			if (_log.isDebugEnabled()) _log.debug("ReceiptQueueMessageListener: Start....");
			notificationQProd= new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
			notificationQSession=notificationQProd.getSession();
			// Setup the receipt manager
			rm = new ReceiptManagerBean();  
			rm.ejbCreate();
			rm.ejbActivate();

		} // end try
		catch (Exception e){
			_log.warn("ReceiptQueueMessageListener: Constructor: "+e.getLocalizedMessage(),e);
			throw new IllegalStateException("ReceiptQueueMessageListener: Constructor: "+e.getLocalizedMessage(), e);
		} // end catch


	} // end constructor


	protected Logger getLogger()
	{
		return _log;
	}

	// ---------------------------------------------
	/**
	 * onMessage method is invoked when a message is placed on the queue.
	 *
	 * @param message - Represents the JMS message which contains either a submission
	 * or a message document
	 */
	public void onMessage(Message message)
	{
		try {
			if (_log.isDebugEnabled())
				_log.debug("ReceiptQueueManager : Receive objectName is " +message);

			debug("Reading message " + message.getJMSMessageID() + "...");
			debug("Timestamp: " + message.getJMSTimestamp());
			debug("Priority: " + message.getJMSPriority());
			debug("Type: " + message.getJMSType());

			// A submission carries its Receipt ID, which names the temp directory
			// holding its files; that directory is cleaned up after acceptance.


			Class submissionClass=Class.forName(FieldNames.SUBMISSION_OBJECT_CLASS);

			if(message instanceof ObjectMessage)
			{
				ObjectMessage obMsg = (ObjectMessage) message;
				Object payload=obMsg.getObject();
				String type=payload.getClass().getName();
				if (submissionClass.isInstance(payload)){
					Submission s=(Submission)payload;
					statManager.processStatus(s,SubmissionStatusManager.INT_STATUS_RECEIVED,notificationQProd,notificationQSession);
					rm.passAcceptance(s);
					String tempDir=ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
					File f = new File(tempDir+File.separator+s.getReceiptID().toString());
					if (f.exists()){
						File[] fList=f.listFiles();
						for(int ii=0;ii<fList.length;ii++){
							if (fList[ii].delete()==false){
								_log.debug("Temporary file could not be deleted. File name is "+fList[ii].getName());
							}
						}// end of deleting the files in each submission subfolder.
						if (f.delete()==false){
							_log.debug("Temporary folder could not be deleted "+f.getName());
						}// end of deleting the submission subfolder.
					}// end if statement for nonexistent f
				}else{//end type is submission class
					// we have been sent a MessageDocument
					MessageDocument md = (MessageDocument) payload;
					statManager.processStatus(md, notificationQProd, notificationQSession);
				}// end type messageDocument
			}// end ObjectMessage condition
			else{
				debug("Invalid message on receipt message queue, ignoring...");
			}// end if invalid message type

			if (getACK_MODE() != QueueSession.AUTO_ACKNOWLEDGE){
				message.acknowledge();
			} // and if session is not AUTO_ACK, then ack it.


		} // Now, end of the first try block.
		catch (JMSException e) {
			debug(e);
		}
		catch(Exception e){
			_log.error("ReceiptQueueMessageListener: Error processing Message, continuing",e);
			_log.error("ReceiptQueueMessageListener:RemoteException "+e.getLocalizedMessage(),e); // log but continue
		}

	} // end of method onMessage

}
