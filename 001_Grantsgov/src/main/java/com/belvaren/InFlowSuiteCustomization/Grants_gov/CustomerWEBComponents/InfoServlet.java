/*
 * Serves requests that do not go through the portal login: both GET and POST reject any request
 * whose full URL is longer than 1000 characters and pass the rest to the subclass's doReply with
 * the URL as a string. Subclasses then send content back with one of the sendFile overloads, which
 * all set the same no-cache and inline-disposition headers through setupResponse before writing
 * any body.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

// This abstract superclass servlet is to support operations that do not come
// through the portal.  In general, no login is required.
abstract class InfoServlet extends InFlowSuiteServlet
{
    private static Logger _log = Logger.getLogger(InfoServlet.class);

    protected void doGet (HttpServletRequest  request, HttpServletResponse response) throws ServletException, IOException
    {
        StringBuffer requestURL = request.getRequestURL();
        
        // log a record of the request
        _log.debug("Get Request for Information. URL: " + requestURL);
        // A URL of exactly 1000 characters still passes; at 1001 the request ends here with a 404
        // and doReply is never called.
        if (requestURL.length() > 1000) // safety
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND,"Bad Request: Too long");
            return;
        }
        doReply(request,requestURL.toString(),response);
    }

    protected void doPost (HttpServletRequest  request, HttpServletResponse response) throws ServletException, IOException
    {
        StringBuffer requestURL = request.getRequestURL();
        
        // log a record of the request
        _log.debug("Post Request for Information. URL: " + requestURL);
        // Same limit as doGet, so both methods reach doReply only with URLs of at most 1000
        // characters.
        if (requestURL.length() > 1000) // safety
        {
            response.sendError(HttpServletResponse.SC_NOT_FOUND,"Bad Request: Too long");
            return;
        }
        doReply(request,requestURL.toString(),response);
    }

    /**
     * Implemented by each concrete servlet; requestURL is the already length-checked URL from
     * getRequestURL.
     */
    protected abstract void doReply (HttpServletRequest  request, String requestURL, HttpServletResponse response) throws ServletException, IOException;

    protected void sendFile (HttpServletRequest  request, 
							 HttpServletResponse response, 
							 byte[]              attachmentData , 
							 String              mimeType, 
							 String              filename)
        throws IOException
    {
	// Headers are set before any body is written, and the array's length becomes Content-Length
	// unless it is 0.
	setupResponse(response, mimeType, filename, attachmentData.length); 

        // A User-Agent of "contype", in any letter case, gets only the headers and no body.
        if ("contype".equalsIgnoreCase(request.getHeader("User-Agent")))
        {
            _log.debug("Send File: Told IE (contype) we're sending a " + mimeType);
            return;
        }
        
	_log.debug("Send File: Sending document: " + filename);
	
	OutputStream servletOutput = response.getOutputStream();
	servletOutput.write(attachmentData);
	servletOutput.flush();
    }

    protected void sendFile (HttpServletRequest  request, 
                             HttpServletResponse response, 
                             InputStream         fileByteStream, 
                             String              mimeType, 
                             String              filename)
        throws IOException
    {
        // Passing length 0 makes setupResponse skip Content-Length, so the response goes out
        // without a declared size.
        sendFile(request, response, fileByteStream, mimeType, filename, 0);
    }

    protected void sendFile (HttpServletRequest  request, 
                             HttpServletResponse response, 
                             InputStream         fileByteStream, 
                             String              mimeType, 
                             String              filename,
                             long                length )
        throws IOException
    {
	setupResponse(response, mimeType, filename, length);

        if ("contype".equalsIgnoreCase(request.getHeader("User-Agent")))
        {
            _log.debug("Send File: Told IE (contype) we're sending a " + mimeType);
            return;
        }
        
	_log.debug("Send File: Sending document: " + filename);
	OutputStream servletOutput = response.getOutputStream();
	
        // Copies the stream in chunks of up to 8192 bytes until read returns -1; the stream is not
        // closed here, so the caller keeps ownership of it.
        byte[] buffer = new byte[8192];
        int offset = 0;
        while ((offset = fileByteStream.read(buffer,0,buffer.length)) != -1)
        {
            servletOutput.write(buffer,0,offset);
        }
        servletOutput.flush();
    }

    private void setupResponse(HttpServletResponse response, String mimeType, String filename, long length )
    {
	response.setHeader("Pragma","no-cache");
	response.setDateHeader("Expires",0);
	response.setContentType(mimeType);
        
        // Only set the content length when it is known
	if (length > 0) response.setContentLength((int)length);
	response.setHeader("connection","Keep-Alive");
	// The file is offered inline under the given name, which is placed inside quotes exactly as
	// passed.
	response.setHeader("Content-disposition","inline; filename=\"" + filename + "\"");
    }
}
