/*
 * Runs the web steps for creating, editing and deleting grant opportunities, and turns each
 * request into a bean, a check and a forward to a page. doGet and doPost both call doReply, which
 * first reads the request into a map. For multipart requests it also saves an uploaded
 * instructions document to a temporary file named from the session id. A "workaction" with no
 * "formaction" starts a flow (blank create form, edit form, or delete confirmation). A
 * "formaction" moves one step: edit page to verify page, verify page to storage through
 * OpportunityManager, or verify page back to edit. Saving an edit or a delete puts one e-mail
 * notice on the queue opened in init, addressed to the opportunity's notification rows; a later
 * verify request reads back and deletes the document that an earlier request in the same session
 * saved.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.belvaren.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.CodedException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.NotificationBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.PackageBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TemplateBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.Helper;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OppDownloadFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.TemplateFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.YesOrNo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.OpportunityManager;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys.TemplateManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.NDC;

/**
 * Holds no per-request state: every step rebuilds its OpportunityFormBean from the posted values
 * and passes it to the next page through request attributes. The only instance field is the
 * notification producer, and the only static state is the cached temp folder path.
 */
public class OpportunityServlet extends InFlowSuiteServlet
{
  private static org.apache.log4j.Logger _log = org.apache.log4j.Logger.getLogger(OpportunityServlet.class);

   /**
    * Session attribute key holding the logged-in user's id, used for the LDAP contact lookup and
    * for finding the user's agency before anything is stored.
    */
   public static String UserTag = "UserID";

   /**
    * Field name of the multipart file part that multipartToMap treats as the instructions
    * document; file parts with any other name are only logged.
    */
   public static final String instructionsName = "INSTRUCTIONS";

   /**
    * Paths passed to doForward for each page of the flows.
    */
   private static String editOpportunityJsp = "/EditOpportunity";
   private static String verifyOpportunityJsp = "/VerifyOpportunity";
   private static String publishSuccessJsp = "/PublishSuccess";
   private static String deleteOpportunityJsp = "/DeleteOpportunity";
   private static String deleteSuccessJsp = "/DeleteSuccess";

   /**
    * Values sent to the pages as the "action" attribute, which come back as "formaction" and
    * select the receive method in doReply. The first three serve new opportunities and the next
    * four serve existing ones.
    */
   public final static String actCreateNewOpp = "CreateNewOpp";
   public final static String actVerifyNewOpp = "VerifyNewOpp";
   public final static String actReviewNewOpp = "ReviewNewOpp";
   public final static String actEditExistingOpp = "EditExistingOpp";
   public final static String actVerifyExistingOpp = "VerifyExistingOpp";
   public final static String actReviewExistingOpp = "ReviewExistingOpp";
   public final static String actDeleteExistingOpp = "DeleteExistingOpp";

   /**
    * Request key of the applicant-type choice, read both by reqMapToOpportunityFormBean and by
    * opportunityBeanFromMap.
    */
   private static final String APPLICANT_TYPE = "Applicant_type";


   /**
    * Built on the first call to getTempInstructionsFileName and then reused by every instance and
    * request.
    */
   private static String tempInstructionsFolder = null;

   /**
    * If init fails this stays null; the send in opportunityChangeNotify then throws inside its try
    * block, which logs the error and reports zero notices.
    */
   private JMSProducer jmsProNotificationQ = null;

   /**
    * default contructor
    */
    public OpportunityServlet()
    {
      super();
    }

    /**
     * Opens the producer on the queue named by the NOTIFYQUEUE setting. Failures are logged as
     * fatal and swallowed, so the servlet still starts and the opportunity steps still work
     * without notices.
     */
    public void init()
    {
        try
        {
            jmsProNotificationQ = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
        }
        catch(Exception e)
        {
            String msg = "OpportunityServlet could not create notify manager objects: "+e.getMessage();
            _log.fatal(msg, e);
        } //try-catch
    } // init()

   /**
    * GET and POST are handled the same way, so a flow can start from a link and continue from a
    * form.
    */
   protected void doGet(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
      doReply(request, response);
   }

   protected void doPost(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
      doReply(request, response);
   }

   private String getUserContactInfo( HttpServletRequest p_req ) {
      HttpSession sess = p_req.getSession();
      String user = (String) sess.getAttribute( UserTag );
      StringBuffer buff = new StringBuffer();
      LDAP ldap = new LDAP();
      try {

         // build a sample contact info string
         buff.append( ldap.getInfo(user, "givenName") );
         buff.append( " " );
         buff.append( ldap.getSurName( user ) );
         buff.append( "\n" );
         buff.append( ldap.getInfo( user, "title" ) );
         buff.append( "\n" );
         buff.append( "E-mail: ");
         buff.append( ldap.getMail( user ) );
         buff.append( "\n" );
         buff.append( "Phone: ");
         buff.append( ldap.getInfo( user, "telephoneNumber" ) );
         buff.append( "\n" );

      } catch ( ProcessingException e ) {
         String msg = "Processing exception "
            +"while prepopulating Opportunity point of Contact: "
            +e.getMessage();
         _log.error( msg, e );
      }
      return buff.toString();
   }

