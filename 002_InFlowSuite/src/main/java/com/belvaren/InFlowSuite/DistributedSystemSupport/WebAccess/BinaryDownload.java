package com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/*-----------------------------------------------------------
 * <p>Title: BinaryDownload</p>
 * <p>Description: The classe can make the HttpServletResponse become a
 * downloading link.</p>
 -----------------------------------------------------------*/

public class BinaryDownload
{
    /** construct */
    public BinaryDownload()
    {
    }
    /** Make the file become a downloading link
     * @param response HttpServletResponse
     * @param theOutputfile File
     * @throws IOException
     */
    public void execDownload( HttpServletResponse response,
        File theOutputfile) throws IOException {
        // the file is opened first, so a missing file leaves the response to the caller's error page
        BufferedInputStream  fileToDownload=new BufferedInputStream(new FileInputStream(theOutputfile));
        try {
        byte[]  b= new byte[256];
        int len = 0;
        response.setHeader("Pragma","no-cache");
        response.setHeader("Cache-Control","no-store");
        response.setDateHeader("Expires", 0);
        response.setContentType("application/octet-stream");
        response.setHeader("Content-disposition",
             "attachment; filename=\""+theOutputfile.getName()+"\"");
        response.setHeader("connection", "Keep-Alive");
        OutputStream  outs=response.getOutputStream();

        while ((len=fileToDownload.read(b))!=-1){
            outs.write(b,0,len);
            outs.flush();
        }
        outs.flush();
        outs.close();
        } finally {
            fileToDownload.close();
        }
    }

    /** Make the file become a downloading link
     * @param response HttpServletResponse
     * @param theOutputfile File
     * @param ContentType String
     * @throws IOException
     */
    public void execDownload( HttpServletResponse response,
        File theOutputfile, String ContentType) throws IOException {
        BufferedInputStream  fileToDownload=new BufferedInputStream(new FileInputStream(theOutputfile));
        try {
        byte[]  b= new byte[256];
        int len = 0;
        response.setHeader("Pragma","no-cache");
        response.setHeader("Cache-Control","no-store");
        response.setDateHeader("Expires", 0);
        response.setContentType(ContentType);
        response.setHeader("Content-disposition",
            "attachment; filename=\""+theOutputfile.getName()+"\"");
        response.setHeader("connection", "Keep-Alive");
        OutputStream  outs=response.getOutputStream();

        while ((len=fileToDownload.read(b))!=-1) outs.write(b,0,len);
        outs.flush();
        outs.close();
        } finally {
            fileToDownload.close();
        }
    }
    
    /** Make the file become a downloading link
     * @param response HttpServletResponse
     * @param theOutputfile InputStream
     * @param theDocName String
     * @throws IOException
     */
    public void execDownload( HttpServletResponse response,
        InputStream  theOutputfile, String theDocName) throws IOException {
        response.setHeader("Pragma","no-cache");
        byte[]  b= new byte[256];
        int len = 0;
        response.setHeader("Cache-Control","no-store");
        response.setDateHeader("Expires", 0);
        response.setContentType("application/octet-stream");
        response.setHeader("Content-disposition",
            "attachment; filename=\""+theDocName+"\"");
        response.setHeader("connection", "Keep-Alive");
        OutputStream  outs=response.getOutputStream();

        // set stream
        BufferedInputStream  fileToDownload=new BufferedInputStream(theOutputfile);
        while ((len=fileToDownload.read(b))!=-1) outs.write(b,0,len);
        outs.flush();
        outs.close();
    }
    /** Make the stream become a downloading link
     * @param response HttpServletResponse
     * @param theOutputfile InputStream
     * @param theDocName String (not used)
     * @param ContentType String
     * @throws IOException
     */
    public void execDownload( HttpServletResponse response,
        InputStream  theOutputfile, String theDocName,
        String ContentType) throws IOException {
        byte[]  b= new byte[256];
        int len = 0;
        response.setHeader("Cache-Control","no-store");
        response.setDateHeader("Expires", 0);
        response.setContentType(ContentType);
        response.setHeader("connection", "Keep-Alive");
        OutputStream  outs=response.getOutputStream();

        // set stream
        BufferedInputStream  fileToDownload=new BufferedInputStream(theOutputfile);
        while ((len=fileToDownload.read(b))!=-1) outs.write(b,0,len);
        outs.flush();
        outs.close();
    }
}//end class
