package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses;

import com.PureEdge.error.UWIException;
import com.PureEdge.xfdl.FormNodeP;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReader;
import com.belvaren.InFlowSuite.DataManagement.XMLParsing.XFDReaderWriter;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuite.Operational.UtilityClasses.DateConversion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.FormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.TableBeans.OpportunityBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/** Represents the SubmissionDef.xfd PureEdge CoverPage for
 * consistent handling. 
 */
public class CoverSheet {
    private static Logger _log = Logger.getLogger(CoverSheet.class);
    /**
     * COVERPAGE_NAME is declared further down but is a compile-time constant, so these names come
     * out as "SubmissionDef.SubmissionTitle" and so on. If it were computed at runtime instead,
     * these fields would initialize first and read it as null.
     */
    public static final String SUBMISSIONTITLE_FIELD = CoverSheet.COVERPAGE_NAME + ".SubmissionTitle";
    public static final String AGENCYID_FIELD = CoverSheet.COVERPAGE_NAME + ".AgencyID";
    public static final String CLOSINGDATE_FIELD = CoverSheet.COVERPAGE_NAME + ".ClosingDate";
    public static final String OPENINGDATE_FIELD = CoverSheet.COVERPAGE_NAME + ".OpeningDate";
    public static final String OPPORTUNITYTITLE_FIELD = CoverSheet.COVERPAGE_NAME + ".OpportunityTitle";
    public static final String OPPORTUNITYID_FIELD = CoverSheet.COVERPAGE_NAME + ".OpportunityID";
    public static final String CFDATITLE_FIELD = CoverSheet.COVERPAGE_NAME + ".CFDATitle";
    public static final String CFDANUMBER_FIELD = CoverSheet.COVERPAGE_NAME + ".CFDANumber";
    public static final String COMPETITIONID_FIELD = CoverSheet.COVERPAGE_NAME + ".field_CompetitionID";
    public static final String AGENCYNAME_FIELD = CoverSheet.COVERPAGE_NAME + ".AgencyName";
    public static final String AGENCYCONTACTINFO_FIELD = CoverSheet.COVERPAGE_NAME + ".AgencyContactInfo";
    public static final String APPLICATIONID_FIELD = CoverSheet.COVERPAGE_NAME + ".ApplicationID";

    private XFDReaderWriter writer_;
	public static final String COVERPAGE_NAME = "SubmissionDef"; 

	public static final String INDV_APPLICANT_LABEL = COVERPAGE_NAME + ".INDV_Applicant_Label";
	public static final String INDV_APPLICANT_CHECK = COVERPAGE_NAME + ".INDV_Applicant_Check";
	public static final String INDV_DEFAULT_DUNS_FIELD = COVERPAGE_NAME + ".INDV_Default_DUNS";
	/**
	 * Read once when the class loads. A null or empty setting means populate(OpportunityBean, ...)
	 * writes no default DUNS.
	 */
	public static final String INDV_Default_DUNS_Value = SystemConfiguration.getString("INDIVIDUALAPPLICANTDUNS");

	public static final String PARENT_FORMNAME_FIELD = COVERPAGE_NAME + ".ParentForm";
	
    public static final String MANDATORYCOUNT_LOCATION = "SubmissionDef.MandatoryCount";
    public static final String MANDATORYFORMIDLIST_LOCATION = "SubmissionDef.MandatoryFormIdList";
    public static final String OPTIONALFORMIDLIST_LOCATION = "SubmissionDef.OptionalFormIdList";
	public static final String OPTIONAL_AVAILABLE_GROUP = "SubmissionDef.OptionalAvailable_GROUP";
	public static final String OPTIONAL_COMPLETE_GROUP = "SubmissionDef.OptionalCurrent_GROUP";
	public static final String MANDATORY_AVAILABLE_GROUP = "SubmissionDef.MandatoryAvailable_GROUP";
	public static final String MANDATORY_COMPLETE_GROUP = "SubmissionDef.MandatoryCurrent_GROUP";

