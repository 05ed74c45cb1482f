/*
 * Accepts a PE form submission over HTTP POST, stores the raw request body in a temporary .xfd
 * file, assigns it a receipt ID and hands everything to a PEReceiptProcess. init must run before
 * any request: it builds both JMSProducers, prepares the XFD reader and creates the shared
 * receiptCreator, and doPost depends on all of them. doPost reads the submission type and name
 * from request parameters, and the user id and email from the existing HTTP session. The client
 * then gets a confirmation page or an error page. Each page is forwarded to a configured JSP when
 * one is set, and is otherwise written as inline HTML.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptIDCreator;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.jms.QueueSession;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Receives, saves, and processes a PE submission.
 *
 */
public class PEReceiptServlet extends InFlowSuiteServlet {
		/**
		 * Producer for the notification queue; it is created in init and passed to each
		 * PEReceiptProcess.
		 */
		private  JMSProducer			 jmsProNotificationQ;
		private QueueSession			 notificationQSession;
		/**
		 * Producer for the receipt queue; doPost takes a fresh QueueSession from it on every
		 * request.
		 */
		private  JMSProducer			 jmsProReceiptQ;
		private QueueSession			 receiptQSession;
		/**
		 * Prepared in init by initializePEAPI before any request is handled.
		 */
		private XFDReader				 xfdReader_;
		/**
		 * Static, so the one creator chosen in init is shared by every instance of this servlet
		 * and is replaced each time init runs.
		 */
		private static ReceiptIDCreator receiptCreator;
	
		private static final String submissionName = "submission.xfd";

		/**
		 * Handles HTTP Get operations.  This routine does nothing but
		 * confirm that a user has logged in correctly.  We expect HTTP
		 * POSTs only.
		 * @param request
		 * @param response
		 * @exception ServletException
		 * @exception IOException
		 */
		public void doGet(HttpServletRequest request,
								  HttpServletResponse response)
				throws ServletException, IOException {
			// A GET only runs the login check; when the check passes, nothing is written to the
			// response.
			if (!confirmLogin(request, response))
				return;
			}

