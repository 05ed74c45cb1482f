/*
 * Stores and reads submissions, their attachment metadata and content, saved forms, error levels
 * and per-scope counters in relational tables through a JDBC helper. Each where clause is built as
 * text from the column-name constants, the equals and and fragments, and the quoting helper
 * literal. Most methods run one or more queries, close the statement behind each result set before
 * returning, and turn caught failures into a log entry plus false, null, an empty or single-space
 * string, or an empty collection instead of throwing. A submission is written by
 * storeSubmissionInfo (work item, submission row, attachment tree via storeAttachments, definition
 * row), its bytes by checkIn, and it is removed by deleteSubmission. Forms are keyed as form type
 * plus underscore plus MSGNUM; storeForm creates them under a lock, and getFormContent and
 * getFormType parse that key back.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.DocumentInfo;
import com.belvaren.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StandardStructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.StructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.Submission;
import com.belvaren.InFlowSuite.Operational.OperationalData.UnstructuredDocument;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.Blob;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Serves both the submission metadata and the file content storage roles from the same set of
 * tables, with one JDBC helper per instance and static locks shared by every instance in the JVM.
 */
public class DBSystemStorage
  implements SubmissionMetaDataStorage, FileContentStorage {
  // JDBC names
  protected static String PROCESSID_      = "PROCESSID",
  RECEIPTID_      = "RECEIPTID",
  BATCHRECEIPTID_ = "BRECEIPTID",
  NAME_           = "NAME",
  SUBTYPE_        = "SUBTYPE",
  TIMESTAMP_      = "TIMESTAMP",
  SIGNERSNAME_    = "SIGNERSNAME",
  CUSTOMERID_     = "CUSTOMERID",
  URL_            = "ATTACHMENTURL",
  ERRLEVEL_       = "ERRLEVEL",
  TYPE_           = "TYPE",
  DOCTYPE_        = "DOCTYPE",
  PARENT_         = "PARENT",
  CONTENTTYPE_    = "CONTENTTYPE",
  FILENAME_       = "FILENAME",
  CONTENTID_      = "CONTENTID",
  GROUPNAME_      = "GROUPNAME",
  CONTENTS_       = "XMLOBJ",
  SCOPEID_        = "SCOPE",
  SCOPECOUNT_     = "COUNTER",
  SCOPEMASK_      = "MASK",
  FORMTYPE_       = "FORMTYPE",
  MSGNUM_         = "MSGNUM",

  // Database Strings
   UNDEFINED_ = "Undefined",
   TRUE_ = "True", TOP_ = "",

  // data storage
   WORKITEMTABLENAME = "TWORKITEM", SUBTABLENAME = "TSUBMISSION",
   DOCTABLENAME = "VATTACHMENTS", DOCMETADATATABLENAME = "TATTACHMENTMETADATA",
   BLOBDOCTABLENAME = "TATTACHMENTS", FORMSTABLENAME = "TWFFORMS",
   CONTACTSTABLENAME = "TCONTACTS", ERRORSTABLENAME = "TERRORS",
   SCOPETABLENAME = "TIDSCOPE",

  // SQL Operators
   equals = " = ", and = " AND ";

  /**
   * Quote character that literal places around every value it embeds in a condition.
   */
  protected static String charInd = "'";


  //Defaults
  protected static String definitionName = "submission.xml";
  /**
   * getDocument returns an XFDStructuredDocument built from the raw bytes when a structured
   * document carries this name or xfdUpdateDefinitionName; any other structured name is turned
   * into text first.
   */
  protected static String xfdDefinitionName = "submission.xfd";
  /**
   * Mask stored with a newly created scope row, and the mask returned by getScopeID when no
   * counter could be read.
   */
  protected static String defaultMask = "00000000";
  /**
   * Counter value written for a newly created scope row; getScopeID returns it for that first
   * call, so the next call for the same scope returns 1.
   */
  protected static int defaultCount = 0;

  /**
   * Joins form type and MSGNUM into a form key, e.g. type "T" and MSGNUM 17 give "T_17";
   * getFormContent and getFormType split the key at the first occurrence of this character.
   */
  protected static char separator = '_';

  /**
   * Helper through which every query, insert, update, delete and byte write of this instance is
   * issued.
   */
  protected JDBC jdbc;

  private static Logger _log = Logger.getLogger(DBSystemStorage.class);

  /**
   * Static, so getScopeID calls from all instances in this JVM run one at a time while they read
   * and bump a counter.
   */
  protected static Object scopeIDSemephore = new Object();

  /**
   * Serialises the insert, newest-row lookup and content write of storeForm within this JVM.
   */
  private static final Object formSemaphore = new Object();

  /**
   * Second name that getDocument maps to XFDStructuredDocument.
   */
  protected static String xfdUpdateDefinitionName = "submission_update.xfd";

  /**
   * Each instance creates its own JDBC helper; no other state is set up.
   */
  public DBSystemStorage() {
    jdbc = new JDBC();
  }

  /**
   * Wraps a value in single quotes and doubles any quote inside it, so O'Brien becomes 'O''Brien';
   * a null value passes through String.valueOf and is embedded as the text 'null', not as SQL
   * NULL.
   */
  private static String literal(Object value) {
    return charInd + String.valueOf(value).replaceAll("'", "''") + charInd;
  }

  /**
   * Writes the bytes of one document of a submission, overwriting the content of a matching row or
   * inserting a new top-level row first; returns false if any step throws.
   */
  public boolean checkIn(String processID, String receiptID,
    EFileDocument efile) {
    try {
      // The same three-column condition is used both to look the document up and to target the
      // byte write, so the row must match process, receipt and name.
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + RECEIPTID_ + equals + literal(receiptID) + and +
        NAME_ + equals + literal(efile.getName());
      // The existence check reads DOCTABLENAME, while the insert and byte writes below go to
      // BLOBDOCTABLENAME.
      ResultSet results = jdbc.query(DOCTABLENAME, selectStmt);
      try {
        if (results.next()) {
          // this document exists, overwrite it
          results.getStatement().close();
          // The statement is closed before the write so the helper's connection is released before
          // it is reused for the update.
          jdbc.updateBytes(BLOBDOCTABLENAME, CONTENTS_, selectStmt,
            efile.getContent());
          return true;
        } else {
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          // insert a new record into the database
          HashMap dbData = new HashMap();
          dbData.put(PROCESSID_, processID);
          dbData.put(RECEIPTID_, receiptID);
          dbData.put(NAME_, efile.getName());
          // Boolean.toString stores "true" or "false" in lower case; readers parse the column with
          // Boolean.valueOf, which ignores case, so these rows and the "True" written for
          // definitions read back the same.
          Boolean Bool = new Boolean(efile.isStructured());
          dbData.put(TYPE_, Bool.toString());
          dbData.put(DOCTYPE_, efile.getFormType().getString());
          // An empty PARENT marks a top-level document, the same value storeSubmissionInfo passes
          // when it starts storing the attachment tree.
          dbData.put(PARENT_, TOP_);
          // The row is inserted before its bytes are written because updateBytes finds its target
          // through the condition, which only matches once the row exists.
          jdbc.insert(BLOBDOCTABLENAME, dbData);
          jdbc.updateBytes(BLOBDOCTABLENAME, CONTENTS_, selectStmt,
            efile.getContent());
        }
      } catch (Exception e) {
        _log.error("DBSystemStorage.checkIn: Failed to update " +
          processID + and + receiptID + and + efile.getName(), e);
        _log.error(e.getLocalizedMessage(), e);
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return false;
      }
    } catch (Exception e) {
      _log.error(e.getLocalizedMessage(), e);
      return false;
    }
    return true;
  }

  /**
   * Checking out is a plain read; it returns the same document, or null, that getDocument gives.
   */
  public EFileDocument checkOutDocument(String processID, String receiptID,
    String name, boolean isStructured) {
    return getDocument(processID, receiptID, name, isStructured);
  }

  /**
   * Removes one document's rows from the content table and the metadata table by process, receipt
   * and name; the result of the deletes is not checked and the method returns true once both calls
   * return.
   */
  public boolean deleteDocument(String processID, String receiptID,
    String name) {
    String selectStmt = PROCESSID_ + equals + literal(processID) +
      and + RECEIPTID_ + equals + literal(receiptID) + and +
      NAME_ + equals + literal(name);
    jdbc.delete(BLOBDOCTABLENAME, selectStmt);
    jdbc.delete(DOCMETADATATABLENAME, selectStmt);
    return true;
  }

  /**
   * Removes every row of one submission from six tables, then deletes the work item of the process
   * when no submission of that process remains.
   */
  public boolean deleteSubmission(String processID, String receiptID) {
    String delTEntry = PROCESSID_ + equals + literal(processID) +
      and + RECEIPTID_ + equals + literal(receiptID);
    // This condition uses only the process ID, so the check below looks at all receipts of the
    // work item, not just the one being deleted.
    String selectStmt = PROCESSID_ + equals + literal(processID);
    try {
      // The submission row has to be gone before the query below runs; otherwise the query would
      // still see it and the work item would never be removed.
      jdbc.delete(SUBTABLENAME, delTEntry);
      jdbc.delete(BLOBDOCTABLENAME, delTEntry);
      jdbc.delete(DOCMETADATATABLENAME, delTEntry);
      jdbc.delete(ERRORSTABLENAME, delTEntry);
      jdbc.delete(FORMSTABLENAME, delTEntry);
      jdbc.delete(CONTACTSTABLENAME, delTEntry);
      // check if there are any submissions left, if not, remove work item
      ResultSet results = jdbc.query(SUBTABLENAME, selectStmt);

      try {
        // Only an empty result means this was the last submission of the process, e.g. deleting
        // receipt R2 while R1 remains leaves the work item in place.
        if (!results.next()) {
          jdbc.delete(WORKITEMTABLENAME, selectStmt);
        }
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return true;
      } catch (Exception e) {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        _log.error("DBSystemStorage.delte: Could not delete WorkItem " +
          processID, e);
        _log.error(e.getLocalizedMessage(), e);
        return false;
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.delte: Could not delete Submission or create ResultSet for " +
        processID, e);
      _log.error(e.getLocalizedMessage(), e);
      return false;
    }
  }

  /**
   * Reports whether a submission row exists for the process and receipt; errors are logged and
   * reported as false, the same as not found.
   */
  public boolean exists(String processID, String receiptID) {
    String selectStmt = PROCESSID_ + equals + literal(processID) +
      and + RECEIPTID_ + equals + literal(receiptID);
    try {
      ResultSet results = jdbc.query(SUBTABLENAME, selectStmt);
      try {
        // Only the presence of a first row matters; the value is captured before the statement is
        // closed.
        boolean returnvalue = results.next();
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return returnvalue;

      } catch (Exception e) {
        _log.error("DBSystemStorage.exists: Exception for exists() for " +
          processID + and + receiptID, e);
        _log.error(e.getLocalizedMessage(), e);
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return false;
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.exists: Could not create ResultSet for " +
        processID + and + receiptID, e);
      _log.error(e.getLocalizedMessage(), e);
      return false;
    }
  }

  /**
   * Loads the stored bytes and wraps them in a document class chosen by name and the isStructured
   * flag; returns null when getDocumentContent finds no row or fails.
   */
  public EFileDocument getDocument(String processID, String receiptID,
    String name, boolean isStructured) {
    byte[] content = getDocumentContent(processID, receiptID, name,
      isStructured);
    if (content != null) {
      if (isStructured) {
        // The name decides the class, so a structured document named submission.xfd or
        // submission_update.xfd keeps its raw bytes.
        if (name.equals(xfdDefinitionName) ||
          name.equals(xfdUpdateDefinitionName)) {
          return new XFDStructuredDocument(name, content);
        } else if (name.equals(definitionName)) {
          // The definition document and other structured documents are built from text decoded
          // with the platform default charset.
          return new DefinitionDocument(name, new String(content));
        } else {
          return new StandardStructuredDocument(name, new String(content));
        }
      } else {
        // Unstructured documents keep their bytes unchanged.
        return new UnstructuredDocument(name, content);
      }
    } else {
      return null;
    }
  }

  /**
   * Returns the ERRLEVEL column of the submission, or an empty string when the column is null, no
   * row matches, or reading fails.
   */
  public String getErrorLevel(String processID, String receiptID) {
    String selectStmt = PROCESSID_ + equals + literal(processID) +
      and + RECEIPTID_ + equals + literal(receiptID);
    ResultSet results = jdbc.query(SUBTABLENAME, selectStmt);
    try {
      if (results.next()) {
        String returnvalue = results.getString(ERRLEVEL_);
        // A null column is reported as an empty string, the same value used for a missing row, so
        // callers cannot tell the two apart.
        if (returnvalue == null) {
          returnvalue = new String("");
        }
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return returnvalue;
      } else {
        _log.debug("DBSystemStorage.getErrorLevel " + processID + and +
          receiptID);
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return new String("");
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getErrorLevel: Failed to create ResultSet " +
        processID + and + receiptID, e);
      _log.error(e.getLocalizedMessage(), e);
      if (results != null) {
        try {
          results.getStatement().close(); //needed to release jdbc connection
        } catch (Exception ignored) {
        }
      }
      return new String("");
    }
  }

  /**
   * Fetches a saved form's bytes by its type-and-number key and wraps them in a
   * StandardStructuredDocument named after that key; returns null when getFormContent returns
   * null.
   */
  public EFileDocument getForm(String processID, String key) {
   byte[]  content = getFormContent(processID, key);
    if (content != null) {
      return new StandardStructuredDocument(key, content);
    } else {
      return null;
    }
  }

  /**
   * Lists the keys of all saved forms of one type for a process, newest first; on error it returns
   * whatever keys were gathered before the failure, possibly none.
   */
  public Vector getFormByType(String processID, String formType) {
    Vector forms = new Vector();
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + FORMTYPE_ + equals + literal(formType);
      // Descending MSGNUM order puts the highest number first, which getLatestForm depends on.
      ResultSet results = jdbc.query(FORMSTABLENAME, selectStmt,
        MSGNUM_ + " DESC");
      try {
        if (results != null) {
          while (results.next()) {
            String key = results.getString(MSGNUM_);
            String type = results.getString(FORMTYPE_);
            // Builds the key in the form getFormContent parses, e.g. FORMTYPE "T" and MSGNUM 17
            // give "T_17".
            forms.addElement(type + separator + key);
          }
        }
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
      } catch (Exception e) {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }

        _log.error("Exception: DBStorage.getFormByType(" + processID + ", " +
          formType + ")", e);
        _log.error(e.getLocalizedMessage(), e);
      }
    } catch (Exception e) {
      _log.error("Exception: DBStorage.getFormByType: Failed to create ResultSet (" +
        processID + ", " + formType + ")", e);
      _log.error(e.getLocalizedMessage(), e);
    }
    return forms;
  }

  /**
   * Returns the form with the highest MSGNUM for the type, or null when getFormByType returns no
   * keys, including when its query failed.
   */
  public EFileDocument getLatestForm(String processID, String formType) {
    // this is dependent on the getFormByType call, which returns the newest form first
    Vector forms = getFormByType(processID, formType);
    if (forms.size() > 0) {
      return getForm(processID, (String)forms.get(0));
    } else {
      return null;
    }
  }

  /**
   * Hands out the next counter value and mask for a scope, creating the scope row on first use; on
   * any failure the defaults set up in info are returned.
   */
  public ScopeIDInfo getScopeID(String scope) {
    // info starts with defaultCount and defaultMask; it changes only when an existing row is read
    // and updated successfully.
    ScopeIDInfo info = new ScopeIDInfo(scope, defaultCount, defaultMask);
    // The lock covers read, increment and write, so two calls in this JVM cannot read the same
    // counter and return the same number.
    synchronized (scopeIDSemephore) {
      try {
        String selectStmt = SCOPEID_ + equals + literal(scope);
        // The row is read through queryForUpdate, the only read in this class that uses it; the
        // update below is followed by an explicit commit.
        ResultSet results = jdbc.queryForUpdate(SCOPETABLENAME, selectStmt);
        HashMap newData = new HashMap();
        newData.put(SCOPEID_, scope);
        try {
          if (results.next()) {
            // Worked example: a stored COUNTER of 41 becomes 42, which is written back with the
            // unchanged mask and returned as newID_.
            int ID = results.getInt(SCOPECOUNT_);
            ID++;
            String mask = results.getString(SCOPEMASK_);
            newData.put(SCOPEMASK_, mask);
            newData.put(SCOPECOUNT_, String.valueOf(ID));
            HashMap tojdbc = new HashMap();
            tojdbc.put(SCOPEID_, scope);
            jdbc.update(SCOPETABLENAME, newData, tojdbc);
            // Commit is called only after the counter update; the insert in the new-scope branch
            // is not followed by a commit here.
            jdbc.commit();
            info.newID_ = ID;
            info.mask_ = mask;
          } else {
            // A new scope starts at defaultCount with defaultMask, and this call returns those
            // same defaults, so the first ID for a scope is 0.
            newData.put(SCOPEMASK_, defaultMask);
            newData.put(SCOPECOUNT_, String.valueOf(defaultCount));
            jdbc.insert(SCOPETABLENAME, newData);
          }
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
        } catch (Exception e) {
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          _log.error("DBSystemStorage.getScopeID. Failed to get ScopeID,  returning default",
            e);
        }
      } catch (Exception e) {
        _log.error("DBSystemStorage.getScopeID. Failed to get ScopeID, could not create ResultSet,  returning default",
          e);
      }
    }
    return info;
  } // needs to be synchronized

  /**
   * Builds a SubmissionInfo from the submission row plus one DocumentInfo per row of DOCTABLENAME
   * for the same process and receipt; returns null when the submission row is missing or any read
   * fails.
   */
  public SubmissionInfo getSubmissionInfo(String processID, String receiptID) {
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + RECEIPTID_ + equals + literal(receiptID);
      ResultSet rsSub = jdbc.query(SUBTABLENAME, selectStmt);
      try {
        // Both result sets stay open together, so both statements are closed on every exit of the
        // inner block.
        ResultSet rsDoc = jdbc.query(DOCTABLENAME, selectStmt);
        try {
          if (rsSub.next()) {
               String subName = rsSub.getString(NAME_),
              subType = rsSub.getString(SUBTYPE_),
              errorLevel = rsSub.getString(ERRLEVEL_),
              timeStamp = rsSub.getString(TIMESTAMP_),
              signerName = rsSub.getString(SIGNERSNAME_),
              subCustID = rsSub.getString(CUSTOMERID_),
              bReceiptID = rsSub.getString(BATCHRECEIPTID_),
              docInfoName, docInfoParent, docInfoType, docInfoLabel,
              docInfoConType, docInfoFilName, docInfoConID, docInfoGroupName,
              docInfoURL;
            boolean docInfoStructured;

            Vector newLi = new Vector(0);
            int i;
            // Documents are added in whatever order the query returns them; no ordering is
            // requested.
            while (rsDoc.next()) {
              docInfoName = rsDoc.getString(NAME_);
              // TYPE is parsed case-insensitively, so "true" and "True" give true and any other
              // value, including null, gives false.
              docInfoStructured = (Boolean.valueOf(rsDoc.getString(TYPE_))).
                booleanValue();
              docInfoType = rsDoc.getString(DOCTYPE_);
              docInfoParent = rsDoc.getString(PARENT_);
              docInfoConType = rsDoc.getString(CONTENTTYPE_);
              docInfoFilName = rsDoc.getString(FILENAME_);
              docInfoConID = rsDoc.getString(CONTENTID_);
              docInfoGroupName = rsDoc.getString(GROUPNAME_);
              docInfoLabel = "";
              docInfoURL = rsDoc.getString(URL_);

              try {
                // The label comes from the FormType of the DOCTYPE value; a null or empty label,
                // or any exception while building it, falls back to the document name.
                docInfoLabel = (new FormType(docInfoType)).getlabel();
                if ((docInfoLabel == null) || (docInfoLabel.equals(""))) {
                  // The debug message is written only when the DEBUG setting equals the exact
                  // string "true".
                  if (SystemConfiguration.getString("DEBUG").equals("true")) {
                    _log.debug(
                      "Submission.getSubmissionInfo : Unable to get FormType label for " +
                      docInfoName);
                  }
                  docInfoLabel = docInfoName;
                }
              } catch (Exception e) {
                if (SystemConfiguration.getString("DEBUG").equals("true")) {
                  _log.error(
                    "Exception in Submission.getSubmissionInfo : Unable to get FormType label for " +
                    docInfoName, e);
                }
                docInfoLabel = docInfoName;
              }

                newLi.add(new DocumentInfo(processID, receiptID, docInfoName,
                  docInfoStructured, docInfoType, docInfoParent, docInfoConType,
                  docInfoFilName, docInfoConID, docInfoGroupName, docInfoLabel,
                  docInfoURL));
            }

            // The vector is copied into a typed array because SubmissionInfo takes DocumentInfo[].
            DocumentInfo docInfos[] = new DocumentInfo[newLi.size()];
            for (i = 0; i < newLi.size(); i++) {
              docInfos[i] = (DocumentInfo)newLi.get(i);
            }
            // Both statements are closed before the SubmissionInfo is built and returned.
            if (rsSub != null) {
              rsSub.getStatement().close(); //needed to release jdbc connection
            }
            if (rsDoc != null) {
              rsDoc.getStatement().close(); //needed to release jdbc connection
            }
            return new SubmissionInfo(processID, receiptID, bReceiptID, subName,
              subType, errorLevel, timeStamp, signerName, subCustID, docInfos);
          } else {
            if (rsSub != null) {
              rsSub.getStatement().close(); //needed to release jdbc connection
            }
            if (rsDoc != null) {
              rsDoc.getStatement().close(); //needed to release jdbc connection
            }
            _log.debug("DBSystemStorage.getSubmissionInfo: empty ResultSet for " +
              processID + and + receiptID);
            return null;
          }
        } catch (Exception e) {
          if (rsSub != null) {
            rsSub.getStatement().close(); //needed to release jdbc connection
          }
          if (rsDoc != null) {
            rsDoc.getStatement().close(); //needed to release jdbc connection
          }
          _log.debug(
            "DBSystemStorage.getSubmissionInfo: Error in getting data for " +
            processID + and + receiptID);
          _log.debug(e.getLocalizedMessage());
          e.printStackTrace(System.out);
          return null;
        }
      } catch (Exception e) {
        if (rsSub != null) {
          rsSub.getStatement().close(); //needed to release jdbc connection
        }
        _log.error("DBSystemStorage.getSubmissionInfo: Failed to create " +
          BLOBDOCTABLENAME + " ResultSet for " + processID + and + receiptID,
          e);
        _log.error(e.getLocalizedMessage(), e);
        return null;
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getSubmissionInfo: Failed to create " +
        SUBTABLENAME + " ResultSet for " + processID + and + receiptID, e);
      _log.error(e.getLocalizedMessage(), e);
      return null;
    }
  }

  /**
   * Returns the submission's NAME column; a null column, missing row or failure gives a single
   * space, unlike the other getters here, which give an empty string.
   */
  public String getName(String processID, String receiptID) {
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + RECEIPTID_ + equals + literal(receiptID);
      ResultSet results = jdbc.query(SUBTABLENAME, selectStmt);
      try {
        if (results.next()) {
          String returnvalue = results.getString(NAME_);
          if (returnvalue == null) {
            returnvalue = new String(" ");
          }
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          return returnvalue;
        } else {
          _log.debug("DBSystemStorage.getName: ResultSet is empty: " +
            processID + and + receiptID);
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          return new String(" ");
        }
      } catch (Exception e) {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        _log.error("DBSystemStorage.getName: Failed to getString(NAME_) " +
          processID + and + receiptID, e);
        _log.error(e.getLocalizedMessage(), e);
        return new String(" ");
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getName: Failed to create ResultSet " +
        processID + and + receiptID, e);
      _log.error(e.getLocalizedMessage(), e);
      return new String(" ");
    }
  }

  /**
   * Returns the SUBTYPE column of the submission, or an empty string for a null column, a missing
   * row or an error.
   */
  public String getSubmissionType(String processID, String receiptID) {
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + RECEIPTID_ + equals + literal(receiptID);
      ResultSet results = jdbc.query(SUBTABLENAME, selectStmt);
      try {
        if (results.next()) {
          String returnvalue = results.getString(SUBTYPE_);
          if (returnvalue == null) {
            returnvalue = new String("");
          }
          results.getStatement().close(); //needed to release jdbc connection
          return returnvalue;
        } else {
          _log.debug(
            "DBSystemStorage.getSubmissionType: ResultSet is empty for " +
            processID + and + receiptID);
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          return new String("");
        }
      } catch (Exception e) {
        _log.error(
          "DBSystemStorage.getSubmissionType: getString(SUBTYPE_) failed " +
          processID + and + receiptID, e);
        _log.error(e.getLocalizedMessage(), e);
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return new String("");
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getSubmissionType: Failed to create ResultSet " +
        processID + and + receiptID, e);
      _log.error(e.getLocalizedMessage(), e);
      return new String("");
    }
  }

  /**
   * Returns the TIMESTAMP column as stored text, or an empty string for a null column, a missing
   * row or an error.
   */
  public String getSubmissionTimeStamp(String processID, String receiptID) {
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + RECEIPTID_ + equals + literal(receiptID);
      ResultSet results = jdbc.query(SUBTABLENAME, selectStmt);
      try {
        if (results.next()) {
          String returnvalue = results.getString(TIMESTAMP_);
          if (returnvalue == null) {
            returnvalue = new String("");
          }
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          return returnvalue;
        } else {
          _log.debug(
            "DBSystemStorage.getSubmissionTimeStamp: ResultSet is empty for: " +
            processID + and + receiptID);
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          return new String("");
        }
      } catch (Exception e) {
        _log.error(
          "DBSystemStorage.getSubmissionTimeStamp: getString(TIMESTAMP_) failed: " +
          processID + and + receiptID, e);
        _log.error(e.getLocalizedMessage(), e);
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return new String("");
      }
    } catch (Exception e) {
      _log.error(
        "DBSystemStorage.getSubmissionTimeStamp: Failed to create ResultSet " +
        processID + and + receiptID, e);
      _log.error(e.getLocalizedMessage(), e);
      return new String("");
    }
  }

  /**
   * Replaces the error level of an existing submission by rewriting its row; returns false when no
   * row matches or any step fails.
   */
  public boolean setErrorLevel(String processID, String receiptID,
    String errLevel) {
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + RECEIPTID_ + equals + literal(receiptID);
      ResultSet results = jdbc.query(SUBTABLENAME, selectStmt);
      try {
        if (results.next()) {
          HashMap newData = new HashMap();
          // The existing values of five columns are copied so the update writes them back
          // unchanged; only these six columns are passed to the update.
          newData.put(PROCESSID_, results.getString(PROCESSID_));
          newData.put(RECEIPTID_, results.getString(RECEIPTID_));
          newData.put(NAME_, results.getString(NAME_));
          newData.put(SUBTYPE_, results.getString(SUBTYPE_));
          newData.put(TIMESTAMP_, results.getString(TIMESTAMP_));
          newData.put(ERRLEVEL_, errLevel);
          // The statement is closed before the update so the helper's connection is free for it.
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          // The update targets the row with the same process and receipt condition used to read
          // it.
          jdbc.update(SUBTABLENAME, newData, selectStmt);
          return true;
        } else {
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          _log.debug(
            "DBSystemStorage.setErrorLevel: ResultSet is empty for " +
            processID + and + receiptID);
          return false;
        }
      } catch (Exception e) {
        _log.error(
          "DBSystemStorage.setErrorLevel: update failed " +
          processID + and + receiptID, e);
        _log.error(e.getLocalizedMessage(), e);
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return false;
      }
    } catch (Exception e) {
      _log.error(
        "DBSystemStorage.setErrorLevel: Failed to create ResultSet " +
        processID + and + receiptID, e);
      _log.error(e.getLocalizedMessage(), e);
      return false;
    }

  }

  /**
   * Inserts a metadata row for every attachment whose parent is efileName, then recurses into each
   * attachment, so a tree is stored depth first with each row's PARENT naming its enclosing
   * document; no content bytes are written here.
   */
  private void storeAttachments(String processID, String receiptID,
    Submission sub, String efileName) throws ProcessingException {
    // Called first with TOP_, the empty name, which selects the top-level attachments of the
    // submission.
    EFileDocument attachments[] = sub.getAttachmentsOf(efileName);
    for (int j = 0; j < attachments.length; j++) {
      EFileDocument curAtt = attachments[j];
      HashMap dbData = new HashMap();
      dbData.put(PROCESSID_, processID);
      dbData.put(RECEIPTID_, receiptID);
      dbData.put(NAME_, curAtt.getName());
      Boolean Bool = new Boolean(curAtt.isStructured());
      dbData.put(TYPE_, Bool.toString());
      dbData.put(DOCTYPE_, curAtt.getFormType().getString());
      // The parent recorded is the document whose attachments are being stored, e.g. an attachment
      // of A gets PARENT "A".
      dbData.put(PARENT_, efileName);
      jdbc.insert(BLOBDOCTABLENAME, dbData);
      // The recursion ends when getAttachmentsOf returns an empty array for a document.
      storeAttachments(processID, receiptID, sub, curAtt.getName());
    }
  }

  /**
   * Saves a structured form as a new row and writes its content into that row; returns false when
   * the row or its bytes cannot be written.
   */
  public boolean storeForm(String processID,
    StructuredDocument document) {
    // The lock keeps the insert, the lookup of the newest row and the byte write of one call
    // together, so another storeForm call in this JVM cannot slip its row in between.
    synchronized (formSemaphore) {
    try {
      // The timestamp is formatted with the DBDATEFORMAT pattern from the system configuration,
      // the same pattern storeSubmissionInfo uses.
      DateFormat df = new SimpleDateFormat(SystemConfiguration.getString(
        "DBDATEFORMAT"));
      String newDate = new String(df.format(new Date()));
      HashMap dbData = new HashMap();
      dbData.put(PROCESSID_, processID);
      dbData.put(TIMESTAMP_, newDate);
      dbData.put(FORMTYPE_, document.getFormType().getString());
      _log.debug("Inserting: " + dbData);
      // No MSGNUM is put in the map; the number of the new row is taken from the query that
      // follows.
      jdbc.insert(FORMSTABLENAME, dbData);
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + FORMTYPE_ + equals + literal(document.getFormType().getString());
      String name = "MSGNUM";
      // The first row of this descending query is taken as the row just inserted, e.g. if MSGNUM 8
      // comes back first, the content goes to MSGNUM 8.
      ResultSet results = jdbc.query(FORMSTABLENAME, selectStmt,
        "MSGNUM DESC");
      try {
        // Stays 0 when the query returns no row, and the byte write then targets MSGNUM = 0.
        long row = 0;
        if (results.next()) {
          row = results.getLong(name);
        }
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        // The write condition uses only MSGNUM, without the process ID.
        selectStmt = name + equals + String.valueOf(row);
        _log.debug("name: " + row);
        // The bytes go into the XMLOBJ column of the chosen row; the final argument is passed
        // through to the helper unchanged.
        jdbc.updateColumnBytes(FORMSTABLENAME, CONTENTS_, selectStmt,
          document.getContent(), 5 );
        return true;
      } catch (Exception e) {
        _log.error("DBSystemStorage.storeForm: Failed to store Form ", e);
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return false;
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.storeForm: Failed to create ResultSet ", e);
      return false;
    }
    }
  }

  /**
   * Writes the work item row if needed, then the submission row, the attachment metadata and the
   * definition row. A submission row that cannot be written, or any error, is logged and returns
   * false.
   */
  public boolean storeSubmissionInfo(Submission sub) {

    // This check reads DEBUG through getBoolean, while getSubmissionInfo compares its string value
    // to "true".
    if (SystemConfiguration.getBoolean("DEBUG")) {
      _log.debug("DBSystem: storeSubmission: Storing Submission in DB");
    }

    try {
      // The submission timestamp is formatted with the configured DBDATEFORMAT pattern before it
      // is stored as text.
      DateFormat df = new SimpleDateFormat(SystemConfiguration.getString(
        "DBDATEFORMAT"));
      String processID = sub.getProcessID().toString();
      String receiptID = sub.getReceiptID().toString();
      Date newdate = sub.getTimeStamp();
      String newDate = new String(df.format(newdate));
      ErrorLevel Err = sub.getErrorLevel();
      // A submission without an error level is stored with an empty ERRLEVEL, which getErrorLevel
      // also returns for a null column.
      String errLevel = new String("");
      if (Err != null) {
        errLevel = Err.getString();
      }
      String filename = sub.getName();
      String type = (sub.getSubmissionType()).getString();
      String selectStmt = PROCESSID_ + equals + literal(processID);

      // The work item row is created only when no row exists for the process, so several receipts
      // of one process share a single work item.
      ResultSet results = jdbc.query(WORKITEMTABLENAME, selectStmt);
      try {
        if (!results.next()) {
          // need to insert a new row in workitem table
          HashMap dbData = new HashMap();
          dbData.put(PROCESSID_, processID);
          jdbc.insert(WORKITEMTABLENAME, dbData);
          results.getStatement().close(); //needed to release jdbc connection
        } else {
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
        }
          HashMap dbData = new HashMap();
          dbData.put(PROCESSID_, processID);
          dbData.put(RECEIPTID_, receiptID);
          dbData.put(NAME_, filename);
          dbData.put(SUBTYPE_, type);
          dbData.put(TIMESTAMP_, newDate);
          dbData.put(ERRLEVEL_, errLevel);
          // A negative result from the helper ends the method with false before any attachment or
          // definition row is written.
          if (jdbc.insert(SUBTABLENAME, dbData) < 0)
            return false;
          // now loop through submission for the attachments
          storeAttachments(processID, receiptID, sub, TOP_);
          // store the definition too
          EFileDocument def = sub.getDocumentDefinition();
          // Reading atts[0] needs getAttachments to return at least one element.
          EFileDocument atts[] = sub.getAttachments();
          // The definition gets its own top-level row only when it is not already the first
          // attachment, since storeAttachments has then already inserted it.
          if (!def.getName().equals(atts[0].getName())) {
            HashMap dbBlobData = new HashMap();
            dbBlobData.put(PROCESSID_, processID);
            dbBlobData.put(RECEIPTID_, receiptID);
            dbBlobData.put(NAME_, def.getName());
            // The definition row is always marked structured, written as "True", which
            // Boolean.valueOf reads back as true.
            dbBlobData.put(TYPE_, TRUE_);
            dbBlobData.put(DOCTYPE_, def.getFormType().getString());
            dbBlobData.put(PARENT_, TOP_);
            jdbc.insert(BLOBDOCTABLENAME, dbBlobData);
          }
      } catch (Exception e) {
        _log.error(
          "DBSystemStorage.storeSubmissionInfo: Exception in getting Submission data", e);
        _log.error("Error: " + e.getMessage(), e);
        if (results != null) {
          // release database connection
          results.getStatement().close(); //needed to release jdbc connection
        }
        return false;
      }
    }
    catch(Exception e) {
      _log.error(
        "DBSystemStorage.storeSubmissionInfo: Exception in getting Submission data or ResultSet", e);
      return false;
    }
    return true;
  }

  /**
   * Lists every saved form of a process as FormInfo entries ordered by MSGNUM; on error it returns
   * whatever entries were read before the failure.
   */
  public FormInfo[] getSavedForms(String processID) {
    Vector fdList = new Vector(0);
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID);
      // Only the column name is passed as the order, without DESC, unlike getFormByType and
      // getFormInfoByType.
      ResultSet results = jdbc.query(FORMSTABLENAME, selectStmt, MSGNUM_);
      try {
        int i = 0;
        while (results.next()) {
          String timeStamp = results.getString(TIMESTAMP_);
          int row = results.getInt(MSGNUM_);
          String formType = results.getString(FORMTYPE_);
          // The key is rebuilt from FORMTYPE and the integer MSGNUM, giving e.g. "T_17", the
          // format getFormContent parses.
          String primaryKEY = formType + separator + String.valueOf(row);
          fdList.add(new FormInfo(primaryKEY, formType, timeStamp));
        }
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
      } catch (Exception e) {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        _log.error(
          "DBSystemStorage.getSavedForms(): getString failed, continuing", e);
      }
    }
    catch(Exception e) {
      _log.error("DBSystemStorage.getSavedForms(): Could not create ResultSet, continuing", e);
    }
    // The vector is copied into a typed array so callers get FormInfo[]; an empty vector gives a
    // zero-length array.
    FormInfo[] fd = new FormInfo[fdList.size()];
    for (int i = 0; i < fdList.size(); i++) {
      fd[i] = (FormInfo)fdList.get(i);
    }
    return fd;
  }

  /**
   * Lists FormInfo entries of one form type for a process, newest first; any failure leaves the
   * result as a zero-length array.
   */
  public FormInfo[] getFormInfoByType(String processID, String formType) {
      // This empty array is returned unless the loop below finishes and the array is rebuilt from
      // it, so a failure part way through discards the entries already read.
      FormInfo[] fd = new FormInfo[0];
    try {
      String selectStmt = PROCESSID_ + equals + literal(processID) +
        and + FORMTYPE_ + equals + literal(formType);

      ResultSet results = jdbc.query(FORMSTABLENAME, selectStmt,
        MSGNUM_ + " DESC");
      try {
        if (results != null) {
          Vector fdList = new Vector();
          while (results.next()) {
            String type = results.getString(FORMTYPE_);
            String timeStamp = results.getString(TIMESTAMP_);
            String primaryKEY = type + separator +
              results.getString(MSGNUM_);
            fdList.add(new FormInfo(primaryKEY, type, timeStamp));
          }
          results.getStatement().close(); //needed to release jdbc connection
          fd = new FormInfo[fdList.size()];
          for (int i = 0; i < fdList.size(); i++) {
            fd[i] = (FormInfo)fdList.get(i);
          }
        }
      } catch (Exception e) {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        _log.error("DBSystemStorage.getFormInfoByType: Query Failed (" +
          processID + ", " + formType + ")", e);
        _log.error(e.getLocalizedMessage(), e);
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getFormByType: Failed to get ResultSet (" +
        processID + ", " + formType + ")", e);
      _log.error(e.getLocalizedMessage(), e);
    }
    return fd;
  }

  /**
   * Reads the stored bytes of one document from BLOBDOCTABLENAME by process, receipt and name;
   * returns null when no row matches or reading fails.
   */
  public byte[] getDocumentContent(String processID, String receiptID,
    String name, boolean isStructured) {
    String selectStmt = PROCESSID_ + equals + literal(processID) +
      and + RECEIPTID_ + equals + literal(receiptID) + and +
      NAME_ + equals + literal(name);

    ResultSet results = jdbc.query(BLOBDOCTABLENAME, selectStmt);
    try {
      if (results.next()) {
        Blob blobobj = results.getBlob(CONTENTS_);
        // Blob positions start at 1, so getBytes(1, length) reads the whole value; the length is
        // narrowed from long to int.
        byte[] blob = blobobj.getBytes(1, new Long(blobobj.length()).intValue());
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        return blob;
      } else {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        _log.debug("DBSystemStorage.getDocumentContent: Query exception " +
          selectStmt);
        // A missing row gives null, the value getDocument treats as no document.
        return null;
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getDocumentContent: Could not create ResultSet " +
        selectStmt, e);
      _log.error(e.getLocalizedMessage(), e);
      e.printStackTrace(System.out);
      if (results != null) {
        try {
          results.getStatement().close(); //needed to release jdbc connection
        } catch (Exception ignored) {
        }
      }
      return null;
    }
  }

  /**
   * Reads a saved form's bytes by the MSGNUM inside its key and the process ID; returns null for
   * no row, an unparsable key or any error.
   */
  public byte[] getFormContent(String processID, String key) {
    try {
      // Takes the text after the first underscore, e.g. "T_17" gives 17; a key without an
      // underscore is parsed whole, since indexOf returns -1 and substring(0) keeps it all, and a
      // type containing an underscore, such as "A_B_17", leaves "B_17", which fails to parse and
      // returns null.
      int index = Integer.parseInt(key.substring(key.indexOf(separator) + 1));
      // The number is inserted unquoted because it was parsed as an int; only the process ID goes
      // through literal.
      String selectStmt = MSGNUM_ + equals + index + " AND PROCESSID = " +
        literal(processID);
      ResultSet results = jdbc.query(FORMSTABLENAME, selectStmt);
      try {
        if (results.next()) {
          Blob blobobj = results.getBlob(CONTENTS_);
          byte[] blob = blobobj.getBytes(1, new Long(blobobj.length()).intValue());
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          return blob;
        } else {
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          _log.debug("DBSystemStorage.getFormContent Exception: " +
            processID + and + key);
          return null;
        }
      } catch (Exception e) {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        _log.error("DBSystemStorage.getFormContent Exception: " +
          processID + and + key, e);
        return null;
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getFormContent: Failed to create ResultSet " +
        processID + and + key, e);
      e.printStackTrace(System.out);
      return null;
    }
  }

  /**
   * Looks up the FORMTYPE of a saved form from its key; a missing row, an unparsable key or an
   * error gives the string Undefined.
   */
  public String getFormType(String processID, String key) {
    try {
      // Parses the key the same way as getFormContent, so the same keys succeed or fail in both
      // methods.
      int index = Integer.parseInt(key.substring(key.indexOf(separator) + 1));
      String selectStmt = MSGNUM_ + equals + index + " AND PROCESSID = " +
        literal(processID);
      ResultSet results = jdbc.query(FORMSTABLENAME, selectStmt);
      try {
        if (results.next()) {
          String returnvalue = results.getString(FORMTYPE_);
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          return returnvalue;
        } else {
          if (results != null) {
            results.getStatement().close(); //needed to release jdbc connection
          }
          _log.debug(
            "DBSystemStorage.getFormType: Empty ResultSet " + processID +
            and + key);
          // UNDEFINED_ is returned for both a missing row and a failure, so callers cannot tell
          // them apart.
          return UNDEFINED_;
        }
      } catch (Exception e) {
        if (results != null) {
          results.getStatement().close(); //needed to release jdbc connection
        }
        _log.error("DBSystemStorage.getFormType: Exception in query " +
          processID + and + key, e);
        return UNDEFINED_;
      }
    } catch (Exception e) {
      _log.error("DBSystemStorage.getFormType:  Failed to create ResultSet " +
        processID + and + key, e);
      return UNDEFINED_;
    }
  }

}
