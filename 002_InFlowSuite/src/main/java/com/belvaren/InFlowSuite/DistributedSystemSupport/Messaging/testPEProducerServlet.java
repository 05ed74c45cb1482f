/*
 * Test servlet for placing submissions on a JMS queue. GET renders a form asking for a queue name
 * and a choice from 1 to 7, posting back to this servlet. POST loads seven XFD test documents from
 * the configured test-data directory, builds a Submission for the chosen case with its receipt-ID
 * scope, message type and description, attaches the matching form and sends it through JMSProducer
 * on the named queue, then writes a confirmation page. Any failure, including an unknown choice,
 * is printed and rethrown as a ServletException.
 */
package com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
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

public class testPEProducerServlet extends HttpServlet
{
  static java.lang.String qName;
  static java.lang.String msgStr;
  static int msgChoice;

  public void init()
  {
  }

  public void doGet(HttpServletRequest request,
               HttpServletResponse response)
      throws ServletException, IOException
  {
    PrintWriter out = response.getWriter();
    response.setContentType("text/html");
    // The form posts QUEUE_NAME and CASE to this same servlet; each CASE value from 1 to 7 matches
    // one branch of the switch in performTask.
    out.println("<HTML><HEAD><TITLE>TestPEProducerServlet</TITLE></HEAD><BODY>"
                    +"<h>Test Pure Edge Produser Servlet</h>"
                    +"<TABLE WIDTH=\"640\" BORDER=\"0\" CELLSPACING=\"0\" CELLPADDING=\"0\">"
                    +"<TR><BR></TR>"
                    +"<TR><TD COLSPAN=\"3\"><FORM METHOD=\"POST\" NAME=\"TEST SELECTION\" "
                    +"ACTION=\"testPEProducerServlet\">"
                    +" Queue name <INPUT TYPE =\"TEXT\" NAME=\"QUEUE_NAME\" SIZE=\"30\"></TD></TR>"
                    +"<TR><TD COLSPAN=\"3\">Choose Option<SELECT NAME=\"CASE\" SIZE=1>"
                    +"<OPTION VALUE=1>alert</OPTION>"
                    +"<OPTION VALUE=2>secure message</OPTION>"
                    +"<OPTION VALUE=3>reply</OPTION>"
                    +"<OPTION VALUE=4>CTR</OPTION>"
                    +"<OPTION VALUE=5>SAR</OPTION>"
                    +"<OPTION VALUE=6>CTRBatch</OPTION>"
                    +"<OPTION VALUE=7>SARBatch</OPTION>"
                    +"</SELECT><INPUT TYPE=\"SUBMIT\" name=\"SUBMIT\" VALUE=\"SUBMIT\"></TR></FORM></TABLE>"
                    +"</BODY></HTML>");
  }