   /**
    * Chooses one handler per request from the two action fields. Each handler forwards or writes
    * an error itself, so every matched branch returns at once.
    */
   public void doReply(HttpServletRequest request, HttpServletResponse response)
      throws ServletException, IOException
   {
         OpportunityBean opp = null;
         PackageBean packageBean = null;

         // Returns null only when a multipart body could not be parsed or its file could not be
         // written. Ordinary requests always give a map.
         Map reqMap = multipartToMap( request );
         if ( reqMap == null ) {
            displayError(response, "Your request and its instructions document could not be received. Please try again later.");
            return;
         }
         // forceString hides the two map shapes: the servlet parameter map holds String arrays,
         // while the multipart map holds plain Strings.
         String action = forceString( reqMap.get("formaction") );
         String superAction = forceString( reqMap.get("workaction" ) );

        try
        {
         // A non-empty workaction with an empty formaction means the request comes from outside
         // the edit pages and starts a flow instead of continuing one.
         if (  superAction != null &&
               !"".equals( superAction ) &&
               (action == null || "".equals( action ))) {

            String workItem = forceString( reqMap.get( "workitem" ) );
            // Create with no work item gives an empty form, prefilled only with the user's contact
            // details and the list of package templates.
            if (  "create".equals( superAction ) &&
                  (workItem == null || "".equals( workItem ) )) {

               OpportunityFormBean oppForm = new OpportunityFormBean();
               oppForm.setContactInfo( getUserContactInfo( request ));
               oppForm.setTemplates(new TemplateManager().
                                    getTemplateList());

               dispatchEditOpportunity(request, response, actCreateNewOpp, null, oppForm );
               return;
            } else {
               Map aMap = null;
               Long id;
               try {
                  // The opportunity id is the text after the last '|' in the work item, e.g.
                  // "opp|42" gives 42. With no '|' the whole string is parsed.
                  id = new Long( workItem.substring( workItem.lastIndexOf('|') + 1 ) );
               } catch ( NumberFormatException e ) {
                  displayError(response, "The Opportunity Id returned was incorrectly formatted. Please contact the system administrator.");
                  return;
               }
               OpportunityFormBean oppForm = (new OpportunityManager()).
                                             getOpportunity(id);

               // A workaction other than edit or delete that carries a work item matches no
               // branch, so control falls through to the error log below.
               if ( "edit".equals( superAction ) ) {

                  dispatchEditOpportunity( request, response,
                                           actEditExistingOpp,
                                           null, oppForm );
                  return;
               } else if ( "delete".equals( superAction ) ) {

                  dispatchDeleteOpportunity( request, response, oppForm );
                  return;
               }
            }
         } else {

             // Each formaction names the step whose page was just submitted. The NDC entry pushed
             // with it tags this request's log lines.
             if(actCreateNewOpp.equals(action)) {
            NDC.push("Creating New Opp");
            receiveCreateNewOpportunity(request, reqMap, response);
            return;
         }

         if(actVerifyNewOpp.equals(action)) {
            NDC.push("Verrifiying New Opp");
            receiveVerifyNewOpportunity(request, reqMap, response);
            return;
         }

         if(actReviewNewOpp.equals(action)) {
            NDC.push("Reviewing New Opp");
            receiveReviewNewOpportunity( request, reqMap, response);
            return;
         }

         if(actEditExistingOpp.equals(action)) {
            NDC.push("Editing Existing Opp");
            receiveEditExistingOpportunity( request, reqMap, response);
            return;
         }

         if(actVerifyExistingOpp.equals(action)) {
            NDC.push("Verrifying Existing Opp");
            receiveVerifyExisitingOpportunity( request, reqMap, response );
            return;
         }

         if(actReviewExistingOpp.equals(action)) {
            NDC.push("Reviewing Existing Opp");
            receiveReviewExistingOpportunity( request, reqMap, response );
            return;
         }

         if(actDeleteExistingOpp.equals(action)) {
            NDC.push("Deleting Existing Opp");
            receiveDeleteExistingOpportunity( request, reqMap, response);
            return;
         }

         }
         // Reached only when neither action field matched a known value, so no response has been
         // written.
         _log.error("doReply should already have returned");
         }
         finally {
            // Runs on every exit from the try, including the early returns, so the pushed log
            // context is removed before the thread serves another request.
            NDC.pop();
         }
   }

   /**
    * Checks a newly entered opportunity before confirmation, in this order: opportunity number
    * present, CFDA number (when given) known to the catalog, and no stored opportunity with the
    * same CFDA, number and competition id. Any failure returns to the edit page with
    * actCreateNewOpp, the message and the values entered. Success shows the verify page with the
    * chosen template.
    */
   private void receiveCreateNewOpportunity(
      HttpServletRequest request,
      Map reqMap,
      HttpServletResponse response)
         throws ServletException, IOException
   {
      _log.info("New Opportunity Edited in JSP. Now Checking " +
                "it's validity, and forwarding to VerifyPublication.");

      OpportunityFormBean oppForm = new OpportunityFormBean();
      oppForm = reqMapToOpportunityFormBean( request, reqMap );

      String cfdaNum = oppForm.getCfdaNumber();
      String oppNum = oppForm.getOppNumber();
      String compId = oppForm.getCompetitionId();
      Long templateId = oppForm.getTemplateID();

      OpportunityManager opportunity = new OpportunityManager();
      // The template list is not posted back, so it is reloaded here for whichever page comes
      // next.
      oppForm.setTemplates(opportunity.getTemplates());

      if (oppNum != null && !"".equals(oppNum)) {

// *********** OPTIONAL CODE: CFDANumber Checking *******************
         int iNum = 0;
         // The inner if has no braces of its own; the catalog lookup runs only when a CFDA number
         // was entered.
         if (cfdaNum != null && !cfdaNum.equals(""))
            if (! opportunity.isCfdaNumberExisted(cfdaNum)) {
               String errMsg = "The CFDA Number you have entered \"" +
                 cfdaNum + "" +
                 "\" does not exist in the Catalog of Federal Domestic Assistance.";
               dispatchEditOpportunity(request, response, actCreateNewOpp, errMsg, oppForm);
               return;
            }
// *********** END CFDANUMBER CHECKING ******************************/

         if (opportunity.isOpportunityExisted(
                             cfdaNum, oppNum, compId)) {

             String errMsg =
           	   "The Opportunity Number you have entered " +
            		"\"" + oppNum +
                "\" has already been bound to an opportunity " +
                "published on Grants.gov";
              // The message grows with each key that was entered. Number "AB-1", competition "C7"
              // and CFDA "10.500" give "...\"AB-1\" has already been bound to an opportunity
              // published on Grants.gov for the competition id \"C7\" for the CFDA \"10.500\"".
              if (!"".equals(compId))
                  errMsg += " for the competition id " +
                            "\"" + compId + "\"";
              if (cfdaNum != null && !"".equals(cfdaNum))
                  errMsg += " for the CFDA " +
                            "\"" + cfdaNum +"\"";
            dispatchEditOpportunity(request, response, actCreateNewOpp, errMsg, oppForm);
            return;

         } else {

           TemplateFormBean template = new TemplateManager().getTemplate(templateId);

            _log.debug("Dispatching Edited Opportunity to " +
                      "Verify Opportunity with action="
                      + actVerifyNewOpp);
            // The verify page gets VerifyNewOpp to confirm and ReviewNewOpp to go back and edit.
            dispatchVerifyOpportunity(
               request,
               response,
               actVerifyNewOpp,
               actReviewNewOpp,
               template,
               oppForm);
         }
      } else {
         dispatchEditOpportunity(request, response, actCreateNewOpp,
                                "Please enter an opportunity number.", oppForm);
         return;
      }
   }