	// URL of the receipt servlet the cover sheet submits to
	private static final String SUBMIT_URL = SystemConfiguration.getString("ROOTURL") + "GGReceiptServlet";

	// Methods for creating CoverSheet object
	private void initWriter() throws ProcessingException { 
	    writer_ = new XFDReaderWriter();
		((XFDReader)writer_).initializePEAPI();
	}
	
	private void initWriter(InputStream in) throws ProcessingException {
		initWriter();
		((XFDReader)(writer_)).loadData(in, 171016);	
    }
	
	/** Initialize an empty CoverSheet object
	 * @throws ProcessingException on Error, for example if can't create PE coversheet from scratch based on Cached Cover Sheet
	 */
	public CoverSheet() throws ProcessingException {
		// initWriter creates the writer and calls initializePEAPI before the cached empty cover
		// sheet is set on it.
		initWriter();
		
		// Obtain empty Cover Sheet from Cache
        ((XFDReader)writer_).setTheForm( CoverSheetCache.getCoverSheet());	
	}
	
	/** Wraps an existing reader/writer.
	 */
	public CoverSheet(XFDReaderWriter writer) {
	    // The wrapped writer is not copied. destroy() or finalization of this CoverSheet releases
	    // its native objects, so the caller must stop using it after that.
	    writer_ = writer;
	}

    /** Load an existing CoverSheet from the provide InputStream.
     */
    public CoverSheet(InputStream is) throws ProcessingException {
      initWriter(is);
    }
    
