/*
 * Looks up funding opportunities by CFDA number, opportunity number and competition ID, or by
 * database ID, and turns their rows into download beans, instruction payloads, XFDL application
 * package bytes or OpportunityData form descriptions. Every method reaches the database through
 * the DAOFactory fetched in the constructor. Agency display names come from a groups row keyed by
 * the configured grouping tag and the agency code. Package assembly gets the opportunity info and
 * cover sheet bytes from OpportunityManager, mandatory and optional form IDs from a list lookup,
 * and each form's dialect from FormsPipelineManager. isAvailableOn works on a bean already filled
 * by these lookups.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.CFDAProgram;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL22ApplicationPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL22CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL23ApplicationPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL23CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDLApplicationPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.FormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.Helper;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.LabelValueBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OppDownloadFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.ListLookupDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TGroupsDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TInstructions;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Manager to search for a Funding Opportunity & return the available instructions & application package.
 */
public class OppDownloadManager {
	//Private Logger object
	private static Logger _log = Logger.getLogger(OppDownloadManager.class);
	//Setup appropriate DAO Factory
	DAOFactory daoFactory = null;

	/**
	 * Public root URL, instructions path & package path read from the system configuration
	 */
	private static String appURL = SystemConfiguration.getString("PUBLICROOTURL");
	/**
	 * These values are read once, when the class is loaded, so later changes to the configuration
	 * are not seen by these fields.
	 */
	private static String oppInstructionsPath = SystemConfiguration.getString("OPPINSTRUCTIONSPATH");
	private static String oppPackagePath = SystemConfiguration.getString("OPPPACKAGEPATH");

	/**
	 * The factory is fetched once per manager and shared by every method of this instance, so a
	 * manager built before the factory is ready keeps whatever this call returned.
	 */
	public OppDownloadManager() {
		daoFactory = DAOFactory.getDAOFactory();
	}

	/**
	 * Returns a List of OppDownloadFormBean for all opportunities matching the given keys.
	 * <p>
	 * @param cfdaNumber
	 * @param oppNumber
	 * @param competitionId
	 * @return java.util.List of <code>OppDownloadFormBean</code> object  
	 */
	public List getFilteredOpportunityList(String cfdaNumber, String oppNumber, String competitionId) {

		List filteredOppList = new ArrayList();
		OppDownloadFormBean opportunity = null;

		// Each returned row becomes one bean, in the order the DAO gives them. A null result falls
		// through to the else branch and yields an empty list, never null.
		List tOpportunityList = daoFactory.getTOpportunityDAO().getTOpportunityByKeys(cfdaNumber, oppNumber, competitionId);

		if(tOpportunityList != null){
			for(int i=0;i<tOpportunityList.size();i++)
			{
				TOpportunity currOpportunity = (TOpportunity)tOpportunityList.get(i);

				opportunity  = new OppDownloadFormBean();

				opportunity.setCfdaNumber(currOpportunity.getCfdaNumber());
				opportunity.setOppNumber(currOpportunity.getOppNumber());
				opportunity.setOppTitle(currOpportunity.getOppTitle());
				opportunity.setCompetitionId(currOpportunity.getCompetitionID());
				opportunity.setOpeningDate(currOpportunity.getOpeningDate());
				opportunity.setClosingDate(currOpportunity.getClosingDate());
				opportunity.setGracePeriod(currOpportunity.getGracePeriod());
				opportunity.setContactInfo(currOpportunity.getContactInfo());
				opportunity.setOpenToApplicantType(currOpportunity.getOpenToApplicantType());
				opportunity.setOpportunityId(currOpportunity.getOpportunityID());

				//Setting Owning Agency Name
				TGroupsDAO daoTGroups = daoFactory.getTGroupsDAO();
				// The tag is read from configuration once per row. With tag G and agency code A
				// the groups key is "G-A-description", and the row's value becomes the agency
				// name; the agency code itself is not copied into these beans.
				String groupingTag = SystemConfiguration.getString("GROUPINGTAG");
				opportunity.setOwningAgencyName(daoTGroups.getTGroupsById(groupingTag+"-"+currOpportunity.getOwningAgency()+"-description", false).getValue());

				filteredOppList.add(opportunity);
			}
			return filteredOppList;
		}else{
			return filteredOppList;
		}
	}




