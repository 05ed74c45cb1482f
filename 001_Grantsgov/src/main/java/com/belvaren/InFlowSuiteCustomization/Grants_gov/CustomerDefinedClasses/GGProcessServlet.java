/*
 * Handles a posted grant submission. doPost checks the session, logs the user in from the
 * ResourceID and password parameters, and requires membership in the configured
 * authorized-applicant group. It then reads the submission type and name from the request and the
 * opportunity fields from the session. Next it wraps the session's received submission for the
 * user, marks a Submission record as receiving, and sends the wrapped submission on the receipt
 * queue that init creates. The error and confirmation responses both invalidate the session before
 * replying, so init must have run before any post reaches the queue send.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptIDCreator;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.FileSystemUserReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceiveSubmissionException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.ReceivedSubmission;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.receipt.UserReceivedSubmissionHolder;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.GgSystemConfig;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.util.LdapUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GGProcessServlet extends InFlowSuiteServlet
{



  // Instance variables
  private static Logger _log = Logger.getLogger(GGProcessServlet.class);

  // forwards
  static final String badCredentialFwd = SystemConfiguration.getString("APPLICANTBADCREDENTIALSPAGE");

  static final String incompleteCCRFwd = SystemConfiguration.getString("INCOMPLETECCRPAGE");

  static final String previouslyEnrolledFwd = SystemConfiguration.getString("PREVIOUSLYENROLLEDPAGE");

  static final String invalidDUNSFwd = SystemConfiguration.getString("INVALIDDUNSPAGE");
  /**
   * Page shown once failed logins pass MAX_BAD_LOGINS, after the session has been invalidated.
   */
  private static final String badLoginFwd = SystemConfiguration.getString("BADLOGINPAGE");

  // Constants
  private static final String badSubmissionFwd="/BadSubmission";

  /**
   * Failed logins allowed per session. The running count lives in the "badlogins" session
   * attribute, so the fourth failure (4 > 3) ends the session.
   */
  private static final int    MAX_BAD_LOGINS  = 3;
  /**
   * Path that dispatchApplicantGetID forwards to, optionally with an "errmessage" request
   * attribute.
   */
  private static final String ApplicantGetIDJSP = "/ApplicantGetID";


  // Instance variables
  private JMSProducer jmsProNotificationQ;
  /**
   * Created in init from the RECEIPTQUEUE configuration value; doPost sends the wrapped submission
   * on it.
   */
  private JMSProducer jmsProReceiptQ;
  /**
   * Created in init and set up with the PEAPIVERSION configuration value.
   */
  private XFDReader   xfdReader_;

  /**
   * Static, so every instance shares one creator, and each init call replaces it with an instance
   * of the class named by RECEIPTIMPL.
   */
  private static ReceiptIDCreator receiptCreator;

  /**
   * doPost declares a local variable with this same name, so inside doPost the name refers to the
   * request parameter rather than this constant.
   */
  private static final String submissionName = "submission.xfd";
  /**
   * Session attribute names that doPost reads into the HTML message and the debug log; a missing
   * attribute gives null.
   */
  static final String CFDA_ = "CFDANumber";
  static final String CFDADESCRIPTION_ = "CFDATitle";
  static final String DUNS_ = "OrgDuns";
  static final String FOP_  = "OpportunityID";
  static final String FOPDESCRIPTION_  = "OpportunityTitle";


  public GGProcessServlet()
  {

  }



  /**
   * Only checks the login through the inherited confirmLogin and returns; no submission is
   * processed on GET.
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    if( !confirmLogin(request, response) )
      return;


  }

  /**
   * Returns true only when ResourceID is non-blank, the password is non-empty, and
   * LdapUtils.isOrcLoginValid accepts the trimmed ID with the password. A missing or blank
   * ResourceID returns false without changing the session. On success the session gets the
   * prefixed user id and that user's first email; on failure the user id is removed and a
   * manual-bad mark is added.
   */
  public boolean login(HttpServletRequest request, HttpServletResponse response)
    throws IOException
  {
    boolean goodLogin = false;

    // getSession(false) never creates a session, so a request without one is forwarded to the
    // bad-credentials page.
    HttpSession session = request.getSession(false);
    if (session == null)
    {
      doForward(request, response, badCredentialFwd); // handle cookies disabled
    }


    /* Grab CAC-CN/PS-CN, if present */
    String orcuserID = request.getParameter("ResourceID");
    String orcuserPass = request.getParameter("password");

    try
    {
      //if there is no orcuserID, then we probably did not come from ORC
      if(orcuserID != null && orcuserID.trim().length() != 0)
      {

        //so for ORCs servers, the password field is their password and the ID is simply the prefix+uid
        orcuserID = orcuserID.trim();
        // The prefixed id is what gets stored in the session, while the LDAP check receives the
        // bare trimmed id. For example, ResourceID " abc " with prefix "P" checks "abc" but stores
        // "Pabc".
        String userid = GgSystemConfig.getORCUSERPREFIX() + orcuserID;

        //if the password is missing or zero length the user did not supply one (or at least did not fill in the top part of the form)
        if (orcuserPass == null || orcuserPass.length()==0)
        {
          //so, if password field is not filled out, fail it
          goodLogin = false;
        }
        else
        {
          //if not, then login and find out if the ID and PASS are legit
          goodLogin = LdapUtils.isOrcLoginValid(orcuserID, orcuserPass);
        }
        if (goodLogin)
        {
          session.setAttribute(FieldNames.SESSION_USERID, userid);
          session.setAttribute(FieldNames.SESSION_EMAIL, User.getFirstEmail(userid));
          User.addManualGood(session);
          return true;
        }
        else
        {
          session.removeAttribute(FieldNames.SESSION_USERID);
          User.addManualBad(session);
          return false;
        }
      }
    }
    catch (ProcessingException pe)
    {
      // A ProcessingException from the LDAP check or the email lookup is treated as a failed
      // login.
      _log.warn("Processing Exception while attempting to login. Adding bad login status to session.", pe);
      session.removeAttribute(FieldNames.SESSION_USERID);
      User.addManualBad(session);
      return false;
    }

    //if we have gotten here the person did not submit their CAC-CN/PS-CN value
    return false;
  }

  /**
   * Returns true when any group that LDAP.getUserGroups lists for the session's user id equals the
   * configured AUTHORIZEDAPPLICANT name. The loop does not stop at a match, so the debug log lists
   * every group.
   */
  public boolean isAOR(HttpServletRequest request, HttpServletResponse response)
    throws IOException
  {
    boolean result = false;


    HttpSession session = request.getSession(false);
    if (session == null)
    {
      doForward(request, response, badCredentialFwd); // handle cookies disabled
    }

    // The user id stored by login, already carrying the ORC user prefix.
    String userId = (String) session.getAttribute(FieldNames.SESSION_USERID);

    LDAP ldap = new LDAP();

    String[] groups = ldap.getUserGroups(userId);

    StringBuffer groupNames = new StringBuffer();
    groupNames.append("User: ").append(userId).append(" is in the following ");
    groupNames.append(groups.length).append(" groups: ");
    for (int i = 0; i < groups.length; i++)
    {
      groupNames.append("'").append(groups[i]).append("' ");

      // String.equals is exact and case-sensitive, so a group name that differs only in case does
      // not authorize.
      if ( GgSystemConfig.getAUTHORIZEDAPPLICANT().equals(groups[i]) )
        result = true;

    }

    _log.debug("User in Group '" + GgSystemConfig.getAUTHORIZEDAPPLICANT() + "'=" + result +"\n"+groupNames);
    return result;
  }

  /**
   * Runs its steps in a fixed order: session check, login with failure counting, group check,
   * field collection, owner lookup, time stamp, receipt ID, wrapping, status update, queue send,
   * then confirmation. Before each step the HTML message text is overwritten, so an error response
   * shows the text of the step that failed.
   */
  public void doPost( HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {

    ReceiptID receiptID = null;
    ReceivedSubmission receivedSubmission;
    String ownerName;
    String ownerEmail;
    String submissionType = "";
    String submissionName ="";
    String cfdaNumber ="";
    String cfdaTitle = "";
    String orgDuns="";
    String opportunityId= "";
    String opportunityTitle = "";


    GGHtmlMessage htmlMessage = new GGHtmlMessage();
    String location = null;
    try {

      // First step message, replaced as each later step begins.
      htmlMessage.setMessageContents("Error: Fail to get session object");
      HttpSession session = request.getSession(false);
      if (session == null) {
        _log.error("GGProcessServlet could not get session obj");
        doForward(request, response, badCredentialFwd);
        return;
      }
      _log.info("GGProcessServlet received session successfully:" + "\n" + "Requested Session Id is From Cookie: " + request.isRequestedSessionIdFromCookie() + "\n" + "Requested Session Id is From URL: " + request.isRequestedSessionIdFromURL() + "\n" + "Requested Session Id is Valid: " + request.isRequestedSessionIdValid() + "\n");

      // Failures are counted per session. The first failure stores 1 and shows "1 of 3"; the
      // fourth stores 4, invalidates the session and forwards to badLoginFwd.
      if ( !login(request, response) )
      {
        Integer badLogins = (Integer) session.getAttribute("badlogins");
        if (badLogins == null)
        {
          badLogins = new Integer(1);
        }
        else
        {
          badLogins = new Integer(badLogins.intValue() + 1);
        }

        // Store the number of bad logins back into session
        session.setAttribute("badlogins", badLogins);
        _log.debug("User has failed to log in " + badLogins + " of " + MAX_BAD_LOGINS + " allowed times.");

        // Uses > rather than >=, so after the third failure the user still gets another attempt.
        if ( badLogins.intValue() > MAX_BAD_LOGINS )
        {
          _log.debug("User has reached Max number of bad logins ("+MAX_BAD_LOGINS+"). Invalidating session and forwarding to "+ badLoginFwd);
          safeInvalidateSession(session);
          doForward(request, response, badLoginFwd);
          return;
        }
        else
        {
          dispatchApplicantGetID(request, response, "Grants.gov cannot log you in with the provided credentials." +
                                 "<BR>You have made "+ badLogins + " of " + MAX_BAD_LOGINS + " allowed failed logins" +
                                 "<BR>" +
                                 "Please verify your username and passowrd and attempt to login again.");
          return;
        }
      }

      // A logged-in user outside the authorized group is sent back to the ID page; the session is
      // kept and the failure count is left unchanged.
      if ( !isAOR(request, response) )
      {
        dispatchApplicantGetID(request, response, "In order to submit applications to Grants.gov you must have been specified as an Authorized Representative of your organization." +
                               "<BR>");
        return;
      }
      String userId = (String) session.getAttribute(FieldNames.SESSION_USERID);
      // This is the Grants.gov security User, a different class from the imported InFlowSuite
      // User; it is handed to FileSystemUserReceivedSubmission below.
      com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User user =
        new com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.User(userId);


      // Submission Type and Submission Name
      htmlMessage.setMessageContents("Error: Fail to get submission information(Type and Name)");
      // Type and name come from request parameters, while the opportunity fields come from session
      // attributes.
      submissionType = request.getParameter(FieldNames.PE_SUBMISSION_TYPE);
      submissionName = request.getParameter (FieldNames.PE_SUBMISSION_NAME);
      cfdaNumber = (String)session.getAttribute(CFDA_);
      cfdaTitle =(String) session.getAttribute(CFDADESCRIPTION_);
      orgDuns =(String) session.getAttribute(DUNS_);
      opportunityId =(String) session.getAttribute(FOP_);
      opportunityTitle  =(String) session.getAttribute(FOPDESCRIPTION_);

      htmlMessage.setSubmissionType(submissionType);
      htmlMessage.setSubmissionName(submissionName);
      htmlMessage.setCFDA(cfdaNumber);
      htmlMessage.setCFDADescription(cfdaTitle);
      htmlMessage.setDUNS(orgDuns);
      htmlMessage.setFOP(opportunityId);
      htmlMessage.setFOPDescription(opportunityTitle);

      _log.debug("GGProcessServlet Posted parameters:"+
                 FieldNames.PE_SUBMISSION_TYPE + " " + submissionType +"\n"+
                 FieldNames.PE_SUBMISSION_NAME + " " + submissionName  +"\n"+
                 CFDA_ + " " + cfdaNumber  +"\n"+
                 CFDADESCRIPTION_ + " " + cfdaTitle  +"\n"+
                 DUNS_ + " " + orgDuns  +"\n"+
                 FOP_ + " " + opportunityId  +"\n"+
                 FOPDESCRIPTION_ + " " + opportunityTitle);


      // Contact information
      htmlMessage.setMessageContents("Error: Fail to get contact infomation");
      // Turns the session user id into a display name through User.getCommonName for the message
      // and the confirmation.
      ownerName = (String) session.getAttribute(FieldNames.SESSION_USERID);
      ownerName = User.getCommonName(ownerName);
      htmlMessage.setOwnerName(ownerName);

      ownerEmail = (String) session.getAttribute(FieldNames.SESSION_EMAIL);
      htmlMessage.setOwnerEmail(ownerEmail);

      // Time stamping
      htmlMessage.setMessageContents("Error: Fail of time stamping");
      // A single Date is used both for the displayed time and for the Submission time stamp, so
      // the two match.
      Date date = new Date();
      // Pattern gives the date, two spaces, a 12-hour time with AM/PM marker, and the time-zone
      // name.
      htmlMessage.setDateTime(new SimpleDateFormat("yyyy.MM.dd  h:mm a, z").format(date));

      // Get the receipt ID
      htmlMessage.setMessageContents("Error: Fail to get Receipt ID");
      receiptID = null;
      // The receipt ID comes from the submission object stored in the session, not from
      // receiptCreator.
      receivedSubmission = (ReceivedSubmission) session.getAttribute("SUBMISSION_OBJECT");
      _log.info("ReceivedSubmission is: " + receivedSubmission);
      Map optionsMap = new HashMap();
      optionsMap.put(FieldNames.PE_SUBMISSION_TYPE, submissionType);
      optionsMap.put(FieldNames.PE_SUBMISSION_NAME, submissionName);

      // A null or empty type or name ends the request with the error response, which shows "Error:
      // Fail to get Receipt ID" at this step; the receipt ID is read only when both are present.
      if (submissionType == null || submissionType.equals("") || submissionName == null || submissionName.equals(""))
      {
        sendErrorResponse(request, response, htmlMessage);
        return;
      }
      else
      {
        receiptID = receivedSubmission.getReceiptID();
      }


      _log.debug("Submission_Type: " + submissionType);

      // Send Contact Info and Create Submissioin Object
      //
      htmlMessage.setMessageContents("Error: Pack contact information");

      ContactInfo ownerInfo;
      // The contact is keyed by the user id rather than the display name, with the PERSON contact
      // type.
      ownerInfo = new ContactInfo(userId, ownerEmail, FieldNames.PERSON);
      // The same string labels the confirmation and names the temporary file below.
      String receiptNumber = receiptID.toString();
      htmlMessage.setReceiptNumber(receiptNumber);


      // This stays null only on the failure path, and that path returns before the value is used.
      FileSystemUserReceivedSubmission fileSystemUserReceivedSubmission = null;

      // A ReceiveSubmissionException is logged and ends with the error response. Nothing is
      // queued.
      try
      {
        //pass the FileSystemUserReceivedSubmission object to IFS
        fileSystemUserReceivedSubmission = new FileSystemUserReceivedSubmission(user, receivedSubmission);

      }
      catch (ReceiveSubmissionException rsE)
      {
        _log.info("Error receiving submission: " + rsE.getMessage());
        htmlMessage.setMessageContents("Error: Fail to receive submission");
        sendErrorResponse(request, response, htmlMessage);
        return;
      }


      // Any exception from the status update or the queue send is logged, and the user gets the
      // error response instead of the confirmation.
      try
        {
          // For example, TEMP_DIRECTORY "/tmp" and receipt number "R1" give "/tmp/R1.submission"
          // with a "/" separator.
          location = ReceiptServletConfiguration.getString("TEMP_DIRECTORY");
          location = location + File.separator+ receiptNumber + ".submission";

          // Create a submission object and set the time stamp.
          // Put the Submission object in a message and send on Queue
          Submission sub = new Submission(receiptID, submissionType, submissionName, location);
          sub.addContact(ownerInfo);

          sub.setTimeStamp(date);

          // Change the status of submission
          SubmissionStatusManager statusManager = new SubmissionStatusManager();
          // The status changes before the queue send; an exception from either call goes to the
          // same catch.
          statusManager.processStatus(sub,SubmissionStatusManager.INT_STATUS_RECEIVING, null);

          //GG pass the fileSystemUserReceivedSubmission as the object part of
          //the JMS message
          //makes it unmarshallable by the IFS receipt listener
          UserReceivedSubmissionHolder ursh = new UserReceivedSubmissionHolder(fileSystemUserReceivedSubmission);
          // The holder is the message object placed on the receipt queue.
          jmsProReceiptQ.send(ursh);
        }
      catch(Exception e)
        {
          _log.error(e.getMessage(), e);
          htmlMessage.setMessageContents("Error: Fail to queue submission");
          sendErrorResponse(request, response, htmlMessage);
          return;
        }


      // Reached only after the queue send has succeeded.
      sendNormalResponse
        (request,
         response, submissionType,
         ownerName, ownerEmail,
         receiptID.toString(),
         htmlMessage);
    } catch (IOException ex)
    {
      // The original exception is logged here; the new IOException thrown carries neither its
      // message nor its cause.
      _log.error("GGProcessServlet got exception " + ex.getLocalizedMessage(), ex);
      throw new IOException();
    }


    // Logged only when doPost runs to the end; every early return skips it.
    _log.info("GGProcessServlet Finished.");

  }





/**
 * Sets the message as the "errmessage" request attribute when it is non-null, then forwards.
 * Unlike the error and confirmation responses, it leaves the session in place.
 */
private void dispatchApplicantGetID(HttpServletRequest request, HttpServletResponse response, String errorMessage) throws IOException
{
    if ( errorMessage != null )
      request.setAttribute("errmessage", errorMessage);

    _log.info("Now forwarding to " + ApplicantGetIDJSP);
    doForward(request, response, ApplicantGetIDJSP);
}

  /**
   * Creates the receipt and notification queue producers, the XFDReader, and a ReceiptIDCreator
   * loaded by reflection from RECEIPTIMPL. Any exception is logged and init returns normally, so
   * fields assigned before the failure keep their values and later fields stay unset.
   */
  public void init()
  {

    try
    {
      jmsProReceiptQ = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
      jmsProNotificationQ = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));

      String receiptClassname =
        SystemConfiguration.getString("RECEIPTIMPL");

      //Create the XFDReader
      xfdReader_ = new XFDReader();
      xfdReader_.
        initializePEAPI(SystemConfiguration.getString("PEAPIVERSION"));

      if (receiptClassname != null && receiptClassname != "")
        receiptCreator = (ReceiptIDCreator)
          Class.forName(receiptClassname).newInstance();
      else
        receiptCreator = (ReceiptIDCreator)
          Class.forName
          ("com.belvaren.InFlowSuite.Operational.BusinessClasses.ReceiptIDCreator").newInstance();
    }
    catch(Exception e)
    {
      _log.error("XFDReceiptServlet: init: Servlet could not initiate JMSProducer",e);
    }
  }

  /**
   * Invalidates the session, then forwards to the configured ERROR_PAGE with the message as the
   * "htmlResp" request attribute. Without that page it writes a fixed HTML page whose text is the
   * same at every step, regardless of the message contents. A ServletException from the forward is
   * logged and rethrown as an IOException.
   */
  private void sendErrorResponse(HttpServletRequest request, HttpServletResponse response, GGHtmlMessage html) throws  IOException
  {
    _log.info("GGProcessServlet Invalidating Session & sending Error Response.");
    // Invalidate the session
    HttpSession session = request.getSession(false);
    // The error page receives its data from the "htmlResp" request attribute, and request
    // attributes outlive the session being invalidated here.
    safeInvalidateSession(session);

    // A null or empty ERROR_PAGE selects the built-in page below.
    String errorPage = ReceiptServletConfiguration.getString("ERROR_PAGE");

    if (errorPage != null && !errorPage.equals(""))
    {
      try
      {
        request.setAttribute("htmlResp", html);
        this.getServletContext().getRequestDispatcher(errorPage).forward(request, response);
      }
      catch(ServletException se)
      {
        _log.error("PEReceiptServlet.sendErrorResponse(): ServletException" + se.getLocalizedMessage(), se);
        throw new IOException();
      }
    }
    else
    {
      PrintWriter out = response.getWriter();
      response.setContentType("text/html");

      // Now, Make the string that will be a part of html file
      out.println(
        "<HTML><HEAD><META NAME=\"Submission Error\">" +
        "<TITLE>Submission Error</TITLE></HEAD>" +
        "<BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>Sorry, we detected an error.<BR>" +
        "</STRONG>Your submission did not include information about its type and name.<BR>" +
        "Mostly likely, you do have have a current version of this form.<BR>" +
        "Please visit the <A target=\"_blank\" href=" + SystemConfiguration.getString("OUTSIDEURL") + ">" + SystemConfiguration.getString("SITETITLE") + "</a>" +
        " website and download the lastest version of this form.<BR>"+
        "If you continue to receive this error, contact the System Administrator."+
        "</FONT></SPAN></P>" +
        "<P><SPAN lang=EN-US>" +
        "<HR>" +
        "</BODY>" +
        "</HTML>");
      out.flush();
      out.close();
    }

    return;
  }

  /**
   * Follows the same pattern as sendErrorResponse, but uses CONFIRMATION_PAGE, passing the path
   * through encodeURL before dispatching. The built-in page escapes the type, name and email, and
   * it formats a fresh Date, which can differ from the time stamp stored on the Submission.
   */
  private void sendNormalResponse
    (HttpServletRequest request,
     HttpServletResponse response,
     String submissionType,
     String ownerName, String ownerEmail,
     String receiptNumber, GGHtmlMessage html) throws IOException
  {
    _log.info("GGProcessServlet Invalidating Session & sending Normal Response.");
    // Invalidate the session
    HttpSession session = request.getSession(false);
    safeInvalidateSession(session);

    // A null or empty CONFIRMATION_PAGE selects the built-in page below.
    String confirmationPage = ReceiptServletConfiguration.getString("CONFIRMATION_PAGE");
    if(confirmationPage != null && !confirmationPage.equals(""))
    {
      try
      {
        request.setAttribute("htmlResp", html);
        this.getServletContext().getRequestDispatcher
          (response.encodeURL(confirmationPage)).forward(request, response);
      }
      catch(ServletException se)
      {
        _log.debug("PEReceiptServlet.sendErrorResponse(): ServletException" + se.getLocalizedMessage(), se);
        throw new IOException();
      }
    }
    else
    {
      Date date = new Date();
      String timeDate = new SimpleDateFormat("yyyy.MM.dd  h:mm a, z").format(date);
      String receiptIdLabel = SystemConfiguration.getString("RECEIPTIDLABEL");
      // An empty configured label falls back to "Receipt No".
      if (receiptIdLabel.equals(""))
        receiptIdLabel = "Receipt No";

      PrintWriter out = response.getWriter();
      response.setContentType("text/html");

      // Now, Make the string that will be a part of html file
      out.println(
        "<HTML><HEAD><META NAME=\"We Received\">" +
        "<TITLE>Your submission has been received</TITLE></HEAD>"   +
        "<BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>" +
        "Your submission has been received. <BR>"+
        "   Submission Type : " + escapeHtml(submissionType) + "<BR>" +
        "   Owner Name        : " + escapeHtml(ownerName) + "<BR>" +
        "   Owner Email     : " + escapeHtml(ownerEmail) + "<BR>" +
        "   Your " + receiptIdLabel + " : "+receiptNumber+ "<BR>" +
        "   " + timeDate +
        "</STRONG></FONT></SPAN></P>" +
        "<P><SPAN lang=EN-US>" +
        "<HR>" +
        "</BODY>" +
        "</HTML>");
      out.flush();
      out.close();
    }

    return;
  }

  // Escapes HTML special characters so user supplied values are written as text
  private static String escapeHtml(String value)
  {
    if (value == null)
      return null;
    // "A<B" becomes "A&lt;B". A null value is returned as null, and string concatenation prints it
    // as "null".
    StringBuffer escaped = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      // Each character is examined once, so one pass never re-escapes an entity it has just
      // produced. For example, "x" & 'y' with its quotes becomes &quot;x&quot; &amp; &#39;y&#39;,
      // and escaping that result again would turn each & into &amp;.
      switch (c)
      {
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


  /**
   * Any exception from invalidate is swallowed, including the IllegalStateException for an
   * already-invalid session and the NullPointerException when session is null.
   */
  private void safeInvalidateSession(HttpSession session)
  {
    try {
      session.invalidate();
    } catch (Exception ex)
    {
      // ok to ignore
    }
  }

}