		/**
		 * Receives, saves, and processes a submission.
		 * @param request
		 * @param response
		 * @exception ServletException
		 * @exception IOException
		 */
		public void doPost(HttpServletRequest request, HttpServletResponse response)
				throws ServletException,IOException{
			// The message contents are overwritten before each step with a description of that
			// step. If a step throws a ProcessingException, the catch block therefore sends the
			// error page with the text of the step that failed.
			HtmlMessage htmlMessage = new HtmlMessage();
			try {
				if (!confirmLogin(request, response))
					return;
				htmlMessage.setMessageContents("Server internal communication Error");
				// A local session taken for this request only; it is later handed to
				// PEReceiptProcess.
				QueueSession receiptQSession = jmsProReceiptQ.getSession();
				String pe_submission_type  = null;
				String pe_submission_name  = null;

				htmlMessage.setMessageContents("Error: Fail to get submission infomation(Type and Name)");
				// Type and name may be null here; they are checked only after the session and time
				// stamp steps below.
				pe_submission_type  = ((ServletRequest)request).getParameter(FieldNames.PE_SUBMISSION_TYPE);
				htmlMessage.setSubmissionType(pe_submission_type);
				pe_submission_name  = ((ServletRequest)request).getParameter(FieldNames.PE_SUBMISSION_NAME);
				htmlMessage.setSubmissionName(pe_submission_name);
				
				IFSLogger.debug(FieldNames.PE_SUBMISSION_TYPE+" "+pe_submission_type, "PEReceiptServlet");
				IFSLogger.debug(FieldNames.PE_SUBMISSION_NAME+" "+pe_submission_name, "PEReceiptServlet");

				String ownerEmail = null;
				String ownerName = null;			
				String userid = null;
				
				htmlMessage.setMessageContents("Error: Fail to get session object");
				// getSession(false) does not create a session, so a request without one stops here
				// with an IOException instead of going on with no user id.
				HttpSession hs = request.getSession(false);
				if (hs == null) {
					if(SystemConfiguration.getBoolean("DEBUG") == true){
						IFSLogger.debug("PEReceiptServlet could not get session obj", "PEReceiptServlet");
						}
					throw new IOException();
				}else{

					htmlMessage.setMessageContents("Error: Fail to get contact infomation");
					userid = (String)hs.getAttribute(FieldNames.SESSION_USERID);
					// The common name is looked up from the user id held in the session, while the
					// email is read directly from the session.
					ownerName = User.getCommonName(userid);
					htmlMessage.setOwnerName(ownerName);
					ownerEmail = (String)hs.getAttribute(FieldNames.SESSION_EMAIL);
					htmlMessage.setOwnerEmail(ownerEmail);
					}

				String receiptNumber = new String();

					htmlMessage.setMessageContents("Error: Fail of time stamping");
					Date date = new Date();
					// The pattern gives a twelve-hour clock with AM/PM and a time zone name; the
					// inline confirmation page uses the same pattern.
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  h:mm a, z");
					htmlMessage.setDateTime(dateFormat.format(date));

					htmlMessage.setMessageContents("Error: Fail to get Receipt ID");
					// This map, holding only the type and name, is what receiptCreator.getID
					// receives to build the receipt ID.
					HashMap hmReceiptInfo = new HashMap(); 
					hmReceiptInfo.put(FieldNames.PE_SUBMISSION_TYPE,pe_submission_type);
					hmReceiptInfo.put(FieldNames.PE_SUBMISSION_NAME,pe_submission_name);

					// Without a submission type and name the submission is rejected with an error page.
					if (pe_submission_type==null || pe_submission_type.equals("") || pe_submission_name==null || pe_submission_name.equals("")){
						// The body has not been read yet at this point, so a rejected submission
						// creates no temp file.
						sendErrorResponse(request,response,htmlMessage);
						return;
						}

					htmlMessage.setMessageContents("Error: During server receives/creates temporary file");
					//get the upload file as an input stream and read all the bytes from the stream and save it in a file
					InputStream istream=((ServletRequest)request).getInputStream();

					//convert the input stream to BufferedInputStream
					BufferedInputStream bufferedInputStream =new BufferedInputStream(istream);
					//create a temp File Object.
					File file = File.createTempFile("XFD", ".xfd",new File(ReceiptServletConfiguration.getString("TEMP_DIRECTORY")));

					if(SystemConfiguration.getBoolean("DEBUG") == true){
						IFSLogger.debug("ServletInputStream istream", "PEReceiptServlet");}

					if(SystemConfiguration.getBoolean("DEBUG") == true){
						IFSLogger.debug("Temp File Name"+file.getPath(), "PEReceiptServlet");}

					// createTempFile picked a unique name in TEMP_DIRECTORY with the XFD prefix
					// and .xfd suffix, so concurrent posts do not overwrite each other.
					FileOutputStream  fileOutputStream=new FileOutputStream(file);
					BufferedOutputStream bufferedOutputStream =new BufferedOutputStream(fileOutputStream);

					// The body is copied one byte at a time through the buffered streams, and
					// fsize ends as the byte count. A 3-byte body runs the loop three times and
					// gives 3; an empty body gives 0 and still leaves an empty file.
					int currentByte=0;
					int fsize=0;
					// copied becomes true only after the whole body is written and flushed, so a
					// read or write that throws leads the finally block to delete the partial
					// file.
					boolean copied = false;
					try {
						currentByte=bufferedInputStream.read();
						while(currentByte!=-1)
						{
							bufferedOutputStream.write(currentByte);
							currentByte=bufferedInputStream.read();
							fsize++;
						}
						if(SystemConfiguration.getBoolean("DEBUG") == true){
							IFSLogger.debug("File Size is " + fsize, "PEReceiptServlet");}
						bufferedOutputStream.flush();
						copied = true;
					} finally {
						//Close the buffers and Streams
						try {
							bufferedInputStream.close();
							bufferedOutputStream.close();
						} finally {
							// The inner finally still closes the raw streams and removes an
							// incomplete file even when closing a buffered stream throws.
							istream.close();
							fileOutputStream.close();
							if (!copied)
								file.delete();
						}
					}

					if(SystemConfiguration.getBoolean("DEBUG") == true){
						IFSLogger.debug("Submission_Type: "+pe_submission_type, "PEReceiptServlet");}

					htmlMessage.setMessageContents("Error: Pack contact information");
					// The sender contact is built from the session user id and email and tagged as
					// a person.
					ContactInfo senderContactInfo = new ContactInfo(userid, ownerEmail, FieldNames.PERSON);

					// The receipt ID is requested only after the body has been saved, so a failed
					// copy ends the request before any ID is asked for.
					ReceiptID   receiptID = receiptCreator.getID(hmReceiptInfo);
					receiptNumber = receiptID.toString();
					htmlMessage.setReceiptNumber(receiptNumber);
					
					if(SystemConfiguration.getBoolean("DEBUG") == true){
						IFSLogger.debug("*** Receive new submission: "+"ReceiptID = " + receiptNumber, "PEReceiptServlet");}

					// The process receives the temp file, the receipt ID, the type and name, both
					// producers with their sessions, and the sender contact.
					PEReceiptProcess  peprocess = 
							new PEReceiptProcess(file, receiptID, pe_submission_type, pe_submission_name, 
														jmsProReceiptQ, receiptQSession,jmsProNotificationQ, notificationQSession, senderContactInfo);

					//Send response:
					sendNormalResponse(request, response, pe_submission_type,ownerName, ownerEmail, receiptID.toString(),htmlMessage);

					//The process saves the temp. file that has all of the data contributed
					//by the user.  It is run after the response has been sent.
					peprocess.run();
				   }
			catch (ProcessingException e) {
			// Only ProcessingException is caught here; IOException and runtime exceptions from the
			// steps above reach the container without an error page. After the error page is sent,
			// an IOException reports the failure to the container.
			if(SystemConfiguration.getBoolean("DEBUG") == true){
				IFSLogger.debug("PEReceiptServlet got exception " + e.getLocalizedMessage(), "PEReceiptServlet");
				e.printStackTrace();}
			sendErrorResponse(request,response,htmlMessage);
			throw new IOException();
			
			}
		}