	/**
	 * Method used to building Instructions related data
	 */
	public OppDownloadFormBean getInstructions(String cfdaNumber, String oppNumber, String competitionId) {
		OppDownloadFormBean oppDownloadFormBean = new  OppDownloadFormBean();

		//fetch the actual opportunity ID

		TOpportunityInfo tOpportunityInfo = daoFactory.getTOpportunityInfoDAO().getUniqueTOpportunityInfoByKeys(cfdaNumber, oppNumber, competitionId);

		// An unknown opportunity gives the bean without instructions, as one without an
		// instructions row does (the caller answers 404 for both).
		if(tOpportunityInfo == null){
			return oppDownloadFormBean;
		}

		// Instructions share the opportunity's ID as their key.
		TInstructions tInstructions = daoFactory.getTInstructionsDAO().getTInstructionsById(tOpportunityInfo.getOpportunityID(), false) ;

		// Without an instructions row, the bean keeps its defaults for instructions, extension and
		// MIME type, which is what lets callers treat it like an unknown opportunity.
		if(tInstructions != null){			
			oppDownloadFormBean.setInstructions(tInstructions.getInstructions());
			oppDownloadFormBean.setExtension(tInstructions.getExtension());
			oppDownloadFormBean.setMimeType(tInstructions.getMimetype());

		}

		return oppDownloadFormBean;
	}

	/**
	 * Method used to building Instructions related data
	 */
	public OppDownloadFormBean getInstructions(OpportunityKey key) {
		// Unpacks the key into the three-string overload, so both forms share the same not-found
		// behaviour.
		return getInstructions(key.getCFDANumber(),key.getOpportunityNumber(),key.getCompetitionId());
	}


	/**
	 * Returns the Application Package in byte[] format.
	 * This is in support of downloading the application package
	 * Based on Opportunity Keys
	 * <p>
	 * @param cfdaNumber
	 * @param oppNumber
	 * @param competitionId
	 * @return byte[]
	 */
	public byte[] getApplicationPackage(String cfdaNumber, String oppNumber, String competitionId) {
		// The OpportunityKey constructor takes the opportunity number first and then the CFDA
		// number, which is not the order of this method's parameters.
		OpportunityKey key = new OpportunityKey(oppNumber, cfdaNumber, competitionId);

		byte[] packageBinaryData = null;
		// Any failure, checked or unchecked, is logged with its stack trace and rethrown
		// unchecked. The new exception carries only the message text, so callers of this overload
		// need no throws clause.
		try {
			packageBinaryData = getApplicationPackage(key);
		} catch (Exception e) {
			_log.error("Error encountered during getApplicaitonPackage", e);
			throw new RuntimeException("Error encountered during getApplicaitonPackage " + e.getLocalizedMessage());
		}
		return packageBinaryData;    
	}




