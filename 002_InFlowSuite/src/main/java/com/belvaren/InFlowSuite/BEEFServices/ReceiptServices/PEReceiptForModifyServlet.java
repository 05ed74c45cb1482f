package com.belvaren.InFlowSuite.BEEFServices.ReceiptServices;

import com.belvaren.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.DataStorage;
import com.belvaren.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.belvaren.InFlowSuite.DataManagement.XMLToDBStorage.XMLToDBStorage;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
The purpose of this class is to update the data in the attachment table due to the change from a PE.
*/
public class PEReceiptForModifyServlet extends InFlowSuiteServlet {
  /**
   * One fixed name is used for the file on disk and for the attachment NAME. Each case therefore
   * has one such document, and every modify overwrites it.
   */
  private static final String newSubName = "submission_update.xfd";
  /**
   * Whether a row exists is checked in VATTACHMENTS, but rows are written to TATTACHMENTS. The
   * same WHERE clause is used for both.
   */
  private static final String attachmentTable = "VATTACHMENTS";
  private static final String documentTable = "TATTACHMENTS";
  private static final String xmlobjField = "XMLOBJ";
  private static final int xmlobjColNum = 7;
  /**
   * These are read once when the class loads, so the configuration must be available by then.
   */
  private static final SimpleDateFormat sformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
  /**
   * The case number is appended directly to this path, so the path needs a trailing separator. For
   * example, "base/" and "1234" give "base/1234", but "base" gives "base1234".
   */
  private static final String fileLocation = SystemConfiguration.getString("DOSBUREAUPATH");
  private static final String defaultDate = "Not Date";
  private static final SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));
  private static final String activityModify = "ModifyApplication";

  /**
  This method stores the document in the TATTACHMENTS table
  @params xfdSub the XFDStructuredDocument
  @params caseNum the case number
  @exceptions on error
  */
  private void addDocumentToAttachmentsTable(XFDStructuredDocument xfdSub, String caseNum, String timeStamp) throws ProcessingException
  {
    ResultSet rs = null;

    JDBC jdm = new JDBC();

    // quotes in the case number are doubled so it stays inside the SQL literal
    String safeCaseNum = caseNum == null ? null : caseNum.replace("'", "''");
    // newSubName is a constant, so only the case number needs quoting.
    String where = "PROCESSID = " +"'"+ safeCaseNum+ "' AND NAME = " + "'"+newSubName+"'";

    try {

      // Get the record
      rs = jdm.query(attachmentTable, where);
      // A row is inserted only when none exists. The XMLOBJ update below then runs for both new
      // and existing rows.
      if (rs.next() == false) {
        // add a new record to the TATTACHMENTS table
        HashMap rowVals = new HashMap();
        FormType ft = xfdSub.getFormType();
        if (ft == null) {
          if (rs != null) rs.getStatement().close();
          jdm.close();
          throw new ProcessingException("No form object", "PEReceiptForModifyServlet.addDocumentToAttachmentsTable: No form type could be retrieved.");
        }

        // The case number serves as both the process ID and the receipt ID, as in updateFormData.
        rowVals.put("PROCESSID", caseNum);
        rowVals.put("RECEIPTID", caseNum);
        rowVals.put("NAME", newSubName);
        rowVals.put("TYPE","true");
        rowVals.put("DOCTYPE", ft.getString());
        rowVals.put("PARENT","");

        // ProcessingException is not caught by the SQLException handler, so the statement and
        // connection are closed here before throwing.
        if (jdm.insertWithBind(documentTable, rowVals) == false) {
          if (rs != null) rs.getStatement().close();
          jdm.close();
          throw new ProcessingException("Insert error", "PEReceiptForModifyServlet.addDocumentToAttachmentsTable: JDBC.insertWithBind failed with the following data " + rowVals.toString());
        }

      }

      if (jdm.updateColumnBytes(documentTable, xmlobjField, where, xfdSub.getContent(), xmlobjColNum) == false) {
        if (rs != null) rs.getStatement().close();
        jdm.close();
        throw new ProcessingException("Update error", "PEReceiptForModifyServlet.addDocumentToAttachmentsTable: JDBC.updateColumnBytes failed for processID " + caseNum);
      }

      rs.getStatement().close();
      jdm.close();
    } catch(SQLException e) {

      try {
        if (rs != null) rs.getStatement().close();
      } catch (SQLException se) {
        writeToLog("PEReceiptForModifyServlet.addDocumentToAttachmentsTable: could not close result set " + se.getMessage());
      }

      jdm.close();
      throw new ProcessingException("SQL Exception","PEReceiptForModifyServlet.addDocumentToAttachmentsTable: SQL Exception:" + e.getMessage());
    }


  }

  /**
  This method displays the confirmation message that the modification worked.
  @param caseNum the case number
  @param sd the date
  @params res the HttpServletResponse object
  @exceptions on error
  */
  private void displayConfirmationMessage(String caseNum,Date sd, HttpServletResponse res) throws ServletException, IOException
  {
    String displayDate;
    synchronized (displayformat) {
      displayDate = new String(displayformat.format(sd));
    }
    PrintWriter pw = res.getWriter();
    pw.println("<html>");
    pw.println("<head>");
    pw.println("<title>Application successfully modified</title>");
    pw.println("");
    pw.println("<body>");
    pw.println("");
    pw.println("  <p><b>");
    // The case number comes from the uploaded form, so it is escaped before it is written into the
    // page.
    pw.println("The application with case number " + escapeHtml(caseNum) + "was successfully modified on " + displayDate);
    pw.println("</p></b>");
    pw.println("");
    pw.println("</body>");
    pw.println("</html>");
    pw.flush();
    pw.close();
  }

  /**
  Escapes the HTML special characters of a value written into the page.
  @param value the text, may be null
  */
  private static String escapeHtml(String value)
  {
    if (value == null) return null;
    // "&" is replaced first so that later entities are not escaped again. For example, "<" becomes
    // "&lt;" and not "&amp;lt;".
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }


  /**
  This is the derived function of the abstract class: InFlowSuiteServlet
  @param req HttpServletRequest
  @param res HttpServletResponse
  */
  public void doGet(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException {

    reply(req, res);
  }


  /**
  This is the derived function of the abstract class: InFlowSuiteServlet
  @param req HttpServletRequest
  @param res HttpServletResponse
  */
  public void doPost(HttpServletRequest req, HttpServletResponse res)
  throws ServletException, IOException {
    reply(req, res);
  }

  private XFDStructuredDocument getXFDStructuredDocument(HttpServletRequest req) throws IOException{

    // Read in the document
    InputStream sis = req.getInputStream();
    BufferedInputStream bis = new BufferedInputStream(sis);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    BufferedOutputStream bos = new BufferedOutputStream(baos);

    // The whole request body is held in memory.
    int b = bis.read();
    int numRead = 0;
    while (b != -1){
      bos.write(b);
      numRead++;
      b = bis.read();
    }

    // The buffered stream is flushed first, otherwise its last bytes would be missing from the
    // array.
    bos.flush();
    byte[] xfdSubBytes = baos.toByteArray();

    bis.close();
    bos.close();
    sis.close();
    baos.close();

    return (new XFDStructuredDocument(newSubName, xfdSubBytes));
  }

  /**
  This method handles the HTTP request
  @param req HttpServletRequest
  @param res HttpServletResponse
  @exceptions throws IOExceptions and SerlvetExceptions
  */
  public void reply(HttpServletRequest req, HttpServletResponse res)
  throws IOException, ServletException{

    // Nothing is read from the request unless both checks pass.
    if (!confirmLogin(req, res)) return;

    if (!isValidForActivity(req, res, activityModify)) {
      // User cannot perform this activity
      return;
    }

    try{

       // IOException from reading the body is not caught below, so it goes to the container.
       XFDStructuredDocument xfdSub = getXFDStructuredDocument(req);

       String caseNum = (String) xfdSub.getHashMap().get("SubmissionDef.APPLICATION_NUMBER");


       Date sd = new Date();
       String timeStamp;
       synchronized (sformat) {
         timeStamp = new String(sformat.format(sd));
       }

       // Update all of the domain objects in the form
       updateFormData(xfdSub, caseNum, timeStamp, req, res);

       writeDocumentToFile(xfdSub, caseNum, req, res);
       addDocumentToAttachmentsTable(xfdSub, caseNum, timeStamp);
       // and with the receipt's documents in the storage, where the next modify download takes it
       // (DocumentToPureEdge.getLatestDocument)
       new DataStorage().getStructuredFileStorage().checkIn(caseNum, caseNum, xfdSub);

       displayConfirmationMessage(caseNum, sd, res);
   } catch (ProcessingException p){
      String errorMessage = "Error in PEReceiptForModifyServlet" + p.getMessage();
      writeToLog(errorMessage);
      displayError(res, "The submission was not modified. See the server log for more details about the problem");
    }


  }

  /**
  This method updates the form information in the system so that the correct information will
  be reflected after the modify.
  @params xfdSub the XFDStructuredDocument object
  @params caseNum the case number
  @params timeStamp the timestamp
  @params req the HttpServletRequest object
  @exceptions on error
  */
  private void updateFormData(XFDStructuredDocument xfdSub, String caseNum, String timeStamp, HttpServletRequest req, HttpServletResponse res) throws ProcessingException {

    //  Update the form in the system
    String userID = getUserID(req, res);

    if (caseNum == null || caseNum.length()<1) throw new ProcessingException("No processID", "PEReceiptForModifyServlet.updateFormData: Could not get the processID");
    if (timeStamp == null || timeStamp.length()<1) throw new ProcessingException("No timeString", "PEReceiptForModifyServlet.updateFormData: Could not get the timeString");
    if (userID == null || userID.length()<1) throw new ProcessingException("No userID", "PEReceiptForModifyServlet.updateFormData: Could not get the userID");

    XMLToDBStorage.doTransform(xfdSub, caseNum, caseNum, timeStamp, userID);

  }


  /**
  This method writes the updated submission document to the file system
  @param xfdSub the XFDStructuredDocument object
  @param caseNum the case number
  @param req the HttpServletRequest object
  @param res the HttpServletResponse object
  @exceptions on error
  */
  private void writeDocumentToFile(XFDStructuredDocument xfdSub, String caseNum, HttpServletRequest req, HttpServletResponse res) throws ProcessingException{

    // With no location configured, the file write is skipped and the table update still runs.
    if (fileLocation == null || fileLocation.length()<=0 ) {
       writeToLog("PEReceiptForModifyServlet.writeDocumentToFile:Now file was written because no file location was specified.");
       return;
    }

    // The case number must be a single name element inside fileLocation. "a/b" fails because
    // getName gives "b", and "." and ".." are rejected.
    if (caseNum == null || !caseNum.equals(new File(caseNum).getName()) || caseNum.equals(".") || caseNum.equals("..")) {
      throw new ProcessingException("Invalid processID", "PEReceiptForModifyServlet.writeDocumentToFile: the case number is not a valid folder name: " + caseNum);
    }

    try {
      File locationFile = new File(fileLocation + caseNum);
      if (locationFile.exists() == false) {
          // mkdir creates only the last level and its result is ignored, so a missing parent shows
          // up as an IOException on open.
          locationFile.mkdir();
      }

      File outputFile = new File(locationFile, newSubName);
      // An existing file is truncated and overwritten.
      FileOutputStream outputStream = new FileOutputStream(outputFile);
      try {
        outputStream.write(xfdSub.getContent());
        outputStream.flush();
      } finally {
        outputStream.close();
      }
    } catch(IOException e) {
      throw new ProcessingException("IO Error","PEReceiptForModifyServlet.writeDocumentToFile: " + e.getMessage());
    }

  }


}
