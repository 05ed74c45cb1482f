package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.QueueManagerServlet;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 This is the Acceptance Queue Manager Servlet. This servlet is started
 when the eFiling application starts and continues to run until
 it is stopped. It gets messages from the application queue on which
 Acceptance Services has been set. It processes each message as
 soon as it arrives.
 */
public class AcceptanceQueueManagerServlet extends QueueManagerServlet {
	private JMSConsumer acceptanceQ;
	private QueueSession acceptanceQSession;
	private AcceptanceActivity rm;
	
	//logging		
	private static Logger _log = Logger.getLogger(AcceptanceQueueManagerServlet.class);

	/**
	 Initializes the Servlet by getting the message Q and getting an instance
	 of an <code>AcceptanceActivity</code>.
	 @exception ProcessingException If an error occurs it is wrapped and
		rethrown.
	*/
	public void bizInit() throws ProcessingException {
		try
		{
			if (SystemConfiguration.getBoolean("DEBUG"))
				_log.debug("AcceptanceQueueManagerServlet.bizinit(): Start"); 
			// get proper queue and queueSession and AcceptanceActivity
			acceptanceQ = new JMSConsumer(SystemConfiguration.getString("ACCEPTANCEQUEUE"));
			// The session comes from the consumer, so it can only be fetched once the consumer
			// exists; every receive and acknowledge below uses this pair together.
			acceptanceQSession = acceptanceQ.getSession();
			rm = AcceptanceActivityFactory.createAcceptanceActivity();
		}
		catch (Exception e)
		{
			_log.error("AcceptanceQueueManagerServlet.bizInit : " + e.getLocalizedMessage(), e);		
			// Any failure here, including a missing configuration key, is logged with its stack
			// trace and rethrown as an INITIALIZE_ERROR that carries only the message text.
			throw new ProcessingException(ErrorType.INITIALIZE_ERROR,"AcceptanceQueueManagerServlet: " + e.getLocalizedMessage());		
		}
	}

	/**
	 Processes the incoming message. Gets the message from the Q and
	 passes it to the <code>AcceptanceActivity</code> object.
	 When the message has been processed, it is acknowledged.
	 Loops forever
	*/

	public void bizProcess() {
		try {
			// The inner catch takes every Exception, so one failed message never stops the loop.
			while (true) {
				try {
					// get next message from the queue and hand it to the acceptance activity
					MessageObj mObj = acceptanceQ.receive(acceptanceQSession);					
					// The cast expects every queued object to be a MessageObj; any other type
					// throws here and is handled like a processing failure.
					rm.processMessage(mObj);	
					// This acknowledge runs only after processMessage returns normally; if receive
					// or processing throws, it is skipped for that message.
					acceptanceQ.acknowledge(acceptanceQSession);
				}
				catch (Exception e) {
					_log.error("AcceptanceQueueManagerServlet: Error processing Message, continuing", e);					
					_log.error("AcceptanceQueueManagerServlet:RemoteException "	+ e.getLocalizedMessage(), e);		
					// The session delivers the unacknowledged message again, up to the connection's
					// redelivery limit; after that the broker puts it on its dead-letter queue. A
					// session that cannot recover ends the loop.
					acceptanceQSession.recover();
				}
			}
		}
		catch (Exception e) {
			_log.error("AcceptanceQueueManagerServlet: Quit ", e);			
			_log.error("AcceptanceQueueManagerServlet: " + e.getLocalizedMessage(), e);		
		}
	}
}
