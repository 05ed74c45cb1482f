/*
 * Pulls MessageObj payloads from one queue synchronously. The constructor opens and starts a
 * connection; getSession adds a session and registers a receiver for it in aQR. receive blocks on
 * that receiver and records the message in latestReceiveMessage, and acknowledge confirms it.
 * closeSession closes the receiver, acknowledges any message left pending and closes the session;
 * closeAll does this for every session and then closes the connection, and finalize calls
 * closeAll.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.apache.log4j.Logger;

public class JMSConsumer {
  private String queueName = null;
  // Queue receivers keyed by the queue session they were created on
  private Hashtable aQR = new Hashtable();
  private MessageObj sObj = null;
  private Object workObj = null;
  private boolean first_time = true;
  private LDAP ldap = new LDAP();
  // The consumer queue for this message queue
  private Queue aQC;
  // The connection factory belonging to the queue
  private QueueConnectionFactory aQConnectionFact;
  // The connection for this queue
  private QueueConnection aQConnection;
  private static Logger _log = Logger.getLogger(JMSConsumer.class);
  /**
   * Holds, for each session, the last message received and not yet acknowledged, keyed by the same
   * sessions as aQR.
   */
  private Hashtable latestReceiveMessage = new Hashtable();

  public JMSConsumer(String name) throws ProcessingException {

    try {
      queueName = name;
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.debug("In JMSConsumer constructor, queue: " + queueName);
      aQConnectionFact = ldap.lookupQCFactory(queueName);
      aQC = ldap.lookupQueue(queueName);
      aQConnection = aQConnectionFact.createQueueConnection();
      // Enable receipt of messages
      aQConnection.start();
    } catch (JMSException jmsex) {
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.error("JMS Exception in getting Connection " + queueName + jmsex.getLocalizedMessage(), jmsex);
      throw new ProcessingException(ErrorType.JMSEXCEPTION, jmsex.getLocalizedMessage());
    }
  }

  protected void finalize() throws Throwable {
    this.closeAll();
    super.finalize();
  }

  /**
   * Throws when the session has no pending message, for example on two acknowledges without a
   * receive between them. Under AUTO_ACKNOWLEDGE nothing is acknowledged and the entry stays, so a
   * repeated call passes the check again. In CLIENT_ACKNOWLEDGE mode, Message.acknowledge confirms
   * every message the session has consumed.
   */
  public void acknowledge(QueueSession qs) throws ProcessingException {

    if (SystemConfiguration.getBoolean("DEBUG"))
      _log.debug("JMSConsumer.acknowledge(): Start");
    try {
      if (!latestReceiveMessage.containsKey(qs)) {
        if (SystemConfiguration.getBoolean("DEBUG"))
          _log.debug("JMS Exception: too many acknowledges ");
        throw new ProcessingException(ErrorType.JMSEXCEPTION, "Too many Acknowledge");
      }
      if (SystemConfiguration.getInt("JMS_ACK_MODE") != Session.AUTO_ACKNOWLEDGE) {
        ((Message) latestReceiveMessage.get(qs)).acknowledge();
        latestReceiveMessage.remove(qs);
      }
    } catch (JMSException jmsex) {
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.error("JMS Exception cannot acknowledge Message: " + jmsex.getLocalizedMessage(), jmsex);
      throw new ProcessingException(ErrorType.JMSEXCEPTION, "Cannot Acknowledge JMS Message");
    } catch (ProcessingException pe) {
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.error("ProcessingException: " + pe.getLocalizedMessage(), pe);
      // The "Too many Acknowledge" error from above is logged and rethrown unchanged.
      throw pe;
    }
  }

  /**
   * The consumer is not usable afterwards, since aQConnection is set to null.
   */
  public void closeAll() {
    try {
      Enumeration e = aQR.keys();

      while (e.hasMoreElements()) {
        closeSession((QueueSession) e.nextElement());
      }
      // close the connection;
      aQConnection.close();
      aQConnection = null;
      first_time = true;
    } catch (Exception e) {
      _log.error("Exception, could not close Consumer queue session" + e.getMessage(), e);
      e.printStackTrace();
    }
  }

  /**
   * A message received but never acknowledged is acknowledged here instead of being left for
   * redelivery. Any failure is only logged.
   */
  public void closeSession(QueueSession qs) {
    try {
      if (aQR.containsKey(qs)) {
        ((QueueReceiver) aQR.get(qs)).close();
        aQR.remove(qs);
      }
      if (latestReceiveMessage.containsKey(qs)) {
        _log.debug("Session close without Acknowledge message");
        ((Message) latestReceiveMessage.get(qs)).acknowledge();
        latestReceiveMessage.remove(qs);
      }
      qs.close();
      first_time = true;
    } catch (Exception e) {
      _log.error("Exception, could not close Consumer queue session" + e.getMessage(), e);
      e.printStackTrace();
    }
  }

  /**
   * Each call makes a new session and receiver on the shared connection. A session from here is
   * the key that every later call expects. If creation fails, the partly made session is closed
   * before the ProcessingException is thrown.
   */
  public QueueSession getSession() throws ProcessingException {
    QueueSession qs = null;
    try {
      qs = aQConnection.createQueueSession(false, SystemConfiguration.getInt("JMS_ACK_MODE"));
      qs.recover();
      aQR.put(qs, qs.createReceiver(aQC));
      return qs;
    } catch (JMSException jmsex) {
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.error("JMSException: create session or recover " + jmsex.getLocalizedMessage(), jmsex);
      if (qs != null) {
        try {
          qs.close();
        } catch (JMSException closeEx) {
          _log.error("Exception, could not close Consumer queue session" + closeEx.getMessage(), closeEx);
        }
      }
      throw new ProcessingException(ErrorType.JMSEXCEPTION, "Create Session or recover");
    }

  }

  /**
   * Blocks with no timeout. A message still pending on qs is replaced, with only a log warning. qs
   * must come from getSession, because its receiver is looked up in aQR. The payload is cast to
   * ObjectMessage and MessageObj, so any other type throws ClassCastException, which is not
   * wrapped.
   */
  public MessageObj receive(QueueSession qs) throws ProcessingException {
    try {
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.debug("In JMSConsumer receive, first_time: " + first_time);
      if (latestReceiveMessage.containsKey(qs)) {
        _log.debug("Warning: New message will receive without acknowledge previous message");
      }
      QueueReceiver qr = (QueueReceiver) aQR.get(qs);
      Message received = qr.receive();
      // receive returns null only when the receiver is closed while it waits, for example by
      // closeSession on another thread.
      if (received == null)
        throw new ProcessingException(ErrorType.JMSEXCEPTION, "No message received, receiver closed");
      latestReceiveMessage.put(qs, received);
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.debug("In JMSConsumer, received message on queue: " + queueName);
      workObj = ((ObjectMessage) latestReceiveMessage.get(qs)).getObject();
      sObj = (MessageObj) workObj;
    } catch (JMSException jmsex) {
      if (SystemConfiguration.getBoolean("DEBUG"))
        _log.error("JMS Exception: " + jmsex.getLocalizedMessage(), jmsex);
      throw new ProcessingException(ErrorType.JMSEXCEPTION, jmsex.getLocalizedMessage());
    }
    return sObj;
  }

}
