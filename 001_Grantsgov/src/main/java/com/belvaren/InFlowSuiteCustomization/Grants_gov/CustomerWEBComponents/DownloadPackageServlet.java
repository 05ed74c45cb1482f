/*
 * Builds a zip download of application packages for the work items selected in a request. doGet
 * and doPost both hand off to reply. reply checks for an existing session, parses each "workitem"
 * value with InputDataParser, and picks PROCESSID or WORKITEMID depending on activityID. It
 * collects the non-empty ids and has GGZipApplicationPackager zip them for the user's
 * organization. execDownload then streams the resulting bytes to the client with no-cache headers.
 * doForward forwards to a context path and, if that throws, writes a short HTML error page
 * instead.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.belvaren.InFlowSuite.DistributedSystemSupport.WebAccess.BinaryDownload;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InputDataParser;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.User;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.GGZipApplicationPackager;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class DownloadPackageServlet extends HttpServlet {

    /**
     * Read from system configuration once per servlet instance, when the instance is created.
     */
    final String workList = SystemConfiguration.getString("WORKLIST");

    public void doForward (HttpServletRequest req, HttpServletResponse resp, String filename)
    throws java.io.IOException {
         try {
           ServletContext sc = this.getServletContext();
           // The path is context-relative; if the context has no matching resource,
           // getRequestDispatcher returns null and the forward call below throws, which lands in
           // the catch block.
           RequestDispatcher rd = sc.getRequestDispatcher(filename);
           rd.forward(req, resp);
         }
         catch(Exception ex) {
           System.out.println ("<BR> Error: " + ex.getMessage() + " while attempting to forward to " + filename);
           PrintWriter out = resp.getWriter();
           out.println("<HTML>");
           out.println(" <BODY>");
           out.println(" <BR> Error accessing page: " + filename);
           out.println(" </BODY>");
           out.println(" </HTML>");
           out.close();
         }
    }

  public void doGet (HttpServletRequest req, HttpServletResponse resp )
  throws ServletException, IOException {
    reply (req, resp);
  }

  /**
   *  Called by the server (via the <code>service</code> method) to
   *  allow a servlet to handle a POST request.
   *
   * @param  req the servlet request
   * @param  resp the servlet response
   * @exception  ServletException if a servlet-specific error occurs
   * @exception  IOException if an input or output error occurs
   */
  public void doPost (HttpServletRequest req, HttpServletResponse resp )
              throws ServletException, IOException {
      reply (req, resp);
  }

  public void reply (HttpServletRequest req, HttpServletResponse resp)
  throws java.io.IOException {
    // Passing false means no session is created, so a request without an existing session gets 401
    // instead of running with a fresh, empty session.
    HttpSession session = req.getSession(false);
    if (session == null) {
      resp.sendError(HttpServletResponse.SC_UNAUTHORIZED);
      return;
    }

    String activity = req.getParameter("activityID");
    Enumeration e = req.getParameterNames();
    Vector wids = null;
    GGZipApplicationPackager p = new GGZipApplicationPackager();
    // "workitem" may repeat; each value is a separate encoded work item that InputDataParser reads
    // below.
    String workitemids[] = req.getParameterValues("workitem");
    // With no work item, the request ends with 400 before any parsing or zipping is done.
    if (workitemids == null) {
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "No work item selected.");
      return;
    }
    // The organization of the user stored in the session under ActivityDisplayData.UserTag serves
    // both as the prefix of the download file name and as an argument to the packager.
    String agency = User.getUserOrganization((String)
    session.getAttribute(ActivityDisplayData.UserTag));
     System.out.println("*** agency: "+agency);
      java.util.Date date = new java.util.Date();
      // Pattern letters: k is the hour of day (1-24), mm is minutes, s is seconds.
      DateFormat formatter = new SimpleDateFormat ("yyyyMMddkmms");
      // generates the file name
      String strFormat = agency + formatter.format(date) +".zip";
      Vector appids = new Vector();
      for (int i =0; i < workitemids.length; i++){
      System.out.println("WorkitemID: " + workitemids[i]);
      // Each work item string is parsed on its own; getItemData then pulls single named fields out
      // of it.
      InputDataParser dp = new InputDataParser(workitemids[i]);
      String appid = "";
      // gets the appid
       if (activity.equals("ViewApplications"))
         appid = dp.getItemData("PROCESSID");
       else
         appid = dp.getItemData("WORKITEMID");

       // Items whose chosen id is empty are skipped, so appids can hold fewer ids than were
       // selected.
       if ((appid.length()) > 0)
		       appids.add(appid);
           System.out.println("WorkItem Data Element: " + appids);
    }
     if (appids.size() > 0)
     System.out.println("Size of Vector =: "+appids.size());
    byte[] zipbyteary = null;
    // Zip the application packages
    zipbyteary = p.zipAppPackages(appids, agency);

    // Wrapping the bytes in a stream lets execDownload copy them the same way it would copy any
    // other input.
    InputStream zipfilestr = new ByteArrayInputStream(zipbyteary);

    BinaryDownload download = new BinaryDownload();
    String mime = "application/x-zip-compressed";

    //--Service the request.
    execDownload (resp, zipfilestr, strFormat, mime);
  }// reply


    /**
     * Copies the given stream to the response body in 256-byte chunks after setting headers that
     * mark it as a non-cached download with the given file name and MIME type.
     */
    public void execDownload (HttpServletResponse resp,
              InputStream instream, String filename, String mime )
                          throws IOException
  {
   int bufsize = 256;
   byte buf[] = new byte[bufsize];
   int len;
   // Together with Expires set to 0 (the epoch, already past), this tells browsers and proxies not
   // to keep a copy of the file.
   resp.setHeader ("Cache-Control", "no-store");
   resp.setDateHeader ("Expires", 0);
   resp.setContentType( mime );
   // The file name is wrapped in quotes so names containing spaces survive in the header.
   resp.setHeader ("Content-Disposition", "inline; filename=\"" + filename + "\"");
   resp.setHeader("connection", "Keep-Alive");

   OutputStream outs = resp.getOutputStream();
   InputStream ins = new BufferedInputStream(instream);

   // read returns -1 at end of stream; only len bytes are written because a read can fill part of
   // the buffer.
   while ((len = ins.read (buf)) != -1)
     {
        outs.write (buf, 0, len);
     }
   outs.flush();

   // Closing the response output stream ends the body once the flush has pushed out the last
   // chunk.
   outs.close();

  }

}
