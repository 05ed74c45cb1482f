/*
 * Persists grant applications as FileBean rows and rebuilds them from those rows. Each row has a
 * process id, nature, id, mime type, name and a LOB. The application XML is one row whose nature
 * tells a submitted copy from an applicant's copy. Each attachment is its own row of attachment
 * nature, and the agency zip is a row whose nature is its zip preference. Writes always save the
 * row first and then write the LOB with updateLOB. Reads query the row first and then load the LOB
 * with retrieveLOB.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.TableRowBeans;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FileBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.TableRowBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.AppSysProcessingException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ApplicantsApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.SubmittedApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.processing.ZippedApplication;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.xml.AppSysXMLException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.appsys.GrantApplicationDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.BasicXMLWithAttachments;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.xml.XMLAttachment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.JDOMException;

public class GrantApplicationFileBeanDAO implements GrantApplicationDAO
{
	private static Logger _log = Logger.getLogger(GrantApplicationFileBeanDAO.class);

	public static String GRANT_APPLICATIONXML_ID = "GrantApplication.xml";

	/**
	 * The XML lookup selects by nature alone, so this value and the applicant value below are the
	 * only thing separating the two copies stored under one process id.
	 */
	public static String SUB_GRANT_APPLICATIONXML_NATURE = "grant application xml";

	public static String APPL_GRANT_APPLICATIONXML_NATURE = "applicants grant application xml";

	public static String GRANT_APPLICATIONXML_MIMETYPE = "application/xml";

	public static String GRANT_APPLICATIONXML_NAME = "GrantApplication.xml";

	/**
	 * Insert, lookup and the already-stored check all match on this nature, so every attachment
	 * row for a process id is treated as part of one set.
	 */
	public static String ATTACHMENT_NATURE = "attachment";

	/**
	 * The zip is looked up by this id with a null nature, because its stored nature varies with
	 * the zip preference.
	 */
	public static String AGENCYZIP_ID = "AgencyApplicationDownload.zip";

	public static String AGENCYZIP_MIMETYPE = "application/zip";

	public static String AGENCYZIP_NAME = "AgencyApplicationDownload.zip";

	/**
	 * Here the LOB bytes are set before save, and updateLOB then writes them. A false result from
	 * either step is turned into an exception.
	 */
	private void storeGrantApplicationXML(String processID, boolean submittedNotApplicants, byte[] gaxml) throws AppSysProcessingException
	{
		boolean debug = _log.isDebugEnabled();
		
		if (debug) _log.debug("Saving " + processID + " XML Data");
		
		FileBean gaxmlf = new FileBean();
		gaxmlf.setProcessid(processID);
		if (submittedNotApplicants) gaxmlf.setNature(SUB_GRANT_APPLICATIONXML_NATURE);
		else gaxmlf.setNature(APPL_GRANT_APPLICATIONXML_NATURE);
		gaxmlf.setId(GRANT_APPLICATIONXML_ID);
		gaxmlf.setMimetype(GRANT_APPLICATIONXML_MIMETYPE);
		gaxmlf.setName(GRANT_APPLICATIONXML_NAME);
		gaxmlf.setFilelob(gaxml);

		if (!gaxmlf.save())
		{
			throw new AppSysProcessingException("Failed to Save GrantApplication XML to database!");
		}

		if (!gaxmlf.updateLOB())
		{
			throw new AppSysProcessingException("Failed to Update GrantApplication XML's LOB");
		}
		
		if (debug) _log.debug("Saved " + processID + " XML Data with TFile fileid=" + gaxmlf.getFileid());
	}

	/**
	 * Uses the same save-then-updateLOB sequence as the XML row, with the field mapping taken from
	 * xmlAttachmentToFileBean.
	 */
	private void storeGrantApplicationAttachment(String processID, XMLAttachment attachment) throws AppSysProcessingException
	{
		boolean debug = _log.isDebugEnabled();
		
		if (debug) _log.debug("Saving " + processID + " Attachment " + attachment);
		
		FileBean attf = this.xmlAttachmentToFileBean(processID, attachment);

		if (!attf.save())
		{
			throw new AppSysProcessingException("Failed to Save Attachment " + attachment + " to database!");
		}

		if (!attf.updateLOB())
		{
			throw new AppSysProcessingException("Failed to Update Attachment LOB " + attachment + "!");
		}
		
		if (debug) _log.debug("Saved " + processID + " Attachment " + attachment + " with TFile fileid=" + attf.getFileid());
	}

	/**
	 * Maps content id to id, file name to name, and file data to the LOB. fileBeanToXMLAttachment
	 * performs the reverse mapping.
	 */
	private FileBean xmlAttachmentToFileBean(String processID, XMLAttachment xmla)
	{
		FileBean b = new FileBean();
		b.setProcessid(processID);
		b.setId(xmla.getContentID());
		b.setName(xmla.getFileName());
		b.setNature(ATTACHMENT_NATURE);
		b.setMimetype(xmla.getMimeType());
		b.setFilelob(xmla.getFileData());
		return b;
	}

	/**
	 * Returns null, with a warning, in three cases: no row was found, the LOB load failed, or the
	 * LOB is null or zero-length. Callers read null as nothing stored.
	 */
	private byte[] getGrantApplicationXMLBytes(String processID, boolean submitted)
	{
		FileBean fb = this.getGrantApplicationXMLFileBean(processID, submitted);

		if (fb == null)
		{
			_log.warn("Failed to retrieve GrantApplication XML from TFILE");
			return null;
		}

		if (!fb.retrieveLOB())
		{
			_log.warn("Failed to retrieve GrantApplication XML LOB from TFILE");
			return null;
		}

		byte[] xmlBytes = fb.getFilelob();

		if (xmlBytes == null || xmlBytes.length == 0)
		{
			_log.warn("GrantApplication XML LOB retrieved from TFILE was empty");
			return null;
		}

		return xmlBytes;
	}

	private FileBean getGrantApplicationXMLFileBean(String processID, boolean submittedNotApplicants)
	{
		return FileBean.queryForPidNatureId(processID, submittedNotApplicants ? SUB_GRANT_APPLICATIONXML_NATURE : APPL_GRANT_APPLICATIONXML_NATURE, null);
	}

	/**
	 * A null from the byte lookup passes through as null. Parse failures are wrapped with the
	 * process id so the caller sees only AppSysProcessingException.
	 */
	private BasicXMLWithAttachments getGrantApplicationXML(String processID, boolean submitted) throws AppSysProcessingException
	{
		byte[] xmlBytes = this.getGrantApplicationXMLBytes(processID, submitted);

		if (xmlBytes == null)
		{
			return null;
		}

		try
		{
			return new BasicXMLWithAttachments(new ByteArrayInputStream(xmlBytes));
		}
		catch (JDOMException e)
		{
			throw new AppSysProcessingException(" While constructing XML Document from stored GrantApplication XML for " + processID + " Caught JDOMException: " + e.getLocalizedMessage(), e);
		}
		catch (IOException e)
		{
			throw new AppSysProcessingException(" While constructing XML Document from stored GrantApplication XML for " + processID + " Caught IOException: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * A null query result gives null, with a warning, while an empty list gives an empty set. When
	 * includeFileData is true, each row's LOB is loaded, and the first failure throws.
	 */
	private Set getGrantApplicationAttachmentSet(String processID, boolean includeFileData) throws AppSysProcessingException
	{
		List fileBeans = FileBean.queryByPidNatureId(processID, ATTACHMENT_NATURE, null);

		if (fileBeans == null)
		{
			_log.warn("Failed to retrieve Attachment List for " + processID + " from TFILE");
			return null;
		}

		Set s = new HashSet(fileBeans.size());
		Iterator it = fileBeans.iterator();
		while (it.hasNext())
		{
			s.add(this.fileBeanToXMLAttachment((FileBean) it.next(), includeFileData));
		}

		return s;
	}

	/**
	 * Returns true only for a non-null, non-empty result, so a failed query counts as nothing
	 * stored.
	 */
	private boolean alreadyStoredAttachments(String processID)
	{
		List files = FileBean.queryByPidNatureId(processID, ATTACHMENT_NATURE, null);

		return files != null && files.size() > 0;
	}

	/**
	 * The LOB is fetched only when data is wanted and not yet loaded. A bean not yet in the
	 * database is synced first so retrieveLOB has a row to read. With includeFileData false, the
	 * LOB is passed on as it is, possibly null.
	 */
	private XMLAttachment fileBeanToXMLAttachment(FileBean fileBean, boolean includeFileData) throws AppSysProcessingException
	{
		if (includeFileData && fileBean.getFilelob() == null)
		{
			if (!fileBean.isInDB() && !fileBean.sync())
			{
				throw new AppSysProcessingException("Failed to sync fileBean before requesting File LOB");
			}

			if (!fileBean.retrieveLOB())
			{
				throw new AppSysProcessingException("Failed to retrieve fileBean's File LOB");
			}

			if (fileBean.getFilelob() == null)
			{
				throw new AppSysProcessingException("Retrieved File LOB for fileBean is null");
			}
		}

		return new XMLAttachment(fileBean.getName(), fileBean.getMimetype(), fileBean.getId(), fileBean.getFilelob());
	}

	/**
	 * Stores the XML with the applicant nature, then stores the attachments under the same process
	 * id.
	 */
	public void insertApplicantsApplication(String processID, ApplicantsApplication application) throws AppSysProcessingException
	{
		this.storeGrantApplicationXML(processID, false, application.outputToByteArray());
		this.insertApplicationAttachments(processID, application.getAttachments());
	}

	/**
	 * Unlike the lookup helpers, a missing XML row becomes an exception here rather than null.
	 * Attachments are loaded with their data and added before the application is built.
	 */
	public ApplicantsApplication getApplicantsApplication(String processID) throws AppSysProcessingException
	{
		try
		{
			BasicXMLWithAttachments xmlDoc = this.getGrantApplicationXML(processID, false);
			if (xmlDoc == null) throw new AppSysProcessingException("No ApplicantsApplication XML stored for " + processID);
			xmlDoc.addAllAttachments(this.getApplicationAttachmentSet(processID));
			return new ApplicantsApplication(xmlDoc);
		}
		catch (AppSysXMLException e)
		{
			throw new AppSysProcessingException("Unable to create SubmittedApplication from XMLwithAttachments Object retrieved from DB due to AppSysXMLException: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Removes only the applicant XML row. Attachment rows under the same process id are left in
	 * place.
	 */
	public void deleteApplicantsApplication(String processID) throws AppSysProcessingException
	{
		TableRowBean fb = this.getGrantApplicationXMLFileBean(processID, false);

		if (fb == null)
		{
			throw new AppSysProcessingException("Unable to delete " + processID + " ApplicantsApplication XML: could not find the object in question");
		}

		if (!fb.delete())
		{
			throw new AppSysProcessingException("Failed to delete " + processID + " ApplicantsApplication XML FileBean " + fb);
		}
	}

	/**
	 * The tracking number serves as the process id, so getSubmittedApplication must be called with
	 * that tracking number.
	 */
	public void insertSubmittedApplication(SubmittedApplication application) throws AppSysProcessingException
	{
		this.storeGrantApplicationXML(application.getTrackingNumber(), true, application.outputToByteArray());
		this.insertApplicationAttachments(application.getTrackingNumber(), application.getAttachments());
	}

	public SubmittedApplication getSubmittedApplication(String processID) throws AppSysProcessingException
	{
		try
		{
			BasicXMLWithAttachments xmlDoc = this.getGrantApplicationXML(processID, true);
			if (xmlDoc == null) throw new AppSysProcessingException("No SubmittedApplication XML stored for " + processID);
			xmlDoc.addAllAttachments(this.getApplicationAttachmentSet(processID));
			return new SubmittedApplication(xmlDoc);
		}
		catch (AppSysXMLException e)
		{
			throw new AppSysProcessingException("Unable to create SubmittedApplication from XMLwithAttachments Object retrieved from DB due to AppSysXMLException: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The check covers the whole set, not each attachment. For example, if an applicant insert
	 * stored 3 attachments for P1, a later call with 4 attachments for P1 stores none of them, and
	 * only a debug message is logged.
	 */
	public void insertApplicationAttachments(String processID, Set attachmentSet) throws AppSysProcessingException
	{
		boolean debug = _log.isDebugEnabled();
		if (this.alreadyStoredAttachments(processID)) 
		{
			if (debug) _log.debug(processID + " Attachments have already been stored");
			return;
		}

		// Attachments are stored one by one. If one fails, the exception stops the loop, and rows
		// saved earlier stay in place.
		Iterator it = attachmentSet.iterator();
		while (it.hasNext())
		{
			this.storeGrantApplicationAttachment(processID, (XMLAttachment) it.next());
		}
	}

	public Set getApplicationAttachmentSet(String processID) throws AppSysProcessingException
	{
		return this.getGrantApplicationAttachmentSet(processID, true);
	}

	/**
	 * Passes true just as getApplicationAttachmentSet does, so file data is loaded here too.
	 */
	public Set getApplicationAttachmentMetaDataSet(String processID) throws AppSysProcessingException
	{
		return this.getGrantApplicationAttachmentSet(processID, true);
	}

	/**
	 * Selects one attachment row by content id. A missing row gives null with a warning, and a
	 * found row has its LOB loaded.
	 */
	public XMLAttachment getApplicationAttachment(String processID, String attachmentID) throws AppSysProcessingException
	{
		FileBean fb = FileBean.queryForPidNatureId(processID, ATTACHMENT_NATURE, attachmentID);

		if (fb == null)
		{
			_log.warn("Failed to retrieve Attachment " + attachmentID + " for " + processID + " from TFILE");
			return null;
		}

		return this.fileBeanToXMLAttachment(fb, true);
	}

	/**
	 * Here the row is saved without data, and the zip bytes are set only before updateLOB writes
	 * them.
	 */
	public void insertZippedApplication(ZippedApplication zipApp) throws AppSysProcessingException
	{
		FileBean fb = new FileBean();
		fb.setProcessid(zipApp.getTrackingNumber());
		fb.setNature(zipApp.getZipPreference().getPreferenceString());
		fb.setId(AGENCYZIP_ID);
		fb.setMimetype(AGENCYZIP_MIMETYPE);
		fb.setName(AGENCYZIP_NAME);

		if (!fb.save())
		{
			throw new AppSysProcessingException("Failed to Save Agency Zip to database!");
		}

		fb.setFilelob(zipApp.getData());
		if (!fb.updateLOB())
		{
			throw new AppSysProcessingException("Failed to Update Agency Zip's LOB");
		}
	}

	/**
	 * Mirrors getGrantApplicationXMLBytes: a missing row, a failed LOB load or empty data each
	 * return null with a warning rather than throwing.
	 */
	public ZippedApplication getZippedApplication(String processID) throws AppSysProcessingException
	{
		FileBean fb = FileBean.queryForPidNatureId(processID, null, AGENCYZIP_ID);

		if (fb == null)
		{
			_log.warn("Failed to retrieve ZippedApplication from TFILE. Returning Null");
			return null;
		}

		if (!fb.retrieveLOB())
		{
			_log.warn("Failed to retrieve ZippedApplication Data LOB from TFILE. Returning Null");
			return null;
		}

		byte[] zipBytes = fb.getFilelob();

		if (zipBytes == null || zipBytes.length == 0)
		{
			_log.warn("ZippedApplication Data LOB retrieved from TFILE was empty. Returning Null");
			return null;
		}

		// The stored nature is handed back so the zip preference saved by insertZippedApplication
		// is restored.
		ZippedApplication zipApp = new ZippedApplication(processID, fb.getNature(), fb.getFilelob());
		_log.debug("Successfully Retrieved " + zipApp);
		return zipApp;
	}

}