   /**
    * Stores a confirmed new opportunity under the agency of the session user. An empty or missing
    * agency stops the request before anything is read or written. No change notice is sent for a
    * new opportunity.
    */
   private void receiveVerifyNewOpportunity(HttpServletRequest request, Map reqMap, HttpServletResponse response)
      throws ServletException, IOException
   {
     OpportunityFormBean oppForm = new OpportunityFormBean();

      _log.info("New Opportunity Verified. Now Trying to add it to DB.");

      try {
         String agency = User.getUserOrganization( (String) request.getSession().getAttribute( UserTag ) );
         if ( agency == null || agency.equals( "" ) )
            throw new CodedException(
               "Cannot determine user's agency from session",
               "We are unable to add your agency to the database at this time "+
                  "because we cannot determine your Agency.  Please try again later." );
         else {

            oppForm = reqMapToOpportunityFormBean( request, reqMap );
            oppForm.setOwningAgency(agency);

            // A non-empty MimeType means an instructions document came with this opportunity. Its
            // temporary file is read into the bean before storage and then removed.
            if (oppForm.getMimeType() != null && !oppForm.getMimeType().equals("")) {
              insertInstructions(request, oppForm);
            }

            OpportunityManager opportunity = new OpportunityManager();
            YesOrNo duplicate = new YesOrNo();

            try {
               opportunity.addOrUpdateOpportunity(oppForm, duplicate);
            } catch (Exception e) {
               e.printStackTrace();
               throw new CodedException(
                  "opp.insert() failed",
                  "We are unable to add your opportunity to the database at this time."
                  );
            }
            // The success page receives "new" here and "editing" from the edit flow.
            request.setAttribute("action", "new");
            doForward(request, response, publishSuccessJsp);
            return;
         }
      } catch (CodedException e) {
         _log.error("CodedException in receiveVerifyNewOpportunity: "+e.getCodeString()+
                    "\n Told User: "+e.getMessage(), e);
         displayError(response,
                      "An error occurred while creating your new opportunity:<BR>"
                      +e.getMessage());
         return;
      }
      }

   /**
    * Handles the back step from the verify page of a new opportunity: the posted values are
    * rebuilt into a bean and the edit page is shown again with ReviewNewOpp as its action.
    */
   private void receiveReviewNewOpportunity(
       HttpServletRequest request,
       Map reqMap,
       HttpServletResponse response)
           throws ServletException, IOException
   {

      _log.info("Recieved Review New Opportunity.");
      System.out.println("review new opportunity");

      OpportunityFormBean oppForm = null;
      oppForm = reqMapToOpportunityFormBean( request, reqMap );

      Long templateId = oppForm.getTemplateID();

      OpportunityManager opportunity = new OpportunityManager();
      oppForm.setTemplates(opportunity.getTemplates());

      _log.info("Forwarding back to edit opportunity with action="+actCreateNewOpp);
      dispatchEditOpportunity(request, response, actReviewNewOpp, null, oppForm);

   }

   /**
    * Same checks as receiveCreateNewOpportunity, with two differences. The duplicate test passes
    * the opportunity's own id so that it does not match itself, and errors return with
    * actEditExistingOpp.
    */
   private void receiveEditExistingOpportunity(HttpServletRequest request, Map reqMap, HttpServletResponse response)
         throws ServletException, IOException
   {
    _log.info("Existing Opportunity Changes Received. Checking changes, and going to change verification.");

    OpportunityFormBean oppForm = reqMapToOpportunityFormBean( request, reqMap);

    String cfdaNum = oppForm.getCfdaNumber();
    String oppNum = oppForm.getOppNumber();
    String compId = oppForm.getCompetitionId();
    Long templateId = oppForm.getTemplateID();

      OpportunityManager opportunity = new OpportunityManager();
      oppForm.setTemplates(opportunity.getTemplates());

    if( oppNum != null && !"".equals(oppNum)) {

// *********** OPTIONAL CODE: CFDANumber Checking *******************
      int iNum = 0;
       if ((cfdaNum != null)&&(!cfdaNum.equals("")))
         if (! opportunity.isCfdaNumberExisted(cfdaNum)) {
          String notExisted = "The CFDA Number you have entered \"" +
                               cfdaNum + "" +
                              "\" does not exist in the Catalog of Federal Domestic Assistance.";
       dispatchEditOpportunity(request, response, actEditExistingOpp, notExisted, oppForm);
            return;
         }

 // *********** END CFDANUMBER CHECKING ******************************/

         if (opportunity.isEditedOpportunityExisted(
                                   cfdaNum, oppNum, compId, oppForm.getOpportunityId())) {

            String existed =  "The Opportunity Number you have entered " +
                               "\"" + oppNum + "" +
                              "\" has already been bound to an opportunity " +
                              "published on Grants.gov";

            if (!("".equals(compId)))
               existed += " for the competition id " +
                          "\"" + compId + "\"";
            if ((cfdaNum != null) && (!"".equals(cfdaNum)))
               existed +=" for the CFDA " +
                         "\"" + cfdaNum +"\"";

            dispatchEditOpportunity( request, response,
                                    actEditExistingOpp, existed, oppForm );
          return;
           }

       // With no template chosen, the package stays as stored: a template bean is built from the
       // opportunity's current mandatory, optional and available forms so the verify page can list
       // them.
       TemplateFormBean template = null;
       if (templateId != null) {
            template = new TemplateManager().getTemplate(templateId);
            } else {

        OpportunityFormBean current = opportunity.getOpportunity(oppForm.getOpportunityId());
        template = new TemplateFormBean();
        template.setMandatoryForms(current.getMandatoryForms());
        template.setOptionalForms(current.getOptionalForms());
        template.setAvailableForms(current.getTemplates());
       }
         _log.info("Dispatching Edited Opportunity to Verify Opportunity "+
                   "with action="+actVerifyExistingOpp);
         dispatchVerifyOpportunity(
                  request,
                  response,
                  actVerifyExistingOpp,
                  actReviewExistingOpp,
                  template,
                  oppForm);

   } else {

         dispatchEditOpportunity(
                        request, response,
                        actEditExistingOpp,
                        "Please enter an opportunity number.", oppForm);

        return;
   }

}

