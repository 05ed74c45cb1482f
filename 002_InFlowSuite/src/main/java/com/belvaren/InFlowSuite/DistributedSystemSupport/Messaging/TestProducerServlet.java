/*
 * Test servlet that puts sample objects on a JMS queue chosen in a browser form. doGet renders a
 * form with a queue name and a numbered option, and the form posts back to this servlet. doPost
 * hands the request to performTask. performTask builds sample documents from files in the
 * unit-test data folder, opens a JMSProducer on the named queue and sends one submission or
 * notification document, depending on the option. It then answers with a short confirmation page.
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
import java.io.IOException;
import java.io.PrintWriter;

import javax.jms.QueueSession;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestProducerServlet extends HttpServlet {

  /**
   * qName and msgChoice are shadowed by local variables of the same name in performTask, so
   * requests never set these static fields.
   */
  static String qName;
static String msgStr;
static int msgChoice;
/**
 * eMailmessage and eMailsubject become the content and subject of the notification documents built
 * in options 2 and 3.
 */
static String eMailmessage="The submission package does not contain all necessary attachments.";
static String eMailsubject= "Error happen at ReceiptStatusManager";

  public void init() {
  }

  /**
   * The form posts QUEUE_NAME and CASE, and CASE values 1 to 5 match the cases of the switch in
   * performTask.
   */
  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    PrintWriter out = res.getWriter();
    res.setContentType("text/html");

    StringBuffer sbuff = new StringBuffer();
    sbuff.append("<HTML>");
    sbuff.append("<HEAD><TITLE>TestProducerServlet</TITLE></HEAD>");
    sbuff.append("<BODY>");
    sbuff.append("<h>");
    // The closing tag is split across two appends, and the concatenation yields "</h>".
    sbuff.append("Test Produser Servlet<");
    sbuff.append("/h>");
    sbuff.append("<TABLE WIDTH=\"640\" BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">");
    sbuff.append("<TR><BR></TR>");
    sbuff.append("<TR><TD COLSPAN=\"3\"><FORM METHOD=\"POST\" NAME=\"TEST SELECTION\""+
    "ACTION=\"TestProducerServlet\"> ");
    sbuff.append("Queue name <INPUT TYPE =\"TEXT\" NAME=\"QUEUE_NAME\" SIZE=\"30\"></TD></TR>");
    sbuff.append("<TR><TD COLSPAN=\"3\">Choose Option");
    sbuff.append("<SELECT NAME=\"CASE\" SIZE=1>");
    sbuff.append("<OPTION VALUE=1>good submission</OPTION>");
    sbuff.append("<OPTION VALUE=2>email administrator</OPTION>");
    sbuff.append("<OPTION VALUE=3>email user</OPTION>");
    sbuff.append("<OPTION VALUE=4>submission with errors</OPTION>");
    sbuff.append("<OPTION VALUE=5>submission with SC errors</OPTION>");
    sbuff.append("</SELECT><INPUT TYPE=\"SUBMIT\" name=\"SUBMIT\" VALUE=\"SUBMIT\"></TR>");
    sbuff.append("</FORM></TABLE>");
    sbuff.append("</BODY>");
    sbuff.append("</HTML>");

    out.println(sbuff.toString());
  }

  /**
   * performTask already turns any Throwable into a ServletException, so a failure reaching this
   * catch is wrapped a second time.
   */
  public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException {
    try {
      performTask(req, res);
    }
    catch(Exception e) {
      throw new ServletException(e);
    }
  }

  public void performTask(HttpServletRequest req, HttpServletResponse res) throws Exception {
  	IFSLogger.debug("---------Kick off sending a message-----------","TestProducerServlet");
  	// let's send a message
  	try {
  		// This submission is never sent; options 2 and 3 only read its fresh receipt ID to build
  		// the notification text.
  		Submission submission=new Submission(new ReceiptID());
    	String qName = req.getParameter("QUEUE_NAME");
    	// CASE is parsed with new Integer, so a missing or non-numeric value throws
    	// NumberFormatException, which ends as a ServletException. A number outside 1 to 5 falls
    	// to the default branch.
    	int msgChoice = new Integer(req.getParameter("CASE")).intValue();
		StandardStructuredDocument doc1 = null;
        DefinitionDocument	definitionDoc= null;
        StandardStructuredDocument saveDoc= null;
    	doc1 = new StandardStructuredDocument("DOC1","This is a test of DOC1");

        // The path is plain concatenation with no separator added, so DATATOP and TESTDATA must
        // end with one. For example, "/data/" plus "test/" gives "/data/test/unittests".
        String tempPath1=SystemConfiguration.getString("DATATOP")+SystemConfiguration.getString("TESTDATA")+"unittests";
		File definitionFile = new File(tempPath1,"submission.xml");
		// All file-based documents are built before the switch, whatever the chosen option, so an
		// exception from any of these constructors fails every option.
		definitionDoc= new DefinitionDocument(definitionFile);

		String tempPath2=SystemConfiguration.getString("DATATOP")+SystemConfiguration.getString("TESTDATA")+"unittests";
		File attachFile = new File(tempPath2,"Form SF424B-830084811.xfd");
		JetFormsDocument jetDoc2 = new JetFormsDocument(attachFile);

		String tempPath3=SystemConfiguration.getString("DATATOP")+SystemConfiguration.getString("TESTDATA")+"unittests";
		File attachFile3 = new File(tempPath3,"Form SF-LLL-830090514.xfd");
		EFileDocument jetDoc3 = new JetFormsDocument(attachFile3);

		String tempPath4=SystemConfiguration.getString("DATATOP")+SystemConfiguration.getString("TESTDATA")+"unittests";
		File saveFile = new File(tempPath4,"savefile.xml");
		saveDoc = new StandardStructuredDocument(saveFile);

		String tempPath5=SystemConfiguration.getString("DATATOP")+SystemConfiguration.getString("TESTDATA")+"unittests";
		File form424File = new File(tempPath5,"Form SF424-830084756.xfd");
		EFileDocument form424 = new JetFormsDocument(form424File);

		String tempPath6=SystemConfiguration.getString("DATATOP")+SystemConfiguration.getString("TESTDATA")+"unittests";
		File simpleDocFile = new File(tempPath6,"simple.doc");
		UnstructuredDocument simpleDoc = new UnstructuredDocument(simpleDocFile);

        StandardStructuredDocument addendumDoc = new StandardStructuredDocument("ADDENDUM","<?xml version='1.0'?><MESSAGE><jfxpf:Resource Location='Attachment'/><TEXT> This is a test of DOC1</TEXT>  </MESSAGE> ");

    	// The producer targets the queue typed in the form, and its own session qs is passed to
    	// every send below.
    	JMSProducer pr = new JMSProducer(qName);
    	QueueSession qs = pr.getSession();
	switch ( msgChoice) {
		case 1:	{
        // good submission
		try {
        	// Builds a three-level tree. form424 is attached at the top, simpleDoc and jetDoc3 are
        	// attached under form424 by its name, and addendumDoc is attached under jetDoc3.
        	Submission goodSubmission=new Submission(new ReceiptID(),"CDTA_HOPWA");
        	goodSubmission.addAttachment(form424);
            goodSubmission.addAttachmentTo(form424.getName(),simpleDoc);
            goodSubmission.addAttachmentTo(form424.getName(),jetDoc3); // That would result in a subdocument for a jetforms document
            goodSubmission.addAttachmentTo(jetDoc3.getName(),addendumDoc);
            pr.send(goodSubmission,qs);
			IFSLogger.debug("Good Submission Sent","TestProducerServlet");
        }// end of try block
        catch(Exception e){
            IFSLogger.debug(e.getMessage(),"TestProducerServlet");
            // Only option 1 rethrows, so its failures reach the outer catch and the client.
            // Options 2 to 5 log and still show the success page.
            throw e;
        }// end of catch block
		break;
		}// end of case1
        // Options 2 and 3 build the same notification, with role EFILEADMINISTRATOR, the fixed
        // subject and the receipt text. They differ only in the wording of their log messages.
        case 2: {
        // This is an example of an error message from elsewhere in the system.
        // This message should be received by the Administrator.

        try { // These are use cases, so I want extra information printed out during development.
            // For example, a receipt ID printing as R1 gives "Receipt No.:R1", a CRLF line break,
            // and then the fixed missing-attachments sentence.
            String text="Receipt No.:"+submission.getReceiptID().toString()+"\r\n"+eMailmessage;
            FormType reportForm = new FormType("notification");
            StructuredDocument workingDoc= new MessageDocument(reportForm);
            // One single-element array is refilled before each setAttributeValues call, for role,
            // subject and content in turn.
            String[] attributeValues = new String[1];
            attributeValues[0]=User.EFILEADMINISTRATOR;
            workingDoc.setAttributeValues(FieldNames.ROLE,null,attributeValues);
            attributeValues[0]=eMailsubject;
            workingDoc.setAttributeValues(FieldNames.SUBJECT,null,attributeValues);
            attributeValues[0]=text;
            workingDoc.setAttributeValues(FieldNames.CONTENT,null,attributeValues);
            pr.send(workingDoc,qs);
        }// end tryblock
        catch (ProcessingException pe) {
            IFSLogger.debug("ProcessingException on email Administrator"+pe.getLocalizedMessage(),"TestProducerServlet");
            pe.printStackTrace(System.out);
        }// end catch block
        catch (Exception e) {
            IFSLogger.debug("Exception on email Administrator"+e.getLocalizedMessage(),"TestProducerServlet");
            e.printStackTrace(System.out);
        }// end catch block
        break;
        }// end of case2
        case 3:{
// This is an example of an error message from elsewhere in the system.

        try { // These are use cases, so I want extra information printed out during development.
            // Same text as in option 2, built from the unsent submission's receipt ID.
            String text="Receipt No.:"+submission.getReceiptID().toString()+"\r\n"+eMailmessage;
            FormType reportForm = new FormType("notification");
            StructuredDocument workingDoc= new MessageDocument(reportForm);
            String[] attributeValues = new String[1];
            attributeValues[0]=User.EFILEADMINISTRATOR;
            workingDoc.setAttributeValues(FieldNames.ROLE,null,attributeValues);
            attributeValues[0]=eMailsubject;
            workingDoc.setAttributeValues(FieldNames.SUBJECT,null,attributeValues);
            attributeValues[0]=text;
            workingDoc.setAttributeValues(FieldNames.CONTENT,null,attributeValues);
            pr.send(workingDoc,qs);
	}// end of tryblock
        catch (ProcessingException pe) {
            IFSLogger.debug("ProcessingException on email User"+pe.getLocalizedMessage(),"TestProducerServlet");
            pe.printStackTrace(System.out);
        }// end catch block
        catch (Exception e) {
            IFSLogger.debug("Exception on email User"+e.getLocalizedMessage(),"TestProducerServlet");
            e.printStackTrace(System.out);
        }// end catch block
        break;
        }// end of case3
        case 4:{
        // submission with errors: the main form itself is never attached
        try {
        	// form424 is never added at the top level, yet children are attached under its name.
        	// getDocumentDefinition is called between the steps, and its results are discarded.
        	Submission errorSubmission=new Submission(new ReceiptID(),"CDTA_HOPWA");
        	errorSubmission.getDocumentDefinition();
        	errorSubmission.addAttachmentTo(form424.getName(),simpleDoc);
        	errorSubmission.getDocumentDefinition();
        	errorSubmission.addAttachmentTo(form424.getName(),jetDoc3); // That would result in a subdocument for a jetforms document
			errorSubmission.addAttachmentTo(jetDoc3.getName(),addendumDoc);
			errorSubmission.getDocumentDefinition();

			pr.send(errorSubmission,qs);
		}// end of try block
		catch(Exception e){
			// The exception is only logged, so a failed send here still returns the confirmation
			// page.
			IFSLogger.debug(e.getMessage(),"TestProducerServlet");
		}// end of catch block
        break;
        }// end of case4
		case 5: {
		// submission with SC Cross Errors
		try {
        	// Uses form type CDTA_CDBG instead of CDTA_HOPWA, with only form424 and jetDoc3 under
        	// it, and no simpleDoc or addendum.
        	Submission crossCheckSubmission=new Submission(new ReceiptID(),"CDTA_CDBG");
            crossCheckSubmission.addAttachment(form424);
            crossCheckSubmission.addAttachmentTo(form424.getName(), jetDoc3);
            pr.send(crossCheckSubmission,qs);
       }// end of try block
		catch(Exception e){
			IFSLogger.debug(e.getMessage(),"TestProducerServlet");
		}// end of catch block
        break;
        }// end of case5
		// An unknown option sends nothing and only logs, and the page below still reports that a
		// message was sent.
		default: {
		IFSLogger.debug("Invalid message entered.","TestProducerServlet");
		break;
		}// end of other... block
		}// end of case statement
	    // The confirmation page is written whenever the switch finishes, including for the default
	    // branch and for failures that options 2 to 5 swallowed.
	    PrintWriter out = res.getWriter();
	    res.setContentType("text/html");

	    StringBuffer sbuff = new StringBuffer();
	    sbuff.append("<HTML>");
	    sbuff.append("<HEAD><META NAME=\"Dummy\"><TITLE>Error Message</TITLE></HEAD>");
	    sbuff.append("<BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>");
	    sbuff.append("Message has just sent.");
	    sbuff.append("</STRONG></FONT></SPAN></P>");
	    sbuff.append("<P><SPAN lang=EN-US><HR></BODY></HTML>");
	    out.println(sbuff.toString());
	}// end of try block
	catch(Throwable t) {
    	t.printStackTrace();
    	throw new ServletException(t);
	}// end of catch block
} // end performTask
} // end class TestProducerServlet
