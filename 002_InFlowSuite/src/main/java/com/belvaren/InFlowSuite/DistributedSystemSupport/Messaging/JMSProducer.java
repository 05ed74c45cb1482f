/*
 * Sends MessageObj payloads as object messages to one JMS queue. The constructor looks up the
 * connection factory and the queue through LDAP, then opens and starts one connection that all
 * later calls share. send(obj) creates and closes its own session and sender for each message.
 * send(obj, session) needs a session from getSession, which stores that session's sender in
 * aQSender. closeSession and closeAll release those pairs, and closeAll also closes the
 * connection.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * This class provides send access to the queue for multiple threads.
 *
 *
 */
public class JMSProducer {
  private String _queueName = null;      // Queue Name
  private Queue aQP;                     // Queue
  /**
   * Filled only by getSession and emptied only by closeSession; its size is the session count
   * shown in the debug log.
   */
  private Hashtable aQSender = new Hashtable(); // Queue senders keyed by session
  private QueueConnection aQConnection;  // JMS Connection
  private QueueConnectionFactory aQConnectionFact;
   // Ack Mode

  private final static int ackMode = SystemConfiguration.getInt("JMS_ACK_MODE");
   // Log4j category

  private static Logger _log = Logger.getLogger(JMSProducer.class);

// Constants


  private static final String SEND_ERR_MSG = "Error encountered while sending a message to the queue";
  private static final String Q_ERR_MSG = "Error encountered while getting session";

  /**
   * Constructor
   */
  public JMSProducer(String qName) throws ProcessingException {
    this._queueName = qName;

    if (_log.isDebugEnabled()) {
        _log.debug("Starting JMSProdcer : " + _queueName);
    }
    try {
      LDAP ctx_ = new LDAP();
      aQConnectionFact = ctx_.lookupQCFactory(_queueName);
      aQP = ctx_.lookupQueue(this._queueName);

      aQConnection = aQConnectionFact.createQueueConnection();
      aQConnection.start();
    } catch (ProcessingException ex) {
      // Lookup failures are rethrown unchanged so they keep their own error type; JMS failures
      // from creating or starting the connection become JMSEXCEPTION.
      throw ex;    
    } catch (JMSException jmse) {
      throw new ProcessingException(ErrorType.JMSEXCEPTION, "Create or start QueueConnection " + jmse.getLocalizedMessage());
    }
  }

  /**
   * Sends message to the queue
   *
   * @param obj
   * @throws InFlowSuiteException
   */
  public void send(MessageObj obj) throws InFlowSuiteException {
    if (_log.isDebugEnabled()) {
        _log.debug("Sending a message to the queue : " + _queueName);
    }
    QueueSender aQS_ = null;
    QueueSession aQSess_ = null;
    try {
      // Each call makes a fresh non-transacted session in the configured acknowledgement mode, so
      // nothing is kept between sends.
      aQSess_ = aQConnection.createQueueSession(false, ackMode);
      aQS_ = aQSess_.createSender(aQP);
      ObjectMessage msg = aQSess_.createObjectMessage(obj);
      aQS_.send(msg);
    } catch (Exception ex) {
      throw new InFlowSuiteException(SEND_ERR_MSG + " : " + _queueName, ex);
    } finally {
      // The sender is closed before its session, and close failures are swallowed so they never
      // replace an exception from the try block.
      try {
        if (aQS_ != null) aQS_.close();
        if (aQSess_ != null) aQSess_.close();
      } catch (Exception ignore) {
      }
    }
  }

  /**
   * Returns queue name
   *
   * @return queue name
   */
  public String getQueueName() {
    return this._queueName;
  }

  public String toString() {
    return this.getQueueName();
  }

  // return a queue session.
  public QueueSession getSession() throws ProcessingException {
    if (_log.isDebugEnabled()) {
        _log.debug("Getting session for queue : " + this._queueName);
    }
    QueueSession aQSess_ = null;
    try {
      // The session is created, recovered and given a sender that is registered under it; the
      // caller then passes this session to send and closeSession.
      aQSess_ = aQConnection.createQueueSession(false, ackMode);
      aQSess_.recover();
      QueueSender aQS_ = aQSess_.createSender(aQP);
      aQSender.put(aQSess_, aQS_);
      if (_log.isDebugEnabled()) {
          _log.debug("Created session for queue : " + this._queueName + " -- No. of Session = " + aQSender.size());
      }
      return aQSess_;
    } catch (JMSException ex) {
      throw new ProcessingException(ErrorType.JMSEXCEPTION, "Create or reset QueueSession " + ex.getLocalizedMessage());
    }
  }

  /**
   * Makes a session the same way as getSession but registers no sender for it, so closeAll does
   * not close it.
   */
  public QueueSession getQueueSession() throws InFlowSuiteException {
    if (_log.isDebugEnabled()) {
        _log.debug("Getting session for queue : " + this._queueName);
    }
    QueueSession aQSess_ = null;
    try {
      aQSess_ = aQConnection.createQueueSession(false, ackMode);
      aQSess_.recover();
      if (_log.isDebugEnabled()) {
          _log.debug("Created session for queue : " + this._queueName + " -- No. of Session = " + aQSender.size());
      }
      return aQSess_;
    } catch (JMSException ex) {
      throw new InFlowSuiteException(Q_ERR_MSG + _queueName, ex);
    }
  }


  public void send(MessageObj obj, QueueSession session) throws ProcessingException {
    String msgStr_ = null;
    try {
      if (_log.isDebugEnabled()) {
          _log.debug("Sending a message to the queue : " + _queueName);
      }
      // The sender comes from the table that getSession filled for this session.
      QueueSender aQS_ = (QueueSender) aQSender.get(session);
      ObjectMessage msg = session.createObjectMessage(obj);
      aQS_.send(msg);
    } catch (JMSException ex) {
      msgStr_ = ex.toString();
      _log.error(SEND_ERR_MSG + " : " + _queueName + " " + ex.getMessage(), ex);
      // An exception whose string form contains .IllegalStateException becomes LDAPCONNECTIONERROR
      // with an empty message; any other JMS failure becomes JMSEXCEPTION naming the queue.
      if (msgStr_.indexOf(".IllegalStateException") != -1) {
        throw new ProcessingException(ErrorType.LDAPCONNECTIONERROR, "");
      }
      throw new ProcessingException(ErrorType.JMSEXCEPTION, SEND_ERR_MSG + " : " + _queueName + " " + ex.getLocalizedMessage());
    }
  }

  public void closeAll() {
    try {
      // Only sessions registered by getSession are walked, each through closeSession so that its
      // sender closes first.
      Enumeration en = aQSender.keys();
      while (en.hasMoreElements()) {
        QueueSession session = (QueueSession) en.nextElement();
        closeSession(session);
      }

      // Now that the Hashtable is clean, close the Connection
      aQConnection.close();
      aQConnection = null;
    } catch (Exception ignore) {
    }
  }

  public void closeSession(QueueSession session) {
    try {
      // A session without a registered sender is simply closed; if the sender close throws, the
      // catch ends the method, and both the table entry and the session stay open.
      if (aQSender.containsKey(session)) {
        QueueSender aQS_ = (QueueSender) aQSender.get(session);
        aQS_.close();
        aQSender.remove(session);
      }
      session.close();
    } catch (Exception ignore) {
    }
  }

  /**
   * Runs closeAll when the object is finalized, before the superclass finalizer runs.
   */
  protected void finalize() throws Throwable {
    closeAll();
    super.finalize();
  }
}
