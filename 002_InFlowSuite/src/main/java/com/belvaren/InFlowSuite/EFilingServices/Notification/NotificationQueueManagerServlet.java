package com.belvaren.InFlowSuite.EFilingServices.Notification;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.QueueManagerServlet;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * This is the servlet class that manages the delivery of notifications to EFile Users.
 * It maintains a single responsibility. It reads notifications from a queue and
 * sends them as email.
 */
public class NotificationQueueManagerServlet
             extends QueueManagerServlet {
  
    /**
     * This is the log4j implementation class.
     */
    private static Logger _log = Logger.getLogger(NotificationQueueManagerServlet.class);
    
    /**
     * Set by bizInit and used by bizProcess, so bizInit has to run first.
     */
    JMSConsumer jmsCons;
    QueueSession qSession;
    StructuredDocument subObj=null;
    Notification notifier=null;
           
    public void bizInit() throws ProcessingException {

        jmsCons = new JMSConsumer(SystemConfiguration.getString("NOTIFYQUEUE"));
        qSession = jmsCons.getSession();          

    } // end of Init

/**
 * Process messages in queue and send notifications.
 * @throws ProcessingException
 */
  public void bizProcess() throws ProcessingException {
      
      // Runs until an unchecked exception escapes, and it never returns normally.
      while (true) {		                
            try {
              subObj = (StructuredDocument) jmsCons.receive(qSession);
              notifier = new Notification();
              notifier.send(subObj);
            } catch (ClassCastException ce) {
              _log.error("NotificationQueueManagerServlet: bizProcess: Error: Not a structured Documente", ce);
            } catch (ProcessingException te) {
              _log.error("NotificationQueueManagerServlet: bizProcess: Error: "+te.getMessage(), te);
            } finally {
              // Every received message is acknowledged, including ones that failed to send, so
              // failures are not retried from the queue.
              jmsCons.acknowledge(qSession);
            }
                              
        }   
  }
} /* end of class */