   /**
    * Stores confirmed changes to an existing opportunity and notifies its subscribers unless the
    * store reports a duplicate. The count of notices is handed to the success page as "notified".
    */
   private void receiveVerifyExisitingOpportunity(
      HttpServletRequest request,
      Map reqMap,
      HttpServletResponse response
   ) throws ServletException, IOException
   {
         _log.info("Existing Opportunity Verified. Now Trying to add it to DB.");

      OpportunityBean opp = null;

      try {
         String agency = User.getUserOrganization( (String) request.getSession().getAttribute( UserTag ) );
         if ( agency == null || agency.equals( "" ) )
            throw new CodedException(
               "Cannot determine user's agency from session",
               "We are unable to add your agency to the database at this time "+
                  "because we cannot determine your Agency.  Please try again later." );
         else {

            OpportunityFormBean oppForm = reqMapToOpportunityFormBean( request, reqMap );
            oppForm.setOwningAgency(agency);

            if (oppForm.getMimeType() != null && !oppForm.getMimeType().equals("")) {
               insertInstructions(request, oppForm);
            }

            OpportunityManager opportunity = new OpportunityManager();
            // Read before the update so the notice can use the old title in its subject, and so
            // recipients are chosen by the stored opportunity's id.
            OpportunityFormBean beforeUpdate = opportunity.getOpportunity(oppForm.getOpportunityId());

            YesOrNo hasDuplicate = new YesOrNo();

            try {
               opportunity.addOrUpdateOpportunity(oppForm, hasDuplicate);
            } catch (Exception e) {
               throw new CodedException(
                  "opp.insert() failed",
                  "We are unable to add your opportunity to the database at this time."
                  );
            }

            int notifications = 0;
            // A "YES" flag means the store reported a duplicate, so no notice goes out and
            // "notified" stays 0.
            if (!"YES".equals(hasDuplicate.getFlag())) {
               // The notice names the agency and the CFDA title as stored.
               OpportunityFormBean stored = opportunity.getOpportunity(oppForm.getOpportunityId());
               oppForm.setOwningAgencyName(stored.getOwningAgencyName());
               oppForm.setProgramTitle(stored.getProgramTitle());
               notifications = opportunityChangeNotify(beforeUpdate, oppForm);
            }

            request.setAttribute("notified", new Integer(notifications));
            request.setAttribute("action", "editing");
            doForward(request, response, publishSuccessJsp);
            return;

         }
      } catch (Exception e) {
         _log.error("Exception in receiveVerifyExistingOpportunity: "+
                    "\n Told User: "+e.getMessage(), e);
         displayError(response,
                      "An error occurred while editing your opportunity:<BR>"
                      +e.getMessage());
         return;
      }
   }//private void receiveVerifyExisitingOpportunity

   /**
    * Handles the back step from the verify page of an existing opportunity. The form lists come
    * from the chosen template, or from the stored opportunity when no template was chosen, and
    * then the edit page is shown again with actEditExistingOpp.
    */
   private void receiveReviewExistingOpportunity(
      HttpServletRequest request,
      Map reqMap,
      HttpServletResponse response
    )
         throws ServletException, IOException
   {

      _log.info("Recieved Review Existing Opportunity.");
      System.out.println("Existing opportunity here");

      OpportunityFormBean oppForm = null;
      oppForm = reqMapToOpportunityFormBean(request, reqMap);

      Long templateId = oppForm.getTemplateID();

      OpportunityManager opportunity = new OpportunityManager();
      oppForm.setTemplates(opportunity.getTemplates());

      if (templateId != null) {
         TemplateFormBean template = new TemplateManager().getTemplate(templateId);
         oppForm.setMandatoryForms(template.getMandatoryForms());
         oppForm.setOptionalForms(template.getOptionalForms());
      } else {
         OpportunityFormBean current = opportunity.getOpportunity(oppForm.getOpportunityId());
         oppForm.setMandatoryForms(current.getMandatoryForms());
         oppForm.setOptionalForms(current.getOptionalForms());
      }

        _log.info("Forwarding back to edit opportunity with action="+actEditExistingOpp);
        dispatchEditOpportunity(request, response, actEditExistingOpp, null, oppForm);

   }

   /**
    * Deletes the opportunity named by ApplicationId and then notifies its subscribers. The bean is
    * loaded first because the delete notice needs its title, agency name and id.
    */
   private void receiveDeleteExistingOpportunity(
       HttpServletRequest request,
       Map reqMap,
       HttpServletResponse response
    ) throws ServletException, IOException
   {
      Long applicationId = new Long(forceString(reqMap.get("ApplicationId")));
      OpportunityFormBean oppForm = new OpportunityManager().getOpportunity(applicationId);

     try {

        deleteOpportunity(oppForm);
       // A null second argument makes opportunityChangeNotify write the deletion notice instead of
       // a change notice.
       int numOfNotif = opportunityChangeNotify(oppForm, null);
        request.setAttribute("notified", new Integer(numOfNotif));

     } catch (Exception e) {
         _log.error("Exception in receiveDeleteExistingOpportunity: "+e.getMessage(), e);
         displayError(response,
                      "An error occurred while deleting your opportunity:<BR>"
                      +e.getMessage());
         return;
     }

      doForward(request, response, deleteSuccessJsp);
   }


