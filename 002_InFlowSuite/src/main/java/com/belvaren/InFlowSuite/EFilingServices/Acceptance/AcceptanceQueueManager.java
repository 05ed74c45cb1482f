package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.JMSException;
import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 *
 * AcceptanceQueueManager is a Java application that monitors
 * a jms Messaging Queue, removes the Messages and processes them
 * according to protocols defined by the AcceptanceActivity 
 * interface.
 *
 */
public class AcceptanceQueueManager {
	private static Logger _log = Logger.getLogger(AcceptanceQueueManager.class);

	/**
	 * Handles one message at a time in an endless loop; only a ProcessingException while creating
	 * the consumer, or a message that failed and cannot be recovered, ends main.
	 */
	public static void main(String s[]) throws JMSException {
      try {
		  JMSConsumer consumer = new JMSConsumer( SystemConfiguration.getString( "ACCEPTANCEQUEUE" ));
		  QueueSession session = consumer.getSession();

		  MessageObj message = null;
		  AcceptanceActivity activity;
		  activity = AcceptanceActivityFactory.createAcceptanceActivity();
		  
		  while ( true  ) {
			  try {
				  _log.debug( "AcceptanceQueueManager:Waiting for Submission " );
	
				  // A message that is not a MessageObj raises ClassCastException, which is logged,
				  // and the loop continues.
				  message = consumer.receive( session );
	
				  _log.debug( "AcceptanceQueueManager:Received JMS message " );
				  activity.processMessage( message );
				  consumer.acknowledge( session );
			  } catch ( ClassCastException e ) {
				  _log.error( "Error: Not a Submission", e );
				  consumer.acknowledge( session );
			  } catch ( ProcessingException e ) {
				  _log.error( "Error: " + e.getMessage(), e );
				  // The session delivers the unacknowledged message again, up to the connection's
				  // redelivery limit; after that the broker puts it on its dead-letter queue.
				  session.recover();
			  }
		  }
      } catch ( ProcessingException e ) {
		  _log.error( "AcceptanceQueueManager: Error: " + e.getMessage(), e );
		  return;
      }
   }
}
