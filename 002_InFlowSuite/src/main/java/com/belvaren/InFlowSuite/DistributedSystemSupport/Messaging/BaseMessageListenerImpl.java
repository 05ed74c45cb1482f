/*
 * Base for queue listeners. The constructor looks up the queue and its connection factory through
 * LDAP, opens a non-transacted session in the configured acknowledge mode and registers the
 * subclass as the receiver's listener. It then starts the connection, after which onMessage calls
 * can begin. Subclasses reach the session and the acknowledge mode through the getters and supply
 * the logger that both debug methods use.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * Base implementation of the @link javax.jms.MessageListener Interface for
 * processing asynchronous messages off a queue.
 *
 * The specific implementation should inherit from this class and implement
 * the <pre>onMessage</pre> interface, passing in the name of the queue to
 * the super.
 */
public abstract class BaseMessageListenerImpl implements MessageListener {

  private int ACK_MODE;
  private QueueSession _queueSession = null;
  private QueueReceiver _receiver = null;
  private QueueConnectionFactory _connectionFactory = null;
  private QueueConnection _connection = null;
  private Queue _queue = null;  
  private LDAP _ldap = new LDAP();
  private QueueConnectionFactory queueConnectionFactory = null;

  /**
   * getLogger runs here before the subclass's instance fields are set, so it must return a static
   * logger, as AcceptanceQueueMessageListener does. On failure, the connection, if it was created,
   * is closed together with its session, and the error is rethrown as InFlowSuiteException.
   */
  public BaseMessageListenerImpl(String queueName) throws InFlowSuiteException{
    try {
      this.debug("Initializing JMS MessageListener for " + queueName + "...");
      ACK_MODE = SystemConfiguration.getInt("JMS_ACK_MODE");
      _queue = _ldap.lookupQueue(queueName);
      _connectionFactory = _ldap.lookupQCFactory(queueName);
      _connection = _connectionFactory.createQueueConnection();
      _queueSession = _connection.createQueueSession(false, getACK_MODE());
      _queue = _ldap.lookupQueue(queueName);
      _receiver = _queueSession.createReceiver(_queue);
      // The listener is set before start, so no message is delivered without one.
      _receiver.setMessageListener(this);
      _connection.start();
    } catch (JMSException jmsEx) {
      String errMsg = "Unable to initialize message listener for JMS queue: " + queueName;
      this.debug(errMsg);
      this.debug(jmsEx);
      closeConnection();
      throw new InFlowSuiteException(errMsg, jmsEx);
    } catch (ProcessingException pe) {
      String errMsg = "Unable to initialize message listener for JMS queue: " + queueName;
      this.debug(errMsg);
      this.debug(pe);
      closeConnection();
      throw new InFlowSuiteException(errMsg, pe);
   }
  }

/* (non-Javadoc)
 * @see javax.jms.MessageListener#onMessage(javax.jms.Message)
 */
 public abstract void onMessage(Message m);

  protected Queue getMessageQueue() {
    return _queue;
  }

  protected QueueSession getQueueSession() {
    return _queueSession;
  }

  /**
   * Starts the delivery of the queue's messages to onMessage; a started connection stays started.
   */
  protected void connect() throws JMSException {
    _connection.start();
  }

  protected int getACK_MODE() {
    return ACK_MODE;
  }

  /**
   * A close failure is only logged, so the constructor still throws the original error.
   */
  private void closeConnection() {
    if (_connection != null) {
      try {
        _connection.close();
      } catch (JMSException closeEx) {
        this.debug(closeEx);
      }
    }
  }

  // Derived classes should implement this using their own _log variable
  protected abstract Logger getLogger();

  /**
   * Exceptions are logged at error level whatever the debug setting; strings are logged only when
   * debug is enabled.
   */
  protected void debug(Exception e) {
    getLogger().error(e.getMessage(), e);
  }

  protected void debug(String s) {
    if (getLogger().isDebugEnabled())
      getLogger().debug(s);
  }
}
