/*
 * Command-line reader that takes message objects from the queue named in the first argument
 * through JMSConsumer and logs what they hold. It resolves the Submission and MessageDocument
 * classes first, then opens the consumer and its session, then loops without end. A Submission is
 * logged by message type, process ID and each document's name and content, a MessageDocument by
 * name and content, and any other object only when DEBUG is set. Every received message is
 * acknowledged after it is logged.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.MessageType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageObj;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.util.LinkedList;

import javax.jms.QueueSession;

public class testConsumer
{

  static String queueName;
  static MessageType mType = null;
  static Class submissionClass = null;
  static Class messageDocumentClass = null;

  public static void main(String args[]) throws ProcessingException
  {
    // Without a queue name it logs the usage and exits with status 0.
    if (args.length < 1)
    {
      IFSLogger.debug("Usage:  testConsumer ququqName ", "testConsumer");
      System.exit(0);
    }

    queueName = args[0];

    MessageObj mObj = null;
			QueueSession session = null;
			JMSConsumer consumer = null;

			try {
				// These class objects are used below for the isInstance tests.
				submissionClass = Class.forName("com.belvaren.InFlowSuite.Operational.OperationalData.Submission");
				messageDocumentClass = Class.forName("com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument");
			}
			catch(java.lang.ClassNotFoundException cnfe) {
				if(SystemConfiguration.getBoolean("DEBUG")) {
					IFSLogger.debug("TestConsumer:Exception thrown: " + cnfe.getLocalizedMessage(), "testConsumer");
				}
				throw new ProcessingException(ErrorType.INITIALIZE_ERROR, cnfe.getLocalizedMessage());
			}

			try {
				consumer = new JMSConsumer(queueName);
				session = consumer.getSession();
			}
			catch(Exception e) {
				// If the consumer or session cannot be created, it exits with status 0.
				IFSLogger.debug("could not get session, Exited Abnormally", "testConsumer");
				System.exit(0);
			}

			while (true) {
				IFSLogger.debug("Waiting for next message", "testConsumer");
				mObj = consumer.receive(session);
				IFSLogger.debug("Message received: ", "testConsumer");

				if (submissionClass.isInstance(mObj)) {
					Submission sub = (Submission)mObj;
					MessageType messageType = sub.getMessageType();
					IFSLogger.debug("Message Type = " + messageType.getString(), "testConsumer");
					ReceiptID recID = sub.getProcessID();
					if(recID != null) {
						IFSLogger.debug("ProcessID = :" + recID.toString(), "testConsumer");
					}
					{
						LinkedList d = ((Submission) mObj).getDocuments();
						IFSLogger.debug("Submission", "testConsumer");
						EFileDocument messageDocument;
						StructuredDocument sd;
						for (int i = 0; i < d.size(); i++) {
							// Each list element is cast to EFileDocument.
							messageDocument = (EFileDocument)d.get(i);
							IFSLogger.debug("Document " + Integer.toString(i) + ":  " + messageDocument.getName() + ": ", "testConsumer");
							try {
								// A document that is not a StructuredDocument throws
								// ClassCastException here, which the catch below logs as not
								// structured.
								sd = (StructuredDocument)messageDocument;
								IFSLogger.debug(sd.getContentString(), "testConsumer");
							}
							catch(Exception e) {
								IFSLogger.debug("Document within submission is not structured", "testConsumer" );
							}
						}
					}
				}
				else if (messageDocumentClass.isInstance(mObj)) {
					MessageDocument md = (MessageDocument)mObj;
					IFSLogger.debug("MessageReceived" + md.getName(), "testConsumer");
					IFSLogger.debug(md.getContentString(), "testConsumer");
				}
				else {
					if(SystemConfiguration.getBoolean("DEBUG")) {
						IFSLogger.debug("testConsumer:Unknown message type received ", "testConsumer");
					}
				}
				// Unknown objects are acknowledged too, so nothing is left for redelivery.
				consumer.acknowledge(session);
			}
  }
}
