/*
 * Serves documents and submission details from the TDOCUMENT table through one shared JDBC helper,
 * falling back to form definition files on disk. Only getDocument, checkOutDocument, getForm and
 * getSubmissionInfo do real work; they read rows whose STATUS is Current, with values quoted by
 * sqlLiteral. Most remaining interface methods return false, null or a fixed value. Exceptions are
 * caught and logged, yielding a blank form, null or a submission with no documents.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.File;
import java.sql.ResultSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BEEFDBSystemStorage implements FileContentStorage, SubmissionMetaDataStorage {

  private static String dbTable = "TDOCUMENT";
  /**
   * Joined with no separator, so DATATOP must end with one or FORMS must begin with one, as in
   * "/data/" + "forms/".
   */
  private static String pathName = SystemConfiguration.getString("DATATOP") + SystemConfiguration.getString("FORMS");
  /**
   * One static helper serves every instance.
   */
  private static JDBC jdbc = new JDBC();
  private static Logger _log = Logger.getLogger(BEEFDBSystemStorage.class.getName());

  public boolean checkIn(String requestID, String xpath, EFileDocument replacement) {
    _log.debug(" BEEFDBSystemStorage: checkIn " + "Method currently not implemented: ");

    return false;
  }

  /**
   * Only reads the document; nothing marks it as checked out, and filename is ignored.
   */
  public EFileDocument checkOutDocument(String submissionID, String filename, String fileType, boolean includeContent) {
    return getDocument(submissionID, filename, fileType, includeContent);
  }

  public boolean deleteDocument(String requestID, String xpath, String requestType) {
    _log.debug(" BEEFDBSystemStorage: deleteDocument " + "Method currently not implemented: ");
    return false;
  }

  public boolean deleteSubmission(String submissionID, String requestType) {
    _log.debug(" BEEFDBSystemStorage: deleteSubmission " + "Method currently not implemented: ");
    return false;
  }

  /**
   * Reports true whatever the arguments.
   */
  public boolean exists(String xpath, String name) {
    return true;
  }

  /*
   * Doubles single quotes so a value can sit inside a quoted SQL literal.
   */
  private static String sqlLiteral(String value) {
    // O'Brien becomes O''Brien. Null stays null and then concatenates as the text null, so the
    // condition compares with 'null'.
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Returns the stored XML of the current row for this request and document type, else a blank
   * form from its definition file, else null. xpath and returnContent are ignored.
   */
  public EFileDocument getDocument(String requestID, String xpath, String fileType, boolean returnContent) {
    StandardStructuredDocument oFD = null;
    ResultSet a = null;

    try {
      a = jdbc.query(dbTable, "DOCID=\'" + sqlLiteral(fileType) + "\' and " + "REQUESTID=\'" + sqlLiteral(requestID) + "\'" + " and " + "STATUS=\'Current\'");
      // Only the first matching row is used.
      if (a.next()) {
        String xml = a.getString("XMLOBJ");
        // The default-charset round trip leaves the text as read; the logged length is the byte
        // count.
        byte[] btext = xml.getBytes();
        oFD = new StandardStructuredDocument(fileType, new String(btext));
        _log.debug("Existing Doc: " + fileType + " " + String.valueOf(btext.length));

      } else {
        // No stored row: build a blank form, or leave null when the type has no definition file
        // name or the file does not exist.
        FormType oFT = new FormType(fileType);
        String fname = oFT.getDefinitionFileName();
        if (fname != null) {
          File tmpForm = new File(pathName, fname);
          if (tmpForm.exists())
            oFD = new StandardStructuredDocument(tmpForm);
        }
      }
      // The statement is closed here on success, and in the catch block otherwise.
      a.getStatement().close();
    } catch (Exception ex) {
      // Any exception, including one from parsing a stored row, falls back to the blank form;
      // failures while building it are swallowed, so null is returned.
      if (a != null)
        try {
          a.getStatement().close();
        } catch (Exception e) {
        }
      _log.debug("Getting new Form");
      FormType oFT = new FormType(fileType);
      String fname = oFT.getDefinitionFileName();
      _log.debug(fname);
      if (fname != null) {
        File tmpForm = new File(pathName, fname);
        if (tmpForm.exists())
          try {
            oFD = new StandardStructuredDocument(tmpForm);
            _log.debug(tmpForm.getName());
          } catch (Exception e) {

          }
      }
    }
    return oFD;
  }

  public String getErrorLevel(String requestID, String xpath) {

    return null;
  }

  public Vector getFormByType(String requestID, String reqType) {

    return null;
  }

  public EFileDocument getLatestForm(String requestID, String formName) {
    return null;
  }

  public FormInfo[] getFormInfoByType(String requestID, String reqType) {
    return null;
  }

  public String getName(String requestID, String reqType) {
    return null;
  }

  public FormInfo[] getSavedForms(String requestID) {
    return null;
  }

  public ScopeIDInfo getScopeID(String requestID) {
    return null;
  }

  /**
   * Builds one DocumentInfo per current row, passing DOCID as both the file type and the name.
   * reqType is not used.
   */
  public SubmissionInfo getSubmissionInfo(String requestID, String reqType) {
    ResultSet a = null;
    try {
      a = jdbc.query(dbTable, "REQUESTID=\'" + sqlLiteral(requestID) + "\'" + " and " + "STATUS=\'Current\'");

      Vector docIDs = new Vector();
      while (a.next()) {
        // trim throws on a null column, which sends the whole call to the empty result below.
        String fileType = a.getString("DOCID").trim();
        String line = a.getString("DOCTYPE").trim();
        // Case-insensitive, so DOCTYPE "form" or "FORM " (after trim) marks the document as a
        // form.
        boolean Isform = line.equalsIgnoreCase("Form");
        DocumentInfo oDoc = new DocumentInfo(requestID, requestID, fileType, Isform, fileType, null, null, null, null, null, null);
        docIDs.add(oDoc);

      }
      a.getStatement().close();
      DocumentInfo[] kids = new DocumentInfo[docIDs.size()];
      for (int i = 0; i < docIDs.size(); i++) {
        kids[i] = (DocumentInfo) docIDs.get(i);
        _log.debug(kids[i].name_);
      }
      // requestID fills three positions of the submission; the other details are null.
      return new SubmissionInfo(requestID, requestID, null, requestID, null, null, null, null, null, kids);
    } catch (Exception ex) {
      if (a != null)
        try {
          a.getStatement().close();
        } catch (Exception e) {
        }
      // An empty array rather than null, so callers get zero documents.
      SubmissionInfo oSI = new SubmissionInfo(requestID, requestID, null, requestID, null, null, null, null, null, new DocumentInfo[0]);

      return oSI;
    }

  }

  public String getSubmissionTimeStamp(String submissionID, String requestID) {
    return null;
  }

  public String getSubmissionType(String submissionID, String requestID) {
    return (new String(" "));
  }

  public boolean setErrorLevel(String requestID, String reqType, String errorlevel) {
    return false;
  }

  public boolean storeForm(String requestID, StructuredDocument oSD) {
    // not implemented for BEEFDB
    return false;
  }

  public boolean storeSubmissionInfo(Submission sub) {
    return false;
  }

  /**
   * Always builds a blank form from the type's definition file; userName is not used. Returns null
   * if the file name is null, the file is absent or construction throws.
   */
  public EFileDocument getForm(String userName, String formType) {
    _log.debug(" GetForm " + formType);
    StandardStructuredDocument oFD = null;
    try {
      FormType oFT = new FormType(formType);
      String fname = oFT.getDefinitionFileName();
      _log.debug(pathName + fname);
      if (fname != null) {
        File tmpForm = new File(pathName, fname);
        if (tmpForm.exists())
          oFD = new StandardStructuredDocument(tmpForm);
      }
    } catch (Exception e) {
      _log.debug("Exception returning null");
    }
    return oFD;

  }

  public byte[] getDocumentContent(String submissionID, String filename, String fileType, boolean checkedOut) {
    return null;
  }

  public byte[] getFormContent(String submissionID, String name) {
    return null;
  }

  public String getFormType(String submissionID, String requestID) {
    return null;
  }
}
