/*
 * Command-line driver that builds one sample message and posts it to a named JMS queue through
 * JMSProducer. main reads a queue name and a numeric choice, loads sample documents from the
 * unit-test data directory, and opens one producer and session for that queue. The switch then
 * builds either a submission tree (choices 1, 4 and 5) or a notification MessageDocument (choices
 * 2 and 3) and sends it with that session. Send failures are logged rather than rethrown, and
 * every path that reaches the end calls System.exit(0).
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.JetFormsDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.File;

import javax.jms.QueueSession;

/**************************************************************************
 * <p>Title: testProducer </p>
 * <p>Description: sets up a test message and invokes the JMSProducer class</p>
 *************************************************************************/

public class testProducer
{

    static String qName;
    static String msgStr;
    static int msgChoice;
    /**
     * Choices 2 and 3 append this text after the receipt-number line of the mail content, and the
     * subject below goes into the SUBJECT field of the same messages.
     */
    static String eMailmessage  = "The submission package does not contain all necessary attachments.";
    static String eMailsubject  = "Error happen at ReceiptStatusManager";

    public static void main( String[] args ) throws Exception
    {
        // The instance is not kept, but it is constructed before any SystemConfiguration.getString
        // call below.
        new SystemConfiguration();
        // Only its receipt ID is used, in the mail body of choices 2 and 3; the submission choices
        // build their own Submission objects.
        Submission submission = new Submission(new ReceiptID());

        // With fewer than two arguments, the usage lines go to the debug log and the JVM exits
        // with status 0 before any queue is opened.
        if (args.length < 2)
        {
            IFSLogger.debug(" Usage: testProducer queueName message " , "testProducer");
            IFSLogger.debug(" Message 1 = good submission " , "testProducer");
            IFSLogger.debug(" Message 2 = email administrator " , "testProducer");
            IFSLogger.debug(" Message 3 = email user " , "testProducer");
            IFSLogger.debug(" Message 4 = submission with errors " , "testProducer");
            IFSLogger.debug(" Message 5 = submission with SC errors " , "testProducer");
            System.exit( 0 );
        }

        qName = args[0];
        // A non-numeric second argument throws NumberFormatException here, which is not caught and
        // leaves main; numbers outside 1 to 5 fall to the default case.
        msgChoice = (new Integer( args[1] )).intValue();
        StandardStructuredDocument doc = new StandardStructuredDocument("DOC1", "This is a test of DOC1");

        String dataTop = SystemConfiguration.getString( "DATATOP" );
        // The parts are joined with no separator added, so DATATOP and TESTDATA must each end with
        // one: for example '/data/' plus 'test/' gives '/data/test/unittests'. Every file below is
        // resolved in this same directory, which is recomputed each time from the same keys.
        String dir  = dataTop + SystemConfiguration.getString( "TESTDATA" ) + "unittests";
        File submissionDoc = new File(dir, "submission.xml");
        DefinitionDocument  submissionDefinition = new DefinitionDocument(submissionDoc);

        dataTop = SystemConfiguration.getString( "DATATOP" );
        dir  = dataTop + SystemConfiguration.getString( "TESTDATA" ) + "unittests";
        File form424bDoc = new File(dir, "Form SF424B-830084811.xfd");
        JetFormsDocument sf424bform = new JetFormsDocument(form424bDoc);

        dataTop = SystemConfiguration.getString( "DATATOP" );
        dir  = dataTop + SystemConfiguration.getString( "TESTDATA" ) + "unittests";
        File lllDoc = new File(dir, "Form SF-LLL-830090514.xfd");
        // Declared as EFileDocument but built as a JetFormsDocument; its getName() value is the
        // parent key for the addendum in choices 1 and 4.
        EFileDocument llldoc = new JetFormsDocument(lllDoc);

        dataTop = SystemConfiguration.getString( "DATATOP" );
        dir  = dataTop + SystemConfiguration.getString( "TESTDATA" ) + "unittests";
        File saveDoc = new File(dir, "savefile.xml");
        StandardStructuredDocument saveForm = new StandardStructuredDocument(saveDoc);

        dataTop = SystemConfiguration.getString( "DATATOP" );
        dir  = dataTop + SystemConfiguration.getString( "TESTDATA" ) + "unittests";
        File form424Doc = new File(dir, "Form SF424-830084756.xfd");
        // sf424form is the root form in choices 1, 4 and 5, and children are attached under its
        // getName() value.
        EFileDocument sf424form = new JetFormsDocument(form424Doc);

        dataTop = SystemConfiguration.getString( "DATATOP" );
        dir  = dataTop + SystemConfiguration.getString( "TESTDATA" ) + "unittests";
        File mspwordDoc = new File(dir, "simple.doc");
        UnstructuredDocument msword = new UnstructuredDocument(mspwordDoc);


        // Built from an inline XML string rather than a file; it is attached beneath the SF-LLL
        // form in choices 1 and 4.
        StandardStructuredDocument addendum = 
            new StandardStructuredDocument("ADDENDUM", "<?xml version='1.0'?><MESSAGE><jfxpf:Resource Location='Attachment'/><TEXT> This is a test of DOC1</TEXT>  </MESSAGE> ");

        // One producer bound to qName, with its single session, serves whichever message the
        // switch sends.
        JMSProducer p = new JMSProducer( qName );
        QueueSession sess = p.getSession();

        switch (msgChoice)
        {
            // This test post a good submission onto the data queue.
            case 1:
                // Any failure while building or sending is logged by its message only, and the
                // program still exits with status 0.
                try
                {
                    // Resulting tree: sf424form at the top level, the Word document and the SF-LLL
                    // form under it, and the addendum under the SF-LLL form.
                    Submission thesubmission = new Submission(new ReceiptID(), "CDTA_HOPWA");  
                    thesubmission.addAttachment(sf424form);

                    thesubmission.addAttachmentTo(sf424form.getName(), msword);
                    thesubmission.addAttachmentTo(sf424form.getName(), llldoc);
                    thesubmission.addAttachmentTo(llldoc.getName(), addendum);
                    p.send( thesubmission, sess );
                } 
                catch (Exception pe)
                {  IFSLogger.debug(pe.getMessage(), "testProducer");  
                }
                break;

            // This test post an email message onto the eFileAdministrator email queue.
            case 2:
                try
                {
                    String       mailBody  = "";
                    // This one-element array is refilled before each setAttributeValues call, so
                    // each field receives exactly one value.
                    String[]       values = new String[1];
                    // The body has two lines: 'Receipt No.:' followed by the receipt ID, then
                    // CRLF, then eMailmessage, giving 'Receipt No.:<id>\r\nThe submission package
                    // does not ...'.
                    mailBody  = "Receipt No.:" + submission.getReceiptID().toString() + "\r\n" +
                    eMailmessage;
                    // A MessageDocument typed 'notification' carries the role, subject and content
                    // fields set below; the second argument of each set call is passed as null.
                    FormType emailMetaData = new FormType("notification");
                    StructuredDocument eMail = new MessageDocument( emailMetaData);

                    values[0] = User.EFILEADMINISTRATOR;
                    eMail.setAttributeValues( FieldNames.ROLE, null, values);

                    values[0] = eMailsubject;
                    eMail.setAttributeValues( FieldNames.SUBJECT, null, values);

                    values[0] = mailBody;
                    eMail.setAttributeValues( FieldNames.CONTENT, null, values);

                    p.send( eMail, sess );
                }
                catch (ProcessingException pe)
                {
                    // ProcessingException is caught ahead of the general Exception handler so its
                    // log line names it. Both handlers print the stack trace to standard output
                    // and fall through to break.
                    IFSLogger.debug("ProcessingException on email Administrator"
                                + pe.getLocalizedMessage() 
                                , "testProducer");
                    pe.printStackTrace(System.out);
                }        
                catch (Exception pe)
                {
                    IFSLogger.debug("Exception on email Administrator" 
                                + pe.getLocalizedMessage()
                                , "testProducer");
                    pe.printStackTrace(System.out);
                }        
                break;

            // This test post an email message onto the eFileAdministrator email queue.
            case 3:
                try
                {
                    String       mailBody  = "";
                    String[]       values = new String[1];
                    mailBody  = "Receipt No.:" + submission.getReceiptID().toString() + "\r\n" +
                    eMailmessage;
                    FormType emailMetaData = new FormType("notification");
                    StructuredDocument eMail = new MessageDocument( emailMetaData);

                    // Same role, subject and body as choice 2, so this choice also addresses the
                    // e-file administrator role; only the log texts of its handlers differ.
                    values[0] = User.EFILEADMINISTRATOR;
                    eMail.setAttributeValues( FieldNames.ROLE, null, values);

                    values[0] = eMailsubject;
                    eMail.setAttributeValues( FieldNames.SUBJECT, null, values);

                    values[0] = mailBody;
                    eMail.setAttributeValues( FieldNames.CONTENT, null, values);

                    p.send( eMail, sess );
                }
                catch (ProcessingException pe)
                {
                    IFSLogger.debug("ProcessingException on email User"
                                + pe.getLocalizedMessage() 
                                , "testProducer");
                    pe.printStackTrace(System.out);
                }        
                catch (Exception pe)
                {
                    IFSLogger.debug("Exception on email User" 
                                + pe.getLocalizedMessage()
                                , "testProducer");
                    pe.printStackTrace(System.out);
                }        
                break;

            // This test post bad bad submission onto the data queue.
            case 4:
                try
                {

                    // Unlike choice 1, sf424form is never added as a top-level attachment here;
                    // the Word document, SF-LLL form and addendum are attached by parent name
                    // only.
                    Submission thesubmission = new Submission(new ReceiptID(), "CDTA_HOPWA");  
                    thesubmission.getDocumentDefinition();

                    thesubmission.addAttachmentTo(sf424form.getName(), msword);
                    thesubmission.getDocumentDefinition();

                    thesubmission.addAttachmentTo(sf424form.getName(), llldoc);
                    thesubmission.addAttachmentTo(llldoc.getName(), addendum);

                    thesubmission.getDocumentDefinition();

                    p.send( thesubmission, sess);
                } 
                catch (Exception pe)
                {  IFSLogger.debug(pe.getMessage(), "testProducer");  }
                break;

            // This test post bad submission for SC submission onto the data queue.
            case 5:
                try
                {
                    // Uses the CDTA_CDBG form type and attaches only the SF424 form with the
                    // SF-LLL form under it, leaving out the Word document and the addendum.
                    Submission thesubmission = new Submission(new ReceiptID(), "CDTA_CDBG");  

                    thesubmission.addAttachment(sf424form);

                    thesubmission.addAttachmentTo(sf424form.getName(), llldoc);

                    p.send( thesubmission, sess);
                } 
                catch (Exception pe)
                {  IFSLogger.debug(pe.getMessage(), "testProducer");  }
                break;

            default:
                // Any choice other than 1 to 5 sends nothing, and the program still reaches the
                // exit below.
                IFSLogger.debug("Invalid message entered."
                            , "testProducer");
                break;
        }
        // The exit status is 0 whether or not the send succeeded, because every handler above
        // swallows its exception.
        System.exit( 0 );
    }
}