	/**
	 * Builds up an application package and returns the XFDL data bytes.
	 * <p>
	 * @param key an <code>OpportunityKey</code> object
	 * @return the binary data of the application package for this opportunity
	 * @throws InFlowSuiteException
	 */
	public byte[] getApplicationPackage(OpportunityKey key) throws InFlowSuiteException {
		if(_log.isDebugEnabled()){
			_log.debug("Constructing the package for : " + key);
		}

		TFormDAO daoTForm = daoFactory.getTFormDAO();
		OpportunityManager opportunityManager = new OpportunityManager();
		XFDLApplicationPackage applicationPackage = null;
		OpportunityInfo info = null;
		info = opportunityManager.getOpportunityInfo(key);
		// Cover sheet bytes are fetched by the opportunity's database ID, which the info lookup
		// above supplies.
		byte [] binaryData = opportunityManager.getOppBinaryCover(info.getOpportunityId());
		/*** MANDATORY FORM LIST QUERY ***/
		ListLookupDAO daoListLookup = daoFactory.getListLookupDAO();
		TForm tForm;
		FormVersion fv;
		Agency agency;
		LabelValueBean lvb;

		// The lookup takes the opportunity ID as text and returns label-value pairs whose value is
		// a form ID. new Long throws NumberFormatException if a value is not numeric.
		List mandatoryFormLookupList = daoListLookup.lookup("OpportunityFormListQuery", "M", (info.getOpportunityId()+""));
		List  mandatoryForms = new ArrayList();
		FormsPipelineManager fpm = new FormsPipelineManager();
		for (Iterator iter = mandatoryFormLookupList.iterator(); iter.hasNext();) {
			lvb = (LabelValueBean) iter.next();
			tForm = daoTForm.getTFormById(new Long(lvb.getValue()), false);
			fv = new FormVersion(tForm.getFormName(), tForm.getVersion());
			fv.setDescription(tForm.getDescription());
			fv.setFormId(tForm.getFormID());
			agency = new Agency();
			agency.setName(tForm.getOwningAgency());
			fv.setOwningAgency(agency);
			// Each form is replaced by its version in the opportunity's dialect before it joins
			// the package, and the lookup order is kept.
			mandatoryForms.add(fpm.getPublicationDialect(fv, info.getDialect()));
		}
		// Optional forms go through the same steps as the mandatory ones, selected with "O"
		// instead of "M".
		List optionalFormLookupList = daoListLookup.lookup("OpportunityFormListQuery", "O", (info.getOpportunityId()+""));
		_log.info("Getting 22 Forms for Dialect " + key);
		List optionalForms = new ArrayList();
		for (Iterator iter = optionalFormLookupList.iterator(); iter.hasNext();) {
			lvb = (LabelValueBean) iter.next();
			tForm = daoTForm.getTFormById(new Long(lvb.getValue()), false);
			fv = new FormVersion(tForm.getFormName(), tForm.getVersion());
			fv.setDescription(tForm.getDescription());
			fv.setFormId(tForm.getFormID());
			agency = new Agency();
			agency.setName(tForm.getOwningAgency());
			fv.setOwningAgency(agency);
			optionalForms.add(fpm.getPublicationDialect(fv, info.getDialect()));
		}

		FormsManager manager = new FormsManager();
		FormsPackage fp = new FormsPackage();
		fp.setDialect(info.getDialect());
		// The form family also comes from OpportunityManager by opportunity ID; the package takes
		// its dialect from the info record, the same dialect used to map each form.
		fp.setFormFamily(opportunityManager.getOppFormFamily(info.getOpportunityId()));
		fp.setMandatoryForms(mandatoryForms);
		fp.setOptionalForms(optionalForms);
		try {

			// The dialect picks both the cover sheet class and the package class, so the cover
			// bytes are read in the same dialect as the forms. The dialect constants are compared
			// with ==.
			if(info.getDialect() == Dialect.XFDL22_DIALECT) {
				applicationPackage = new XFDL22ApplicationPackage(new XFDL22CoverSheet(binaryData), fp);
			} else if (info.getDialect() == Dialect.XFDL23_DIALECT) {
				applicationPackage = new XFDL23ApplicationPackage(new XFDL23CoverSheet(binaryData), fp);
			}


		} catch (AppSysException e) {
			_log.error("Error encountered during package assemble : " + key, e);
			return null;
		}
		return applicationPackage.getBinaryData();
	}


	// method to get the Form Data Bean containing the data of a single opportunity
	public OppDownloadFormBean getOppDownloadInfo(Long opportunityId) {
		OppDownloadFormBean objOppDownloadFormBean = new  OppDownloadFormBean();

		// The row is loaded by its database ID. Unlike the filtered list, this bean keeps the raw
		// owning agency code as well as its display name.
		TOpportunity objTOpportunity = daoFactory.getTOpportunityDAO().getTOpportunityById(opportunityId,false);

		//setting all the field or getting all info for the TOpportunity
		objOppDownloadFormBean.setCfdaNumber(objTOpportunity.getCfdaNumber());
		objOppDownloadFormBean.setOppNumber(objTOpportunity.getOppNumber());
		objOppDownloadFormBean.setOppTitle(objTOpportunity.getOppTitle());
		objOppDownloadFormBean.setCompetitionId(objTOpportunity.getCompetitionID());
		objOppDownloadFormBean.setOpeningDate(objTOpportunity.getOpeningDate());
		objOppDownloadFormBean.setClosingDate(objTOpportunity.getClosingDate());
		objOppDownloadFormBean.setOwningAgency(objTOpportunity.getOwningAgency());
		objOppDownloadFormBean.setGracePeriod(objTOpportunity.getGracePeriod());
		objOppDownloadFormBean.setContactInfo(objTOpportunity.getContactInfo());
		objOppDownloadFormBean.setOpenToApplicantType(objTOpportunity.getOpenToApplicantType());
		objOppDownloadFormBean.setOpportunityId(opportunityId);

		// Instructions use the same ID as the opportunity, as in getInstructions, and all three
		// instruction fields come from this one row.
		TInstructions objTInstructions = daoFactory.getTInstructionsDAO().getTInstructionsById(opportunityId, false) ;
		objOppDownloadFormBean.setInstructions(objTInstructions.getInstructions());
		objOppDownloadFormBean.setExtension(objTInstructions.getExtension());
		objOppDownloadFormBean.setMimeType(objTInstructions.getMimetype());

		//Setting Owning Agency Name
		TGroupsDAO daoTGroups = daoFactory.getTGroupsDAO();
		String groupingTag = SystemConfiguration.getString("GROUPINGTAG");
		// The groups key has the same "tag-agency-description" shape as in
		// getFilteredOpportunityList.
		objOppDownloadFormBean.setOwningAgencyName(daoTGroups.getTGroupsById(groupingTag+"-"+objTOpportunity.getOwningAgency()+"-description", false).getValue());
		return objOppDownloadFormBean;
	}


