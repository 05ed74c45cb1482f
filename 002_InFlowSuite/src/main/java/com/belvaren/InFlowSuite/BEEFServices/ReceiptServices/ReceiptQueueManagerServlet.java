/*
 * Pulls submission and message-document objects off the receipt queue in an endless loop and
 * reports their status to the notification queue. bizInit must run first, because it opens the
 * consumer and producer sessions and prepares the ReceiptManagerBean that bizProcess uses. For
 * each Submission, the status is set to received, the submission is passed to the receipt manager,
 * and the temporary directory named after its receipt ID is removed. Any other object is cast to
 * MessageDocument and only its status is processed. A message is acknowledged only after this work
 * finishes without an exception.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.QueueManagerServlet;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSConsumer;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.rmi.RemoteException;

import javax.jms.QueueSession;

import org.apache.log4j.Logger;

public class ReceiptQueueManagerServlet extends QueueManagerServlet
{
	/**
	 * Class-level log4j logger shared by both methods; most debug calls are guarded by
	 * isDebugEnabled so their strings are built only when debug logging is on.
	 */
	private static final Logger _log =
					Logger.getLogger(
						ReceiptQueueManagerServlet.class);

    // Message Queues
    private JMSConsumer receiptQCons;
    /**
     * Session from the consumer, opened once in bizInit; every receive and acknowledge call in
     * bizProcess passes this same session.
     */
    private QueueSession receiptQSession;

    /**
     * Producer and its session are always handed together to
     * SubmissionStatusManager.processStatus, which sends the status notifications.
     */
    private JMSProducer notificationQProd;
    private QueueSession notificationQSession;

    /**
     * Created directly in bizInit and taken through ejbCreate and ejbActivate before bizProcess
     * passes submissions to it.
     */
    private ReceiptManagerBean rm;


    /**
     * One status manager instance serves every message handled by the loop.
     */
    private SubmissionStatusManager statManager = new SubmissionStatusManager();


	/**
	 * Opens the receipt consumer, then the notification producer, then the receipt manager. A
	 * failure at any step is logged as a warning and not rethrown, so the fields assigned after
	 * that step stay null.
	 */
	public void bizInit()
	{

        try
        {
			if (_log.isDebugEnabled())
			{
	    	    _log.debug("ReceiptQueueManagerServlet: bizinit: Start");
			}
            // Create Receipt Queue connection
            receiptQCons = new JMSConsumer(SystemConfiguration.getString("RECEIPTQUEUE"));
            receiptQSession = receiptQCons.getSession();

            // Create Notification Queue connection
            notificationQProd = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
            notificationQSession = notificationQProd.getSession();

            rm = new ReceiptManagerBean();
            // ejbCreate runs before ejbActivate, the order the EJB lifecycle defines.
            rm.ejbCreate();
            rm.ejbActivate();
        }
        catch (Exception e)
        {
            _log.warn("ReceiptQueueManagerServlet: bizInit : " +
            		e.getLocalizedMessage(),e);
        }
	}

	public void bizProcess()
	{
       try
        {
			if (_log.isDebugEnabled())
			{
			    _log.debug("ReceiptQueueManagerServlet: bizProcess: Start");
			}
            //determine object types
	        Class consType = Class.forName(FieldNames.SUBMISSION_OBJECT_CLASS);


            // Runs until an exception other than RemoteException or ProcessingException escapes
            // the inner try. That ends the loop and bizProcess returns.
            while (true)
            {
            	try
				{
		            // get the next filer submission.
		            MessageObj objContents = receiptQCons.receive(receiptQSession);

					String objectName = objContents.getClass().getName();

					if (_log.isDebugEnabled())
					{
			            _log.debug("ReceiptQueueManager : Receive objectName is " +
                                     objectName);
					}

					// isInstance also matches subclasses, so any subtype of the submission class
					// takes the submission path.
					if (consType.isInstance(objContents))
					{
                        // we have a filer submission
                        Submission consContents = (Submission)objContents;

                        // update Submission status
	                    statManager.processStatus(consContents,
                                SubmissionStatusManager.INT_STATUS_RECEIVED,
                                 notificationQProd, notificationQSession);

                        // Pass the Submission to the receipt manager
                        rm.passAcceptance(consContents);

                        //  Clear temporary files
                        File dir = new File(
                        	ReceiptServletConfiguration.getString("TEMP_DIRECTORY") +
                                        File.separator +
                                        consContents.getReceiptID().toString());

                        // The path is TEMP_DIRECTORY, a separator, then the receipt ID; for
                        // example "/tmp/recv" and ID 42 give "/tmp/recv/42".
                        if(dir.exists())
                        {
                            File[] files = dir.listFiles();


                            // Only the directory's direct children are deleted. A non-empty
                            // subdirectory fails its delete and is only logged.
                            for(int i=0; i < files.length; i++)
                            {
                                if (!files[i].delete())
                                {
                                	_log.debug(
                                		"Temporary file could not be deleted. File name is "
                                             + files[i].getName());

                                }

                            }
                            // File.delete removes a directory only when it is empty, so the files
                            // go first. Failures are logged at debug level only, and the message
                            // is still acknowledged.
                            if (!dir.delete())
                            {
							  	_log.debug("Temporary folder could not be deleted " + dir.getName());

                            }
                        }
                    }
                    else
                    {
		                    // otherwise the message is a MessageDocument
		                    MessageDocument msg = (MessageDocument)objContents;

		                    // update MessageDocument status
		                    statManager.processStatus(msg, notificationQProd,
	                          notificationQSession);
                    }

                    // Acknowledge the received message
                    receiptQCons.acknowledge(receiptQSession);

                }
                catch (RemoteException e)
				{
					// A failure for one message is logged and the loop goes on to the next
					// receive; the failed message is not acknowledged.
					_log.
						warn("ReceiptQueueManagerServlet: RemoteException " +
                    	           		e.getLocalizedMessage(),e);
				}
				catch (ProcessingException e)
				{
					_log.
						warn("ReceiptQueueManagerServlet: ProcessingException " +
                    	           		e.getLocalizedMessage(),e);
				}

            } // get next object
        }
        catch (Exception e)
        {

            _log.
                warn("ReceiptQueueManagerServlet: ProcessingException" +
                                e.getLocalizedMessage(),e);

        }

		_log.debug("ReceiptQueueManagerServlet: bizProcess: Terminate");

	}
}