   /**
    * Sets the attributes read by the edit page; "errmessage" is set only when there is an error to
    * show.
    */
   private void dispatchEditOpportunity(
      HttpServletRequest request,
      HttpServletResponse response,
      String action,
      String errorMessage,
      OpportunityFormBean oppForm
      )
         throws ServletException, IOException
   {
      request.setAttribute("opportunityFormBean", oppForm);
      request.setAttribute("action", action);
      if (errorMessage != null)
         request.setAttribute("errmessage", errorMessage);

      _log.info("Now forwarding to "+editOpportunityJsp);

      doForward(request, response, editOpportunityJsp);
   }

   /**
    * The verify page gets two actions: one for confirming and one for going back to edit.
    */
   private void dispatchVerifyOpportunity(
      HttpServletRequest request,
      HttpServletResponse response,
      String action,
      String reviewaction,
      TemplateFormBean templateBean,
      OpportunityFormBean oppForm
     )
         throws ServletException, IOException
   {
      request.setAttribute("action", action);
      request.setAttribute("reviewaction", reviewaction);
      request.setAttribute("templateFormBean", templateBean);
      request.setAttribute("opportunityFormBean", oppForm);
      doForward(request, response, verifyOpportunityJsp);
   }

   /**
    * The confirm page posts back with DeleteExistingOpp, which leads to
    * receiveDeleteExistingOpportunity.
    */
   private void dispatchDeleteOpportunity(
      HttpServletRequest request,
      HttpServletResponse response,
      OpportunityFormBean opp
   )
         throws ServletException, IOException
   {
      request.setAttribute("action", actDeleteExistingOpp);
      request.setAttribute("opportunityFormBean", opp);
      doForward(request, response, deleteOpportunityJsp);
   }

   /**
    * Builds the tab-indented summary used in change notices. The CFDA number and title lines
    * appear only when a CFDA number is set, and both dates are passed through Helper with the
    * "dd/MMM/yyyy" pattern.
    */
   public String getOppInfoStr(OpportunityFormBean opp) {
      StringBuffer oppInfo = new StringBuffer()
         .append("\tOpportunity Number: ").append(opp.getOppNumber()).append("\n")
         .append("\t").append("Opportunity Title: ").append(opp.getOppTitle()).append("\n")
         .append((opp.getCfdaNumber() != null && !"".equals(opp.getCfdaNumber()))?
                  new StringBuffer().append("\tCFDA Number: ").append(opp.getCfdaNumber()).append("\n")
                    .append("\t").append("CFDA Title: ").append(opp.getProgramTitle()).append("\n").toString()
                  : "")
         .append("\t").append("Opening Date: ").append(Helper.DateToMmddyyyy("dd/MMM/yyyy", opp.getOpeningDate())).append("\n")
         .append("\t").append("Closing Date: ").append(Helper.DateToMmddyyyy("dd/MMM/yyyy", opp.getClosingDate())).append("\n");

      return oppInfo.toString();
   }

   //-------------------------------------------------------------------------
   // build the subject and content of the change notification
   //-------------------------------------------------------------------------
   private int opportunityChangeNotify( OpportunityFormBean beforeUpdate,
              OpportunityFormBean updated ) {

      // Builds and queues one notice about opportunityChangeNotify's first argument, the
      // opportunity as it was. A null second argument means it was deleted; otherwise the second
      // is its new state. The return value is the number of addresses the notice was queued for,
      // and 0 when there are none or the send fails.
      HashMap dataMap = new HashMap();

      // The instructions paragraph is added only when the updated bean holds document bytes, which
      // insertInstructions sets when a new document was uploaded in this edit.
      boolean deleted = (updated == null),
         instructions = (updated != null && updated.getInstructions() != null);

      OppDownloadFormBean updatedForDownload = null;
      // Carries only the keys that the download URL builders in OpportunityInfoServlet use. For a
      // delete it stays empty and is never read.
      updatedForDownload = new OppDownloadFormBean();
      if ( updated != null ) {

         updatedForDownload.setCfdaNumber( updated.getCfdaNumber() );
         updatedForDownload.setOppNumber( updated.getOppNumber() );
         updatedForDownload.setCompetitionId( updated.getCompetitionId() );
         updatedForDownload.setOpportunityId( updated.getOpportunityId() );
         updatedForDownload.setInstructions( updated.getInstructions() );
         updatedForDownload.setExtension( updated.getExtension() );
         updatedForDownload.setMimeType( updated.getMimeType() );

      }


      String subject = null, content = null, oppName = null, oppTitle = null;

      // The subject always uses the title from before the change, so recipients can recognise the
      // opportunity they downloaded.
      oppTitle = beforeUpdate.getOppTitle();

      if ( deleted ) {

         subject = new StringBuffer()
                 .append("Federal Grant Opportunity with ")
                 .append(oppTitle)
                 .append(" has been deleted").toString();
         content = new StringBuffer()
                 .append("A grant opportunity you have previously download from " +
                         "Grants.gov has been deleted.")
                 .append("\n\n")
                 .append(beforeUpdate.getOwningAgencyName())
                 .append(" will no longer be accepting applications for this " +
                         "opportunity.\n").toString();

      } else {

         String oppTitle2 = updated.getOppTitle();
         String oppInfo = getOppInfoStr(updated);

         subject = new StringBuffer()
                 .append("Federal Grant Opportunity with ")
                 .append(oppTitle)
                 .append(" has changed").toString();

         content = new StringBuffer()
                 .append("A grant opportunity you have previously download from ")
                 .append("Grants.gov has been changed.")
                 .append("\n\n")
                 .append("The grant opportunity for ")
                 .append(updated.getOwningAgencyName())
                 .append(" with ")
                 .append(oppTitle2)
                 .append(" has been changed.  It now has the following:\n")
                 .append(oppInfo)
                 .append("\n")
                 .append("You can download the new application package from ")
                 .append(OpportunityInfoServlet.getPackageURL(updatedForDownload))
                 .append("\n")
                 .append("\n")

                 .append( instructions ?
                    new StringBuffer()
                       .append("The instructions for applying for this ")
                       .append("grant opportunity have also changed.  You can ")
                       .append("download the new instructions from ")
                       .append(OpportunityInfoServlet.getInstructionsURL(
                                                     updatedForDownload))
                       .append("\n")
                       .append("\n")
                       .toString()
                    : "" )
           .toString();

      }
      // The same signature closes both the delete and the change notice.
      content = new StringBuffer()
                .append(content)
                .append("\nThank you\n - The Grants.gov Team").toString();

      dataMap.put( FieldNames.SUBJECT, subject );
      dataMap.put( FieldNames.CONTENT, content );

      // the recipients are the addresses of the opportunity's TNOTIFICATION rows
      List recipients = NotificationBean.queryForApplicationId( beforeUpdate.getOpportunityId() );
      // One address is taken per notification row, so duplicate rows give duplicate addresses and
      // are counted twice.
      Vector addresses = new Vector();
      for ( int i = 0; i < recipients.size(); i++ )
         addresses.add( ((NotificationBean) recipients.get(i)).getEmailaddress() );
      // With no recipients nothing is queued and the caller reports 0.
      if ( addresses.size() == 0 )
         return 0;
      dataMap.put( FieldNames.EMAILADDRESS, addresses );

      try {
         // The whole list of addresses goes in one message.
         jmsProNotificationQ.send( new MessageDocument( "notification", "", dataMap ) );
      } catch ( Exception e ) {
         _log.error( "Could not send the change notice of " + oppTitle + ": " + e.getMessage(), e );
         return 0;
      }
      return addresses.size();
   }


