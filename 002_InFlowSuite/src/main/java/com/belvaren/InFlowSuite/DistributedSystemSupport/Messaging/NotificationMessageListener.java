/*
 * Receives messages from the queue named by the NOTIFYQUEUE setting. Each object payload is cast
 * to StructuredDocument and handed to a new Notification for sending. Queue setup is left to the
 * superclass constructor, which gets the queue name, and superclass methods reach this class's
 * logger through getLogger.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.EFilingServices.Notification.Notification;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.log4j.Logger;

public class NotificationMessageListener extends BaseMessageListenerImpl {
    // Log4j category
    private static Logger _log = Logger.getLogger(NotificationMessageListener.class);

    private static final String NOTIFY_QUEUE_NAME = SystemConfiguration.getString("NOTIFYQUEUE");
    private StructuredDocument subObj = null;
    private Notification notifier = null;

    public NotificationMessageListener() throws InFlowSuiteException {
        super(NOTIFY_QUEUE_NAME);
        return;
    }

    public void onMessage(Message aMessage) {
        try {
            debug("Reading message " + aMessage.getJMSMessageID() + "...");
            debug("Timestamp: " + aMessage.getJMSTimestamp());
            debug("Priority: " + aMessage.getJMSPriority());
            debug("Type: " + aMessage.getJMSType());
            // Messages that are not ObjectMessage are only logged, and this method never
            // acknowledges them.
            if (aMessage instanceof ObjectMessage) {
                Object obj = ((ObjectMessage)aMessage).getObject();

                try {
                    // A fresh Notification is made for each message and stored in the field,
                    // replacing the previous one.
                    notifier = new Notification();
                    notifier.send((StructuredDocument)obj);
                } catch (ClassCastException ce) {
                    _log.error("NotificationMessageListener: onMessage: Error: Not a structured Documente",ce);
                } catch (ProcessingException pe) {
                    _log.error("NotificationMessageListener: onMessage: Error: " + pe.getMessage(),pe);
                } finally {
                    // In any mode other than auto-acknowledge the message is acknowledged in the
                    // finally block. So a payload that fails the cast or raises
                    // ProcessingException is still acknowledged, as is one whose send throws a
                    // runtime exception.
                    if (this.getACK_MODE() != Session.AUTO_ACKNOWLEDGE) {
                        aMessage.acknowledge();
                    }
                }
            } else {
                debug("Invalid message on  Notification queue, ignoring...");
            }
        } catch (JMSException ex) {
            // JMS failures from reading headers, reading the payload or acknowledging go only to
            // the debug log.
            debug(ex);
        }
    }

    /**
     * Sets the Log4j logger for this class. Used by superclass methods.
     *
     * @return logger
     */
    protected Logger getLogger() {
        return _log;
    }
}
