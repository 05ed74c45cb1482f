/*
 * Writes every attachment of a parsed PureEdge submission, then the submission itself, into a
 * per-receipt directory under the configured ATTACHMENTLOCATION, recording a TATTACHMENTS row and
 * a TATTACHMENTMETADATA row per attachment and one metadata row for the submission. It then reads
 * the form's submission type from the loaded XFD reader, finds the signer field through FormType,
 * and writes the signer's name into the matching TSUBMISSION row. Failures surface as one
 * InFlowSuiteException, and the reader accessor is destroyed whether or not the work succeeds.
 */
package com.belvaren.InFlowSuite.DataManagement.DataStorage;

import com.belvaren.InFlowSuite.DataManagement.XMLParsing.AttachmentStruct;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderAccess;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.FormType;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.FormSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is responsible for storing attachments to the file system
 * and inserting data into the attachments tables.
 *
 *
 */
public class FileSystemPureEdgeAttachmentStorage
  implements PureEdgeAttachmentStorage
{
  private static String ATTACHMENT_TABLE = "TATTACHMENTS";
  private static String ATTACHMENT_METADATA_TABLE = "TATTACHMENTMETADATA";
  protected static Logger _log = Logger.getLogger(FileSystemPureEdgeAttachmentStorage.class);

  /**
   * Compares canonical paths, which resolve ".." segments and symbolic links, so a file name like
   * "../x" cannot escape. The separator is appended so a sibling sharing a prefix fails: for base
   * "/att/R1" the file "/att/R12/a.pdf" would pass a bare startsWith, but not against "/att/R1/".
   * The directory itself also fails the test.
   */
  private static boolean isWithinDirectory(File directory, File file) throws IOException
  {
    String base = directory.getCanonicalPath();
    if (!base.endsWith(File.separator))
    {
      base = base + File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }

  public void storeAttachments(String processId, String receiptId,
      XFDStructuredDocument xfdDocument)
      throws InFlowSuiteException
  {
    // Concatenated directly with receiptId, so the setting needs a trailing separator: "/att/"
    // with receipt "R1" gives "/att/R1", while "/att" gives "/attR1".
    String attachmentLocation = SystemConfiguration.getString("ATTACHMENTLOCATION");

    if (null == attachmentLocation || attachmentLocation.length() == 0)
    {
      throw new InFlowSuiteException(
          "ATTACHMENTLOCATION must be specified in System configuration");
    }
    if (_log.isDebugEnabled())
    {
      _log.debug("For receipt id " + receiptId + " storing PureEdge attachments to: " +
          attachmentLocation);
    }

    File attachmentFile;

    XFDReaderAccess accessor = xfdDocument.getAccessor();

    XFDReader xfdReader;
    int i;

    try
    {
      // Loaded before the loop because the same reader is queried for the submission type and
      // signer after all files are written.
      xfdReader = accessor.getLoadedReader();
      String fullFileName = "";
      String dataGroupName = "";
      String mimeType = "";
      HashMap map = null;

      Vector attachments = xfdDocument.getXFDAttachments(null);
      JDBC jdbc = new JDBC();

      for (i = 0; i < attachments.size(); i++)
      {
        AttachmentStruct attachmentStruct = (AttachmentStruct) attachments.get(i);
        fullFileName = attachmentStruct.fileName;
        dataGroupName = attachmentStruct.dataGroup;
        mimeType = attachmentStruct.mimeType;

        File parentDirectoryFile = new File(attachmentLocation + receiptId);

        // mkdir creates one level only and reports failure by returning false, so a missing
        // ATTACHMENTLOCATION shows up later as the FileOutputStream throwing.
        if (!parentDirectoryFile.exists())
        {
          parentDirectoryFile.mkdir();
        }

        // The database name is the data group plus the 1-based position, e.g. group "W2" at i = 0
        // gives "W21" before extractSpaces; the file on disk keeps the attachment's own file name.
        String attachmentName = FormSupport.extractSpaces(dataGroupName + (i + 1));
        attachmentFile = new File(parentDirectoryFile, fullFileName);

        // Checked before anything is written, so a name that resolves outside the receipt
        // directory creates no file and no rows.
        if (!isWithinDirectory(parentDirectoryFile, attachmentFile))
        {
          String message = "Attachment file name " + fullFileName +
            " does not resolve to a location within " + parentDirectoryFile.getAbsolutePath() +
            " for case " + processId;
          _log.error(message);
          throw new InFlowSuiteException(message);
        }

        // An existing file with the same name in the receipt directory is overwritten.
        FileOutputStream attachmentsOut = new FileOutputStream(attachmentFile);
        try
        {
          attachmentsOut.write(attachmentStruct.attachmentData);
          attachmentsOut.flush();
        }
        finally
        {
          attachmentsOut.close();
        }

        if (_log.isDebugEnabled())
        {
          _log.debug("Wrote out attachment: " + attachmentFile.getAbsolutePath());
        }

        String query = null;

        map = new HashMap();
        map.put("PROCESSID", processId);
        map.put("RECEIPTID", receiptId);
        map.put("NAME", attachmentName);
        map.put("TYPE", "false");
        map.put("DOCTYPE", "attachment");
        map.put("PARENT", "");

        // Any count other than exactly one inserted row is treated as failure.
        if (1 != jdbc.insert(ATTACHMENT_TABLE, map))
        {
          String message = "Failed to insert attachment " +
            attachmentFile.getAbsolutePath() + " for case " + processId;
          _log.error(message);
          throw new InFlowSuiteException(message);
        }

        if (_log.isDebugEnabled())
        {
          _log.debug("Stored attachment: " + attachmentFile.getAbsolutePath() +
              " to the database " + " for case " + processId);
        }

        // The map is reused: PROCESSID, RECEIPTID and NAME carry over as the link to the
        // TATTACHMENTS row, and the three attachment-only keys are dropped before the metadata
        // columns are added.
        map.remove("TYPE");
        map.remove("DOCTYPE");
        map.remove("PARENT");
        map.put("CONTENTTYPE", mimeType);
        map.put("FILENAME", fullFileName);
        map.put("GROUPNAME", dataGroupName);
        // File.toURL gives a file: URL for the absolute path, which is what the metadata row
        // stores to locate the file.
        map.put("ATTACHMENTURL", attachmentFile.toURL().toExternalForm());

        if (1 != jdbc.insert(ATTACHMENT_METADATA_TABLE, map))
        {
          String message = "Failed to insert attachment metadata " +
            attachmentFile.getAbsolutePath() + " for case " + processId;
          _log.error(message);
          throw new InFlowSuiteException(message);
        }

        if (_log.isDebugEnabled())
        {
          _log.debug("Stored attachment metadata: " + attachmentFile.getAbsolutePath() +
              " to the database " + " for case " + processId);
        }
      }

      //now store the xfd submission itself
      File parentDirectoryFile = new File(attachmentLocation + receiptId);

      // Repeated here because the loop above does not run when there are no attachments, leaving
      // the directory uncreated.
      if (!parentDirectoryFile.exists())
      {
         parentDirectoryFile.mkdir();
      }

      fullFileName = "submission.xfd";
      attachmentFile = new File(parentDirectoryFile, fullFileName);
      FileOutputStream submissionXFDOut = new FileOutputStream(attachmentFile);
      try
      {
        submissionXFDOut.write(xfdDocument.getContent());
        submissionXFDOut.flush();
      }
      finally
      {
        submissionXFDOut.close();
      }
      submissionXFDOut = null;

      if (_log.isDebugEnabled())
      {
        _log.debug("Wrote out submission: " + attachmentFile.getAbsolutePath());
      }
      
      
      // The submission's metadata row has no FILENAME or GROUPNAME, and no TATTACHMENTS row is
      // inserted for it.
      map = new HashMap();
        
      map.put("PROCESSID", processId);
      map.put("RECEIPTID", receiptId);
      map.put("NAME", fullFileName);
      map.put("CONTENTTYPE", "application/x-xfdl");
      map.put("ATTACHMENTURL", attachmentFile.toURL().toExternalForm());

      if (1 != jdbc.insert(ATTACHMENT_METADATA_TABLE, map))
      {
        _log.error("Failed to update submission  " + attachmentFile.getAbsolutePath());
        throw new InFlowSuiteException("Failed to insert submission " +
                                      attachmentFile.getAbsolutePath());
      }
      if (_log.isDebugEnabled())
      {
        _log.debug("Updated PureEdge submission: " + attachmentFile.getAbsolutePath());
      }

      //Attempt to get the signer name.
      String submissionNode = FieldNames.PE_SUBMISSION_PAGE_SID + "." +
        FieldNames.PE_SUBMISSION_TYPE;
      String pureedgeSubmissionType = xfdReader.getNodeValue(submissionNode + ".value");
      if (_log.isDebugEnabled())
      {
        _log.debug("Found submission type of " + pureedgeSubmissionType);
      }

      FormType formType = null;
      String signatureNode = null;
      String thisSignerName = null;

      // Without a submission type there is no FormType to name the signature button, so
      // thisSignerName stays null and the check below throws.
      if (null != pureedgeSubmissionType)
      {
        formType = new FormType(pureedgeSubmissionType);
        signatureNode = formType.getSignatureButton();

        thisSignerName = xfdReader.getNodeValue(signatureNode + ".value");
        if (_log.isDebugEnabled())
        {
          _log.debug("Signer's name is " + thisSignerName);
        }
      }

      if (null == thisSignerName)
      {
        String message = "Failed to find signer's name on form";
        _log.error(message);
        throw new InFlowSuiteException(message);
      }

      // map now carries only the column to set, while primaryKeyMap selects the TSUBMISSION row by
      // process and receipt id; exactly one row must change.
      map.clear();

      //The key map used for the submission update.
      HashMap primaryKeyMap = new HashMap();
      primaryKeyMap.put("PROCESSID", processId);
      primaryKeyMap.put("RECEIPTID", receiptId);
      map.put("SIGNERSNAME", thisSignerName);

      if (1 != jdbc.update("TSUBMISSION", map, primaryKeyMap))
      {
        String message = "Failed to update submission with signer's name " + processId;
        _log.error(message);
        throw new InFlowSuiteException(message);
      }
      
      if (_log.isDebugEnabled()) 
      {
        _log.debug("Updated submission with signer's name");
      }
      
    }
    catch (Exception ex)
    {
      // Every exception above, including the InFlowSuiteExceptions thrown on purpose, ends up here
      // and is rethrown wrapped with this one message, so the specific message is found in the
      // cause.
      _log.error("AcceptanceActivity: Exception storing submission to file system", ex);
      throw new InFlowSuiteException(
          "AcceptanceActivity: Exception storing submission to file system", ex);
    }
    finally
    {
      try
      {
        // Errors from destroy are logged and swallowed so they never replace an exception already
        // in flight from the catch block.
        accessor.destroy();
      }
      catch (Exception ee)
      {
        _log.error("Problem destroying the XFDReaderAccessor", ee);
      }
    }
  }
}