   /**
    * Deletes an opportunity
    */
   private void deleteOpportunity(OpportunityFormBean oppForm) throws CodedException {

      // Removal is handed to OpportunityManager by id. A CodedException from it reaches
      // receiveDeleteExistingOpportunity, which shows its message.
      Long id = oppForm.getOpportunityId();
      System.out.println("Preparing to delete Opportunity with Application id="+id);
      _log.debug("Preparing to delete Opportunity with Application id="+id);

      OpportunityManager opportunity = new OpportunityManager();
        opportunity.deleteOpportunity(id.longValue());
   }

   /**
    * adds package forms for a created opportunity
    */
   private void createPackageForms(OpportunityBean opp, TemplateBean template)
      throws CodedException
   {
      // Failures are collected instead of stopping the loop, so every form of the template gets a
      // try before the one combined error is thrown.
      StringBuffer failedFormids = new StringBuffer();
      ArrayList list = new ArrayList();
      List packageBeans = PackageBean.queryForTemplateId(template.getTemplateid());

      if( packageBeans == null
         && list.size() == 0)
      {
         throw new CodedException(
            "Couldn't get package beans for template id="+template.getTemplateid(),
            "Your opportunity was not added to the database because of an "+
               "internal forms package management error. Please try again later.");
      }

      // Each template package row is copied to the opportunity, with its position as the order
      // number: the first row gets 0, the second 1, and so on.
      for(int i = 0; i < packageBeans.size(); i++) {

         PackageBean pack = (PackageBean) packageBeans.get(i);
         PackageBean newPack = new PackageBean();
         newPack.setPack_applicationid(opp.getApplicationid());
         newPack.setPack_formid(pack.getPack_formid());
         newPack.setOrdernum(new Long(i));
         newPack.setRequired(pack.getRequired());

         // A form id with no form record is reported and its row is not inserted; a failed insert
         // is reported by form name.
         FormBean form = FormBean.queryForFormId(pack.getPack_formid());
         if (form == null) {
            if (failedFormids.length() > 0) failedFormids.append(", ");
            failedFormids.append("Form ID=").append(pack.getPack_formid()).append(" not found");
         } else if (!newPack.insert()) {
            if (failedFormids.length() > 0) failedFormids.append(", ");
            failedFormids.append("Form ").append(form.getFormname()).append(" not inserted.");
         } else
            list.add(form);

      }


      // Rows inserted before the error stay in place; the exception only reports the ones that
      // failed.
      if (failedFormids.length() > 0) {
         throw new CodedException(
            "Failed to add the following foirms: "+failedFormids,
            "We were unable to add the following forms to your opportunity: "+
               failedFormids+". Your opportunity may not be published correctly.");
      }
   }

   /**
    * deletes package forms for a deleted opportunity
    */
   private void deletePackageForms(OpportunityBean opp)
   {

      // Failed deletes are only logged at debug level; the method never throws, so callers cannot
      // tell that package rows were left behind.
      _log.debug("Deleteing form package entries for applicationid=" + opp.getApplicationid());

      List packageBeans = PackageBean.queryForApplicationId(opp.getApplicationid());

      StringBuffer successFormids = new StringBuffer();
      StringBuffer failedFormids = new StringBuffer();
      PackageBean packageBean = null;

      for(int i = 0; i < packageBeans.size(); i++)
      {
         packageBean = (PackageBean) packageBeans.get(i);

         if(packageBean.delete())
            successFormids.append(packageBean.getPack_formid()).append(" ");
         else
            failedFormids.append(packageBean.getPack_formid()).append(" ");
      }

      _log.debug("Successfully Deleted formids: '" + successFormids + "'");
      _log.debug("Failed to delete formids: '" + failedFormids + "'");
   }

   /**
    * helper method to put data from request parameter map into a new
    * OpportunityBean
    */

   private OpportunityBean opportunityBeanFromMap(Map map) {

      // Applicant type 1 opens the opportunity to organizations only, 2 to individuals only and 3
      // to both. Other values, or no value, keep what createFromMap set.
      OpportunityBean opp = OpportunityBean.createFromMap(map);

      String applicantType = (String) map.get(APPLICANT_TYPE);
      if(applicantType != null) {
         int type = Integer.parseInt(applicantType);

         if(type == 1) {
            opp.setIsOpenToOrganizations(true);
            opp.setIsOpenToIndividuals(false);
         } else if(type == 2) {
            opp.setIsOpenToOrganizations(false);
            opp.setIsOpenToIndividuals(true);
         } else if(type == 3) {
            opp.setIsOpenToOrganizations(true);
            opp.setIsOpenToIndividuals(true);
         }
      }

      return opp;
   }

   /**
    * "NONE", or no value, means no package template and gives null. Any other value is parsed as
    * the template id.
    */
   private Long packageTemplateFromMap(Map params) {
      String temp = (String) params.get("PACKAGE_TEMPLATE");
      Long templateId = null;
      if(temp != null && !"NONE".equals(temp))
         templateId = new Long(temp);
      return templateId;
   }

