/*
 * Sends a stored form file to a logged-in user, picked by the "activityID" request parameter. GET
 * and POST both go to performTask. It confirms the login, asks FormActivity for the form's file
 * name and joins that name to the configured DATATOP and FORMS directories. It streams the file as
 * an XFDL download only when the name's last dot-separated part is "xfd". A failure inside the
 * download step is logged and rethrown as a ProcessingException, which doGet and doPost wrap in a
 * ServletException.
 */
package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.BinaryDownload;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormActivity;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormDownloader extends InFlowSuiteServlet 
{
	/**
	 * Content type used for the xfd download at the end of performTask.
	 */
	final String xfdMimeType = "application/x-xfdl";

	static final String[] displayTypes = {"readwrite","readonly","approval","printable"};

	public void doGet( HttpServletRequest req, HttpServletResponse resp )
		throws ServletException, IOException 
    {
	    try
		{
			performTask(req, resp);
		} 
	    catch (Exception ex)
		{
		    throw new ServletException(ex);
		}
	}
	
	public void doPost( HttpServletRequest req, HttpServletResponse resp )
		throws ServletException, IOException 
    {
	    try
		{
			performTask(req, resp);
		} 
	    catch (Exception ex)
		{
		    throw new ServletException(ex);
		}
	}
	
	public String getServletInfo() 
	{
		return super.getServletInfo();
	}

	public void performTask( HttpServletRequest request, HttpServletResponse response )
		throws IOException, Exception 
    {
	        
	    // Local Variables
	    String docName          = null;
	    // Both paths start as empty strings, so the message built in the catch block is still
	    // valid if the failure comes before they are set.
	    String filename         = "";
	    String directory        = "";    
        // Stays null when the name has no tokens, for example an empty name or one made only of
        // dots. Then ext.equals throws, and the catch below reports it as a display failure.
        String ext              = null;
        
        _log.debug("INSIDE THE FormDownloader SERVLET");
        
       // You have not logged on 
       if (confirmLogin(request, response) == false)
       {
            // user has been redirect
            return; 
       }


       // Get the form (activity) id
       String formActivityID = request.getParameter("activityID");
       
        // Fix up values
        if (formActivityID != null)
            formActivityID = formActivityID.trim();

        // Get the displayable name from the access layer
        docName = FormActivity.getFormName(formActivityID);
        
 	    // Make sure a session exists
		request.getSession(true);
	
		// Tokenizer used to find the file extension
		StringTokenizer token = null;
        
		    
        // Attempt to display the document
		try 
		{
			String outputDir       = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS");

			directory = outputDir;
			// A null form name makes this constructor throw, and that case also ends in the catch
			// block.
			token = new StringTokenizer(docName,new String("."));
			// This is plain string concatenation, so the FORMS value has to end with a path
			// separator for the name to land inside that directory.
			filename = directory + docName;
        
			// Only the last token is kept. For example, "claim.v2.xfd" yields "claim", "v2" and
			// "xfd", so ext becomes "xfd".
			while (token.hasMoreTokens())
				ext = token.nextToken();
	
	
        	if(ext.equals("xfd"))
			{

                 // A missing file throws FileNotFoundException here, which the catch turns into a
                 // ProcessingException.
                 FileInputStream bais = new FileInputStream(filename);
			    
                 // Download the document from ByteStream to the user
                 BinaryDownload binary = new BinaryDownload();
                 
                 // Download the file from ByteStream to the user
                 _log.debug("CALLING execDownload");
                 binary.execDownload(response,bais,docName,xfdMimeType);
            }
			else
			{
				String description = "unrecognized format: " + filename;
				// This UNKNOWNDEFINITION error never reaches the caller. The catch below rethrows
				// it with type WORKFLOW.
				throw new ProcessingException(ErrorType.UNKNOWNDEFINITION, description);
			}
		} 
	    catch (Exception ex) 
		{
			String description ="Unable to display: " + docName;
			_log.error(description, ex);
				// The log line names the form, while the thrown message carries the full path that
				// was tried.
				throw new ProcessingException(ErrorType.WORKFLOW, "Unable to display Document: " + filename);
		}
	}

  final static private Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.FormDownloader.class);
	
}