    /** Load an existing CoverSheet from the provide byte array.
     */
    public CoverSheet(byte[] data) throws ProcessingException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        initWriter(bais);
    }
    
    /** Deallocate PEWriter's PE Native Objects.
     */
    public void destroy() {
        // Calling destroy() again does nothing, because writer_ is set to null below. After that,
        // every field method throws NullPointerException.
        if (writer_ == null) { return; }
        try {
            ((XFDReader)writer_).destroy();
        } catch (ProcessingException e) {
            _log.warn("While Destroying CoverSheet's PE Writer Caught ProcessingException: " + e.getLocalizedMessage(), e);
        }
        writer_ = null;
    }
    
    /** Ensure we deallocate any native resources in PE.
     */
    protected void finalize() throws Throwable {    
       // This is a backstop for callers that never call destroy(). Finalization is not guaranteed
       // to run, so destroy() should still be called explicitly.
       if (writer_ != null) { destroy(); }
    }
	
	// CoverPage Manipulation Methods
	
	/** Set field on PE Coversheet for ParentForm.
	 * 
	 * @throws ProcessingException if unable to write 
	 */
	public void setParentFormName(String parentFormName)throws ProcessingException {
	    writer_.putLiteral(PARENT_FORMNAME_FIELD,parentFormName);
	}

	/** Set field on PE Coversheet for AgencyName.
	 * 
	 * @throws ProcessingException if unable to write 
	 */
	public void setAgencyName(String agencyName) throws ProcessingException {
	    writer_.putLiteral(AGENCYNAME_FIELD,agencyName);
	}

	/** Set field on PE Coversheet for CFDANumber.
	 * 
	 * @throws ProcessingException if unable to write 
	 */
	public void setCFDANumber(String CFDANumber) throws ProcessingException {
	    writer_.putLiteral(CFDANUMBER_FIELD,CFDANumber);
	}
	
	/** Set field on PE Coversheet for CFDATitle.
	 * 
	 * @throws ProcessingException if unable to write 
	 */
	public void setCFDATitle(String CFDATitle) throws ProcessingException {
	    writer_.putLiteral(CFDATITLE_FIELD,CFDATitle);
	}

	/** Set field on PE Coversheet for OpportunityID.
	 * 
	 * @throws ProcessingException if unable to write 
	 */	
	public void setOpportunityID(String OpportunityID) throws ProcessingException {
	    writer_.putLiteral(OPPORTUNITYID_FIELD,OpportunityID);
	}

	/** Set field on PE Coversheet for OpportunityTitle.
	 * 
	 * @throws ProcessingException if unable to write 
	 */	
	public void setOpportunityTitle(String OpportunityTitle) throws ProcessingException {
	    writer_.putLiteral(OPPORTUNITYTITLE_FIELD,OpportunityTitle);
	}

	/** Set field on PE Coversheet for CompetitionID.
	 * 
	 * @throws ProcessingException if unable to write 
	 */	
	public void setCompetitionID(String CompetitionID) throws ProcessingException {
	    writer_.putLiteral(COMPETITIONID_FIELD,CompetitionID);
	}

	/** Set field on PE Coversheet for OpeningDate.
	 * 
	 * @param OpeningDate, using FORMDATEFORMAT date format. 
	 * @throws ProcessingException if unable to write 
	 */	
	public void setOpeningDate(String OpeningDate) throws ProcessingException {
        writer_.putLiteral(OPENINGDATE_FIELD,OpeningDate);
	}
	
	/** Set field on PE Coversheet for OpeningDate, formatted with FORMDATEFORMAT.
	 * 
	 * @throws ProcessingException if unable to write 
	 */	
	public void setOpeningDate(Date OpeningDate) throws ProcessingException {
		setOpeningDate(DateConversion.convertByName(OpeningDate,"FORMDATEFORMAT"));
	}


	/** Set field on PE Coversheet for ClosingDate.
	 * 
	 * @param ClosingDate, using FORMDATEFORMAT date format. 
	 * @throws ProcessingException if unable to write 
	 */		
	public void setClosingDate(String ClosingDate) throws ProcessingException { 
	    writer_.putLiteral(CLOSINGDATE_FIELD,ClosingDate);
	}
	
	/** Set field on PE Coversheet for ClosingDate, formatted with FORMDATEFORMAT.
	 * 
	 * @throws ProcessingException if unable to write 
	 */		
	public void setClosingDate(Date ClosingDate) throws ProcessingException {
		setClosingDate(DateConversion.convertByName(ClosingDate,"FORMDATEFORMAT"));
	}

	/** Set field on PE Coversheet for AgencyID.
	 * 
	 * @throws ProcessingException if unable to write 
	 */			
	public void setAgencyID(String AgencyID) throws ProcessingException {
	    writer_.putLiteral(AGENCYID_FIELD,AgencyID);
	}

	/** Set field on PE Coversheet for AgencyContactInfo.
	 * 
	 * @throws ProcessingException if unable to write 
	 */				
	public void setAgencyContactInfo(String AgencyContactInfo) throws ProcessingException {
	    writer_.putLiteral(AGENCYCONTACTINFO_FIELD,AgencyContactInfo);
	}

    /** Set field on PE Coversheet for ApplicationID.
	 * 
	 * @throws ProcessingException if unable to write 
	 */				
	public void setApplicationID(String ApplicationID) throws ProcessingException {
	    writer_.putLiteral(APPLICATIONID_FIELD,ApplicationID);
	}
	
	/**
	 * Set the value of IndividualApplicant Checkbox
	 * @throws ProcessingException
	 */
	public void setIndividualApplicant(boolean indvApplicant) throws ProcessingException {
		// The checkbox holds "on" or "off", and isIndividualApplicant accepts only these two
		// values.
		String val = (indvApplicant ? "on": "off");
		writer_.putLiteral(CoverSheet.INDV_APPLICANT_CHECK, val);
	}

    // CoverSheet Post-Submission Update Methods
	
	/** Get field from PE Coversheet for ParentForm.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getParentFormName(String ParentFormName) throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(PARENT_FORMNAME_FIELD + ".value");
	}
	
	/** Get field from PE Coversheet for AgencyName.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getAgencyName() throws ProcessingException {
	    // Reads name the value node explicitly with ".value", while the setters pass the bare cell
	    // name to putLiteral.
	    return ((XFDReader)writer_).getNodeValue(AGENCYNAME_FIELD + ".value");			
	}
	
	/** Get field from PE Coversheet for CFDANumber.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getCFDANumber() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(CFDANUMBER_FIELD + ".value");			
	}
	
	/** Get field from PE Coversheet for CFDATitle.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getCFDATitle() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(CFDATITLE_FIELD + ".value");			
	}

	/** Get field from PE Coversheet for OpportunityID.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getOpportunityID() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(OPPORTUNITYID_FIELD + ".value");			
	}
	
	/** Get field from PE Coversheet for OpportunityTitle.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getOpportunityTitle() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(OPPORTUNITYTITLE_FIELD + ".value");			
	}

	/** Get field from PE Coversheet for CompetitionID.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getCompetitionID() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(COMPETITIONID_FIELD + ".value");						
	}
	
	/** Get field from PE Coversheet for OpeningDate as a String (not a Date).
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getOpeningDateStr() throws ProcessingException {
		return ((XFDReader)writer_).getNodeValue(OPENINGDATE_FIELD + ".value");					
	}

	/** Get field from PE Coversheet for OpeningDate, converted to a Date object.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public Date getOpeningDate() throws ProcessingException {
		// The format name comes first when parsing a string and second when formatting a Date, as
		// in setOpeningDate(Date).
		return DateConversion.convertByName("FORMDATEFORMAT", getOpeningDateStr());
	}
	
	/** Get field from PE Coversheet for ClosingDate as a String (not a Date).
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getClosingDateStr() throws ProcessingException {
		return ((XFDReader)writer_).getNodeValue(CLOSINGDATE_FIELD + ".value");					
	}

	/** Get field from PE Coversheet for ClosingDate, converted to a Date object.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public Date getClosingDate () throws ProcessingException {
		return DateConversion.convertByName("FORMDATEFORMAT", getClosingDateStr());
	}

	/** Get field from PE Coversheet for AgencyID.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public String getAgencyID() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(AGENCYID_FIELD + ".value");
	}

	/** Read field from PE Coversheet for AgencyContactInfo; the value is not returned.
	 * 
	 * @throws ProcessingException if unable to read 
	 */	
	public void getAgencyContactInfo(String AgencyContactInfo) throws ProcessingException {
	    ((XFDReader)writer_).getNodeValue(AGENCYCONTACTINFO_FIELD + ".value");
	}	
	
	public String getApplicationID() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(APPLICATIONID_FIELD + ".value");
	}

	/** Reads the IndividualApplicant Checkbox; values other than "on" or "off" are an error.
	 */
	public boolean isIndividualApplicant() throws ProcessingException {

		// Any other value, including null, throws rather than defaulting to false.
		String v = ((XFDReader)writer_).getNodeValue(INDV_APPLICANT_CHECK + ".value");
		if ("on".equals(v)) return true;
		if ("off".equals(v)) return false;
		throw new ProcessingException("Unrecognized value for IndividualApplicant Checkbox (" + INDV_APPLICANT_CHECK + "): \"" + v + "\"");
	}

	
	public String getSubmissionTitle() throws ProcessingException {
	    return ((XFDReader)writer_).getNodeValue(SUBMISSIONTITLE_FIELD + ".value");					
	}

	
	// Optional and Mandatory Form Methods
	
	/** Set Optional Forms available, both in List of Ids field 
	 * and as repeating list (OPTIONAL_AVAILABLE_GROUP) on PE CoverSheet.
	 * 
	 * @throws ProcessingException
	 */
	public void setOptionalForms(List optionalForms) throws ProcessingException {
		// Unlike the mandatory forms, no count field is written for optional forms.
		setupFormsCells(optionalForms, COVERPAGE_NAME, OPTIONAL_AVAILABLE_GROUP);
		
		// Set Value
		writer_.putLiteral(OPTIONALFORMIDLIST_LOCATION,formIdListtoString(optionalForms));			
	}

    /** Get a List of FormIds for the optional forms from the PE CoverSheet.
     * 
     * @throws ProcessingException
     */
	public List  getOptionalFormIds() throws ProcessingException {
		return formIdStringtoList(((XFDReader)writer_).getNodeValue(OPTIONALFORMIDLIST_LOCATION + ".value"));
	}

	
	/** Set Mandatory Forms available, both in Count and List of Ids field 
	 * and as repeating list (MANDATORY_AVAILABLE_GROUP) on PE CoverSheet.
	 * 
	 * @throws ProcessingException
	 */
	public void setMandatoryForms(List mandatoryForms) throws ProcessingException {
		// set Cover Sheet Formnames
		setupFormsCells(mandatoryForms, COVERPAGE_NAME, MANDATORY_AVAILABLE_GROUP);
		
		// Set Values
		writer_.putLiteral(MANDATORYCOUNT_LOCATION ,mandatoryForms.size() + "");
		// MandatoryCount is the list size, so it matches the number of entries written here,
		// including any with null ids.
		writer_.putLiteral(MANDATORYFORMIDLIST_LOCATION,formIdListtoString(mandatoryForms));
	}
	
    /** Get a List of FormIds for the Mandatory forms from the PE CoverSheet.
     * 
     * @throws ProcessingException
     */
	public List getMandatoryFormIds() throws ProcessingException {
	    return formIdStringtoList(((XFDReader)writer_).getNodeValue(MANDATORYFORMIDLIST_LOCATION + ".value"));	 
	}

 /**
* addFormIdsInGroupToFormBeanList: Used only by getSubmittedFormList
 * Iterates over the list of FormIds while looking for them as members of the indicated list 
 * in the PE CoverSheet. This is used to avoid the case where a "blank" apears on the cover 
 * sheet. This can occur when the PureEdge Coversheet has been filled out, but two form cells
 * have been moved between the Mandatory and Optional Groups, typically by cut-n-paste.
* 
* @param formIds List of FormIds (Long Objects) to retrieve FormBeans for
* @param groupName Full name of the group cell, e.g. "SubmissionDef.MandatoryCurrent_GROUP"
* @param formBeans List to which the FormBeans of the submitted forms are added
* @throws ProcessingException on Failure
  */
