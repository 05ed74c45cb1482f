package com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.BinaryDownload;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.StringList;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentContent;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.XMLConstants;

import org.apache.log4j.Logger;

public class DisplayServlet extends InFlowSuiteServlet
{
    // Form URL    
	final String formURL = SystemConfiguration.getString("SAVESERVLETURL");
    static final String[] displayTypes = {"readwrite","readonly","approval","printable"};
    
    private static final String isStruct = "true";
    
    public void doGet( HttpServletRequest request, HttpServletResponse response )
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
   
   public void doPost( HttpServletRequest request, HttpServletResponse response )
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
   
   public void reply (HttpServletRequest request, HttpServletResponse response)
		throws IOException, Exception 
   {
       // You have not logged on 
       if (confirmLogin(request, response) == false)
       {
            // user has been redirect
            return; 
       }

	    // Local Varianbles
	    String processID        = request.getParameter("PROCESSID");
	    String isStructured     = request.getParameter("ISSTRUCTURED");
	    String docName          = request.getParameter("DOC");
	    String display          = request.getParameter("TYPE");
	    
        String mimeType         = "application/x-xfdl";
	    
	    // Fix up values
	    if (processID == null)
	        processID = request.getParameter("RID");
	        
        if (docName == null)
            docName = request.getParameter("DID");
            
        if (docName != null)
            docName = docName.trim();
       
        if (isStructured == null)
            isStructured = isStruct;
            
        if(display == null)
            display = new String(displayTypes[0]);
        
 	    // Get the SessionID
		HttpSession session = request.getSession(false);
	
		  
        // Attempt to display the document
		try 
		{
            if((isStructured!=null)&&(isStructured.equalsIgnoreCase("true")))
            {
			    WorkItem wI = new WorkItem(processID);
			    DocumentContent doc = wI.getDocumentContent(docName);
			              
				session.putValue("SUB-PROCESSID",doc.processID_);
				session.putValue("SUB-DOCUMENTNAME",doc.name_);
                
                FormType form = new FormType(doc.formType_);
                String filename = null;
                String directory = null;

                if(display.equals(displayTypes[0]))
                    filename = form.getReadwriteFileName();
                else if (display.equals(displayTypes[1]))
                    filename = form.getReadonlyFileName();
                else if (display.equals(displayTypes[2]))
                    filename = form.getApprovalFileName();
                else if (display.equals(displayTypes[3]))
                    filename = form.getPrintableFileName();
                else
                    filename = form.getReadwriteFileName();

				directory = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS");
                
                StringList sl = null;
                String suffix = null;

                // Get the suffix to determine the file type
                sl = new StringList(filename,'.');

                suffix = sl.getToken(sl.countTokens());
    
                if (suffix.equals("xsl"))
                {
                    // Open the writer
                    PrintWriter printwriter = response.getWriter();
                    
                    // Setup the file (directory/filename)
                    java.io.File tpFile = new File(directory, filename);
                    javax.xml.transform.stream.StreamSource xsltSource = null;
                    javax.xml.transform.stream.StreamResult xstlSink = null;
                    javax.xml.transform.stream.StreamSource docSource = null;

                    if ((tpFile != null) && (tpFile.isFile()) && (suffix != null))
                    {
                          // Setup the new document
                          docSource = new javax.xml.transform.stream.StreamSource(new  ByteArrayInputStream(doc.content_));
                          xsltSource = new javax.xml.transform.stream.StreamSource(tpFile);
                          // Initialize the output stream
                          xstlSink = new javax.xml.transform.stream.StreamResult(printwriter);
                          javax.xml.transform.TransformerFactory tf = javax.xml.transform.TransformerFactory.newInstance();
                          // Secure processing: the program's Xalan factory rejects the JAXP 1.5
                          // attribute ACCESS_EXTERNAL_DTD, but both it and the JDK's take this feature
                          tf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
  
                          // Transform it using XSLT
                          javax.xml.transform.Transformer transformer = tf.newTransformer(xsltSource);
                          transformer.transform(docSource,xstlSink);
                          printwriter.close();
                    }
                }
                else if (suffix.equals("xfd"))
			    {
			        // display the file back to the user
			        ByteArrayInputStream bais = new ByteArrayInputStream(doc.content_);
			        
			        // Download the document 
                    BinaryDownload binary = new BinaryDownload();
                     
                    // Download the file from ByteStream to the user
                    binary.execDownload(response,bais,"",mimeType);
			    }
			    else
			    {
			        String description = "translation file not found: " + processID + " type: " + 
                        doc.formType_;
			        throw new ProcessingException(ErrorType.WORKFLOW, description);
			    }
            }
            else
            {
                String myPathInfo = request.getPathInfo(); 
                String myDocName;
                String myURL1 = request.getParameter("INTERNALURL");

                // Without a URL we don't know what to do.
                if(null==myURL1)
                {
                    String description = "No url available for document. ProcessId=" + 
                        processID + " and path is " + myPathInfo;
                    _log.error(description);
                    throw new ProcessingException(ErrorType.WORKFLOW, description);
                }
                
                // Decde the passed in URL.
                myURL1 = java.net.URLDecoder.decode(myURL1);
                if (_log.isDebugEnabled())
                    _log.debug("Attempting to access URL " + myURL1);

                // Only a URL that a document of this process is stored with is fetched.
                boolean isStored = false;
                DocumentInfo[] docs = new DataStorage().getSubmissionMetadataStorage().getSubmissionInfo(processID, processID).docs_;
                for (int i = 0; i < docs.length && !isStored; i++)
                    isStored = myURL1.equals(docs[i].url_);
                if (!isStored)
                    throw new ProcessingException(ErrorType.WORKFLOW, "URL not stored for document. ProcessId=" + processID);
                
                // We need the name of the file we are retrieving so if the 
                // path info is set then use that otherwise look on the 
                // url itself
                java.net.URL url = new java.net.URL(myURL1);
                
                if(null!=myPathInfo)
                {
                    // If there is a path info then the slash is the first 
                    //character. We want to remove it if it is there.
                    if(myPathInfo.charAt(0) == '/')
                        myDocName = myPathInfo.substring(1);
                    else
                        myDocName = myPathInfo;
                }
                else
                    myDocName = url.getFile();
                    
                if (_log.isDebugEnabled())
                    _log.debug("File name is "+myDocName);
                    
                // Open up the connection to this URL
                java.net.URLConnection connection = url.openConnection();
                
                // Get a handle to the NON-MIME encoded stream
                InputStream is = connection.getInputStream();
                
                // Set up the correct output stream for the connection
                BinaryDownload binDownload = new BinaryDownload();
                
                // Determine the mime type of the stream
                String type = connection.getContentType();
                
                if (null==type && null!=myDocName)
                {
                    type = getServletContext().getMimeType(myDocName);
                }
                if (_log.isDebugEnabled())
                    _log.debug("Mime Content Type is "+type);
                    
                if (null != type)    
                    binDownload.execDownload(response,is, myDocName, type);
                else
                    binDownload.execDownload(response,is, myDocName);
            }
		} 
	    catch (Exception ex) 
		{
			String description = "Unable to display Document: " + processID + " type: " + docName;
			_log.error(description, 
					ex);
			throw new ProcessingException(ErrorType.WORKFLOW, description);
		}
	}
	final static private Logger _log = Logger.getLogger(com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.DisplayServlet.class);
}