	/**
	 * Comparison attempted to find if the closing date (plus grace period) of the given Opportunity
	 * has passed on the day of the given date
	 */
	public boolean isAvailableOn(OppDownloadFormBean objOppDownloadFormBean, Date date) {
		boolean isAvailOnOppBean = true;
		// The closing date is formatted as MM/dd/yyyy text only to test whether one is present; an
		// empty or null result skips the whole comparison.
		String closingDateString = Helper.DateToMmddyyyy("MM/dd/yyyy",objOppDownloadFormBean.getClosingDate());
		Long gracePeriod = objOppDownloadFormBean.getGracePeriod();	
		Date closingDate = null;
		// Formatting and parsing back through MM/dd/yyyy drops the time of day, so the target
		// becomes midnight of its day and the comparison is by whole days.
		Date targetDate = Helper.mmddyyyyToDate("MM/dd/yyyy", Helper.DateToMmddyyyy("MM/dd/yyyy", date));

		//*******Check the closing date is present*********
		if(closingDateString != null && !("").equals(closingDateString)) {
			// The closing date gets the same round trip, so a closing time later in the day does
			// not extend availability.
			closingDate = Helper.mmddyyyyToDate("MM/dd/yyyy", Helper.DateToMmddyyyy("MM/dd/yyyy",objOppDownloadFormBean.getClosingDate()));

			if ( gracePeriod != null ) {
				Calendar currDate = Calendar.getInstance();
				currDate.setTime(closingDate);
				// The grace period is counted in calendar days. If the closing day is D and the
				// grace period is 2, the last available day becomes D+2.
				currDate.add(Calendar.DATE, gracePeriod.intValue());
				closingDate = currDate.getTime();
			}
			// The test is inclusive: a target on the adjusted closing day still counts as
			// available, and only a later day returns false.
			if(targetDate.before(closingDate) || targetDate.equals(closingDate) ){
				isAvailOnOppBean = true;
			}else{
				isAvailOnOppBean = false;
			}
		}
		// When the closing date is absent the flag keeps its initial true, so such an opportunity
		// is always reported as available.
		return isAvailOnOppBean;
	}

	/**
	 * Returns a new, empty Opportunity Data object; the opportunity details are
	 * read into a bean that is not returned
	 * 
	 * @param opportunityId
	 */
	public OpportunityData getSchemaDownloadInfo(Long opportunityId) {

		OpportunityData opportunityData = new OpportunityData();

		OppDownloadFormBean objOppDownloadFormBean = new  OppDownloadFormBean();

		// The same three lookups as in getOppDownloadInfo run here, so a missing opportunity,
		// instructions row or agency description row fails here in the same way.
		TOpportunity objTOpportunity = daoFactory.getTOpportunityDAO().getTOpportunityById(opportunityId,false);

		//setting all the field or getting all info for the TOpportunity
		objOppDownloadFormBean.setCfdaNumber(objTOpportunity.getCfdaNumber());
		objOppDownloadFormBean.setOppNumber(objTOpportunity.getOppNumber());
		objOppDownloadFormBean.setOppTitle(objTOpportunity.getOppTitle());
		objOppDownloadFormBean.setCompetitionId(objTOpportunity.getCompetitionID());
		objOppDownloadFormBean.setOpeningDate(objTOpportunity.getOpeningDate());
		objOppDownloadFormBean.setClosingDate(objTOpportunity.getClosingDate());
		objOppDownloadFormBean.setOwningAgency(objTOpportunity.getOwningAgency());
		objOppDownloadFormBean.setGracePeriod(objTOpportunity.getGracePeriod());
		objOppDownloadFormBean.setContactInfo(objTOpportunity.getContactInfo());
		objOppDownloadFormBean.setOpenToApplicantType(objTOpportunity.getOpenToApplicantType());
		objOppDownloadFormBean.setOpportunityId(opportunityId);

		TInstructions objTInstructions = daoFactory.getTInstructionsDAO().getTInstructionsById(opportunityId, false) ;
		objOppDownloadFormBean.setInstructions(objTInstructions.getInstructions());
		objOppDownloadFormBean.setExtension(objTInstructions.getExtension());
		objOppDownloadFormBean.setMimeType(objTInstructions.getMimetype());

		//Setting Owning Agency Name
		TGroupsDAO daoTGroups = daoFactory.getTGroupsDAO();
		String groupingTag = SystemConfiguration.getString("GROUPINGTAG");
		objOppDownloadFormBean.setOwningAgencyName(daoTGroups.getTGroupsById(groupingTag+"-"+objTOpportunity.getOwningAgency()+"-description", false).getValue());

		return opportunityData;

	}
	
