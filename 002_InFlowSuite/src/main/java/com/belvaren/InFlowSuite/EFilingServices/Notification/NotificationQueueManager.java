package com.belvaren.InFlowSuite.EFilingServices.Notification;

import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

/**
 * This is the class that manages the delivery of notifications to EFile Users.
 * It maintains a single responsibility. It is intended to process notifications on
 * a queue. At the point in which a notification is gotten from the queue, processing
 * of the message will be kicked off.
 */
public class NotificationQueueManager {

    /**
     * This is the log4j implementation class.
     */
    private static Logger _log = Logger.getLogger(NotificationQueueManager.class);

    public NotificationQueueManager() {
        super();
    }

    /**
     * Entry Point of process.
     * @param args java.lang.String[]
     */
    public static void main(String[] args) {

        JMSConsumer jmsCons;
        QueueSession qSession;

        try {
            // Failure to open the queue or its session is logged and ends the process.
            jmsCons = new JMSConsumer(SystemConfiguration.getString("NOTIFYQUEUE"));
            qSession = jmsCons.getSession();

            while (true) {
              StructuredDocument subObj=null;
              Notification notifier=null;
              try {
                // One message per pass. A body that is not a StructuredDocument is logged and
                // skipped.
                subObj = (StructuredDocument) jmsCons.receive(qSession);
                notifier = new Notification();
                notifier.send(subObj);
              } catch (ClassCastException ce) {
                _log.error("NotificationQueueManager: Error: Not a structured Document", ce);
              } catch (ProcessingException te) {
            	  _log.error("NotificationQueueManager: Error: "+te.getMessage(), te);
              } finally {
                // Acknowledged in every case, so a message whose send failed is not handed out
                // again. An exception other than the two caught ones still acknowledges, then
                // leaves the loop and main.
                jmsCons.acknowledge(qSession);
              }
            }
        } catch(ProcessingException te) {
        	_log.error("NotificationQueueManager: Error: "+te.getMessage(), te);
            return;
        }
    }

} /* end of class */
