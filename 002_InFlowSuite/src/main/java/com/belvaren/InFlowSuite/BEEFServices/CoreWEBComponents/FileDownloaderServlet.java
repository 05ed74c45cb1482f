package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.BinaryDownload;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FileDownloaderServlet extends InFlowSuiteServlet
{
    public void doGet(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException 
    {
	    try
		{
			reply(request, response);
		} 
	    catch (Exception ex)
		{
		    throw new ServletException(ex);
		}
   }
   
    public void doPost(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException 
    { 
	    try
		{
			reply(request, response);
		} 
	    catch (Exception ex)
		{
		    throw new ServletException(ex);
		}
    }
   
    public void reply(HttpServletRequest request, HttpServletResponse response)
		throws IOException, Exception 
    {
       // You have not logged on 
       if (confirmLogin(request, response) == false)
       {
            // user has been redirect
            return; 
       }
       
       String fileName = request.getParameter("fileName");
       
       if (null == fileName || fileName.equals(""))
       {
           // Nothing was supplied so display an error
           displayError(response, "You must specify a file to download");
           return;
       }
       
       // Do not allow the name to climb out of the downloads dir
       String[] segments = fileName.split("[/\\\\]");
       for (int i = 0; i < segments.length; i++)
       {
           if (segments[i].equals(".."))
           {
               displayError(response, "Unable to open the file for downloading");
               return;
           }
       }
       
       // Preprend the data dir and the downlods dir
       // This will ensure we know where to look for the file
       String fullFileSpec = SystemConfiguration.getString("DATATOP") + 
                             SystemConfiguration.getString("DOWNLOADS") +
                             fileName;
                             
       // Open the file and get the handle
       try
       {
           File f = new File(fullFileSpec);
           BinaryDownload download = new BinaryDownload();
           
           download.execDownload(response, f);
       }
       catch (IOException ex)
       {
           _log.error(ex.getMessage(), ex);
           
           displayError(response, "Unable to open the file for downloading");
       }
       
     }
    
    final static private Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.FileDownloaderServlet.class);
}