  public void doPost(HttpServletRequest request,
               HttpServletResponse response)
      throws ServletException
  {
    // Any exception from performTask is wrapped in a ServletException.
    try {
      performTask(request, response);
    } catch (Exception ex) {
      throw new ServletException(ex);
    }
  }

/**
 * Loads the test documents, reads the queue name and choice from the request, sends one Submission
 * and writes the confirmation page.
 */
public void performTask(HttpServletRequest request,
               HttpServletResponse response)throws Exception
  {
    IFSLogger.debug("---------Kick off sending a message-----------", "testPEProducerServlet");
    try {
      // Start by reading in the documents we need to place the message.
      String dataTop = SystemConfiguration.getString("DATATOP");
      // Plain string concatenation, so the separator must come from one of the two settings:
      // "/data/" + "test" gives "/data/test", while "/data" + "test" gives "/datatest".
      String testDataPath = dataTop + SystemConfiguration.getString("TESTDATA");
      // All seven documents are built on every request, whatever the choice.
      File xmlFile = new File(testDataPath, "TESTCTR.xfd");
      XFDStructuredDocument CTR = new XFDStructuredDocument(xmlFile);
      xmlFile = new File(testDataPath, "TESTSAR.xfd");
      XFDStructuredDocument SAR = new XFDStructuredDocument(xmlFile);
      xmlFile = new File(testDataPath, "TESTCTRDCC.xfd");
      XFDStructuredDocument CTRDCC = new XFDStructuredDocument(xmlFile);
      xmlFile = new File(testDataPath, "TESTSARDCC.xfd");
      XFDStructuredDocument SARDCC = new XFDStructuredDocument(xmlFile);
      xmlFile = new File(testDataPath, "TestAlertMessageForm.xfd");
      XFDStructuredDocument alertForm = new XFDStructuredDocument(xmlFile);
      xmlFile = new File(testDataPath, "TestMessageForm.xfd");
      XFDStructuredDocument secureMessage = new XFDStructuredDocument(xmlFile);
      xmlFile = new File(testDataPath, "TestReplyForm.xfd");
      XFDStructuredDocument replyform = new XFDStructuredDocument(xmlFile);

      String qName = request.getParameter("QUEUE_NAME");
      // A missing or non-numeric CASE makes the Integer constructor throw NumberFormatException,
      // which the outer catch turns into a ServletException.
      int msgChoice = new Integer(request.getParameter("CASE")).intValue();
      // The producer is opened for the queue named in the form, and its session is passed to each
      // send.
      JMSProducer sender = new JMSProducer(qName);
      QueueSession session = sender.getSession();

      // Each case pairs a receipt-ID scope, a message type, a description and one document: choice
      // 4 gives scope "C02-", type "CTR" and the document loaded from TESTCTR.xfd.
      switch (msgChoice)
      {
        case 1:
        {
          try
          {
            Submission sub = new Submission(ReceiptID.fromScope("A02-"),"Alert", "AlertTest");
            sub.addDocumentDefinition(alertForm);
            sender.send(sub, session);
            IFSLogger.debug("Alert Sent", "testPEProducerServlet");
          }
          catch (Exception e)
          {
            IFSLogger.debug(e.getMessage(), "testPEProducerServlet");
            // Rethrown so that the outer catch turns the failure into a ServletException and no
            // confirmation page is written.
            throw e;
          }
          break;
        }
        case 2:
        {
          try
          {
            Submission sub = new Submission(ReceiptID.fromScope("M02-"),"Message", "Secure Message Test");
            sub.addDocumentDefinition(secureMessage);
            sender.send(sub, session);
            IFSLogger.debug("Message Sent", "testPEProducerServlet");
          }
          catch (Exception e)
          {
            IFSLogger.debug(e.getMessage(), "testPEProducerServlet");
            throw e;
          }
          break;
        }
        case 3:
        {
          try
          {
            Submission sub = new Submission(ReceiptID.fromScope("R02-"),"Reply", "Secure Message Test");
            sub.addDocumentDefinition(replyform);
            sender.send(sub, session);
            IFSLogger.debug("Reply Sent", "testPEProducerServlet");
          }
          catch (Exception e)
          {
            IFSLogger.debug(e.getMessage(), "testPEProducerServlet");
            throw e;
          }
          break;
        }
        case 4:
        {
          try
          {
            Submission sub = new Submission(ReceiptID.fromScope("C02-"),"CTR", "CTR Test");
            sub.addDocumentDefinition(CTR);
            sender.send(sub,session);
            IFSLogger.debug("CTR Sent", "testPEProducerServlet");
          }
          catch (Exception e)
          {
            System.out.println(e.getMessage());
            IFSLogger.debug(e.getMessage(), "testPEProducerServlet");
            throw e;
          }
          break;
        }
        case 5:
        {
          try
          {
            Submission sub = new Submission(ReceiptID.fromScope("S02-"),"SAR", "SAR Test");
            sub.addDocumentDefinition(SAR);
            sender.send(sub,session);
            IFSLogger.debug("SAR Sent", "testPEProducerServlet");
          }
          catch (Exception e)
          {
            IFSLogger.debug(e.getMessage(), "testPEProducerServlet");
            throw e;
          }
          break;
        }
        case 6:
        {
          try
          {
            Submission sub = new Submission(ReceiptID.fromScope("CB02-"),"CTRBatch", "SARBatch Test");
            sub.addDocumentDefinition(CTRDCC);
            sender.send(sub,session);
            IFSLogger.debug("CTRBatch Sent", "testPEProducerServlet");
          }
          catch (Exception e)
          {
            IFSLogger.debug(e.getMessage(), "testPEProducerServlet");
            throw e;
          }
          break;
        }
        case 7:
        {
          try
          {
            Submission sub = new Submission(ReceiptID.fromScope("SB02-"),"SARBatch", "SARBatch Test");
            sub.addDocumentDefinition(SARDCC);
            sender.send(sub,session);
            IFSLogger.debug("SARBatch Sent", "testPEProducerServlet");
          }
          catch (Exception e)
          {
            IFSLogger.debug(e.getMessage(), "testPEProducerServlet");
            throw e;
          }
          break;
        }
        // Any choice outside 1 to 7, such as 0 or 8, ends here.
        default:
        {
          IFSLogger.debug("Invalid message entered.", "testPEProducerServlet");
          throw new ServletException("Invalid message entered.");
        }
      }

      // Reached only when the switch completes without an exception.
      PrintWriter out = response.getWriter();
      response.setContentType("text/html");
      out.println("<HTML><HEAD><META NAME=\"Dummy\">"
                  +"<TITLE>Error Message</TITLE></HEAD>"
                  +"<BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>Message has just sent.</STRONG></FONT></SPAN></P>"
                  +"<P><SPAN lang=EN-US><HR></BODY></HTML>");
  }catch(Throwable t) { t.printStackTrace();
    // Every Throwable, including the ServletException thrown by the default branch, is wrapped
    // once more, and doPost then wraps it again.
    throw new ServletException(t);
  }
}
}
