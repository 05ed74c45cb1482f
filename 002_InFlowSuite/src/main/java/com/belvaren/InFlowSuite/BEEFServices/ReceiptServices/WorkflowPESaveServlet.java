/*
 * Finishes a workflow task from a submitted form and stores that form. reply() first requires a
 * certificate login and an existing session. It then loads the request body with XFDReader, reads
 * the submission-page fields into a map and keeps the serialized form as an XFDStructuredDocument.
 * When WORKFLOWID is set and its item is still open, the item is either completed and its next
 * items handed to users or roles, or the previous process's items are reopened, depending on
 * NEXT_ACTION. The form is then checked into the shared DataStorage and a fixed acknowledgement
 * page is sent; a ProcessingException ends in an error page instead.
 */
package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowManager;
import com.belvaren.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.SubmissionType;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** A servlet to complete a workflow task. This task is defined by an xfd. 
 *  On submission the workflow work item is completed, forwarded or reopened
 *  and the xfd is checked into the data store.
 */
public class WorkflowPESaveServlet extends InFlowSuiteServlet
{


    /**
     *doGet
     *
     * @param  request The HttpServletRequest
     * @param  response to write to
     */
    public void doGet( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
    {
    	// GET goes through the same reply() logic as POST.
    	reply( request, response );
    }

    /**
     *doPost
     *
     * @param  request The HttpServletRequest
     * @param  response to write to
     */
    public void doPost( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException
    {
    	reply( request, response );
    }

    /**
     * Nothing is prepared at startup. The reader is created for each request in reply(), and the
     * data store is created on first use.
     */
    public void init()
    {
    }

    /**
     * 
     * @param request
     *            The HttpServletRequest
     * @param response
     *            to write to
     */
    @SuppressWarnings("unchecked")
    public void reply( HttpServletRequest request, HttpServletResponse response ) throws IOException, ServletException
    {
        XFDReader xfdReader = null;
        
        try
        {
            // if login is not good return
            if ( super.certificateLogin(request, response) == false )
            {
                return;
            }
            
            String action = null;
            String receiptIDText = "";
            String userID = "";
            HttpSession session = null;
            
            // No session is created here. A missing session becomes a ProcessingException and so
            // ends in the error page, with nothing completed or saved.
            session = request.getSession( false );
            if ( session == null ){
                if ( SystemConfiguration.getBoolean( "DEBUG" ) )
                {
                    IFSLogger.debug("WorkflowPESaveServlet could not get session obj", "WorkflowPESaveServlet");
                }
                throw new ProcessingException( ErrorType.WORKFLOW,
                    "WorkflowPESaveServlet: Session data lost. Workflow activity not completed.");      
            } 
            
            userID = "";
            
            // Initialize objects to be used
            String formName = "";
            // If no data storer object present then grab default
            if ( dsstorer == null )
            {
                dsstorer = new DataStorage();
            }
            try
            {
                xfdReader = new XFDReader();
                xfdReader.initializePEAPI( SystemConfiguration.getString( "PEAPIVERSION" ) );
            }
            catch ( ProcessingException exception )
            {
                IFSLogger.debug( "XFDReceiptServlet: init: Servlet could not initiate XFDReader", "WorkflowPESaveServlet");
                // Unlike the other steps' setup, a reader failure here is rethrown, because the
                // form cannot be read without it.
                throw exception;
            }
            Vector values = new Vector();
            ServletInputStream istream = request.getInputStream();
            if ( SystemConfiguration.getBoolean( "DEBUG" ) )
            {
                IFSLogger.debug( "ServletInputStream istream", "WorkflowPESaveServlet");
            }
            // Consumes the whole request body, so the form is available only through xfdReader
            // from here on.
            xfdReader.loadData( istream );
            
            HashMap hashMap = xfdReader.getHashMap( FieldNames.PE_SUBMISSION_PAGE_SID, values );
            String formType = (String)hashMap.get( FieldNames.PE_SUBMISSION_TYPE );
            
            String nextAction = (String)hashMap.get( "NEXT_ACTION" );
            // A missing or empty NEXT_ACTION counts as FORWARD, so previous work items are
            // reopened only when a different value is given explicitly.
            if(nextAction == null || nextAction.equals("")){
                nextAction = "FORWARD";//Just in case
            }
            ByteArrayOutputStream formWriter = new ByteArrayOutputStream();
            // The form is serialized to bytes before the reader is destroyed; from here on the
            // byte array and the field map are the only copies used.
            xfdReader.saveForm( formWriter );
            // assume that save for is done and cleanup the xfdReader now.
            xfdReader.destroy();
            String workItemId = (String)hashMap.get( "WORKITEMID" );
            
            XFDStructuredDocument xfdDoc = new XFDStructuredDocument( formType, formWriter.toByteArray() );            
            
            String workflowId = (String)hashMap.get( "WORKFLOWID" );
            // Without a workflow id, all workflow updates are skipped, but the form is still
            // checked in below.
            if (workflowId != null && !workflowId.equals(""))
            {
                WorkflowManager wfManager = WorkflowManager.getInstance( session );
                String workflowStatus = wfManager.getWorkItemStatus(workflowId);
                // Any status other than exactly "open" stops the request here, before check-in, so
                // an already finished task is not saved twice.
                if(!workflowStatus.equals("open")){
                    this.displayError(response, "This activity has already been completed. The form was not saved.");
                    return;
                }
                // The comparison is exact and case-sensitive, so a value such as "forward" or
                // "BACK" takes the reopen branch.
                if(!nextAction.equals("FORWARD")){
                    // reopen the work items of the previous process
                    Vector workListItems = wfManager.getWorkListForPreviousProcess(workflowId);
                    Vector itemReferences = new Vector();
                    // Gathers the reference string of each previous-process work item;
                    // reopenWorkItems is called only when there is at least one.
                    for(int i=0; i<workListItems.size(); i++){
                        itemReferences.add(((WorkflowWorkItemInfo)workListItems.get(i)).referenceString_);
                    }
                    if(itemReferences != null && itemReferences.size() > 0){
                        wfManager.reopenWorkItems(workflowId, itemReferences);
                    }
                }
                else{
                    // After completion, PE_USERS takes priority. Roles are applied only when no
                    // user list was submitted.
                    wfManager.completeWorkItem( workflowId );
                    // now look for transfer users and set them as performers
                    String completionToUsers = (String)hashMap.get(FieldNames.PE_USERS);
                    if(completionToUsers != null && !completionToUsers.equals("")){
                        // The next items are looked up by the form's WORKITEMID, not by the
                        // workflow id, and each item is assigned the user string exactly as
                        // submitted.
                        Vector nextActivityIdList = wfManager.getWorkListForCurrentProcess( workItemId );
                        for ( int i = 0; i < nextActivityIdList.size(); i++ ){
                            WorkflowWorkItemInfo nai = (WorkflowWorkItemInfo)nextActivityIdList.get( i );
                            wfManager.assignWorkItem( nai.jobID_, nai.activityType_, completionToUsers );
                        }                    
                    }
                    else{
                        // now look for transfer roles and set them as roles
                        String completionToRoles = (String)hashMap.get(FieldNames.PE_ROLES);
                        if(completionToRoles != null && !completionToRoles.equals("")){
                            HashSet roles = new HashSet();
                            // Roles are separated by ";". For example, "A;B;;A" gives the tokens
                            // A, B and A, because StringTokenizer skips empty tokens, and the
                            // HashSet then keeps only {A, B}.
                            StringTokenizer st1 = new StringTokenizer( completionToRoles, ";" );
                            while(st1.hasMoreTokens() ){
                                roles.add( st1.nextToken() );
                            }
                            Vector nextActivityIdList = wfManager.getWorkListForCurrentProcess( workItemId );
                            for ( int i = 0; i < nextActivityIdList.size(); i++ ){
                                WorkflowWorkItemInfo nai = (WorkflowWorkItemInfo)nextActivityIdList.get( i );
                                wfManager.addRoleRequirements( nai.referenceString_, roles);
                            }                                                
                        }
                    }
                }
            }
            
            // Reads the document's parsed form and submission types only to log them next to the
            // raw type from the map.
            if ( SystemConfiguration.getBoolean( "DEBUG" ) )
            {
                FormType aFormType = xfdDoc.getFormType();
                SubmissionType aSubmissionType = xfdDoc.getSubmissionType();
                String aFormTypeStr = aFormType.getString();
                String aSubmissionTypeStr = aSubmissionType.getString();
                IFSLogger.debug(	"XFDStructuredDocument:formType: " + formType
                + " FormType: " + aFormTypeStr
                + " SubmissionType: " + aSubmissionTypeStr, "WorkflowPESaveServlet");
                
            }
            // The work item id is passed as both of the first two arguments, so the stored
            // document is keyed by the task it completed.
            dsstorer.checkInDocument( workItemId, workItemId, xfdDoc );
            sendNormalResponse( request, response );
        }
        catch ( ProcessingException exception )
        {
            try
            {
                // The reader may already have been destroyed earlier in the request; any error
                // from cleaning it up is logged and does not stop the error page.
                if ( xfdReader != null )
                {
                    xfdReader.destroy();
                }
            }
            catch ( ProcessingException cleanupException )
            {
                IFSLogger.debug("WorkflowPESaveServlet.reply:Error cleaning up PureEdge temp data", "WorkflowPESaveServlet");
            }
            if ( SystemConfiguration.getBoolean( "DEBUG" ) )
            {
                IFSLogger.debug( "WorkflowPESaveServlet got exception " + exception.getLocalizedMessage(), "WorkflowPESaveServlet");
                exception.printStackTrace();
            }
            // The browser sees only this fixed message; the exception detail goes to the debug log
            // only.
            this.displayError(response, "There was an error saving the submission.");
        }
    }

    /** Sends a text-only HTML acknowledgement of the receipt of a document
     * @param response The HttpServletResponse object
     */
    private void sendNormalResponse( HttpServletRequest request, HttpServletResponse response ) throws IOException
    {
        ServletResponse resp = ( ServletResponse ) response;
        PrintWriter pwriter = resp.getWriter();
        resp.setContentType( "text/html" );
        // A fixed acknowledgement with no details of the submission; flushing and closing the
        // writer ends the response.
        pwriter.println( "<HTML><HEAD><META NAME=\"We Received\"><TITLE>Your submission has been received</TITLE></HEAD><BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>Your submission has been received. <BR></STRONG></FONT></SPAN></P><P><SPAN lang=EN-US><HR></BODY></HTML>" );
        pwriter.flush();
        pwriter.close();
    }

 
	/**
	 * Shared by every instance and request; it stays null until reply() first runs and then keeps
	 * that one DataStorage.
	 */
	private static DataStorage dsstorer = null;

}
