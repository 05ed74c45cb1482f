/*
 * Records the name and byte size of each file written into an agency zip, then renders them as a
 * numbered text listing encoded as UTF-8. The listing has up to one Grant Application XML entry,
 * then form PDFs and attachments in the order they were added.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.InFlowSuiteRuntimeException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ZippedApplicationManifest {
  private String trackingNumber;
  /**
   * Stays null unless setGrantApplicationXML is called, and a later call replaces the earlier
   * entry.
   */
  private ManifestEntry grantApplicationXML;
  private List formPDFEntries = new ArrayList();
  private List attachmentEntries = new ArrayList();

  public ZippedApplicationManifest(String trackingNumber) {
    this.trackingNumber = trackingNumber;
  }

  public void setGrantApplicationXML(String fileName, int size) {
    grantApplicationXML = new ManifestEntry(fileName, size);
  }

  public void addFormPDF(String fileName, int size) {
    formPDFEntries.add(new ManifestEntry(fileName, size));
  }

  public void addAttachment(String fileName, int size) {
    attachmentEntries.add(new ManifestEntry(fileName, size));
  }

  public byte[] getByteArray() {
    StringWriter stringWriter = new StringWriter();
    PrintWriter writer = new PrintWriter(stringWriter);
    // println adds its own line end after the embedded "\n", so each header and item is followed
    // by a blank line.
    writer.println("Manifest for Grant Application # " + trackingNumber + "\n");

    if (grantApplicationXML != null) {
      writer.println("\nGrant Application XML file (total 1): \n");
      writer.println(" 1. " + grantApplicationXML.getFileName() + ". (size " + grantApplicationXML.getFileSize() + " bytes)" + "\n");
    }
    
    // The forms section is left out when no PDFs were added, while the attachments section below
    // always prints, even as "total 0".
    if (formPDFEntries.size() > 0) {
      writer.println("\nForms Included in Zip File(total " + formPDFEntries.size() + "):\n");
      for (int i=0; i<formPDFEntries.size(); i++) {
        ManifestEntry formEntry = (ManifestEntry) formPDFEntries.get(i);
        // Numbering starts at 1, e.g. two PDFs print as " 1. ..." and " 2. ...".
        writer.println(" " + (i+1) + ". " + formEntry.getFileName() + " (size " + formEntry.getFileSize() + " bytes)" + "\n");
      }
    }

    writer.println("\nAttachments Included in Zip File (total " + attachmentEntries.size() + "):\n");
    for (int i=0; i<attachmentEntries.size(); i++) {
      ManifestEntry attachEntry = (ManifestEntry) attachmentEntries.get(i);
      writer.println(" " + (i+1) + ". " + attachEntry.getFileName() + " (size " + attachEntry.getFileSize() + " bytes)" + "\n");
    }
      
    writer.close();
    try {
      // Encoding as UTF-8 keeps non-ASCII file names intact, whatever the platform's default
      // charset.
      return stringWriter.getBuffer().toString().getBytes("UTF-8");
    } catch (UnsupportedEncodingException uncsupportedEncoding) {
      // Make this a runtime exception since this should never happen, due to UTF-8 being built into java classes as an "always tested" supported character set 
      throw new InFlowSuiteRuntimeException("UTF-8 is not a supported encoding for strings: throwing UnsupportedEncodingException: " + uncsupportedEncoding.getLocalizedMessage(), uncsupportedEncoding);
    }
  }

  /**
   * Holds one file's name and its size in bytes.
   */
  class ManifestEntry {
    private String fileName;
    private int fileSize;

    public ManifestEntry(String fileName, int fileSize) {
      this.fileName = fileName;
      this.fileSize = fileSize;
    }
  
    public String getFileName() {
      return fileName;
    }
  
    public int getFileSize() {
      return fileSize;
    }
  }
}