private void addFormIdsInGroupToFormBeanList(List formIds, String groupName,
		List formBeans) throws ProcessingException {
	FormBean tempFormBean = null;
	FormNodeP formCell = null;
			
	// formIds must hold Long objects. Each id costs one database lookup, and its cell is found
	// under the same "SubmissionDef.<formname>" name that createFormCell gives it.
	for (Iterator i = formIds.iterator(); i.hasNext();) {
		Long formId = (Long)i.next();
	
		// Pull FormBean from database to get cell name
		tempFormBean = FormBean.queryForFormId(formId);
		
		// Pull CoverSheet Cell to which the FormCell connects
		formCell = ((XFDReader)writer_).getCellGroup(COVERPAGE_NAME + "." + tempFormBean.getFormname());
		try {
			// A form whose cell sits in another group is logged and left out, not treated as an
			// error. Only a PureEdge failure while reading the group aborts the whole list.
			if (groupName.equals(formCell.getLiteral())) {
				formBeans.add(tempFormBean);
				} else {
				_log.warn("On the PE Coversheet, " + COVERPAGE_NAME + " we searched for Formid=" + formId + " corresponding to cell " + COVERPAGE_NAME + "." + tempFormBean.getFormname() + " in the " + groupName + " group, but instead appears in the " + formCell.getLiteral() + " group");
				}
			} catch (UWIException e) {
				_log.error("UWIException " + e + " while checking group of formid=" + formId + " Cell=" + tempFormBean.getFormname(), e);
				throw new ProcessingException("UWIException " + e + " while checking group of formid=" + formId + " Cell=" + tempFormBean.getFormname());
			}
		}
	}	
	
	
	/**
	 * Method to retrieve the list of submitted forms from Coversheet.	 
	 * The FormBeans of the Mandatory and Optional forms still in their 
	 * current groups are returned.
	 * 
	 * @throws ProcessingException
	 */
	public List getSubmittedFormList() throws ProcessingException {
		_log.debug("Starting to Retrieve list of submitted forms from PE Coversheet.");
		
		// ArrayList that will hold the FormBeans from the reconciled list 
		List currentForms = new ArrayList();

		// Obtain List of Mandatory Forms
		List mandatoryFormIds = getMandatoryFormIds();
		_log.debug(mandatoryFormIds + " mandatory form id's listed on PE Coversheet");

		// Obtain List of Optional Forms
		List optionalFormIds = getOptionalFormIds();
		_log.debug(optionalFormIds + " optional form id's listed on PE Coversheet");

		// Retrieve the Mandatory and Optional Forms
		addFormIdsInGroupToFormBeanList(mandatoryFormIds, COVERPAGE_NAME + ".MandatoryCurrent_GROUP", currentForms);
		addFormIdsInGroupToFormBeanList(optionalFormIds, COVERPAGE_NAME + ".OptionalCurrent_GROUP", currentForms);
		
		_log.debug("Retrieved list of " + currentForms.size() + "submitted forms from PE Coversheet");
		return currentForms;
	}

	/**
	 * Takes in all the required data needed to populate the new copy of the SubmissionDef Coverpage
	 * 
	 * @param optionalForms
	 * @param mandatoryForms
	 * @throws ProcessingException
	 */
	public void populate(String agencyName, String CFDANumber, String CFDATitle,
			String OpportunityID, String OpportunityTitle, String CompetitionID,
			String OpeningDate, String ClosingDate, String AgencyID,
			String AgencyContactInfo, List optionalForms, List mandatoryForms) 
			throws ProcessingException {

		setAgencyName(agencyName);
		setCFDANumber(CFDANumber);
		setCFDATitle(CFDATitle);
		setOpportunityID(OpportunityID);
		setOpportunityTitle(OpportunityTitle);
		setCompetitionID(CompetitionID);
		setOpeningDate(OpeningDate);
		setClosingDate(ClosingDate);
		setAgencyID(AgencyID);
		setAgencyContactInfo(AgencyContactInfo);			
		setOptionalForms(optionalForms);			
		setMandatoryForms(mandatoryForms);
		
		// Add URL to Submit To
		writer_.putOptionLiteral("global.global.opt_LinkURL", SUBMIT_URL);
	}
	
	public void populate(String agencyName, String CFDANumber, String CFDATitle,
			String OpportunityID, String OpportunityTitle, String CompetitionID,
			String OpeningDate, String ClosingDate, String AgencyID,
			String AgencyContactInfo, String ApplicationID, List optionalForms, List mandatoryForms) 
			throws ProcessingException {

		setAgencyName(agencyName);
		setCFDANumber(CFDANumber);
		setCFDATitle(CFDATitle);
		setOpportunityID(OpportunityID);
		setOpportunityTitle(OpportunityTitle);
		setCompetitionID(CompetitionID);
		setOpeningDate(OpeningDate);
		setClosingDate(ClosingDate);
		setAgencyID(AgencyID);
		setAgencyContactInfo(AgencyContactInfo);			
		setApplicationID(ApplicationID);
		setOptionalForms(optionalForms);			
		setMandatoryForms(mandatoryForms);
		
		// Add URL to Submit To
		writer_.putOptionLiteral("global.global.opt_LinkURL", SUBMIT_URL);
	}

	/** Create a comma-separated list of the provide formIds (list can consist of only FormId (Long) objects or FormBean objects)
	 * suitable for placing as a literal value on the SubmissionDef Coversheet 
	 */
	public static String formIdListtoString(List formIds) {
		// Elements must be Long or FormBean, and anything else throws ClassCastException. [12L, a
		// FormBean with id 7] gives "12, 7", and an empty list gives "". A null id still gets its
		// separator, so [1, null, 3] gives "1, , 3", which formIdStringtoList reads back as [1,
		// 3].
		StringBuffer sb = new StringBuffer();
		boolean firstIteration = true;	
		
		for (Iterator i = formIds.iterator(); i.hasNext();) {
			Object o = i.next();
			Long formId;
			if (o instanceof Long)
			    formId = (Long)o;
			else
			    formId = ((FormBean)o).getFormid();
			if (firstIteration == false) sb.append(", ");
			if (firstIteration == true) firstIteration = false;
			if (formId!=null) sb.append(formId);
		}
		return sb.toString();
	}
	

	/** Parse a comma separated list of formIds in string form into a List of Long.
	 */	
	public static List formIdStringtoList(String formIdString) {
		// Entries must be separated by exactly ", ", as formIdListtoString writes them. "12, 7"
		// gives [12, 7], but "12,7" is a single entry that fails to decode and is dropped.
		// Long.decode also reads "0x1F" as 31 and treats a leading zero as octal, so "010" becomes
		// 8. Null or "" yields an empty list.
		ArrayList formIdList = new ArrayList();
		String longString = null;
		
		if (formIdString == null || "".equals(formIdString)) return formIdList;
		
		int beginIndex = 0;
		int commaIndex = 0;
		
		// commaIndex starts at 0, so the loop always runs at least once. It ends after the last
		// segment, the one with no ", " after it.
		while (commaIndex!=-1) {
			commaIndex = formIdString.indexOf(", ",beginIndex);
			if (commaIndex==-1) {
				longString = formIdString.substring(beginIndex);
			} else { 
				longString = formIdString.substring(beginIndex,commaIndex);
				// Adding 2 skips both the comma and the space of the separator.
				beginIndex=commaIndex + 2;
			}
			// A bad entry is logged and skipped rather than thrown, so the list can come back
			// shorter than the string; "12, , 7" gives [12, 7].
			try {
				formIdList.add(Long.decode(longString));
			} 
			catch (NumberFormatException e) {
				_log.error("NumberFormatException " + e + " while decoding \"" + longString + "\" from \"" + formIdString + "\"", e);
				e.printStackTrace();
			}
		}
		
		return formIdList;
	}

	/**
	 * Method to create the forms cells in the coversheet,
	 * one per form (FormId or FormBean), in the given group cell.
	 * @param forms
	 * @throws ProcessingException
	 */
	private void setupFormsCells(List forms, String PEFormname, String groupCellName) throws ProcessingException {
		FormBean thisForm;
		
		// Each Long element costs one database lookup.
		for (Iterator i = forms.iterator(); i.hasNext();) {
		    Object o = i.next();
		    if (o instanceof Long)
		        thisForm = FormBean.queryForFormId((Long)o);
		    else
		        thisForm = (FormBean)o;
			createFormCell(thisForm, PEFormname, groupCellName);
		}
	}

	/**
	 * Method to create a form cell in the coversheet
	 * and fill in its value, label, parentCell and pageID.
	 * @param thisForm
	 * @throws ProcessingException
	 */
	private void createFormCell(FormBean thisForm, String PEFormname, String groupCellName) throws ProcessingException {

		// The cell is named after the form and placed in groupCellName. For a form named Abc on
		// SubmissionDef, value is "Abc", parentCell is "SubmissionDef.Abc" and pageID is
		// "#Abc.global". UWIException is rethrown as ProcessingException, so callers see only the
		// one checked type.
		FormNodeP cell = writer_.createCell(PEFormname, thisForm.getFormname(), groupCellName);
		
		// Load attributes into the cell
		try {
			cell.setLiteralByRef("value", 0, thisForm.getFormname());
			cell.setLiteralByRef("label", 0, thisForm.getDescription());
			cell.setLiteralByRef("parentCell", 0, PEFormname + "." + thisForm.getFormname());
			cell.setLiteralByRef("pageID", 0, "#" + thisForm.getFormname() + ".global");
		} catch (UWIException e) {
		    _log.error("UWIException \"" + e.getLocalizedMessage() + "\" caught while setting up cell for " + thisForm.getFormname(), e);
		    throw new ProcessingException("UWIException \"" + e.getLocalizedMessage() + "\" caught while setting up cell for " + thisForm.getFormname());
		}
	}
	
	/**
	 * mandatoryForms must not be empty, because its first entry, Long or FormBean, becomes the
	 * parent form; an empty list throws IndexOutOfBoundsException. A null CFDA number, CFDA title
	 * or competition id is written as "". A null application id throws NullPointerException in
	 * getApplicationid().toString().
	 */
	public void populate(OpportunityBean opportBean, List optionalForms, List mandatoryForms) throws ProcessingException {
		setAgencyName(opportBean.getOwningagency_Name());
		setCFDANumber((opportBean.getApp_cfdanumber()==null) ? "" : opportBean.getApp_cfdanumber());
		setCFDATitle((opportBean.getProgramtitle()==null) ? "" : opportBean.getProgramtitle());
		setOpportunityID(opportBean.getOppnumber());
		setOpportunityTitle(opportBean.getOpptitle());
		setCompetitionID(opportBean.getCompetitionid()==null ? new String() :opportBean.getCompetitionid());
		setOpeningDate(DateConversion.convertByName("DBDATEFORMAT",(opportBean.getOpening_date())));
		setClosingDate(DateConversion.convertByName("DBDATEFORMAT",(opportBean.getClosing_date())));
		setAgencyID(opportBean.getOwningagency());
		setAgencyContactInfo(opportBean.getContactinfo());
		setApplicationID(opportBean.getApplicationid().toString());
		
		// Parent form name
		Object o = mandatoryForms.get(0); // Find form name from Formlist
		FormBean parentFormBean;
		if (o instanceof Long)
		    parentFormBean = FormBean.queryForFormId((Long)o);
		else
		    parentFormBean = (FormBean)o;
		setParentFormName(parentFormBean.getFormname());
		
		setOptionalForms(optionalForms);			
		setMandatoryForms(mandatoryForms);

        try {
    		// Handle Individual vs Organizational Applicant
		    if (opportBean.isOpenToIndividuals() == true) {
		        FormNodeP theForm = ((XFDReader)writer_).getTheForm();
		        if (opportBean.isOpenToOrganizations() == false) {
		            setIndividualApplicant(true);
		        }
		        else {
		            // These write straight to the form node rather than through writer_, which is
		            // why UWIException has to be caught here.
		            theForm.setLiteralByRef(CoverSheet.INDV_APPLICANT_CHECK + ".visible", 0, "on");
		            theForm.setLiteralByRef(CoverSheet.INDV_APPLICANT_LABEL + ".visible", 0, "on");		            
		        }
	        }
        }
        catch (UWIException ue) {
            _log.fatal("While attempting to set CoverSheet fields for Individual vs Organizational applicants Caught UWIException:" + ue, ue);
            throw new ProcessingException("Error Individual/Organization user CoverSheet setup: " + ue);
        }
        
        // Force a default DUNS if one is configured
        if ((INDV_Default_DUNS_Value != null) && (!"".equals(INDV_Default_DUNS_Value))) {
            writer_.putLiteral(CoverSheet.INDV_DEFAULT_DUNS_FIELD, INDV_Default_DUNS_Value);
        }
        
		// Add URL to Submit To
		writer_.putOptionLiteral("global.global.opt_LinkURL", SUBMIT_URL);		
	}

	public void populate(OpportunityBean opportBean) throws ProcessingException {
	    // The false query is passed as the optional list and the true query as the mandatory list,
	    // matching the parameter order of the three-argument populate.
	    populate(opportBean, 
	            FormBean.queryForFormListByApplicationId(opportBean.getApplicationid(), false), 
	            FormBean.queryForFormListByApplicationId(opportBean.getApplicationid(), true)
	            );
	}
	

	/**
	 * Returns the live writer, not a copy; it becomes null after destroy().
	 */
	public XFDReaderWriter getReaderWriter() {
	    return writer_;
	}
	
	/** Write XFD in memory representation.
	 * 
	 * @return byte array representation of XFD
	 * @throws ProcessingException if save fails
	 */
	public byte[] getBytes() throws ProcessingException {
	    // Saves the whole form as it now stands. Calling this after destroy() throws
	    // NullPointerException.
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    ((XFDReader)writer_).saveForm(baos);
	    return baos.toByteArray();
	}
}
