package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.belvaren.InFlowSuite.DataManagement.DataStorage.CreateZIP;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.Group;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.OperationalData.WorkItem;
import com.belvaren.InFlowSuite.Operational.OperationalData.XFDStructuredDocument;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FileBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgFooterXMLHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgHashHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgHeaderXMLHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.GgXMLOutputHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.WorkItemXML;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline.Attachment;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline.GgxmltoPDFHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline.IFSxmltoGgxmlHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.XMLSystem.XMLPipeline.PEtoIFSxmlHandler;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerWEBComponents.OpportunityInfoServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 *
 * Represents a Grant Application: the data submitted by an applicant to an agency. <br>
 * This data is represented in the following ways:
 * <ol>
 * <li>a workitem
 * <li>an cover sheet form
 * <li>the list of forms containted in the cover sheet
 * <li>the list of form beans and mapped forms generated from the pureedge application package
 * <li>a GrantApplication XML file
 * <li>the list of non-form attachments
 * <li>the agency transmission zip file.
 * </ol>
 *
 * In particular, the Grant Application <br>
 * consists of both the GrantApplication XML (which contains the forms and metadata and the agency zip (which contains 
 * as individual file(s) pdf rendering(s) of the forms and any attachments that have been included). This supplies methods
 * to<br>
 * <li>Retrieve, create and save the GrantApplication XML <br>
 * <li>Generate the Forms portion of the GrantApplication XML from xml derived from a pureedge application pacakge <br>
 * <li>Generate the header and footer for the GrantApplication XML <br>
 * <li>Retrieve, create and save the agency zip <br>
 * <li>Access the constitutent parts (cover sheet, attachment list, etc). <br>
 * <br>
 * The GrantApplication attempts to be as 'lazy' with actual generation operations as possible.
 * That is, it does not actually generate any data (XML, Zips, etc) until it is requested. Some things (like
 * the cover sheet) are always required because they contain the metadata required to generate everything else. <br>
 * <br>
 * The class contains enough public setter methods that it can be used both to generate a GrantApplication from a pure edge
 * application and to load an already existing grant application (i.e. once it has been transmitted to an agency and a completed
 * GrantApplication.xml has been returned.)
 *
 *
 */
public class GrantApplication {
    /** Logger */
    private static Logger _log = Logger.getLogger(GrantApplication.class);

    /** group tag: institution tag **/
    private static String InstitutionTag = "Agency";

    /** Root URL of InFlowSuite */
    private static final String PUBLICROOTURL = SystemConfiguration.getString("PUBLICROOTURL");

    // These are the proscribed root name and file name (fileid) of the grant application XML
    public static final String GRANTAPPLICATION_FORMS_ROOT_NAME =
        "Forms"; // the form's root is called 'Forms'

    public static final String GRANTAPPLICATION_ROOT_NAME = "GrantApplication";
    /**
     * Retrieval looks this XML up by nature, not by ID. The ID and name are only written on save.
     */
    public static String GRANT_APPLICATIONXML_ID = "GrantApplication.xml";
    public static String GRANT_APPLICATIONXML_NATURE = "grant application xml";
    public static String GRANT_APPLICATIONXML_MIMETYPE = "application/xml";
    public static String GRANT_APPLICATIONXML_NAME = "GrantApplication.xml";
    public static String ATTACHMENT_NATURE = "attachment";

    // the same file naming is used for all zips
    public static String AGENCYZIP_ID = "AgencyApplicationDownload.zip";
    public static String AGENCYZIP_MIMETYPE = "application/zip";
    public static String AGENCYZIP_NAME = "AgencyApplicationDownload.zip";

    // The workiem representing the grant application
    private WorkItem WorkItem_ = null;

    // When loaded, the cover sheet for the grant application
    private CoverSheet AppCover_ = null;

    // When retrieved from DB: this contains the top-level <GrantApplication>
    // element, including all forms (now including instances) and metadata
    private Element GrantApplicationXML_ = null;

    // The list of attachments from the grant application
    private List AttachmentList_ = null;

    // The zip to be transmitted to the agency, as a byte array
    private byte[] ZipByteArray_ = null;

    /** WorkItemXML wrapper for the WorkItem associated with this Grant Application */
    private WorkItemXML workItemXML_;

    // The opportunity bean describing the opportunity for this grant appl
    private OpportunityBean opportunityBean_;

    /** Agency download perference */
    private String agencyDownloadPreference_;

    /** GrantApplication XML header */
    private Element gaHeaderElement_;

    /** GrantApplication XML footer */
    private Element gaFooterElement_;

    /** Forms XML root element for Generated GrantApp XML */
    private Element GgFormsElement_;

    /** List of SubmissionFormBeans **/
    private List submittedFormBeans_;

    /** namespace for attachments **/
    private Namespace attachmentNamespace_;

    /** namespace for grant application **/
    private Namespace grantApplicationNamespace_;

    public GrantApplication(WorkItem WorkItem) {
        WorkItem_ = WorkItem;
    }

    /**
     * Building the WorkItem from the ID can throw before any other state is set.
     */
    public GrantApplication(String WorkItemID) throws ProcessingException {
        WorkItem_ = new WorkItem(WorkItemID);
    }

    /** retrieve the submission form cover sheet **/
    public CoverSheet getAppCover() throws ProcessingException {
        if (AppCover_ == null) {
            retrieveAppCover();
        }
        return AppCover_;
    }

    /** retrieve the submission form cover sheet from the real submission form. This will
      * replace an existing cover sheet
      */
    public CoverSheet retrieveAppCover() throws ProcessingException {
        // The cover is read from the work item document "submission.xfd". Values already derived
        // from the old cover are not reset: the opportunity bean, header, footer and submitted
        // form list.
        XFDStructuredDocument CoverForm =
            (XFDStructuredDocument) getWorkItem().getDocument("submission.xfd");
        AppCover_ = new CoverSheet(CoverForm.getContent());
        return AppCover_;
    }

    /** get the list of attachments, retrieving it if necessary */
    public List getAttachmentList() throws ProcessingException {
        if (AttachmentList_ == null) {
            retrieveAttachmentList();
        }
        return AttachmentList_;
    }

    /** set the list of attachments. No data or associated file is written right away*/
    public void setAttachmentList(List AttachmentList) {
        AttachmentList_ = AttachmentList;
    }

    /** Convert an attachment FileBean to an IFA Attachment **/
    private Attachment fileBeanToAttachment(FileBean iFileBean) throws ProcessingException {
        Attachment iAttachment = new Attachment();
        iAttachment.contentId = iFileBean.getId();
        iAttachment.fileName = iFileBean.getName();

        iAttachment.mimetype = iFileBean.getMimetype();
        iAttachment.fileData = iFileBean.getFilelob();
        // The LOB is loaded lazily. An unsaved bean is synced first so a row exists to read the
        // LOB from. A LOB that is still null after retrieval throws, so the returned attachment
        // always carries data.
        if (iAttachment.fileData == null) {
            if (!iFileBean.isInDB()) {
                // we've not retrieved a saved bean, so try to sync
                if (!iFileBean.sync()) {
                    _log.fatal("Failed to sync fileBean before requesting File LOB");
                    throw new ProcessingException(
                        "Failed to sync fileBean before requesting File LOB");
                }
            }
            // The fileBean has been written to the DB. Try to retrieve the LOB
            if (!iFileBean.retrieveLOB()) {
                _log.fatal("Failed to retrieve fileBean's File LOB");
                throw new ProcessingException("Failed to retrieve fileBean's File LOB");
            }
            iAttachment.fileData = iFileBean.getFilelob();
            if (iAttachment.fileData == null) {
                _log.fatal("Retrieved File LOB for fileBean is null");
                throw new ProcessingException("Retrieved File LOB for fileBean is null");
            }
        }

        return iAttachment;
    }

    /** Convert a List of attachment FileBeans to a List of IFA Attachments **/
    private List fileBeanListToAttachmentList(List iFileBeanList) throws ProcessingException {
        List iAttachmentList = new ArrayList();
        Iterator iFileBeans = iFileBeanList.iterator();
        while (iFileBeans.hasNext()) {
            FileBean iFileBean = (FileBean) iFileBeans.next();
            Attachment iAttachment = fileBeanToAttachment(iFileBean);
            iAttachmentList.add(iAttachment);
        }

        return iAttachmentList;
    }

    /** retrieve the list of attachments */
    public List retrieveAttachmentList() throws ProcessingException {
        List AttachmentList =
            FileBean.queryByPidNatureId(WorkItem_.getWorkItemID(), ATTACHMENT_NATURE, null);
        // A failed query returns null and is not cached. An empty result is converted and cached
        // as an empty list.
        if (AttachmentList == null) {
            _log.debug("Failed to retrieve Attachment List from TFILE");
            return null;
        }

        AttachmentList_ = fileBeanListToAttachmentList(AttachmentList);
        return AttachmentList_;
    }

    /** Convert an Attachemnt to a FileBean */
    private FileBean attachmentToFileBean(Attachment iAttachment) {
        FileBean iFileBean = new FileBean();
        iFileBean.setProcessid(getWorkItem().getWorkItemID());
        iFileBean.setId(iAttachment.contentId);
        iFileBean.setName(iAttachment.fileName);
        iFileBean.setNature(ATTACHMENT_NATURE);
        iFileBean.setMimetype(iAttachment.mimetype);
        iFileBean.setFilelob(iAttachment.fileData);

        return iFileBean;
    }

    /** save the list of attachments */
    public void saveAttachmentList() throws ProcessingException {
        // Iterate through the attachment list, construct a fileBean for each attachment
        // and stick both the file bean to the database and the file LOB to the file blob
        // table
        FileBean iFileBean = null;
        int i = 0;
        // The list must be non-null; save checks this before calling. The counter i is 1-based and
        // is only used in error messages.
        Iterator iAttachments = AttachmentList_.iterator();
        while (iAttachments.hasNext()) {
            Attachment iAttachment = (Attachment) iAttachments.next();
            i++;
            iFileBean = attachmentToFileBean(iAttachment);
            if (!iFileBean.save()) {
                _log.fatal(
                    "Failed to Save Attachment " + i + " of " + AttachmentList_.size() +
                    " to database!");
                throw new ProcessingException(
                    "Failed to Save Attachment " + i + " of " + AttachmentList_.size() +
                    " to database!");
            }
            // The file row is saved before its LOB is updated, and a failure in either step stops
            // the loop. Attachments saved before the failure stay saved.
            if (!iFileBean.updateLOB()) {
                _log.fatal(
                    "Failed to Update Attachment LOB " + i + " of " + AttachmentList_.size() + "!");
                throw new ProcessingException(
                    "Failed to Update Attachment LOB " + i + " of " + AttachmentList_.size() + "!");
            }
        }

        return;
    }

    /** get the GrantApplication Document, retrieving it if necessary */
    public Element getGrantApplicationXML() throws ProcessingException {
        if (GrantApplicationXML_ == null) {
            retrieveGrantApplicationXML();
        }
        return GrantApplicationXML_;
    }

    /** set the GrantApplication document */
    public void setGrantApplicationXML(Element GrantApplicationXML) {
        // Setting the XML does not clear the cached Forms element, header or footer that were
        // derived from an earlier XML.
        GrantApplicationXML_ = GrantApplicationXML;
    }

    /** Retrieve the bytes of the Grant Application XML */
    public byte[] retrieveGrantApplicationXMLBytes() {
        FileBean GAXML = FileBean.queryForPidNatureId(
                WorkItem_.getWorkItemID(),
                GRANT_APPLICATIONXML_NATURE,
                null);
        // Three cases all return null here: no row, a failed LOB fetch, and empty content. Callers
        // cannot tell them apart.
        if (GAXML == null) {
            _log.warn("Failed to retrieve GrantApplication XML from TFILE");
            return null;
        }
        // At least got the file metadata. Now retrieve the file
        if (!GAXML.retrieveLOB()) {
            _log.warn("Failed to retrieve GrantApplication XML LOB from TFILE");
            return null;
        }
        byte[] docBytes = GAXML.getFilelob();
        if ((docBytes == null) || (docBytes.length == 0)) {
            _log.warn("GrantApplication XML LOB retrieved from TFILE was empty");
            return null;
        }
        return docBytes;
    }

    /** retrieve the GrantApplication Document */
    public Element retrieveGrantApplicationXML() throws ProcessingException {
        byte[] docBytes = retrieveGrantApplicationXMLBytes();
        // A missing XML is not cached, so each getGrantApplicationXML call repeats the database
        // query until the XML is set or found.
        if (docBytes == null) {
            return null;
        } else {
            try {
                // External general and parameter entities are turned off so that parsing the
                // stored bytes does not load outside resources.
                SAXBuilder builder = new SAXBuilder();
                // don't resolve external entities
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document GrantApplicationDoc =
                    builder.build(new ByteArrayInputStream(docBytes));
                GrantApplicationXML_ = GrantApplicationDoc.getRootElement();
            } catch (JDOMException e) {
                _log.error("JDOMException " + e.getLocalizedMessage()
                        + " while trying to load GrantApplication XML from byte[] retrieved from DB",
                        e);
                throw new ProcessingException("JDOMException " + e.getLocalizedMessage()
                        + " while trying to load GrantApplication XML from byte[] retrieved from DB");
            } catch (IOException e) {
                _log.error("IOException " + e.getLocalizedMessage()
                        + " while trying to load GrantApplication XML from byte[] retrieved from DB",
                        e);
                throw new ProcessingException("IOException " + e.getLocalizedMessage()
                        + " while trying to load GrantApplication XML from byte[] retrieved from DB");
            }

            return GrantApplicationXML_;
        }
    }

    /** save the GrantApplication Document */
    public void saveGrantApplicationXML() throws ProcessingException {
        // Store the byte array of the document inside the file blob
        // field of a File Bean so that it can be recovered from the DB.
        FileBean aGrantApplicationXMLDocFileBean = new FileBean();
        aGrantApplicationXMLDocFileBean.setProcessid(WorkItem_.getWorkItemID());
        aGrantApplicationXMLDocFileBean.setNature(GRANT_APPLICATIONXML_NATURE);
        aGrantApplicationXMLDocFileBean.setId(GRANT_APPLICATIONXML_ID);
        aGrantApplicationXMLDocFileBean.setMimetype(GRANT_APPLICATIONXML_MIMETYPE);
        aGrantApplicationXMLDocFileBean.setName(GRANT_APPLICATIONXML_NAME);
        try {
            aGrantApplicationXMLDocFileBean.setFilelob(GgXMLOutputHandler.outputXMLtoBytes(GrantApplicationXML_));
        } catch (ProcessingException e) {
            _log.error("ProcessingException " + e.getLocalizedMessage()
                        + " while trying to save GrantApplication XML to byte[] retrieved from DB",
                        e);
                throw new ProcessingException("ProcessingException " + e.getLocalizedMessage()
                        + " while trying to save GrantApplication XML to byte[] retrieved from DB");
        }

        // Write the File Bean to the database
        if (!aGrantApplicationXMLDocFileBean.save()) {
            _log.fatal("Failed to Save GrantApplication XML to database!");
            throw new ProcessingException("Failed to Save GrantApplication XML to database!");
        }
        if (!aGrantApplicationXMLDocFileBean.updateLOB()) {
            _log.fatal("Failed to Update GrantApplication XML's LOB");
            throw new ProcessingException("Failed to Update GrantApplication XML's LOB");
        }

        return;
    }

    /** get the byte array, retrieving it if necessary */
    public byte[] getZipByteArray() {
        // If retrieval fails, the field stays null and later calls query again.
        if (ZipByteArray_ == null) {
            retrieveZipByteArray();
        }
        return ZipByteArray_;
    }

    /** set the zip byte array */
    public void setZipByteArray(byte[] ZipByteArray) {
        ZipByteArray_ = ZipByteArray;
    }

    /** retrieve the zip byte array */
    public byte[] retrieveZipByteArray() {
        // query by id only, whatever the agency download type
        FileBean AgencyZip = FileBean.queryForPidNatureId(WorkItem_.getWorkItemID(), null, AGENCYZIP_ID);
        // The query uses the ID only, because the zip is saved with the agency download preference
        // as its nature and that preference can vary.
        if (AgencyZip == null) {
            _log.warn("Failed to retrieve ZipByteArray from TFILE");
            return null;
        }
        // At least got the file metadata. Now retrieve the file
        else {
            if (!AgencyZip.retrieveLOB()) {
                _log.warn("Failed to retrieve ZipByteArray LOB from TFILE");
                return null;
            }
            byte[] docBytes = AgencyZip.getFilelob();
            if ((docBytes == null) || (docBytes.length == 0)) {
                _log.warn("ZipByteArray LOB retrieved from TFILE was empty");
                return null;
            }

            ZipByteArray_ = docBytes;
            return ZipByteArray_;
        }
    }

    /** save the byte array */
    public void saveZipByteArray() throws ProcessingException {
        // Store the byte array of the document inside the file blob
        // field of a File Bean so that it can be recovered from the DB.
        // The nature is the agency download preference.
        FileBean AgencyZip = new FileBean();
        AgencyZip.setProcessid(WorkItem_.getWorkItemID());
        // The nature comes from the agency's download preference, which is looked up and cached on
        // first use.
        AgencyZip.setNature(getAgencyDownloadPreference());
        AgencyZip.setId(AGENCYZIP_ID);
        AgencyZip.setMimetype(AGENCYZIP_MIMETYPE);
        AgencyZip.setName(AGENCYZIP_NAME);
        AgencyZip.setFilelob(ZipByteArray_);

        // Write the File Bean to the database
        if (!AgencyZip.save()) {
            _log.fatal("Failed to Save Agency Zip to database!");
            throw new ProcessingException("Failed to Save Agency Zip to database!");
        }
        if (!AgencyZip.updateLOB()) {
            _log.fatal("Failed to Update Agency Zip's LOB");
            throw new ProcessingException("Failed to Update Agency Zip's LOB");
        }

        return;
    }

    public WorkItem getWorkItem() {
        return WorkItem_;
    }

    public void setWorkItem(WorkItem WorkItem) {
        WorkItem_ = WorkItem;
    }

    public void save() throws ProcessingException {
        _log.info("Saving GrantApplication to into Database");
        // Only the parts that are loaded or generated are saved: the XML, then the attachments,
        // then the zip. The cover sheet is never written.
        if (GrantApplicationXML_ != null) {
            saveGrantApplicationXML();
        }

        if (AttachmentList_ != null) {
            saveAttachmentList();
        }

        if (ZipByteArray_ != null) {
            saveZipByteArray();
        }

        // we don't save the coversheet, since it's data is already
        // saved inside the work item's XML for the coversheet form
        return;
    }

    /** return the list of SubmittedFormBeans */
    public List getSubmittedFormBeans() throws ProcessingException {
        if (submittedFormBeans_ == null) {
            // If there is no cover sheet, the list stays null and is looked up again on the next
            // call.
            CoverSheet iAppCover = getAppCover();
            if (iAppCover != null) {
                submittedFormBeans_= iAppCover.getSubmittedFormList();
            }
        }
        return submittedFormBeans_;
    }

    /** create a workitemxml **/
    public WorkItemXML getWorkItemXML() {
        if (workItemXML_ == null) {
            workItemXML_ = new WorkItemXML(getWorkItem());
        }

        return workItemXML_;
    }

    /** return the opportunity bean, building it from the cover sheet if necessary */
    public OpportunityBean getOpportunityBean() throws ProcessingException {
        // The bean is built only from cover sheet values, once, and later cover changes do not
        // reach it.
        if (opportunityBean_ == null) {
            // build the opportunity bean from the cover sheet
            opportunityBean_ = new OpportunityBean();
            CoverSheet iCover = getAppCover();
            opportunityBean_.setApp_cfdanumber(iCover.getCFDANumber());
            opportunityBean_.setOppnumber(iCover.getOpportunityID());
            opportunityBean_.setOpptitle(iCover.getOpportunityTitle());
            opportunityBean_.setOwningagency(iCover.getAgencyID());
            opportunityBean_.setOpening_date(iCover.getOpeningDateStr());
            opportunityBean_.setClosing_date(iCover.getClosingDateStr());
            opportunityBean_.setCompetitionid(iCover.getCompetitionID());
        }

        return opportunityBean_;
    }

    /** Accessor for agencyDownloadPreference
     * @return String
     */
    public String getAgencyDownloadPreference() {
        if (agencyDownloadPreference_ == null) {
            // get the ID for the owning agency
            String agencyID = WorkItem_.getString("AGENCYID");
            // The group key is the "Agency" tag, the group separator and the work item's AGENCYID.
            Group GroupClass = new Group(InstitutionTag + Group.separator + agencyID);
            String agencyDownloadPreferenceQ = GroupClass.getString("AgencyDownload");

            if ((agencyDownloadPreferenceQ == null) || ("".equals(agencyDownloadPreferenceQ))) {
                _log.warn("Agency appears to have no download preference");
            }
            // An empty preference is cached and only logged. A null one is not cached, so the
            // group lookup repeats on each call.
            agencyDownloadPreference_ = agencyDownloadPreferenceQ;
        }
        return agencyDownloadPreference_;
    }

    /** return the header for the GrantApplication XML */
    public Element getGaHeader() throws ProcessingException {
        if (gaHeaderElement_ == null) {
            // The header and the footer each hash the current children of the Forms element with
            // the default algorithm, and both results are cached after the first call.
            String formsHashMethod = GgHashHandler.getDefaultHashAlgorithm();
            gaHeaderElement_ = GgHeaderXMLHandler.generateHeader(
                    formsHashMethod,
                    getGgFormsHashValue(formsHashMethod) ,
                    getAppCover().getAgencyName(),
                    getAppCover().getCFDANumber(),
                    getAppCover().getCFDATitle(),
                    getAppCover().getOpportunityID(),
                    getAppCover().getOpportunityTitle(),
                    getAppCover().getCompetitionID(),
                    getAppCover().getOpeningDate(),
                    getAppCover().getClosingDate(),
                    getAppCover().getSubmissionTitle());
        }

        return gaHeaderElement_;
    }

    /** return the footer for the GrantApplication XML */
    public Element getGaFooter() throws ProcessingException {
        if (gaFooterElement_ == null) {
            // DATERECEIVED is converted with the DBDATEFORMAT conversion before it goes into the
            // footer.
            String formsHashMethod = GgHashHandler.getDefaultHashAlgorithm();
            gaFooterElement_ = GgFooterXMLHandler.generateFooter(
                    formsHashMethod,
                    getGgFormsHashValue(formsHashMethod),
                    DateConversion.convertByName("DBDATEFORMAT",getWorkItem().getString("DATERECEIVED")),
                    getWorkItem().getString("AORNAME"),
                    getWorkItem().getWorkItemID());
        }

        return gaFooterElement_;
    }

    /** return the Forms element for the Generated Grant App XML */
    public Element getGgFormsElement() throws ProcessingException {

        if (GgFormsElement_ == null) {
            Element docRoot = getGrantApplicationXML();
            // With no Grant Application XML, the result is null rather than an exception. An XML
            // without a Forms child throws.
            if (docRoot == null) {
                return null;
            }

            GgFormsElement_ = docRoot.getChild(GRANTAPPLICATION_FORMS_ROOT_NAME, docRoot.getNamespace());

            if (GgFormsElement_ == null) {
                _log.fatal("The Grant Application XML contains no Forms Element named "
                    + GRANTAPPLICATION_FORMS_ROOT_NAME);
                throw new ProcessingException("The Grant Application XML contains no Forms Element named "
                        + GRANTAPPLICATION_FORMS_ROOT_NAME);
            }
        }

        return GgFormsElement_;
    }

    /** determine whether this grant application has already been submitted and instanced into a Submitted Grant Application */
    public boolean hasSubmittedGrantApplicationXML() throws ProcessingException {
        // A footer is what marks the XML as already submitted, so processing does not add a second
        // one.
        Element GrantApplicationXML = getGrantApplicationXML();
        if (GrantApplicationXML == null) {
            return false;
        }

        // the static footer method will do this check for us.
        return GgFooterXMLHandler.hasFooter(GrantApplicationXML);
    }

    /**
    * return the namespace for attachments; construct it the first
    * time called
    * @return namespace constructed from properties system
    */
    public Namespace getAttachmentNamespace() {
        if (attachmentNamespace_ == null) {
            // The prefix "att" is also used to build the attachment XPath. Stored XML has to use
            // this same namespace URI for attachment lookups to match.
            attachmentNamespace_ = Namespace.getNamespace(
                    "att",
                    PUBLICROOTURL + "system/Attachments-V1.0");
        }

        return attachmentNamespace_;
    }

    /**
    * return the namespace for the grant application
    * @return namespace constructed from properties system
    */
    public Namespace getGrantApplicationNamespace() throws ProcessingException {
        if (grantApplicationNamespace_ == null) {
            OpportunityBean iOpportunityBean = getOpportunityBean();
            // The URI is built from the configured root URL and namespace path, followed by
            // "MetaGrantApplication", and uses the prefix "grant".
            String namespaceUri = SystemConfiguration.getString("PUBLICROOTURL") + SystemConfiguration.getString("SYSDTNAMESPACEPATH") + "MetaGrantApplication";
            OpportunityInfoServlet.getNamespaceURI(iOpportunityBean);
            grantApplicationNamespace_ = Namespace.getNamespace("grant", namespaceUri);
        }

        return grantApplicationNamespace_;
    }

    /** convenience method for processing that calls the correct subclass method depending on whether
      * Grants.gov has yet started processing the application
      * @param AgencyDownloadPreference the preference specifing what form the download to the agency should take
      */
    public void process(String AgencyDownloadPreference) throws ProcessingException {
        // Without XML, the whole XML is built from the PureEdge package, including the footer. XML
        // with no footer only gets its footer added. XML that already has a footer goes straight
        // to the zip. The zip is always regenerated.
        _log.info("Starting to Process a Grant Application: " + getWorkItem().getWorkItemID());
        _log.debug("Agency Download preference=" + AgencyDownloadPreference);

        // retrieve the grant application XML and determine whether we can start processing
        // the Pure Edge Application Package or Grants.gov Application Package
        if (getGrantApplicationXML() == null) {
            // no grant application xml, so try to process starting from the pure edge doc

            processPEtoGAxml();
        } else if (!hasSubmittedGrantApplicationXML()) {
            // no footer yet, so we have a Grant Application XML we need to process

            // process the grant application XML
            processSubmitteredGAxml();
        }

        // generate the agency zip package
        generateAgencyZip(AgencyDownloadPreference);

        _log.info("Completed Processing of Grant Application: " + getWorkItem().getWorkItemID());

        return;
    }

    /** convenience method for processing that determines that agency download preference from the agency and then
     *  calls the version of process with an argument.
     */
    public void process() throws ProcessingException {
        process(getAgencyDownloadPreference());
    }

    /** Starting from the Pure Edge Application Package,
     * generate a Grant Application XML from this grant application.
     * <ol>
     * <li>Process Pure Edge Application Package into an XML document
     * <li>Build the GrantApplication XML and the attachment list from the extracted xml
     * <li>Process the GrantApplication XML
     * </ol>
     */
    public void processPEtoGAxml() throws ProcessingException {
        NDC.push("PEtoGAxml");
        try {

            _log.info("Starting to generate XML from PureEdge Application Package for: "
                + getWorkItem().getWorkItemID());

            // create a workitemxml for the workitem
            WorkItemXML iWorkItemXML = getWorkItemXML();

            // Generate an IFS XML from this grant applications Pure Edge Application Package
            Map iPEtoIFSxmlOutputMap = PEtoIFSxmlHandler.generateIFSxml(getAppCover(), iWorkItemXML);

            // create a GrantApplication XML from the generated forms in the map
            Map GgFormsXMLMap = IFSxmltoGgxmlHandler.convertToGgFormsXML(iPEtoIFSxmlOutputMap);
            // The XML has to be set before processSubmitteredGAxml runs, since that method adds
            // the footer straight onto GrantApplicationXML_.
            setGrantApplicationXML(makeSubmittedGrantApplication(GgFormsXMLMap));

            // keep the attachments (if any were found)
            List AttachmentList = extractAttachments(iPEtoIFSxmlOutputMap);
            // The attachments are only held in memory here, and nothing is written until save is
            // called.
            setAttachmentList(AttachmentList);

            // call processSubmittedGAxml to process the Grant Application XML
            processSubmitteredGAxml();

            _log.info(
                "Completed generation of XML from PureEdge Application Package for: "
                + getWorkItem().getWorkItemID());

        } finally {
            NDC.pop();
        }
    }

    /** create a List of InFlowSuite Attachments from the Map of stuby and processed forms */
    private List extractAttachments(Map iOutputFormsMap) {
        List AttachmentList = new ArrayList();
        Iterator iMapEntries = iOutputFormsMap.entrySet().iterator();
        while (iMapEntries.hasNext()) {
            Map.Entry iEntry = (Map.Entry) iMapEntries.next();
            // Only String-keyed Attachment values are kept, and every form entry in the map is
            // skipped. The list follows the map's iteration order, which becomes the order of
            // attachments in the zip.
            if ((iEntry.getKey() instanceof String) && (iEntry.getValue() instanceof Attachment)) {
                Attachment anAttachment = (Attachment) iEntry.getValue();
                AttachmentList.add(anAttachment);
            }
        }

        return AttachmentList;
    }

    /**
     * Create a string representation of the hash value for the children of the Forms element.
     *
     * A NULL List or empty List generates an exception, since there really can't be an empty hash
     * in a valid Grant Application.
     *
     * @param iFormsHashMethod the string identifying the hashing method to use
     * @return String containing hash value, not the resulting Element
    * @see GgHashHandler
    **/
    public String getGgFormsHashValue(String iFormsHashMethod) throws ProcessingException {
        List GgFormsElementChildren = getGgFormsElement().getChildren();
        if ((GgFormsElementChildren == null) || (GgFormsElementChildren.size() == 0)) {
            _log.fatal("The Forms Element contains no Child Forms to hash!");
            throw new ProcessingException("The Forms Element contains no Child Forms to hash!");
        }

        String hash = GgHashHandler.hashElementList(GgFormsElementChildren);

        return hash;
    }

    /** Process the submitted GrantApplication XML by adding the footer */
    public void processSubmitteredGAxml() throws ProcessingException {
        NDC.push("GAxml");
        try {

            // GrantApplicationXML_ is used directly, not through the getter, so it must already be
            // set or loaded. The footer Element is cached, so a second call would add an Element
            // that already has a parent, which JDOM rejects.
            _log.info("Starting to process Submitted XML: " + getWorkItem().getWorkItemID());

            // add the footer gathered from the grant application
            GrantApplicationXML_.addContent(getGaFooter());

            _log.info("Completed processing Submitted XML: " + getWorkItem().getWorkItemID());
        } finally {
            NDC.pop();
        }
    }

    /** create a GrantApplication from a valid set of IFS generated forms xml */
    private Element makeSubmittedGrantApplication(Map iOutputFormsXMLMap)
        throws ProcessingException {
        _log.info("Starting to generate GrantApplication XML from forms XML: " + getWorkItem().getWorkItemID());

        // The forms within the generated xml are children of the
        // <Forms> element (which itself is part of
        // the <GrantApplication> element), so we create that element.
        GgFormsElement_ = new Element(GRANTAPPLICATION_FORMS_ROOT_NAME);
        // GgFormsElement_ is set here, before anything asks for the header. That way
        // getGgFormsElement returns this new element instead of loading the XML from the database.
        GgFormsElement_.setNamespace(getGrantApplicationNamespace());
        // Add on every XML document we got from the IFSxmlhandler
        Object iOutputFormsXML = null;

        // Only Element values from the map become forms, in the map's iteration order, and
        // everything else is ignored. If no value is an Element, the header hash throws for an
        // empty Forms element.
        Iterator iHandlerOutputs = iOutputFormsXMLMap.values().iterator();
        while (iHandlerOutputs.hasNext()) {
            iOutputFormsXML = iHandlerOutputs.next();
            if (iOutputFormsXML instanceof Element) {
                // The forms will be the immediate children of the <Forms> element
                GgFormsElement_.addContent((Element) iOutputFormsXML);
            }
        }

        // Make the final container <GrantApplication> element in which
        // the <Forms> element sits.
        Element GrantApplicationXML = generateGrantApplicationRoot();
        // The header has to be built after all forms are added to GgFormsElement_, because
        // getGaHeader hashes the children of that element. If it is built earlier, the hash covers
        // a partial Forms element, or it throws when there are no forms yet. The header is cached,
        // so the hash is not recomputed later.
        GrantApplicationXML.addContent(getGaHeader());
        GrantApplicationXML.addContent(GgFormsElement_);

        _log.info("Completed generating GrantApplication XML from forms XML: " + getWorkItem().getWorkItemID());

        return GrantApplicationXML;
    }

    /** generate and setup the proper namespaces and schema location for a GrantApplication root element */
    private Element generateGrantApplicationRoot() throws ProcessingException {
        Element GrantApplicationXML = new Element(GRANTAPPLICATION_ROOT_NAME);
        GrantApplicationXML.setNamespace(getGrantApplicationNamespace());


        // The schemaLocation attribute holds the schema URL for the opportunity, in the
        // XMLSchema-instance namespace declared on the root.
        String schemaURL = OpportunityInfoServlet.getSchemaURL(getOpportunityBean()); 

        Namespace schemaNS = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        Attribute schemaLocation = new Attribute("schemaLocation", schemaURL, schemaNS);

        GrantApplicationXML.addNamespaceDeclaration(schemaNS);
        // The attachment namespace is declared on the root so that att-prefixed elements anywhere
        // below it share one declaration.
        GrantApplicationXML.setAttribute(schemaLocation);

        // declare the attachment namespace on the root element
        GrantApplicationXML.addNamespaceDeclaration(getAttachmentNamespace());

        return GrantApplicationXML;
    }

    /** Given a Grant Application XML, bundle the grant application XML and/or the pdf of each form,
      * depending on the download preference, and any attachments included
      * in the grant application into the output zip, along with a manifest.
      *
      * @param AgencyDownloadPreference the agency's download preference
      *
      */
    private void generateAgencyZip(String AgencyDownloadPreference) throws ProcessingException {
        // The preference is compared against literals, so a null is treated as any other value. "1" adds the XML only,
        // "2" adds the PDFs only and "3" adds both. Any other value yields a zip that holds only
        // the attachments and the manifest.
        NDC.push("Zip(" + AgencyDownloadPreference + ")");
        try {

            _log.info("Starting to process GrantApplication XML to Agency Zip: " + getWorkItem().getWorkItemID());

            // load the proper grant application XML
            Element grantApplicationElement = getGrantApplicationXML();
            List iSubmittedFormList = getSubmittedFormBeans();
            byte[] grantApplicationXMLBytes;

            // create a zip file from the processed form
            CreateZIP createZIP = new CreateZIP();
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            ZipOutputStream zipout = createZIP.createZipFile(byteArrayOS); // create a zip stream
            byte[] zippedFormByteArray = null; // contains the pdf stream as an array
            String filename;

            // initialize the manifest stream, which will start the zip file
            ByteArrayOutputStream manifest = null;
            PrintWriter debugWriter = null;
            manifest = new ByteArrayOutputStream();
            debugWriter = new PrintWriter(manifest);
            debugWriter.println(
                "Manifest for Grant Application # " + getWorkItem().getWorkItemID() + "\n");

            // check to see if we need a copy of the grant application file
            if ("1".equals(AgencyDownloadPreference) ||
                "3".equals(AgencyDownloadPreference)) {
                // The entry name is the literal "GrantApplication.xml". The whole GrantApplication
                // element is wrapped in a new Document for output.
                debugWriter.println("\nGrant Application XML file (total 1): \n");

                filename = "GrantApplication.xml";
                grantApplicationXMLBytes =
                    GgXMLOutputHandler.outputXMLtoBytes(new Document((Element) grantApplicationElement.clone()));
                createZIP.generateZipFile(filename, grantApplicationXMLBytes, zipout);

                // store the details into the manifest
                debugWriter.println(
                    " 1. " + filename + ". " + filename + " (size " +
                    grantApplicationXMLBytes.length + " bytes)" + "\n");
            }

            // add the form pdf's, if requested
            if ("2".equals(AgencyDownloadPreference) ||
                "3".equals(AgencyDownloadPreference)) {
                // The map keys are FormBeans and its values are the PDF bytes, so the number of
                // PDF entries equals the size of the map.
                Map iPDFforms = GgxmltoPDFHandler.generateGgPDFs(iSubmittedFormList, grantApplicationElement);

                debugWriter.println(
                    "\nForms Included in Zip File(total " + iPDFforms.size() + "):\n");

                int number = 1;
                Iterator formIds = iPDFforms.entrySet().iterator();
                while (formIds.hasNext()) {
                    Map.Entry anEntry = (Map.Entry) formIds.next(); // Grab the next mapping
                    FormBean iSubmittedFormBean = (FormBean) anEntry.getKey();
                    // For example, form name "SF424" with version "2.0" gives "Form
                    // SF424-V2.0.pdf".
                    filename = // really, the named identifier of the form followed by the version
                        "Form " + iSubmittedFormBean.getFormname() + "-V" +
                        iSubmittedFormBean.getVersion() + ".pdf";
                    zippedFormByteArray = (byte[]) anEntry.getValue();

                    _log.debug("Writing form pdf: " + filename);
                    createZIP.generateZipFile(filename, zippedFormByteArray, zipout);

                    // store the details into the manifest
                    debugWriter.println(
                        " " + number + ". " + filename + " (size " + zippedFormByteArray.length +
                        " bytes)" + "\n");
                    number++;
                }
            }

            // Always add each of the attachments to the zip
            List AttachmentList = getAttachmentList();
            // getAttachmentList returns null when the file query fails. The size call below needs
            // a list, and an empty list just gives a zero total.
            Element iApplicationXML = getGrantApplicationXML();
            debugWriter.println(
                "\nAttachments Included in Zip File (total " + AttachmentList.size() + "):\n");

            int number = 1;
            Iterator formIds = AttachmentList.iterator();
            while (formIds.hasNext()) {
                Attachment iAttachment = (Attachment) formIds.next();

                // not going to just do a straight copy of the content ID; instead we
                // query the GrantApplication XML for the unique element that is
                // associated with this attachment.
                filename = generateAttachmentFileName(iAttachment, iApplicationXML);
                _log.debug("Writing Attachment: " + filename);
                createZIP.generateZipFile(filename, iAttachment.fileData, zipout);

                // store the details into the manifest
                debugWriter.println(
                    " " + number + ". " + filename + " (size " + iAttachment.fileData.length +
                    " bytes)" + "\n");
                number++;
            }

            // do some final manifest stuff
            debugWriter.flush();
            // The PrintWriter has to be flushed before the manifest bytes are taken, or buffered
            // lines are lost. The manifest is written as the last entry of the zip, after the XML,
            // the PDFs and the attachments.
            debugWriter.close();
            try {
                manifest.flush();
                manifest.close();
            } catch (IOException e) {
                _log.fatal("IOException " + e + " while closing manifest", e);
                throw new ProcessingException("IOException " + e + " while closing manifest");
            }

            // store the parsed manifest in a zip entry called "manifest.txt"
            createZIP.generateZipFile("manifest.txt", manifest.toByteArray(), zipout);

            // close out the streams
            try {
                // The zip stream has to be closed before the byte array is read, because closing
                // writes the zip's central directory. Bytes taken before the close do not form a
                // complete archive.
                zipout.flush();
                zipout.close();
            } catch (IOException e) {
                _log.fatal("IOException " + e + " while closing Zip OutputStream", e);
                throw new ProcessingException("IOException " + e + " while closing Zip OutputStream");
            }
            try {
                byteArrayOS.flush();
                byteArrayOS.close();
            } catch (IOException e) {
                _log.fatal("IOException " + e + " while closing Zip ByteArrayOutputStream", e);
                throw new ProcessingException("IOException " + e + " while closing Zip ByteArrayOutputStream");
            }

            // Now store the zip data into the data member
            ZipByteArray_ = byteArrayOS.toByteArray();

            _log.info("Completed processing GrantApplication XML to Agency Zips: " + getWorkItem().getWorkItemID());
        } catch (IOException e) {
            _log.fatal("IOException " + e + " while writing Zip entry", e);
            throw new ProcessingException("IOException " + e + " while writing Zip entry");
        } finally {
            NDC.pop();
        }

        return;
    }

    /** generate a Attachment "filename" that is appropriate for a "List" of files (like a PDF or a Zip). This
        * means including the element names on the path through the Grantapplication XML
        * to the element associated with the attachment and the FileName element contents.
        * <p>The content-ID from the original attachment is not used directly; the element is looked up
        * through its att:FileLocation/att:href value.
        *
        * @param iAttachment the attachment that the file name will be associated with (which is used to help find
        * the right attachment location data.)
        * @param iElement the Element to hunt inside for the attachment data; typically the Grant Application XML.
        */
    private String generateAttachmentFileName(Attachment iAttachment, Element iElement)
        throws ProcessingException {

        try {
            Namespace attachmentNS = getAttachmentNamespace();

            // Use XPath to get all nodes with children of type <FileLocation>
            // that have a <att:href> attribute equal to the
            // <att:FileLocation href="####"/> value.
            String xPathExpression =
                ".//" + "child::node()[" + attachmentNS.getPrefix() + ":FileLocation/@" +
                attachmentNS.getPrefix() + ":href=" + '"' + iAttachment.contentId + '"' + "]";

            // The expression matches any descendant that has an att:FileLocation child whose
            // att:href equals the content ID. Both the attachment namespace and the root's
            // namespace are registered so the prefixes in the expression resolve.
            XPath aXPath = XPath.newInstance(xPathExpression);
            aXPath.addNamespace(attachmentNS);
            aXPath.addNamespace(iElement.getNamespace());
            _log.debug("Searching for DataLocation Elements with XPath expression: '"
                    + xPathExpression + "' in namespace " + attachmentNS.getPrefix() + ":"
                    + attachmentNS.getURI());

            List MatchingNodes = aXPath.selectNodes(iElement);

            // The contentId absolutely must be unique to a single content file.
            // Make sure it is:
            if (MatchingNodes.size() == 0) {
                // The content ID has to identify exactly one element. Zero matches and more than
                // one match both throw, so every attachment in the list needs a single matching
                // FileLocation in the Grant Application XML.
                _log.fatal("XPath expression '" + xPathExpression + "' returned zero ("
                        + MatchingNodes.size()
                        + ") nodes, so this Content-ID doesn't seem to appear in the GrantApplication XML.\n"
                        + GgXMLOutputHandler.outputXMLtoString(iElement));
                throw new ProcessingException("XPath expression '" + xPathExpression + "' returned zero ("
                         + MatchingNodes.size()
                        + ") nodes, so this Content-ID doesn't seem to appear in the GrantApplication XML.");
            }
            if (MatchingNodes.size() > 1) {
                _log.fatal("XPath expression '" + xPathExpression + "' returned too many nodes ("
                        + MatchingNodes.size() + ") so this attachment's Content-ID "
                        + iAttachment.contentId + " must not be unique!\n"
                        + GgXMLOutputHandler.outputXMLtoString(iElement));
                throw new ProcessingException("XPath expression '" + xPathExpression + "' returned too many nodes ("
                        + MatchingNodes.size() + ") so this attachment's Content-ID "
                        + iAttachment.contentId + " must not be unique!");
            }

            // Extract the element containing <att:FileLocation>
            // from the search results
            Element parentElement = (Element) MatchingNodes.get(0);
            // FileName is looked up as a child of the matched element in the attachment namespace.
            // A FileName in another namespace counts as missing and throws.
            Element fileNameElement = parentElement.getChild("FileName", attachmentNS);
            if (fileNameElement == null) {
                _log.fatal("FileName element could not be found for the attachment with Content-ID "
                        + iAttachment.contentId);
                throw new ProcessingException( "FileName element could not be found for the attachment with Content-ID "
                        + iAttachment.contentId);
            }

            // The separator is added before the file name because buildPathToRoot only prepends a
            // name and then a separator in front of it. This leaves exactly one separator between
            // the last path element and the file name.
            StringBuffer buildString = new StringBuffer();
            String pathSeparator = "-";
            buildString.append(pathSeparator);
            buildString.append(fileNameElement.getText());
            // The walk starts at the parent of the matched element, so the name of the element
            // that holds att:FileLocation never appears in the file name. For example, with Forms
            // > FormA > Section > Att, where Att holds FileName "x.pdf", the buffer goes from
            // "-x.pdf" to "Section-x.pdf" and then "FormA-Section-x.pdf". The walk stops there
            // because the parent of FormA is the Forms element.
            buildPathToRoot((Element) parentElement.getParent(), buildString, pathSeparator, getGgFormsElement());

            return buildString.toString();

        } catch (JDOMException JDOM) {
            _log.fatal("JDOOMException " + JDOM + " ", JDOM);
            throw new ProcessingException("JDOMException " + JDOM + " ");
        }
    }

    /** Recursively build the path from an Element passed in through all of its parents back to the root
      * of an xml document OR the GgFormsElement generated for Grant Applications. The base case
      * is reached when the passed in Element has no further parents, so there is a 'natural' root, OR
      * the parent of the passed in Element is the GgFormsElement.
      * <p>This is used here because this is the easiest way to take the Grant Application XML and generate
      * a unique a file list name for a particular attachment.
      * <br> As part of the recursion, the passed in Element's full name is prepended to the buffer.
      */
    private void buildPathToRoot(Element iElement, StringBuffer iBuffer, String pathSeparator, Element stopElement) {
        // A null start means there is nothing above the matched element, and the buffer keeps just
        // the separator and the file name.
        if (iElement == null) // we've reached the top with nothing special to output
        {
            return;
        } else {
            // prepend this level's name tag
            iBuffer.insert(0, iElement.getName());

            // Recursively prepend the name tags of every parent above it all the way to the root or
            // to the GgFormsElement. The separator gets placed in between each element

            if (!iElement.isRootElement()) {
                // A non-root element with no parent is a detached subtree, so its name is kept and
                // the walk ends there.
                if (iElement.getParent() == null) {
                    return;
                }

                // The Forms element and everything above it (GrantApplication) are left out of the
                // name, so attachment names start at the form element. The stop element has to be
                // the Forms element of the same document being searched, or the walk runs on to
                // the root.
                if ((stopElement != null) && stopElement.equals(iElement.getParent())) {
                    // don't recurse to this or any parent above it
                    return;
                }
                // The separator is inserted only when another name will follow. A root or detached
                // element therefore ends up first in the name with no leading separator.
                iBuffer.insert(0, pathSeparator);
                buildPathToRoot((Element) iElement.getParent(), iBuffer, pathSeparator, stopElement);
            }
        }

        return;
    }
}
