package com.belvaren.InFlowSuite.EFilingServices.Acceptance;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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
	 * the consumer ends main.
	 */
	public static void main(String s[])  {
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
			  } catch ( ClassCastException e ) {
				  _log.error( "Error: Not a Submission", e );
			  } catch ( ProcessingException e ) {
				  _log.error( "Error: " + e.getMessage(), e );
			  } finally {
				  // Every received message is acknowledged, whether processing succeeded or threw.
				  consumer.acknowledge( session );
			  }
		  }
      } catch ( ProcessingException e ) {
		  _log.error( "AcceptanceQueueManager: Error: " + e.getMessage(), e );
		  return;
      }
   }
}