   /**
    * Reads the document saved by an earlier request of this session into the bean and then deletes
    * the file. The path must be built from the same session id and extension used when the file
    * was written, or the read fails with the "lost due to transmission problems" message.
    */
   private void insertInstructions(HttpServletRequest request,
                                   OpportunityFormBean opp) throws CodedException {
      File instructionsFile = null;
      String path = null;

      //read the instructions document back in
      try {

         path = getTempInstructionsFileName( request.getSession().getId(),
                                             opp.getExtension() );
         instructionsFile = new File( path );
         FileInputStream fis = new FileInputStream( instructionsFile );
         try {
            // The buffer is sized from the file length at this moment and filled by a single read
            // call.
            byte instructions[] = new byte[(int)instructionsFile.length()];
            fis.read(instructions);
            opp.setInstructions(instructions);
         } finally {
            fis.close();
         }

      } catch (FileNotFoundException e) {

         _log.error("Instructions File not found: "+e.getMessage(), e);
         System.out.println("instruction file not found: "+path);
         throw new CodedException(
            "Instructions File not found: "+e.getMessage(),
            "Your instructions document was lost due to "+
               "transmission problems. Please try again later.");

      } catch (IOException e) {

         _log.error("Instructions File Read Error: "+e.getMessage(), e);
         throw new CodedException(
            "Instructions File Read Error: "+e.getMessage(),
            "Your instructions document was lost due to "+
               "reception problems. Please try again later.");

      }

      //clean up temp instructions file

      if ( instructionsFile != null && !instructionsFile.delete() ) {
         _log.warn("Warning: Failed to delete temporary instructions file: "
                     +path);
      } // if

   }

   /**
    * Gives one map for both request types. Ordinary requests return the servlet parameter map.
    * Multipart requests return a new map of field names to strings, plus "Extension" and
    * "MimeType" when an instructions file was written. A zero-length instructions part is skipped,
    * so the fields of a page posted without a new document still come through.
    */
   private Map multipartToMap( HttpServletRequest p_req ) {

      if ( !FileUploadBase.isMultipartContent( p_req ) )
         return p_req.getParameterMap();

      DiskFileUpload fileUpload = new DiskFileUpload();
      List _list = null;
      Map map = new HashMap();

      try {

         _list = fileUpload.parseRequest(p_req);
         for ( Iterator it = _list.iterator(); it.hasNext(); ) {
            FileItem item = (FileItem) it.next();
            if ( item.isFormField() )
               map.put( item.getFieldName(), item.getString() );
            else {
               if ( item.getFieldName().equals(instructionsName) ) {
                  String fileName = item.getName();
                  long fileSize = item.getSize();
                  _log.info(  "Receiving Instructions document:\n"+
                           " File Name="+fileName+
                           " Content Type="+item.getContentType()+
                           " File Size="+fileSize+" bytes");
                  System.out.println(  "Receiving Instructions document:\n"+
                                       " File Name="+fileName+
                                       " Content Type="+item.getContentType()+
                                       " File Size="+fileSize+" bytes");
                  if ( fileSize == 0 )
                  {
                     _log.info( "No instructions included - perhaps we've already uploaded them" );
                     continue;
                  }

                  int i = fileName.lastIndexOf('.');
                  // The extension is the text after the last dot, e.g. "Guide.v2.pdf" gives "pdf".
                  // A name with no dot gives "".
                  String extension = i==-1 ? "" : fileName.substring(fileName.lastIndexOf('.') + 1); //get the file extension
                  // The name depends only on the session and the extension, so the later verify
                  // request of the same session can find this file.
                  String path = getTempInstructionsFileName( p_req.getSession(), extension );
                  File uploadedFile = new File(path);

                  _log.info("Writing instructions to "+path);
                  item.write(uploadedFile);

                  map.put("Extension", extension);
                  map.put("MimeType", item.getContentType());
               } else {
                  _log.info("Uploaded file found that is not the instructions!");
               }
            }
         }

      } catch (FileUploadException fe) {
         _log.error("Error Uploading Instructions Document: "+fe, fe);
         // Returning null makes doReply show the "could not be received" error instead of
         // processing a partial map.
         return null;
      } catch (Exception e) {
         _log.error("Error writing Instructions Document to file: "+e, e);
         return null;
      }

      return map;
   }

   /**
    * Takes the first element of an array value and casts anything else to String, so a repeated
    * parameter yields only its first value.
    */
   private String forceString(Object obj) {
      if(obj != null) {
         if(obj instanceof Object[])
            return ((String[])obj)[0];
         else
            return (String) obj;
      } else
         return null;
   }

   /**
    * Writes the request's headers, attributes, parameters and other properties to standard output,
    * one quoted key and value per line.
    */
   private void printRequest(HttpServletRequest request) {
      System.out.println("\nREQUEST BLOCK");
      System.out.println("  Request Headers");
      Enumeration keys = request.getHeaderNames();
      String key;
      while (keys.hasMoreElements()) {
         key = (String)keys.nextElement();
         System.out.println("   \""+key+"\"=\""+request.getHeader(key)+"\"");
      }

      System.out.println();
      System.out.println("  Request Attributes");
      keys = request.getAttributeNames();
      while (keys.hasMoreElements()) {
         key = (String)keys.nextElement();
         System.out.println("   \""+key+"\"=\""+request.getAttribute(key)+"\"");
      }

      System.out.println("  Request Parameters");
      keys = request.getParameterNames();
      while (keys.hasMoreElements()) {
         key = (String)keys.nextElement();
         System.out.println("   \""+key+"\"=\""+request.getParameter(key)+"\"");
      }

      System.out.println();
      System.out.println("  Other Request Properties");
      System.out.println("   AuthType=\""+request.getAuthType()+"\"");
      System.out.println("   CharacterEncoding=\""+request.getCharacterEncoding()+"\"");
      System.out.println("   ContentLength=\""+request.getContentLength()+"\"");
      System.out.println("   ContentType=\""+request.getContentType()+"\"");
      System.out.println("   ContextPath=\""+request.getContextPath()+"\"");
      System.out.println("   Method=\""+request.getMethod()+"\"");
      System.out.println("   PathInfo=\""+request.getPathInfo()+"\"");
      System.out.println("   PathTranslated=\""+request.getPathTranslated()+"\"");
      System.out.println("   Protocol=\""+request.getProtocol()+"\"");
      System.out.println("   QueryString=\""+request.getQueryString()+"\"");
      System.out.println("   RemoteAddr=\""+request.getRemoteAddr()+"\"");
      System.out.println("   RemoteHost=\""+request.getRemoteHost()+"\"");
      System.out.println("   RemoteUser=\""+request.getRemoteUser()+"\"");
      System.out.println("   RequestedSessionId=\""+request.getRequestedSessionId()+"\"");
      System.out.println("   RequestURI=\""+request.getRequestURI()+"\"");
      System.out.println("   Scheme=\""+request.getScheme()+"\"");
      System.out.println("   ServerName=\""+request.getServerName()+"\"");
      System.out.println("   ServerPort=\""+request.getServerPort()+"\"");
      System.out.println("   ServletPath=\""+request.getServletPath()+"\"");

   }

