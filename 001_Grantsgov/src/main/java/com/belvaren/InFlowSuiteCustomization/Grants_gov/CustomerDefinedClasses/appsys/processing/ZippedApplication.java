package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.CreateZIP;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersionRenderer;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.header.GrantApplicationHeader;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.FormDAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Element;

/**
 * Holds an agency zip for one tracking number. It is either built now from a SubmittedApplication
 * or restored from stored preference and zip bytes.
 */
public class ZippedApplication implements ReceivedGrantApplication {
	private static Logger _log = Logger.getLogger(ZippedApplication.class);	
	
	private FormDAO formDAO;
	private ZippedApplicationPreference zipPreference;
	private SubmittedApplication subApp; // Only provided for newly Processed Zips
	private String trackingNumber;
	private byte[] zipData;

	public ZippedApplication(SubmittedApplication subApp, ZippedApplicationPreference preferences) throws AppSysProcessingException {
		// Takes the DAO from the factory; the three-argument form lets a caller supply its own.
		this(subApp, preferences, FormDAOFactory.getFormDAO());
	}
	
	public ZippedApplication(SubmittedApplication subApp, ZippedApplicationPreference preferences, FormDAO formDAO) throws AppSysProcessingException {
		this.formDAO = formDAO;
		// Record incoming info
		this.zipPreference = preferences;
		this.subApp = subApp;
		// subApp must not be null. The zip is built inside the constructor, so a failure on any
		// entry fails construction.
		this.trackingNumber = subApp.getTrackingNumber();
		
		// Produce the zip
		createZip();
  }
  
  /**
   * Restores without a SubmittedApplication, so subApp stays null. getSubmittedApplication then
   * returns null and the getters that delegate to it throw NullPointerException. No zip is
   * generated here; zipData is used as given.
   */
  public ZippedApplication(String trackingNumber, String preferenceString, byte[] zipData) {
		// Record incoming info
		this.trackingNumber = trackingNumber;
		this.zipPreference = new ZippedApplicationPreference(preferenceString);
		this.zipData = zipData;
  }

	/**
	 * Entries are written in this order: GrantApplication.xml, one PDF per form in key-list order,
	 * every attachment, and manifest.txt last, because the manifest lists the names and sizes of
	 * all earlier entries.
	 */
	private void createZip() throws AppSysProcessingException {
		// The pop sits in finally so the diagnostic context stays balanced when an exception
		// escapes.
		NDC.push("Zip("+zipPreference+")");
		try {
			_log.info("Starting to process GrantApplication XML to Agency Zip: " + trackingNumber + " " + zipPreference);

			// Setup vars for generating zip file
			CreateZIP zipper = new CreateZIP();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ZipOutputStream zos = zipper.createZipFile(baos);
			
			ZippedApplicationManifest manifest = new ZippedApplicationManifest(trackingNumber);		
			
			Element accessForm = null;
			Iterator accessForms1 = null;

			// Generate the Application XML for this zip 
			if (zipPreference.isIncludingXML()) {
				String filename = "GrantApplication.xml";
				byte[] xmlFileData = subApp.outputToByteArray();
				zipper.generateZipFile(filename, xmlFileData, zos);
				manifest.setGrantApplicationXML(filename, xmlFileData.length);
			}

			// Generate the PDF for this zip in PDF Mode
			if (zipPreference.isIncludingPDF()) {
				Iterator formKeys = subApp.getSubmittedFormVersionKeyList().iterator();
				int counter = 0;
				Set pdfNames = new HashSet();
				while (formKeys.hasNext()) {
					FormVersionKey formVersionKey = (FormVersionKey)formKeys.next();
					_log.debug("Handling "+formVersionKey+" PDF Generation");

					// Setup for renderer
					FormVersionRenderer renderer = formDAO.getFormVersionRenderer(formVersionKey);
					// A form with no renderer aborts the whole zip. zipData is only set after
					// close, so no partial archive is kept.
					if (renderer==null)
						throw new AppSysProcessingException("Unable to obtain Renderer for "+formVersionKey);
						
					// Generate the PDF file data for rendered form
					byte[] fileData = renderer.render(subApp);
					++counter;

					// The entry name comes from the string form of FormVersionKey. A form that occurs again
					// gets its position added, because a zip cannot hold two entries of one name.
					String filename = "Form " + formVersionKey + ".pdf";
					if (!pdfNames.add(filename))
						filename = "Form " + formVersionKey + " (" + counter + ").pdf";
					// Write the PDF to the zip stream
					_log.debug("Writing form " + fileData.length + " byte pdf to file " + filename);
					
					zipper.generateZipFile(filename, fileData, zos);
					manifest.addFormPDF(filename, fileData.length);
				}
			}

			// All forms have been processed.
			// Now, we process the attachments.
			// We assume that all attachments are stored in byte streams.

			// Get the form attachments.
			Iterator formAttachments = subApp.getAttachments().iterator();
			// Name each attachment, then write out its file data
			while (formAttachments.hasNext()) {
				XMLAttachment attachment = (XMLAttachment)formAttachments.next();
				// Generate a unique name for this attachment based on its file location in the zip
				String filename = generateAttachmentFileName(subApp, attachment);
				_log.debug("Writing Attachment ("+attachment+") to file: "+filename);
				
				zipper.generateZipFile(filename, attachment.getFileData(), zos);
				manifest.addAttachment(filename, attachment.getFileData().length);
			}

			zipper.generateZipFile("manifest.txt", manifest.getByteArray(), zos);

			// Close the output file
			try {
				zos.flush();
				// Closing writes the end of the archive, so the bytes are taken from baos only
				// after close.
				zos.close();
			} catch (IOException ioE) {
			  throw new AppSysProcessingException("IOException " + ioE + " while closing Zip OutputStream");	  			  
			}
			// Keep the finished zip file data in memory
			zipData = baos.toByteArray();

			_log.info("Completed processing GrantApplication XML to Agency Zip: " + trackingNumber + " " + zipPreference);
		} catch (IOException ioE) {
			throw new AppSysProcessingException("IOException " + ioE + " while writing Zip entry", ioE);
		} finally {
		  NDC.pop();		  
		}
	}
  