	/**
	 * Returns an OpportunityData object given an OpportunityKey
	 * 
	 * @param key the Opportunity key
	 * @return an OpportunityData object, or null when no opportunity has the key
	 */
	public OpportunityData getSchemaDownloadInfo(OpportunityKey key) {
		
		// The unique lookup matches all three parts of the key. A null result stops here, before
		// any form query runs.
		TOpportunity opportunity = daoFactory.getTOpportunityDAO().getUniqueTOpportunityByKeys(key.getCFDANumber(), key.getOpportunityNumber(), key.getCompetitionId());
		if (opportunity == null)
			return null;
		TFormDAO daoTForm = daoFactory.getTFormDAO();
		// These queries return TForm rows directly, not the ID lists used when building a package,
		// and the forms are not mapped to a dialect.
		List tForms = daoTForm.getOpportunityForms("M", opportunity.getOpportunityID());
		List optForms = daoTForm.getOpportunityForms("O", opportunity.getOpportunityID());
		FormVersion fv;
		List forms = new ArrayList();
		for (Iterator iter = tForms.iterator(); iter.hasNext();)
		{
			TForm tForm;
			tForm = (TForm) iter.next();
			// Mandatory forms here carry their XML root but no active flag; optional forms below
			// carry both.
			fv = new FormVersion(tForm.getFormName(), tForm.getVersion());
			fv.setDescription(tForm.getDescription());
			fv.setFormId(tForm.getFormID());
			fv.setXmlRoot(tForm.getXmlRoot());
			Agency agency = new Agency();
			agency.setName(tForm.getOwningAgency());
			fv.setOwningAgency(agency);
			forms.add(fv);
		}

		List optionalforms = new ArrayList();
		// A null optional list leaves optionalforms empty, so the package always gets a list for
		// both kinds.
		if (optForms != null)
		{
			for (Iterator iter = optForms.iterator(); iter.hasNext();)
			{
				TForm tForm;
				tForm = (TForm) iter.next();
				fv = new FormVersion(tForm.getFormName(), tForm.getVersion());
				fv.setDescription(tForm.getDescription());
				fv.setFormId(tForm.getFormID());
				fv.setActive(tForm.getActive());
				fv.setXmlRoot(tForm.getXmlRoot());
				Agency agency = new Agency();
				agency.setName(tForm.getOwningAgency());
				fv.setOwningAgency(agency);
				optionalforms.add(fv);
			}
		}
		FormsPackage fp = new FormsPackage();
		fp.setMandatoryForms(forms);
		fp.setOptionalForms(optionalforms);
		OpportunityData opportunityData = new OpportunityData();
		opportunityData.setFormsPackage(fp);
		// The CFDA number comes from the key, while the agency and program title come from the
		// stored row.
		CFDAProgram p = new CFDAProgram();
		p.setCFDANumber(key.getCFDANumber());
		p.setAgency(opportunity.getOwningAgency());
		p.setProgramTitle(opportunity.getProgramTitle());
		opportunityData.setCFDAProgram(p);
		// The opportunity number and competition ID are copied from the key rather than from the
		// row; they match because the row was found with these same values.
		opportunityData.setOpportunityNumber(key.getOpportunityNumber());
		opportunityData.setCompetitionId(key.getCompetitionId());
		opportunityData.setOpportunityTitle(opportunity.getOppTitle());
		opportunityData.setContactInfo(opportunity.getContactInfo());
		opportunityData.setClosing(opportunity.getClosingDate());
		opportunityData.setOpening(opportunity.getOpeningDate());
		opportunityData.setId(opportunity.getOpportunityID());
		// Retention period is filled from the grace period when the opportunity has one.
		if (opportunity.getGracePeriod() != null)
			opportunityData.setRetentionPeriod(opportunity.getGracePeriod().intValue());
	    return opportunityData;
	}


}
