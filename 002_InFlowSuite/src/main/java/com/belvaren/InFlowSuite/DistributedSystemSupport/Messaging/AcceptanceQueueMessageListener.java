/*
 * Receives messages from the acceptance queue named in configuration and passes the MessageObj
 * carried by each object message to an AcceptanceActivity. The base class opens the session and
 * registers this object as its listener. A successful run is acknowledged unless the session
 * auto-acknowledges, and a failure calls recover on the session.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.EFilingServices.Acceptance.AcceptanceActivity;
import com.belvaren.InFlowSuite.EFilingServices.Acceptance.AcceptanceActivityFactory;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.log4j.Logger;

/**
 * Listens to the Acceptance queue for JMS Messages and hands each
 * object message to the acceptance activity.
 */
public class AcceptanceQueueMessageListener extends BaseMessageListenerImpl {
  
  private static Logger _log = Logger.getLogger(AcceptanceQueueMessageListener.class);
  
  private static final String ACCEPTANCEQUEUE_NAME = SystemConfiguration.getString("ACCEPTANCEQUEUE");
  
  private AcceptanceActivity rm; 
    
  /**
   * The base constructor starts delivery before rm is set here, so onMessage can run first; that
   * is why onMessage creates the activity itself while rm is still null.
   */
  public AcceptanceQueueMessageListener() throws ProcessingException, InFlowSuiteException 
  {
    super(ACCEPTANCEQUEUE_NAME);
    try {
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.debug("AcceptanceQueueMessageListener constructor Start");
      // Get the acceptance activity used to process the object message
      rm = AcceptanceActivityFactory.createAcceptanceActivity(); 
    } catch (Exception e) {
      _log.error("AcceptanceQueueMessageListener constructor : " + e.getLocalizedMessage(), e);
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, 
        "AcceptanceQueueMessageListener: " + e.getLocalizedMessage());
    }
  }

  /**
   * Implementation of the JMS MessageListener interface.
   */
  public void onMessage(Message jmsMessage) {
    MessageObj m;
    try {
      debug("Reading message " + jmsMessage.getJMSMessageID() + "...");
      debug("Timestamp: "+jmsMessage.getJMSTimestamp());
      debug("Priority: "+jmsMessage.getJMSPriority());
      debug("Type: "+jmsMessage.getJMSType());
      if (jmsMessage instanceof ObjectMessage) { 
        m = (MessageObj) ((ObjectMessage) jmsMessage).getObject();
        try {
          if (rm == null)
            rm = AcceptanceActivityFactory.createAcceptanceActivity();
          rm.processMessage(m);
          // In CLIENT_ACKNOWLEDGE mode this also confirms every earlier message the session
          // consumed; under AUTO_ACKNOWLEDGE the session acknowledges when onMessage returns.
          if (getACK_MODE() != Session.AUTO_ACKNOWLEDGE) 
            jmsMessage.acknowledge();
        } catch (Exception e) {
          debug("Error processing Message, continuing...");
          debug(e);
          // The session delivers the unacknowledged message again, up to the connection's
          // redelivery limit; after that the broker puts it on its dead-letter queue.
          getQueueSession().recover();
        } 
      } else {
        // Other message types get neither processing nor recover here.
        debug("Invalid message on batch message queue, ignoring...");
      }
    } catch (JMSException jmsEx) {
      debug(jmsEx);
    } catch (Exception e) {
      _log.error("AcceptanceQueueMessageListener: Error processing Message, continuing", e);
      _log.error("AcceptanceQueueMessageListener:RemoteException "+e.getLocalizedMessage(), e);
    }
   }

  protected Logger getLogger() {
    return _log;
  }

}