  /**
   * Figure out the path (excluding the SubmittedForms root element) to a given
   * attachment by correlating its parent elements until you get to the
   * root element.  Return the attachment file name prefixed with the element
   * names of that path, separated by "-".
   * @param attachment The Attachment to generate a file name for
   * @param subApp The Submitted Application from which this file name will be generated
   * @return The generated file name.
   * @throws AppSysProcessingException IF there are problems searching the XML for the requested attachment.
   */
  private String generateAttachmentFileName(SubmittedApplication subApp, XMLAttachment attachment) throws AppSysProcessingException {
    // Example: an attachment element under FormA/Files, which sits directly under the Forms root,
    // with FileName "budget.pdf" gives "FormA-Files-budget.pdf". The attachment element's own name
    // is not part of the result.
    try {
      // Find the Attachment Element
      Element attachmentElement = subApp.findAttachment(attachment);
  
      // Get the file name of the attachment
      StringBuffer genFileName = new StringBuffer();
      genFileName.append("-");
      // If there is no FileName child, getChildText returns null and the StringBuffer appends the
      // text "null".
      genFileName.append(attachmentElement.getChildText("FileName", GrantApplication.ATTACHMENT_NS));

      // Find the Path
      buildPathToRoot((Element) attachmentElement.getParent(), genFileName, "-", subApp.getSubmittedForms().getRootElement());
      return genFileName.toString();
    } catch (XMLException xmlE) {
      throw new AppSysProcessingException("Unable to generate unique file name for " + attachment + " because of XMLException while searching SubmittedApplication XML for the Attachment", xmlE);    
    }
  }

  /**
   * Builds up a "Path" of element names between the startingElement
   * and the submittedFormsRoot (or the ROOT Element of a Document, using
   * <code>Element.isRootElement()</code>)
   * 
   * All "paths" are built back to front, since we are
   * parsing straight from the child back to the root element.
   * 
   * @param startingElement
   *            The Element to use as a starting position. Its name is the
   *            last one in the path built, its ancestors' names precede it.
   * @param genFileName
   *            The file name that is being created. The path is inserted in
   *            front of any text that is currently in the genFileName.
   * @param separator
   *            The separator to be used between the node names.
   * @param submittedFormsRoot
   *            The Element whose children end the path; it and its
   *            ancestors are not included. May be null.
   */
  private void buildPathToRoot(Element startingElement, StringBuffer genFileName, String separator, Element submittedFormsRoot) {
    // Recursion goes one level per ancestor, and a null start leaves genFileName unchanged.
    if (startingElement != null) {
      // Place this element name in front of the generated name
      genFileName.insert(0, startingElement.getName());

      // Stops at the document root, at an element with no parent, or at a direct child of
      // submittedFormsRoot, so that root and its ancestors never appear. With a null
      // submittedFormsRoot, the path runs up to the topmost element.
      if ((!startingElement.isRootElement()) && (startingElement.getParent() != null) && ((submittedFormsRoot == null) || ((submittedFormsRoot != null) && (!submittedFormsRoot.equals(startingElement.getParent())))) ) {
        // Add separator before the newly generated name
        genFileName.insert(0, separator);
        // Process the parent Element
        buildPathToRoot((Element) startingElement.getParent(), genFileName, separator, submittedFormsRoot);
      }
    }
  }

	public SubmittedApplication getSubmittedApplication() {
		return subApp;
	}	
	
	public ZippedApplicationPreference getZipPreference() {
		return zipPreference;
	}

	public byte[] getData() {
		return zipData;
	}

	public GrantApplicationHeader getHeader() {
		return getSubmittedApplication().getHeader();
	}

	public List getSubmittedFormVersionKeyList() throws AppSysProcessingException {
		return getSubmittedApplication().getSubmittedFormVersionKeyList();
	}

	public SubmittedForms getSubmittedForms() throws AppSysProcessingException {
		return getSubmittedApplication().getSubmittedForms();
	}

	public OpportunityKey getOpportunityKey() throws AppSysProcessingRuntimeException {
		return getSubmittedApplication().getOpportunityKey();
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public String toString() {
	  return trackingNumber + " " + zipPreference; 
	}
}
