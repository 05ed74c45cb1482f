/*
 * Returns an application's stored instructions to the browser, choosing the source by which
 * request parameters are present. GET and POST both go through doReply, which sends the request
 * down one of three paths: a logged-in opportunity manager's temporary upload file, stored
 * instructions looked up by application id, or stored instructions found through the opportunity
 * matched by CFDA number, opportunity number and competition id. Each path ends in the private
 * sendFile, which writes no-cache headers and then streams the bytes; any failed lookup or check
 * ends instead in displayError.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OppInstructionsBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Grants.gov Customization of a Servlet which uses the OppInstructionsBean to 
 * obtain an application's instructions, 
 * and return them associated with a mime-type.
 *
 */
public class InstructionsDownloadServlet
    extends InFlowSuiteServlet {
    
    /**
     * Session attribute holding the logged-in user's id, read when checking roles for the
     * temporary-file path.
     */
    public static String UserTag = "UserID";
    /**
     * Role a user must hold to fetch the temporary instructions file.
     */
    public static String ManageOpportunitiesRole = "AgencyGrantCreator";
    public InstructionsDownloadServlet() {
        super();
    }

    protected void doGet(HttpServletRequest  request, HttpServletResponse response) throws ServletException, IOException {
        doReply(request,response);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException { 
        doReply(request,response);
    }

    public void doReply(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String extension = request.getParameter("extension");   //the filename extension ( ie. "pdf", "htm")
        String mimetype = request.getParameter("mimetype");     //the approriate mimetype for the response ( ie. "application/pdf" )
        
        //OR
        String applicationid = request.getParameter("applicationid");   //the application id for which the instructions were received
        String cfda = request.getParameter("cfda");     
        String opportunity = request.getParameter("opportunity");
        String competitionid = request.getParameter("competitionid");
        
        
        // Exactly one branch runs: extension alone (e.g. extension=pdf) picks the temp file,
        // applicationid alone (e.g. applicationid=42) picks the stored copy, and cfda or
        // opportunity without the other two picks the opportunity lookup. Mixing extension with
        // applicationid, or sending none of the four, falls through to the error; mimetype and
        // competitionid are never checked here.
        if ((extension != null) && (applicationid == null) && (cfda == null) && (opportunity == null))
            doGetTempInstructions(request, response, extension, mimetype);  //get the Instructions from the temp file
        else if ((applicationid != null) && (extension == null) && (cfda == null) && (opportunity == null))
            doGetInstructionsById(request, response, applicationid);
        else if ((extension == null) && (applicationid == null) && ((cfda != null) || (opportunity != null)))
            doGetInstructionsByOppCFDACid(request, response, cfda, opportunity, competitionid);
        else 
            displayError(response, "A processing error occurred in obtaining the instructions: the parameters provided were incorrect.");
    }    


    private void doGetInstructionsByOppCFDACid(HttpServletRequest request, HttpServletResponse response, 
            String cfda, String opportunity, String competitionid)
    throws ServletException, IOException {
        // Either cfda or opportunity may be null here, since only one of them has to be present
        // for this branch.
        OpportunityBean opp = OpportunityBean.queryForCFDAOpportunityCID(cfda, opportunity, competitionid);
        if (opp == null) {
            // With cfda "X" and a null or empty opportunity the message reads: An opportunity with
            // CFDA Number "X" and no Opportunity Number has not been published on Grants.gov.
            displayError(response, "An opportunity with "
                    + ((cfda != null && !cfda.equals("")) ? "CFDA Number \"" + cfda + "\" and " : "no CFDA Number ")
                    + ((opportunity != null && !opportunity.equals("")) ? "Opportunity Number \"" + opportunity + "\" " : "no Opportunity Number ")
                    + "has not been published on Grants.gov.");
            return;
        }
        // The matched opportunity's application id links it to its instructions, so from here on
        // this path follows the same lookup as doGetInstructionsById.
        OppInstructionsBean oppInstructionsBean = OppInstructionsBean.queryForApplicationid(opp.getApplicationid());
        if (oppInstructionsBean == null) {
            displayError(response, "The Instructions for this application id cannot be found at this time.");
            return;
        }
        sendInstructionsBean(request, response, oppInstructionsBean);
    }
    private void doGetInstructionsById(HttpServletRequest request, HttpServletResponse response, String applicationIdStr)
    throws ServletException, IOException {

        Long applicationid = null;   
        try {
            // A value such as "12a" throws NumberFormatException and ends in an error page instead
            // of a lookup.
            applicationid = new Long(applicationIdStr);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            displayError(response, "Application ID is improperly formatted.");
            return;
        }
        OppInstructionsBean oppInstructionsBean = OppInstructionsBean.queryForApplicationid(applicationid);
        if (oppInstructionsBean == null) {
            displayError(response, "The Instructions for this application id cannot be found at this time.");
            return;
        }
        sendInstructionsBean(request, response, oppInstructionsBean);
    }

    private void sendInstructionsBean(HttpServletRequest request, HttpServletResponse response, OppInstructionsBean ins)
    throws IOException {
        // retrieveLOB is called before the bytes are read; the byte count is passed on as the
        // response length, and the MIME type and file extension come from the bean.
        ins.retrieveLOB();
        byte[] instructions = ins.getInstructions();                     //get the instructions
        sendFile(request,response,
                new ByteArrayInputStream(instructions),
                ins.getMimetype(),
                "instructions." + ins.getExtension(),
                instructions.length);
    }

    // Instructions have ben uploaded into a temporary file, by name
    private void doGetTempInstructions(HttpServletRequest request, HttpServletResponse response, String extension, String mimetype) throws ServletException, IOException{
        // Checks run in order: login, then role, then extension, so the file system is touched
        // only after all three pass.
        if(confirmUserLogin(request,response) == false) {
            displayError(response,"You must be logged in to perform this operation.");
            return;
        }
        // Looks up the roles of the user id stored under UserTag and requires
        // ManageOpportunitiesRole among them.
        if (!Arrays.asList(User.getRoles((String)request.getSession().getAttribute(UserTag)))
            .contains(ManageOpportunitiesRole)) {
            displayError(response,"You do not have permission to perform this operation, please see your Grants.gov Manager/Super-User.");
            return;
        }

        // The extension becomes part of the temp file name, so it is rejected if it holds a slash,
        // backslash, NUL character or "..".
        if (!isPlainExtension(extension)) {
            displayError(response, "A processing error occurred in obtaining the instructions: the parameters provided were incorrect.");
            return;
        }

        // The name is built by OpportunityServlet from the current session and the extension.
        String filename = OpportunityServlet.getTempInstructionsFileName(request.getSession(), extension);
        System.out.println("Sending instructions file: "+filename);
        File instrfile = new File(filename);
        if (!instrfile.exists()) {
            System.out.println("Instructions File " + filename + " not Found.");
            displayError(response,"IO Error while retrieving your instructions file.");
            return;
        }
        FileInputStream apl = null;
        try {
            apl = new FileInputStream(instrfile);
            // The file's length sets Content-Length; the finally block closes the stream whether
            // sending succeeds or fails.
            sendFile(request,response,
                 apl,
                  mimetype,
                  "instructions." + extension,
                 instrfile.length());
        }catch (IOException ioe) {
            System.out.println("IOException while sending instructions file.");
            ioe.printStackTrace();
            displayError(response,"IO Error while retreiving your instructions file.");
            return;
        } finally {
            if (apl != null) {
                apl.close();
            }
        }
    }

    /**
     * For example "pdf" passes, while "../x" or "a/b" fails.
     */
    private static boolean isPlainExtension(String extension) {
        return extension.indexOf('/') < 0
            && extension.indexOf('\\') < 0
            && extension.indexOf('\0') < 0
            && extension.indexOf("..") < 0;
    }

    /**
     * Unlike InfoServlet's version, Content-Length is always set from length, and the stream is
     * copied through a BufferedInputStream in reads of up to 256 bytes until end of stream.
     */
    private void sendFile(HttpServletRequest request, HttpServletResponse response, InputStream fileByteStream, String mimeType, String filename, long length)
    throws IOException {
        OutputStream servletOutput = response.getOutputStream();
        response.setHeader("Pragma","no-cache");
        response.setDateHeader("Expires",0);
        response.setContentType(mimeType);

        response.setContentLength((int)length);
        response.setHeader("connection","Keep-Alive");
        response.setHeader("Content-disposition","inline; filename=\"" + filename + "\"");
        
        String tmp = request.getHeader("User-Agent");
        System.out.println("User-Agent="+tmp);
        if ("contype".equalsIgnoreCase(tmp)) {
            System.out.println("told IE we're sending a " + mimeType);
            // IE only probes the content type here, so no body is sent
            return;
        }
        System.out.println("Sending document");
        BufferedInputStream bis = new BufferedInputStream(fileByteStream);
        byte[] buffer = new byte[256];
        int i;        

        while ((i = bis.read(buffer)) != -1) {
            servletOutput.write(buffer, 0, i);
        }
        servletOutput.flush();
    }

}
