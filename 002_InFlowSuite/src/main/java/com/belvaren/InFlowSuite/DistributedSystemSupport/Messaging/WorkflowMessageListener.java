/*
 * Consumes messages from the workflow queue named by configuration and turns each carried
 * MessageDocument into a workflow job. The constructor must run first: it resolves the
 * MessageDocument class and builds a WorkflowManager, and stores both in static fields that every
 * instance's onMessage reads. For a MessageDocument, onMessage parses the XML content into a
 * table, takes the first NAME, PROJECT and PROCESSID values, and passes project and process ID to
 * createJob. Other objects are logged without creating a job, and a failure while handling the
 * object recovers the session so the message is delivered again.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.HashMap;
import java.util.Vector;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;

public class WorkflowMessageListener extends BaseMessageListenerImpl
{
  private static org.apache.log4j.Logger _log =  Logger.getLogger(WorkflowMessageListener.class);
  /**
   * Static, so each constructor call overwrites it and all instances share it; onMessage tests the
   * received object against it, and it is null until a listener has been constructed.
   */
  private static java.lang.Class messageDocumentClass = null;
  /**
   * Shared by all instances and replaced each time a listener is constructed.
   */
  private static com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager wfMgr;
  /**
   * Keys into the table filled by the XML handler; each present key maps to a Vector whose first
   * element is used.
   */
  private static java.lang.String nameTag = new String ("NAME");
  private static java.lang.String processIDTag = new String ("PROCESSID");
  private static java.lang.String projectTag = new String ("PROJECT");
  /**
   * Read from configuration once, when the class initializes, and passed to the base constructor.
   */
  private static final java.lang.String WORKFLOW_QUEUE_NAME =
      SystemConfiguration.getString("WORKFLOWQUEUE");

  public WorkflowMessageListener() throws InFlowSuiteException,
      ProcessingException
  {
    super(WORKFLOW_QUEUE_NAME);
    // Captured once and prefixed to every constructor log line.
    java.util.Date today = new java.util.Date();
    try
    {
      // If the class cannot be resolved, construction fails with INITIALIZE_ERROR.
      messageDocumentClass = Class.forName(
          "com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument");
    }
    catch(java.lang.ClassNotFoundException cnfe)
    {
      _log.error(today+" WorkflowQueueManager:Exception thrown getting MessageDocument Class: "
              +cnfe.getLocalizedMessage(), cnfe);
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, cnfe.getLocalizedMessage());
    }

      String resourceID;
      try
      {
          // WFUSERID supplies the resource ID that WorkflowManager.getInstance needs.
          resourceID = SystemConfiguration.getString("WFUSERID");
          _log.debug(today+" Initializing "+SystemConfiguration.getString("WORKFLOWIMPL")
                          +"\nResourceID="+resourceID);
          wfMgr = WorkflowManager.getInstance(resourceID);
          _log.debug(today+" End Initializing"+SystemConfiguration.getString("WORKFLOWIMPL"));
      }
      catch (Exception e)
      {
        // Any failure here, including a configuration lookup, is logged at debug level and
        // rethrown as INITIALIZE_ERROR, so no listener exists without a manager.
        _log.debug(today+" WorkflowQueueManager:Unable construct WorkflowManager "
                +e.getLocalizedMessage(), e);
        throw new ProcessingException(ErrorType.INITIALIZE_ERROR, e.getLocalizedMessage());
      }
  }

  public void onMessage(Message message)
  {
    try
    {
      debug("Reading message "+message.getJMSMessageID()+"...");
      debug("Timestamp: "+message.getJMSTimestamp());
      debug("Priority: "+message.getJMSPriority());
      debug("Type: "+ message.getJMSType());
      if (message instanceof ObjectMessage)
      {
        // The payload must be a MessageObj for this cast to succeed.
        MessageObj objXBean = (MessageObj) ((ObjectMessage)message).getObject();
        java.util.Date today = new java.util.Date();
        // Starts empty so the error log below can name it even when parsing fails before it is
        // read.
        String processID = "";
        try
        {
          // Only a MessageDocument is submitted to the workflow
          if (messageDocumentClass.isInstance(objXBean))
          {
            MessageDocument doc = (MessageDocument)objXBean;
            HashMap table = new HashMap();
            SAXParserFactory sf = SAXParserFactory.newInstance();
            // Non-validating, with external general and parameter entities switched off, so entity
            // references in the content are not loaded from outside the document.
            sf.setValidating(false);
            sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = sf.newSAXParser();
            String topLevelElement = doc.getTopLevelElementName();
            com.belvaren.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandler handler =
                    new com.belvaren.InFlowSuite.DataManagement.XMLParsing.SingleObjectHandler(topLevelElement, table);
            sp.parse(new java.io.ByteArrayInputStream(doc.getContent()), handler);

            String name = "";
            // A missing tag leaves an empty string; when a tag appears twice, only the first value
            // is used.
            if (table.containsKey(nameTag))
            {
              name = (String) ((Vector)table.get(nameTag)).get(0);
            }
            String project = "";
            if (table.containsKey(projectTag))
            {
              project = (String) ((Vector)table.get(projectTag)).get(0);
            }

            if (table.containsKey(processIDTag))
            {
              processID = (String) ((Vector)table.get(processIDTag)).get(0);
            }

            _log.debug(today+" Submitting to Workflow:  Name="+name+"  ProcessID="+processID
                      +"  Project="+project);
            // Project and process ID are passed as read, and may be empty strings when their tags
            // are absent.
            wfMgr.createJob(project, processID);
          }
          else
          {
            _log.debug(today+" Unknown object received at Workflow Manager");
          }
          // Under AUTO_ACKNOWLEDGE the session acknowledges by itself; in other modes the message
          // is acknowledged here, after the job was created or the unknown object logged, so a
          // failed message stays unacknowledged.
          if (this.getACK_MODE() != Session.AUTO_ACKNOWLEDGE)
          {
            message.acknowledge();
          }
        }
        catch (Exception e)
        {
          _log.error(today+" WorkflowManager: Exception in handling message for "
                          +processID+": "+e.getLocalizedMessage(),e);
          // The session delivers the unacknowledged message again, up to the connection's
          // redelivery limit; after that the broker puts it on its dead-letter queue.
          getQueueSession().recover();
        }
      }
      else
      {
        // A non-ObjectMessage is only logged and is not explicitly acknowledged.
        debug("Invalid message on  Notification queue, " +
                     "ignoring...");
      }
    }
    catch(JMSException jmse)
    {
      // A JMSException while reading the headers or the payload is only logged; the session is not
      // recovered.
      debug(jmse);
    }
  }

    protected Logger getLogger() {
        return _log;
    }

}