		/**
		 * Initializes JMSProducer
		 * @see javax.servlet.GenericServlet#init()
		 */
		public void init() {
			// Any failure, from reading a queue name to creating the receipt creator by
			// reflection, is rethrown as a RuntimeException, which ends init with that error.
			try {
				jmsProReceiptQ = new JMSProducer
						(SystemConfiguration.getString("RECEIPTQUEUE"));
				jmsProNotificationQ = new JMSProducer
						(SystemConfiguration.getString("NOTIFYQUEUE"));
						
				//Instantiate the receiptCreator
				String fName = null;
				fName = SystemConfiguration.getString("RECEIPTIMPL");
				xfdReader_= new XFDReader();
				//get XFD library work ready.
				xfdReader_.initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));
				// RECEIPTIMPL may name a ReceiptIDCreator class, which is loaded by name and built
				// with its no-argument constructor. When the value is null or empty, the base
				// ReceiptIDCreator is used.
				if (!(fName == null) && !(fName.equals(""))){
					receiptCreator = (ReceiptIDCreator)Class.forName(fName).newInstance();}
				else
					{
					receiptCreator = (ReceiptIDCreator)Class.forName("com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptIDCreator").newInstance();
					}

				}
			catch (Exception e) {
				IFSLogger.debug("XFDReceiptServlet: init: Servlet could not initiate JMSProducer", "PEReceiptServlet");
				throw new RuntimeException("PEReceiptServlet could not be initialized", e);
			}
		}
			
		/**
		 * Create an html message and send it to the client as a response
		 * @param request
		 * @param response
		 * @param htmlMessage
		 * @exception IOException
		 */
		private void sendErrorResponse(HttpServletRequest request,
									   HttpServletResponse response,
									   HtmlMessage htmlMessage) 
									throws IOException{
			// When ERROR_PAGE is set, the request is forwarded with htmlMessage under the
			// attribute htmlResp, so the JSP can show the step text set in doPost; otherwise a
			// fixed page is written.
			String                 jspPage = ReceiptServletConfiguration.getString("ERROR_PAGE");

            if (jspPage != null && !jspPage.equals("")){
				try{
					//set the message for the jsp to pick it up.
					((ServletRequest) request).setAttribute("htmlResp", htmlMessage);               
					this.getServletContext().getRequestDispatcher(jspPage).forward(request,response);
					}
				catch(ServletException se){
					IFSLogger.debug("PEReceiptServlet.sendErrorResponse(): ServletException"+
									  se.getLocalizedMessage(), "PEReceiptServlet");
					se.printStackTrace();
					// A ServletException from forwarding is logged and turned into an IOException,
					// the only checked exception this method declares.
					throw new IOException();
					}
				
				}
			else{
			// The inline page text is the same for every failure: it describes a missing type and
			// name and links to OUTSIDEURL, labelled with SITETITLE.
			PrintWriter out = response.getWriter();
			response.setContentType("text/html");
			out.println("<HTML>"+
						"<HEAD><META NAME=\"Submission Error\"><TITLE>Submission Error</TITLE>"+
						"</HEAD>"+
						"<BODY>"+
						"<P><SPAN lang=EN-US><FONT face=Arial><STRONG>"+
						"Sorry, we detected an error.<BR></STRONG>"+
						"Your submission did not include information about its type and name."+
						"<BR>Mostly likely, you do have have a current version of this form."+
						"<BR>Please visit the"+
						" <A target=\"_blank\" href="+SystemConfiguration.getString("OUTSIDEURL") +">"+
						SystemConfiguration.getString("SITETITLE")+"</a>"+
						" website and download the lastest version of this form.<BR>"+
						"If you continue to receive this error, contact the System Administrator."+
						"</FONT></SPAN></P>"+
						"<P><SPAN lang=EN-US>"+
						"<HR>"+
						"</BODY>"+
						"</HTML>");
						out.flush();
						out.close();
				  }
			}
		
		
		/**
		 * Create an html message and send it to the client
		 * @param request
		 * @param response
		 * @param submissionType
		 * @param ownerName
		 * @param ownerEmail
		 * @param receiptNumber
		 * @param htmlMessage
		 * @exception IOException
		 */

		private void sendNormalResponse(HttpServletRequest request,
										HttpServletResponse response,
										String submissionType,
										String ownerName,
										String ownerEmail,
										String receiptNumber,
										HtmlMessage htmlMessage)
										throws IOException {

			// Uses the same forwarding scheme as sendErrorResponse, keyed by CONFIRMATION_PAGE;
			// the other parameters are read only by the inline page.
			String                 jspPage 	= ReceiptServletConfiguration.getString("CONFIRMATION_PAGE");
			
            if (jspPage != null && !jspPage.equals("")){
				try{
					//set response attributes to be picked up by the JSP
					((ServletRequest) request).setAttribute("htmlResp", htmlMessage);               
					this.getServletContext().getRequestDispatcher(jspPage).forward(request,response);
					}
				catch(ServletException se){
					IFSLogger.debug("PEReceiptServlet.sendErrorResponse(): ServletException"+
									  se.getLocalizedMessage(), "PEReceiptServlet");
					se.printStackTrace();
					throw new IOException();
					}				
				}
			else{
				Date date = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd  h:mm a, z");
				String timeStamp = dateFormat.format(date);
				String receiptLabelFromConfiguration = SystemConfiguration.getString("RECEIPTIDLABEL");
				// An empty RECEIPTIDLABEL falls back to the label Receipt No.
				if (receiptLabelFromConfiguration.equals("")){
					receiptLabelFromConfiguration = "Receipt No";
				}
				
				PrintWriter out = response.getWriter();
				response.setContentType("text/html");
				// Type, owner name and email pass through escapeHtml before being placed in the
				// page. Because of string concatenation, a null value prints as the text null.
				out.println("<HTML>"+
					"<HEAD><META NAME=\"We Received\"><TITLE>Your submission has been received</TITLE>"+
					"</HEAD>"+
					"<BODY>"+
					"<P><SPAN lang=EN-US><FONT face=Arial><STRONG>"+
					"Your submission has been received. <BR>"+
					"   Submission Type : "+ escapeHtml(submissionType)+"<BR>"+
					"   Owner Name        : "+ escapeHtml(ownerName)+"<BR>"+
					"   Owner Email     : "+ escapeHtml(ownerEmail)+"<BR>"+
					"   Your "+receiptLabelFromConfiguration+" : "+receiptNumber+"<BR>"+
					"   "+ timeStamp+"</STRONG></FONT></SPAN></P>"+
					"<P><SPAN lang=EN-US>"+
					"<HR>"+
					"</BODY>"+
					"</HTML>");
					out.flush();
					out.close();
				}
		}

		/**
		 * Escapes text for inclusion in an HTML page; null stays null.
		 * @param text
		 * @return the escaped text
		 */
		private static String escapeHtml(String text) {
			// Every character is copied unchanged except the five HTML special characters, which
			// become entities; for example, a<b&c becomes a&lt;b&amp;c.
			if (text == null)
				return null;
			StringBuffer escaped = new StringBuffer();
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				switch (c) {
					case '<': escaped.append("&lt;"); break;
					case '>': escaped.append("&gt;"); break;
					case '&': escaped.append("&amp;"); break;
					case '"': escaped.append("&quot;"); break;
					case '\'': escaped.append("&#39;"); break;
					default: escaped.append(c);
				}
			}
			return escaped.toString();
		}
	}