   /**
    * Overload that takes the session itself and uses its id.
    */
   public static String getTempInstructionsFileName( HttpSession session,
                                                     String extension ) {

      return getTempInstructionsFileName( session.getId(), extension );

   } // getTempInstructionsFileName(HttpSession)

   /**
    * The folder path is the TEMP and INSTRUCTIONSTEMP settings joined with no separator added, so
    * those values must supply their own separators. A folder that cannot be created is only
    * logged.
    */
   public static String getTempInstructionsFileName( String sessionId,
                                                     String extension ) {

      if ( tempInstructionsFolder == null ) {
         tempInstructionsFolder = SystemConfiguration.getString("TEMP")
                                  +SystemConfiguration.getString("INSTRUCTIONSTEMP");
         File dir = new File( tempInstructionsFolder );
         if ( !dir.exists() && !dir.mkdirs() ) {
            _log.error(
             "Failed to create Temporary Directory for storing instructions documents: "
                + tempInstructionsFolder);
         } // if
      } // if

      if ( extension != null ) {
         // path separators in the extension would lead outside the temp folder
         extension = extension.replace( '/', '_' ).replace( '\\', '_' );
      }

      // For example, folder "/tmp/instr/", a session id hash of 48211 and extension "pdf" give
      // "/tmp/instr/48211.pdf". The hash can be negative, which puts a minus sign in the name.
      return tempInstructionsFolder + sessionId.hashCode() + "." + extension;

   }


    /**
     * Copies the posted fields into a new form bean. The CFDA number, opportunity number and
     * competition id are upper-cased so that the existence checks and stored values use one case.
     * Dates are parsed with the "MM/dd/yyyy" pattern.
     */
    public OpportunityFormBean reqMapToOpportunityFormBean(
        HttpServletRequest p_req,
        Map p_map) {

        OpportunityFormBean oppForm = new OpportunityFormBean();
        String cfdaNum = forceString(p_map.get("CfdaNumber"));
        if (cfdaNum != null)
                               cfdaNum = cfdaNum.toUpperCase();
        String progTitle = forceString(p_map.get("ProgramTitle"));

        String oppNum = forceString(p_map.get("OppNumber"));
        if (oppNum != null)
                        oppNum = oppNum.toUpperCase();

        String oppTitle = forceString(p_map.get("OppTitle"));
        String compId = forceString(p_map.get("CompetitionId"));
        if (compId != null)
                               compId = compId.toUpperCase();
        String dOpeningdate = forceString(p_map.get("OpeningDate"));
        String dClosingdate = forceString(p_map.get("ClosingDate"));
        String lGracePeriod = forceString(p_map.get("GracePeriod"));
        String contactInfo = forceString(p_map.get("ContactInfo"));
        String lApplicationId = forceString(p_map.get("ApplicationId"));

        Long templateId = null;
        String templateID = forceString(p_map.get("PACKAGE_TEMPLATE"));
                     // An empty value or "NONE" leaves the template id null, which the edit and
                     // review steps read as "keep the current forms".
                     if ( templateID != null && !templateID.equals("") &&
                          !"NONE".equals(templateID))
                     templateId = new Long(templateID);

        Long applicationId = null;
                 // A new opportunity posts no ApplicationId, so its id stays null; existing ones
                 // carry their id through every page.
                 if ( lApplicationId != null && !lApplicationId.equals("") )
            applicationId = new Long( lApplicationId );

        String applicantType = forceString( p_map.get(APPLICANT_TYPE) );
        // The applicant type is converted with no empty-value check, so every page that reaches
        // this method must post Applicant_type as a number.
        Integer openToApplicantType = new Integer(applicantType);

        String extension = forceString( p_map.get("Extension") );

        String mimeType = forceString( p_map.get("MimeType") );
        String instructionfile = forceString( p_map.get("INSTRUCTIONS") );

        oppForm.setOpportunityId(applicationId);
        oppForm.setCfdaNumber(cfdaNum);
        oppForm.setProgramTitle(progTitle);
        oppForm.setOppNumber(oppNum);
        oppForm.setOppTitle(oppTitle);
        oppForm.setCompetitionId(compId);
        oppForm.setOpeningDate(Helper.mmddyyyyToDate("MM/dd/yyyy", dOpeningdate));
        oppForm.setClosingDate(Helper.mmddyyyyToDate("MM/dd/yyyy", dClosingdate));

        // The grace period is set only when a value was posted; otherwise the bean keeps its
        // default.
        if(lGracePeriod != null && !"".equals(lGracePeriod)) {
                oppForm.setGracePeriod(new Long(lGracePeriod));
        }
        oppForm.setContactInfo(contactInfo);

        oppForm.setOpenToApplicantType(openToApplicantType);
        oppForm.setTemplateID(templateId);
        oppForm.setExtension(extension);
        oppForm.setMimeType(mimeType);
        oppForm.setInstructionFileName(instructionfile);

      return oppForm;

    } // reqMapToOpportunityFormBean(HttpServletRequest)




}
