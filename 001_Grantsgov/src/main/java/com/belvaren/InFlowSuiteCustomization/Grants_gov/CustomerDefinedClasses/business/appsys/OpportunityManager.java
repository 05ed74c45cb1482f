/*
 * Creates, updates, deletes and looks up grant opportunity records, along with the forms assigned
 * to each opportunity, its instructions and a generated cover sheet. addOpportunity and
 * updateOpportunity copy an OpportunityFormBean into a TOpportunity. They build the mandatory and
 * optional form lists from a template, or on an update without a template from the current
 * assignments. They render the cover sheet bytes through constructCoversheet, persist the
 * opportunity, and then rewrite its form rows and instructions. The lookup methods query by the
 * CFDA number, opportunity number and competition id triple and turn rows into OpportunityInfo
 * through TOpportunityToInfo. All persistence goes through DAOs handed out by DAOFactory.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.business.appsys;

import com.belvaren.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.belvaren.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamilyKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.forms.FormVersion;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.CFDAProgram;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityData;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL22CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.XFDL23CoverSheet;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.FormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.util.Helper;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.LabelValueBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpenToApplicantType;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OppListingType;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.OpportunityInfo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.TemplateFormBean;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo.YesOrNo;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.ObjectNotFoundException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.DAOFactory;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.ListLookupDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TCfdaDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TInstructionsDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.dao.application.TOpportunityFormDAO;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.family.TFamilyCover;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.forms.TForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TCfda;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TGroups;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TInstructions;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunity;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityForm;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityFormPK;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity.TOpportunityInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class OpportunityManager {
	private static Logger _log = Logger.getLogger(OpportunityManager.class);
	
	/**
	 * Filled once in the constructor and used by most methods; getTOpportunityDAO and getTFormDAO
	 * ask DAOFactory for a factory again on each call instead.
	 */
	private DAOFactory daoFactory = null;
	/**
	 * Read from system configuration once per instance and used as the prefix of group ids built
	 * as tag, "-", agency code, "-", suffix; with tag "G" and agency "ABC", getOpportunity looks
	 * up "G-ABC-description".
	 */
	private final String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
	
	public OpportunityManager() {
		daoFactory = DAOFactory.getDAOFactory();
	}
	
	/**
	 * Saves a new opportunity. The template selected in the bean supplies the family, the dialect
	 * and both form lists, and the lists are also written back into the bean. The cover sheet is
	 * built from the unsaved object, then the opportunity row, its form rows and its instructions
	 * row are written in that order, using the opportunity ID read after makePersistent.
	 */
	public void addOpportunity(OpportunityFormBean oppFormBean){
		TOpportunityDAO tOpportunityDao = daoFactory.getTOpportunityDAO();		
		TOpportunity tOpportunity = new TOpportunity();
		String cfdaNumber = oppFormBean.getCfdaNumber();
		// CFDA number, opportunity number and competition id are stored in upper case, an empty CFDA
		// number or competition id as NULL (the downloads look it up with IS NULL). Title and
		// contact info keep the case they were entered in.
		if(cfdaNumber != null){
			cfdaNumber = cfdaNumber.toUpperCase();
		}
		// Only an empty string becomes null here, after upper-casing; a null number stays null and
		// blanks made of spaces are kept as they are.
		tOpportunity.setCfdaNumber("".equals(cfdaNumber) ? null : cfdaNumber);
		String oppNumber = oppFormBean.getOppNumber();
		if(oppNumber != null){
			oppNumber = oppNumber.toUpperCase();
		}
		// Unlike the CFDA number and competition id, an empty opportunity number is stored as
		// given rather than as null.
		tOpportunity.setOppNumber(oppNumber);
		tOpportunity.setOppTitle(oppFormBean.getOppTitle());
		String competitionId = oppFormBean.getCompetitionId();
		if(competitionId != null){
			competitionId = competitionId.toUpperCase();
		}
		tOpportunity.setCompetitionID("".equals(competitionId) ? null : competitionId);
		tOpportunity.setOpeningDate(oppFormBean.getOpeningDate());
		tOpportunity.setClosingDate(oppFormBean.getClosingDate());
		tOpportunity.setContactInfo(oppFormBean.getContactInfo());
		TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO();
		TCfda tCfda = null;
		// The program title is copied only when a CFDA number is given, and the lookup result is
		// used directly, so the number must exist in the CFDA table; isCfdaNumberExisted lets
		// callers check this first.
		if(cfdaNumber != null && !"".equals(cfdaNumber)){
			tCfda = tCfdaDAO.getTCfdaById(cfdaNumber, false);
			tOpportunity.setProgramTitle(tCfda.getProgramTitle());
		}
		tOpportunity.setOwningAgency(oppFormBean.getOwningAgency());
		tOpportunity.setGracePeriod(oppFormBean.getGracePeriod());
		tOpportunity.setOpenToApplicantType(oppFormBean.getOpenToApplicantType());
		
		// The template decides every form assignment for a new opportunity, as well as its family
		// and dialect, which constructCoversheet needs to pick the cover template.
		TemplateManager templateManager = new TemplateManager();
		TemplateFormBean template = templateManager.getTemplate(oppFormBean.getTemplateID());
		// Required mandatory forms go first and the remaining mandatory forms after them, and the
		// list position later becomes the stored form order; with required [A] and mandatory [B,
		// C], A gets order 0, B 1 and C 2.
		List mandatoryForms = new ArrayList();
		List mandatories = template.getMandatoryForms();
		List reqMandatories = template.getReqMandatoryForms();
		if(reqMandatories!= null) mandatoryForms.addAll(reqMandatories);
		if(mandatories!= null) mandatoryForms.addAll(mandatories);
		oppFormBean.setMandatoryForms(mandatoryForms);
				
		// Built the same way as the mandatory list, with required optional forms ahead of the
		// others, so the form order again follows list position.
		List optionalForms = new ArrayList();
		List options = template.getOptionalForms();
		List reqOptional = template.getReqOptionalForms();
		if(reqOptional!= null) optionalForms.addAll(reqOptional);
		if(options!= null) optionalForms.addAll(options);
		oppFormBean.setOptionalForms(optionalForms);		
		//set family and dialect
		tOpportunity.setFamilyID(template.getFamilyId());
		tOpportunity.setDialect(template.getDialect());
		
		CoverSheet coverSheet;
		try {
			// Needs the family ID and dialect set just above, because the cover template is looked
			// up by that pair.
			coverSheet = constructCoversheet(tOpportunity, mandatoryForms, optionalForms);
			tOpportunity.setCoverLob(coverSheet.getBinaryData());
		} catch (InFlowSuiteException e) {
			_log.error("Can not get cover Data.");
		}
		// Every save through this method marks the opportunity with listing value "L";
		// TOpportunityToInfo later reads its first character through charToListing.
		tOpportunity.setListed("L");
		
		if(_log.isDebugEnabled())_log.debug("Start to insert into opportunity table with id = "+ tOpportunity.getOpportunityID());
		tOpportunityDao.makePersistent(tOpportunity);
		if(_log.isDebugEnabled())_log.debug("Insert into opportunity table with id = "+ tOpportunity.getOpportunityID());
		if(oppFormBean.getTemplateID() != null){
			TOpportunityFormDAO tOpportunityFormDAO = daoFactory.getTOpportunityFormDAO();
			// Existing form rows for this ID are removed first so the loops below can insert every
			// assignment fresh without clashing on the (opportunity ID, form ID) key.
			tOpportunityFormDAO.deleteByOpportunityID(tOpportunity.getOpportunityID());
			if(mandatoryForms != null){
				for(int i = 0; i < mandatoryForms.size(); i++){
					LabelValueBean lvb = (LabelValueBean) mandatoryForms.get(i);
					TOpportunityForm tOpportunityForm = new TOpportunityForm();
					// Status "M" marks a mandatory assignment; the loop index is the form order,
					// counted from zero.
					tOpportunityForm.setStatus("M");
					tOpportunityForm.setFormOrder(new Integer(i));
					// The bean's value is the form ID as text and is parsed with new Long, so a
					// non-numeric value throws NumberFormatException partway through the inserts.
					tOpportunityForm.setOpportunityFormPK(new TOpportunityFormPK(tOpportunity.getOpportunityID(),new Long(lvb.getValue())));
					tOpportunityFormDAO.makePersistent(tOpportunityForm);
				}
			}
			if(optionalForms != null){
				for(int i = 0; i < optionalForms.size(); i++){
					LabelValueBean lvb = (LabelValueBean) optionalForms.get(i);
					TOpportunityForm tOpportunityForm = new TOpportunityForm();
					// Optional rows use status "O" and their own order sequence, which again
					// starts at zero.
					tOpportunityForm.setStatus("O");
					tOpportunityForm.setFormOrder(new Integer(i));
					tOpportunityForm.setOpportunityFormPK(new TOpportunityFormPK(tOpportunity.getOpportunityID(),new Long(lvb.getValue())));
					tOpportunityFormDAO.makePersistent(tOpportunityForm);
				}
			}
		}
		_log.debug("Insert into opportunityForm table with opportunity id = "+ tOpportunity.getOpportunityID());
		
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO();
		TInstructions tInstructions = new TInstructions();
		tInstructions.setOpportunityID(tOpportunity.getOpportunityID());
		tInstructions.setExtension(oppFormBean.getExtension());
		tInstructions.setMimetype(oppFormBean.getMimeType());
		tInstructions.setInstructions(oppFormBean.getInstructions());
		// An instructions row is written only when instruction content is present; extension and
		// mime type alone are not saved.
		if(oppFormBean.getInstructions() != null){
			tInstructionsDAO.makePersistent(tInstructions);
		}
		_log.debug("Insert into instructions table with opportunity id = "+ tOpportunity.getOpportunityID());
	}
	
	/**
	 * Loads the stored opportunity, reports through isOnlyGracePeriod whether anything other than
	 * the grace period changed, and then overwrites the stored fields from the bean. With a
	 * template ID it reassigns forms, family and dialect as addOpportunity does. Without one, it
	 * keeps the current form rows and only regenerates the cover sheet from them.
	 */
	public void updateOpportunity(OpportunityFormBean oppFormBean, YesOrNo isOnlyGracePeriod){
		TOpportunityDAO tOpportunityDao = daoFactory.getTOpportunityDAO();
		TOpportunity tOpportunity = new TOpportunity();
		tOpportunity = tOpportunityDao.getTOpportunityById(oppFormBean.getOpportunityId(), false);		
		String cfdaNumber = oppFormBean.getCfdaNumber();
		if(cfdaNumber != null){
			cfdaNumber = cfdaNumber.toUpperCase();
		}
		String oppNumber = oppFormBean.getOppNumber();
		if(oppNumber != null){
			oppNumber = oppNumber.toUpperCase();
		}
		String competitionId = oppFormBean.getCompetitionId();
		if(competitionId != null){
			competitionId = competitionId.toUpperCase();
		}
		// Must run before any setter below, because the comparison reads the stored values off
		// tOpportunity; the result is copied into the caller's YesOrNo, which acts as an output
		// parameter.
		isOnlyGracePeriod.setFlag(isOnlyGracePeriodChange(oppFormBean, tOpportunity).getFlag());
		
		tOpportunity.setCfdaNumber("".equals(cfdaNumber) ? null : cfdaNumber);
		tOpportunity.setOppNumber(oppNumber);
		tOpportunity.setCompetitionID("".equals(competitionId) ? null : competitionId);
		tOpportunity.setOppTitle(oppFormBean.getOppTitle());
		tOpportunity.setOpeningDate(oppFormBean.getOpeningDate());
		tOpportunity.setClosingDate(oppFormBean.getClosingDate());
		tOpportunity.setContactInfo(oppFormBean.getContactInfo());
		TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO();
		TCfda tCfda = null;
		if(cfdaNumber != null && !"".equals(cfdaNumber)){
			tCfda = tCfdaDAO.getTCfdaById(cfdaNumber, false);
			tOpportunity.setProgramTitle(tCfda.getProgramTitle());
		}
		tOpportunity.setOwningAgency(oppFormBean.getOwningAgency());
		tOpportunity.setGracePeriod(oppFormBean.getGracePeriod());
		tOpportunity.setOpenToApplicantType(oppFormBean.getOpenToApplicantType());
		List mandatoryForms = null;
		List optionalForms = null;
		List mandatoryFormBeans = null;
		List optionalFormBeans = null;
		// With a template, the form lists, family and dialect are all replaced from it. Without
		// one, the family and dialect stay as stored, and the current assignments are read per
		// status through the lookup query so the cover sheet can be rebuilt with them.
		if(oppFormBean.getTemplateID() != null){
			TemplateManager templateManager = new TemplateManager();
			TemplateFormBean template = templateManager.getTemplate(oppFormBean.getTemplateID());
			mandatoryForms = new ArrayList();
			List mandatories = template.getMandatoryForms();
			List reqMandatories = template.getReqMandatoryForms();
			if(reqMandatories!= null) mandatoryForms.addAll(reqMandatories);
			if(mandatories!= null) mandatoryForms.addAll(mandatories);
			oppFormBean.setMandatoryForms(mandatoryForms);
			
			optionalForms = new ArrayList();
			List options = template.getOptionalForms();
			List reqOptional = template.getReqOptionalForms();
			if(reqOptional!= null) optionalForms.addAll(reqOptional);
			if(options!= null) optionalForms.addAll(options);
			oppFormBean.setOptionalForms(optionalForms);			
			//set family and dialect
			tOpportunity.setFamilyID(template.getFamilyId());
			tOpportunity.setDialect(template.getDialect());
		}else{
			ListLookupDAO listLookup = daoFactory.getListLookupDAO(); 
			// The opportunity ID is passed to the lookup as text by concatenating it with an empty
			// string.
			mandatoryFormBeans = listLookup.lookup("OpportunityFormListQuery", "M", oppFormBean.getOpportunityId() + "");
			optionalFormBeans = listLookup.lookup("OpportunityFormListQuery", "O", oppFormBean.getOpportunityId() + "");
		}		
		
		CoverSheet coverSheet;
		try {
			// The template lists are non-null only on the template path, so this chooses between
			// the freshly built lists and the looked-up current assignments.
			if(mandatoryForms != null && optionalForms != null){
				coverSheet = constructCoversheet(tOpportunity, mandatoryForms, optionalForms);
			}else{
				coverSheet = constructCoversheet(tOpportunity, mandatoryFormBeans, optionalFormBeans);
			}
			
			tOpportunity.setCoverLob(coverSheet.getBinaryData());
		} catch (InFlowSuiteException e) {
			_log.error("Can not get cover Data.");
		}
		tOpportunity.setListed("L");
		
		if(_log.isDebugEnabled())_log.debug("Start to insert into opportunity table with id = "+ tOpportunity.getOpportunityID());
		tOpportunityDao.makePersistent(tOpportunity);
		if(_log.isDebugEnabled())_log.debug("Insert into opportunity table with id = "+ tOpportunity.getOpportunityID());
		// Form rows are rewritten only when a template was chosen; otherwise the existing rows
		// stay as they are.
		if(oppFormBean.getTemplateID() != null){
			TOpportunityFormDAO tOpportunityFormDAO = daoFactory.getTOpportunityFormDAO();
			tOpportunityFormDAO.deleteByOpportunityID(tOpportunity.getOpportunityID());
			if(mandatoryForms != null){
				for(int i = 0; i < mandatoryForms.size(); i++){
					LabelValueBean lvb = (LabelValueBean) mandatoryForms.get(i);
					TOpportunityForm tOpportunityForm = new TOpportunityForm();
					tOpportunityForm.setStatus("M");
					tOpportunityForm.setFormOrder(new Integer(i));
					tOpportunityForm.setOpportunityFormPK(new TOpportunityFormPK(tOpportunity.getOpportunityID(),new Long(lvb.getValue())));
					tOpportunityFormDAO.makePersistent(tOpportunityForm);
				}
			}
			if(optionalForms != null){
				for(int i = 0; i < optionalForms.size(); i++){
					LabelValueBean lvb = (LabelValueBean) optionalForms.get(i);
					TOpportunityForm tOpportunityForm = new TOpportunityForm();
					tOpportunityForm.setStatus("O");
					tOpportunityForm.setFormOrder(new Integer(i));
					tOpportunityForm.setOpportunityFormPK(new TOpportunityFormPK(tOpportunity.getOpportunityID(),new Long(lvb.getValue())));
					tOpportunityFormDAO.makePersistent(tOpportunityForm);
				}
			}
		}
		_log.debug("Insert into opportunityForm table with opportunity id = "+ tOpportunity.getOpportunityID());
		
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO();
		TInstructions tInstructions = new TInstructions();
		tInstructions.setOpportunityID(tOpportunity.getOpportunityID());
		tInstructions.setExtension(oppFormBean.getExtension());
		tInstructions.setMimetype(oppFormBean.getMimeType());
		tInstructions.setInstructions(oppFormBean.getInstructions());
		// When no instruction content is sent, the stored instructions are left unchanged rather
		// than cleared.
		if(oppFormBean.getInstructions() != null){		
			tInstructionsDAO.makePersistent(tInstructions);
		}
		_log.debug("Insert into instructions table with opportunity id = "+ tOpportunity.getOpportunityID());
	}
	/**
	 * Returns "YES" only when the update touches none of the compared fields. Choosing a template
	 * or sending instructions counts as a change right away. Title, owning agency and grace period
	 * are not compared. The bean's opportunity number, open-to type and closing date must be
	 * non-null, because they are dereferenced directly.
	 */
	private YesOrNo isOnlyGracePeriodChange(OpportunityFormBean oppFormBean, TOpportunity tOpportunity){
		YesOrNo isOnlyGracePeriodChange = new YesOrNo();
		boolean tag = false;
		if((oppFormBean.getTemplateID() != null) || (oppFormBean.getInstructions() != null)){
			tag = true;
		}else{
			String cfdaNumber = oppFormBean.getCfdaNumber();
			// Empty strings are treated as null on both sides, so a bean value of "" and a stored
			// null count as equal.
			if("".equals(cfdaNumber)){
				cfdaNumber = null;
			}
			String tcfdaNumber = tOpportunity.getCfdaNumber();
			if("".equals(tcfdaNumber)){
				tcfdaNumber = null;
			}
			// The bean's CFDA number is upper-cased before comparing, matching the upper-cased
			// form saved; "10.abc" against a stored "10.ABC" is not a change.
			if((cfdaNumber == null && tcfdaNumber != null)||
					(cfdaNumber != null && tcfdaNumber == null)||
					(cfdaNumber != null && tcfdaNumber != null && !cfdaNumber.toUpperCase().equals(tcfdaNumber))){
				tag = true;
			}
			// The opportunity number is upper-cased on the bean side only, just as it is stored.
			if(!oppFormBean.getOppNumber().toUpperCase().equals(tOpportunity.getOppNumber())){
				tag = true;
			}
			// The competition id follows the same null, empty and upper-case rules as the CFDA
			// number.
			String competitionId = oppFormBean.getCompetitionId();
			if("".equals(competitionId)){
				competitionId = null;
			}
			String TcompetitionId = tOpportunity.getCompetitionID();
			if("".equals(TcompetitionId)){
				TcompetitionId = null;
			}
			if((competitionId == null && TcompetitionId != null)||
					(competitionId != null && TcompetitionId == null)||
					(competitionId != null && TcompetitionId != null && !competitionId.toUpperCase().equals(TcompetitionId))){
				tag = true;
			}
			competitionId = oppFormBean.getCompetitionId();
			if("".equals(competitionId)){
				competitionId = null;
			}
			TcompetitionId = tOpportunity.getCompetitionID();
			if("".equals(TcompetitionId)){
				TcompetitionId = null;
			}
			if((competitionId == null && TcompetitionId != null)||
					(competitionId != null && TcompetitionId == null)||
					(competitionId != null && TcompetitionId != null && !competitionId.toUpperCase().equals(TcompetitionId))){
				tag = true;
			}
			// Contact info is compared exactly, case included, because it is saved in the case it
			// was entered in; only empty and null are treated as equal.
			String contactInfo = oppFormBean.getContactInfo();
			if("".equals(contactInfo)){
				contactInfo = null;
			}
			String contactInfoT = tOpportunity.getContactInfo();
			if("".equals(contactInfoT)){
				contactInfoT = null;
			}
			if((contactInfo == null && contactInfoT != null)||
					(contactInfo != null && contactInfoT == null)||
					(contactInfo != null && contactInfoT != null && !contactInfo.equals(contactInfoT))){
				tag = true;
			}
			// Compared with equals on the bean's value, so the open-to type is part of the change
			// check.
			if(!oppFormBean.getOpenToApplicantType().equals(tOpportunity.getOpenToApplicantType())){
				tag = true;
			}
			if(!oppFormBean.getClosingDate().equals(tOpportunity.getClosingDate())){
				tag = true;
			}
			// The opening date may be null on either side, and a null on exactly one side counts
			// as a change.
			Date opening = oppFormBean.getOpeningDate();
			Date tOpening = tOpportunity.getOpeningDate();
			if((opening == null && tOpening != null)||
					(opening != null && tOpening == null)||
					(opening != null && tOpening != null && !opening.equals(tOpening))){
				tag = true;
			}
		}
		// The flag ends up as "YES" when nothing compared differs and "NO" otherwise.
		if(tag == false){
			isOnlyGracePeriodChange.setFlag("YES");
		}else{
			isOnlyGracePeriodChange.setFlag("NO");
		}
		return isOnlyGracePeriodChange;
	}
	
	/**
	 * A null opportunity ID means a new record. On that path isOnlyGracePeriod is not touched, so
	 * the caller's flag keeps whatever it held before.
	 */
	public void addOrUpdateOpportunity(OpportunityFormBean oppFormBean, YesOrNo isOnlyGracePeriod){
		if(oppFormBean.getOpportunityId() != null ){
			updateOpportunity(oppFormBean,isOnlyGracePeriod);
		}else{
			addOpportunity(oppFormBean);
		}
	}
	
	/**
	 * Removes the form assignments and the instructions first and the opportunity row last, so no
	 * child row is left pointing at a removed opportunity.
	 */
	public void deleteOpportunity(long id){
		TOpportunityFormDAO tOpportunityFormDAO = daoFactory.getTOpportunityFormDAO();
		tOpportunityFormDAO.deleteByOpportunityID(new Long(id));
		
		TInstructions tInstructionsTemp = new TInstructions();
		tInstructionsTemp.setOpportunityID(new Long(id));
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO();
		tInstructionsDAO.deleteByOpportunityID(new Long(id));
		
		TOpportunityDAO tOpportunityDao = daoFactory.getTOpportunityDAO();
		TOpportunity tOpportunity = new TOpportunity();
		// The opportunity is removed by handing makeTransient a new object that carries only the
		// ID.
		tOpportunity.setOpportunityID(new Long(id));
		tOpportunityDao.makeTransient(tOpportunity);
	}
	
	/**
	 * Builds one form bean per opportunity info row, with both form lists filled through the
	 * abbreviation and description lookup, which means two lookups per opportunity. Program title
	 * and owning agency are not copied. A null result from findAll yields an empty list.
	 */
	public List getAllOpportunities(){
		List list = new ArrayList();
		ListLookupDAO listLookup = daoFactory.getListLookupDAO();
		List opportunity = daoFactory.getTOpportunityInfoDAO().findAll();
		TOpportunityInfo opp = null;
		if(opportunity != null){
			for(int i = 0; i < opportunity.size(); i++){
				opp = (TOpportunityInfo)opportunity.get(i);
				OpportunityFormBean oppFormBean = new OpportunityFormBean();
				oppFormBean.setCfdaNumber(opp.getCfdaNumber());
				oppFormBean.setOppNumber(opp.getOppNumber());
				oppFormBean.setOppTitle(opp.getOppTitle());
				oppFormBean.setCompetitionId(opp.getCompetitionID());
				oppFormBean.setOpeningDate(opp.getOpeningDate());
				oppFormBean.setClosingDate(opp.getClosingDate());
				oppFormBean.setGracePeriod(opp.getGracePeriod());
				oppFormBean.setContactInfo(opp.getContactInfo());
				oppFormBean.setOpenToApplicantType(opp.getOpenToApplicantType());
				oppFormBean.setOpportunityId(opp.getOpportunityID());
				oppFormBean.setMandatoryForms(listLookup.lookup("OpportunityFormListAbbrDescQuery", "M", opp.getOpportunityID() + ""));
				oppFormBean.setOptionalForms(listLookup.lookup("OpportunityFormListAbbrDescQuery", "O", opp.getOpportunityID() + ""));
				list.add(oppFormBean);
			}
		}else{
			return list;
		}
		return list;
	}
	
	/**
	 * The opportunity must exist. Besides the stored fields, the bean carries its owning agency's
	 * name, the full template list and the currently assigned forms, split by status "M" and "O".
	 */
	public OpportunityFormBean getOpportunity(Long opportunityID){
		OpportunityFormBean oppFormBean = new OpportunityFormBean();
		TOpportunityDAO tOpportunityDao = daoFactory.getTOpportunityDAO();
		TOpportunity tOpportunity = tOpportunityDao.getTOpportunityById(opportunityID, false);
		
		oppFormBean.setCfdaNumber(tOpportunity.getCfdaNumber());
		oppFormBean.setOppNumber(tOpportunity.getOppNumber());
		oppFormBean.setOppTitle(tOpportunity.getOppTitle());
		oppFormBean.setCompetitionId(tOpportunity.getCompetitionID());
		oppFormBean.setOpeningDate(tOpportunity.getOpeningDate());
		oppFormBean.setClosingDate(tOpportunity.getClosingDate());
		oppFormBean.setGracePeriod(tOpportunity.getGracePeriod());
		oppFormBean.setContactInfo(tOpportunity.getContactInfo());
		oppFormBean.setOpenToApplicantType(tOpportunity.getOpenToApplicantType());
		oppFormBean.setOpportunityId(opportunityID);
		oppFormBean.setProgramTitle(tOpportunity.getProgramTitle());
		oppFormBean.setOwningAgency(tOpportunity.getOwningAgency());
		// The owning agency's display name is the value of group "<tag>-<agency>-description";
		// that group must exist, because the result is dereferenced directly.
		oppFormBean.setOwningAgencyName(daoFactory.getTGroupsDAO().getTGroupsById(AGENCY_GROUPINGTAG+"-"+tOpportunity.getOwningAgency()+"-description", false).getValue());
		ListLookupDAO listLookup = daoFactory.getListLookupDAO();
		// Every template is attached so the edit screen can offer a new one; the assigned forms
		// are read through the same query updateOpportunity uses when no template is chosen.
		oppFormBean.setTemplates(listLookup.lookup("TemplateListQuery"));
		oppFormBean.setMandatoryForms(listLookup.lookup("OpportunityFormListQuery", "M", opportunityID + ""));
		oppFormBean.setOptionalForms(listLookup.lookup("OpportunityFormListQuery", "O", opportunityID + ""));
		return oppFormBean;
	}
	
	/**
	 * Returns the same template list that getOpportunity attaches to its bean.
	 */
	public List getTemplates(){
		ListLookupDAO listLookup = daoFactory.getListLookupDAO();
		return listLookup.lookup("TemplateListQuery");
	}
	
	/**
	 * Persists an already built record as is, with no upper-casing, no cover sheet and no form or
	 * instruction rows.
	 */
	public void insertOrUpdateOpportunity(TOpportunity oppFBH)
		throws AppSysException, ProcessingException {
		
		TOpportunityDAO tOppDAO = daoFactory.getTOpportunityDAO();
		tOppDAO.makePersistent(oppFBH);
	}
	
	/**
	 * Unboxes the ID and delegates, so a null ID throws NullPointerException.
	 */
	public void deleteOpportunity(Long opportunityID){
		deleteOpportunity(opportunityID.longValue());
	}
	
	/**
	 * A null number returns false without querying; otherwise the result is true exactly when the
	 * CFDA lookup returns a row.
	 */
	public boolean isCfdaNumberExisted(String cfdaNumber){
		boolean isCfdaNumberExisted = false;
		TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO();
		TCfda tCfda = null;
		if(cfdaNumber != null){
			tCfda = tCfdaDAO.getTCfdaById(cfdaNumber,false);
		}
		if(tCfda != null){
			isCfdaNumberExisted = true;
		}
		return isCfdaNumberExisted;
	}
	
	/**
	 * Used for new opportunities: any stored opportunity with the same key counts as a duplicate.
	 */
	public boolean isOpportunityExisted(String cfdaNumber, String oppNumber, String competitionId){
		return isTheOpportunityExisted(cfdaNumber, oppNumber, competitionId, null);
	}
	
	/**
	 * Used for edits: the opportunity being edited is not counted as its own duplicate.
	 */
	public boolean isEditedOpportunityExisted(String cfdaNumber, String oppNumber, String competitionId, long opportunityId){
		return isTheOpportunityExisted(cfdaNumber, oppNumber, competitionId, new Long(opportunityId));
	}
	
	/**
	 * Queries the DAO by the three key parts, then checks each candidate again by joining the key
	 * parts with "-" after passing them through Helper.nullToEmptyString. The comparison is exact
	 * and case-sensitive, so callers should pass the upper-cased values that are stored. A match
	 * only counts when no ID is given or its ID differs from the one given.
	 */
	private boolean isTheOpportunityExisted(String cfdaNumber, String oppNumber, String competitionId, Long opportunityId){		
		boolean isOpportunityExisted = false;
		TOpportunityDAO tOpportunityDao = daoFactory.getTOpportunityDAO();
		TOpportunity tOpportunity = new TOpportunity();
		List opportunities = null;
		opportunities = tOpportunityDao.getTOpportunityByKeys(cfdaNumber, oppNumber, competitionId);
		String key1 = null;
		String key2 = null;
		if(opportunities != null && opportunities.size() != 0){
			for(int i = 0; i < opportunities.size(); i++){
				tOpportunity = (TOpportunity) opportunities.get(i);
				key1 = Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) + "-"
					+ Helper.nullToEmptyString(tOpportunity.getOppNumber()) + "-" 
					+ Helper.nullToEmptyString(tOpportunity.getCompetitionID());
				key2 = Helper.nullToEmptyString(cfdaNumber) + "-" 
				+ Helper.nullToEmptyString(oppNumber) + "-" 
				+ Helper.nullToEmptyString(competitionId);
				if(key1.equals(key2)){
					// The candidate is skipped when it is the record being edited, so renaming an
					// opportunity to its own key is not reported.
					if(opportunityId != null && tOpportunity.getOpportunityID().longValue() != opportunityId.longValue()){
						isOpportunityExisted = true;
					}
					if (opportunityId == null){
						isOpportunityExisted = true;
					}
				}
			}
		}else{
			return isOpportunityExisted;
		}
		return isOpportunityExisted;
	}
	

	  /**
	   * Retrieves the opportunity information for the CFDA Number, Opportunity Number and 
	   * Competition Id specified.  The information is returned as OpportunityInfo objects.
	   *
	   * @param key the CFDA Number, Opportunity Number and Competition Id.
	   * @return List of OpportunityInfo objects matching the input.
	   * @throws InFlowSuiteException
	   */
	  public List findOpportunities( OpportunityKey key )
	    throws InFlowSuiteException {

	    if ( _log.isDebugEnabled() ) {
	      _log.debug( "Searching for list of opportunities : " + key );
	    }
	    System.out.println("Finding " +key);
	    
	    TOpportunityDAO dao = getTOpportunityDAO();
	    // The result's size is read directly, so the DAO is expected to return a list, possibly
	    // empty, rather than null.
	    List tOpportunities = dao.getTOpportunityByKeys(key.getCFDANumber(), key.getOpportunityNumber(), key.getCompetitionId());

	    System.out.println("FOUND " +tOpportunities.size());
	    
	    List opportunities = new ArrayList();
	    OpportunityInfo opportunityInfo = null;
	   
	    
	    Iterator itr = tOpportunities.iterator();
	    while (itr.hasNext()) {
	      TOpportunity topportunity = (TOpportunity) itr.next();
	      opportunityInfo = new OpportunityInfo();
	      
	      // Each row is converted the same way as in getOpportunityInfo, so dialect, open-to and
	      // listing values are decoded here.
	      TOpportunityToInfo(topportunity, opportunityInfo);
	      
	      opportunities.add(opportunityInfo);
	    }

	    return opportunities;
	  }

	  /**
	   * Copies a stored opportunity into an OpportunityInfo and decodes the coded fields. An
	   * unknown dialect, open-to value or listing character throws IllegalArgumentException. A
	   * null open-to value defaults to organizations only, and a null listing value defaults to
	   * listed.
	   */
	  protected void TOpportunityToInfo(TOpportunity tOpportunity, OpportunityInfo opportunityInfo) {
		    opportunityInfo.setOpportunityId(tOpportunity.getOpportunityID());
		    opportunityInfo.setFamilyId(tOpportunity.getFamilyID());
		    opportunityInfo.setDialect( stringToDialect( tOpportunity.getDialect() ) );
		    opportunityInfo.setOpeningDate(tOpportunity.getOpeningDate());
		    opportunityInfo.setClosingDate(tOpportunity.getClosingDate());
		    opportunityInfo.setGracePeriod(tOpportunity.getGracePeriod());
		    opportunityInfo.setOwningAgency(tOpportunity.getOwningAgency());
		    opportunityInfo.setCfdaNumber(tOpportunity.getCfdaNumber());
		    opportunityInfo.setOpportunityNumber(tOpportunity.getOppNumber());
		    opportunityInfo.setCompetitionId(tOpportunity.getCompetitionID());
		    opportunityInfo.setProgramTitle(tOpportunity.getProgramTitle());
		    opportunityInfo.setContactInfo(tOpportunity.getContactInfo());
		    opportunityInfo.setOpportunityTitle(tOpportunity.getOppTitle());
		    
		    int openToValue = OpenToApplicantType.ORGANANIZATIONS_ONLY.getOpenToValue();
		    if (tOpportunity.getOpenToApplicantType() != null) {
		    	openToValue = tOpportunity.getOpenToApplicantType().intValue(); 
		    }
		    opportunityInfo.setOpenTo( intToListing( openToValue ) );
		    
		    char listingValue = OppListingType.LISTED.getListingValue();
		    if (tOpportunity.getListed() != null) {
		    	// Only the first character of the stored listing value is used, so an empty string
		    	// would throw StringIndexOutOfBoundsException.
		    	listingValue = tOpportunity.getListed().charAt(0); 
		    }

			opportunityInfo.setListingType( charToListing(listingValue));
	  }
	  
	  /**
	   * Retrieves the opportunity information for the CFDA Number, Opportunity Number and 
	   * Competition Id specified.  The information is returned in an 
	   * OpportunityInfo structure.
	   *
	   * @param key the CFDA Number, Opportunity Number and Competition Id.
	   * @return The OpportunityInfo that matches the provided key
	   * @throws InFlowSuiteException
	   */
	  public OpportunityInfo getOpportunityInfo( OpportunityKey key )
	    throws InFlowSuiteException {

	    if ( _log.isDebugEnabled() ) {
	      _log.debug( "Retrieving opportunity information for : " + key );
	    }
	    
	    TOpportunityDAO dao = getTOpportunityDAO();
	    // Expects at most one row for the key; none is treated as an error here, whereas
	    // opportunityExists only warns and returns false.
	    TOpportunity tOpportunity = dao.getUniqueTOpportunityByKeys(key.getCFDANumber(), key.getOpportunityNumber(), key.getCompetitionId() );

	    if ( tOpportunity == null ) {
	      _log.error( "Failed to retrieve opportunity information for : " + key );
	      throw new ObjectNotFoundException( "Failed to retrieve opportunity information for : " + key );
	    }

	    OpportunityInfo opportunityInfo = new OpportunityInfo();
	    TOpportunityToInfo(tOpportunity, opportunityInfo);

	    return opportunityInfo;
	  }

	  /**
	   * Determines the existence of the opportunity specified by the information CFDA Number, 
	   * Opportunity Number and Competition Id specified.
	   *
	   * @param key the CFDA Number, Opportunity Number and Competition Id.
	   * @return true if the opportunity exists else false
	   * @throws InFlowSuiteException
	   */
	  public boolean opportunityExists( OpportunityKey key )
	    throws InFlowSuiteException {

	    if ( _log.isDebugEnabled() ) {
	      _log.debug( "Testing the existence of opportunity : " + key );
	    }

	    TOpportunityDAO dao = getTOpportunityDAO();
	    TOpportunity tOpportunity = dao.getUniqueTOpportunityByKeys(key.getCFDANumber(), key.getOpportunityNumber(), key.getCompetitionId() );

	    if ( tOpportunity == null ) {
	      _log.warn( "Failed to retrieve opportunity information for : " + key );
	      return false;
	    }

	    return true;
	  }
	  
	  public Long getOpportunityId( OpportunityKey key )
	    throws InFlowSuiteException {

	    if ( _log.isDebugEnabled() ) {
	      _log.debug( "Retrieving opportunityId for : " + key );
	    }
	    
	    // Uses the factory held in the field rather than getTOpportunityDAO, so overriding that
	    // method does not affect this lookup.
	    TOpportunityDAO dao = daoFactory.getTOpportunityDAO();
	    TOpportunity tOpportunity = dao.getUniqueTOpportunityByKeys(key.getCFDANumber(), key.getOpportunityNumber(), key.getCompetitionId() );
	    if ( tOpportunity == null ) {
	      _log.error( "Failed to retrieve opportunity information for : " + key );
	      throw new ObjectNotFoundException( "Failed to retrieve opportunity information for : " + key );
	    }

	    return tOpportunity.getOpportunityID();
	  }

	  /**
	   * Returns the cover bytes stored at the last save. If cover construction failed then,
	   * setCoverLob was skipped, and the stored bytes are the earlier ones, or none for a new
	   * opportunity.
	   */
	  public byte[] getOppBinaryCover( Long opportunityId )
	    throws InFlowSuiteException {

	    if ( _log.isDebugEnabled() ) {
	      _log.debug( "Retrieving coversheet for Opportunity : " + opportunityId );
	    }

	    TOpportunity tOpportunity = daoFactory.getTOpportunityDAO().getTOpportunityById(opportunityId, false);
	    if ( tOpportunity == null ) {
	      _log.error( "Failed to retrieve opportunity information for [oppId=" + opportunityId + "]" );
	      throw new ObjectNotFoundException( "Failed to retrieve opportunity information for [oppId=" + opportunityId + "]" );
	    }

	    return tOpportunity.getCoverLob();
	  }

	  public Dialect getOppDialect( Long opportunityId )
	    throws InFlowSuiteException {

	    if ( _log.isDebugEnabled() ) {
	      _log.debug( "Retrieving coversheet for Opportunity : " + opportunityId );
	    }

	    TOpportunityDAO dao = getTOpportunityDAO();
	    TOpportunity tOpportunity = dao.getTOpportunityById(opportunityId,false);
	    if ( tOpportunity == null ) {
	      _log.error( "Failed to retrieve opportunity info for [opportuntyId=" + opportunityId + "]" );
	      throw new ObjectNotFoundException( "Failed to retrieve opportunity information for [oppId=" + opportunityId + "]" );
	    }

	    // The stored dialect must be one of the two supported names, or stringToDialect throws
	    // IllegalArgumentException.
	    return stringToDialect( tOpportunity.getDialect() );
	  }

	  /**
	   * Builds the form family from the opportunity's family row without loading the parent form;
	   * constructCoversheet builds the same family with the parent attached.
	   */
	  public FormFamily getOppFormFamily( Long opportunityId )
	    throws InFlowSuiteException {

	    if ( _log.isDebugEnabled() ) {
	      _log.debug( "Retrieving coversheet for Oppoptunity : " + opportunityId );
	    }

	    TOpportunityDAO tOppDAO = this.getTOpportunityDAO();
	    TOpportunity tOpportunity = tOppDAO.getTOpportunityById(opportunityId, false);
	    if ( tOpportunity == null ) {
	      _log.error( "Failed to retrieve opportunity info for [opportuntyId=" + opportunityId + "]" );
	      throw new ObjectNotFoundException( "Failed to retrieve opportunity information for [oppId=" + opportunityId + "]" );
	    }
	    
	    TFamily tFamily = daoFactory.getTFamilyDAO().getTFamilyById(tOpportunity.getFamilyID(),false);
	    if ( tFamily == null ) {
		    _log.error( "Failed to retrieve family info for [familyId=" + tOpportunity.getFamilyID() + "]" );
		    throw new ObjectNotFoundException( "Failed to retrieve family info for [familyId=" + tOpportunity.getFamilyID() + "]" );
	    }
	    
	    FormFamily formFamily = new FormFamily();
	    Agency owningAgency = new Agency();
	    owningAgency.setName( tOpportunity.getOwningAgency() );
	    // The name set last is the one kept, so the agency ends up carrying the family's owning
	    // agency.
	    owningAgency.setName( tFamily.getFamilyOwningAgency() );
	    formFamily.setOwningAgency( owningAgency );
	    formFamily.setName( tFamily.getFamilyName() );
	    formFamily.setFormFamilyKey( new FormFamilyKey( tOpportunity.getFamilyID() ) );
	    
	    return formFamily;
	  }

	  /**
	   * Renders the cover sheet for an opportunity that is not yet saved or is being resaved. It
	   * picks the cover template by family and dialect, turns each form bean into a FormVersion,
	   * attaches the CFDA program, agency, retention period and a forms package holding the family
	   * with its parent form, and hands all of it to the cover sheet. The family, the parent form,
	   * the cover template and the agency enrollment group must all exist.
	   */
	  protected CoverSheet constructCoversheet( TOpportunity tOpportunity, List mandatoryFormBeans, List optionalFormBeans )
	    throws InFlowSuiteException {

	    String dialect = tOpportunity.getDialect();
	    OpportunityData opportunityData = new OpportunityData();

	    CoverSheet coverSheet;
	    // Defaults to 2.2 and switches only in the 2.3 branch; the value becomes the dialect of
	    // the forms package.
	    Dialect coverSheetDialect = Dialect.XFDL22_DIALECT;
	    
	    TFamilyCover tFamilyCover = daoFactory.getTFamilyCoverDAO().getTFamilyCoverByFamilyIdAndDialect( tOpportunity.getFamilyID(), tOpportunity.getDialect() );
	    byte[] baCoverSheet = tFamilyCover == null ? null : tFamilyCover.getCoverLob();
	    
	    if (baCoverSheet != null) {
	    	// The stored dialect must be non-null whenever a cover template was found, because
	    	// equals is called on it.
	    	if ( dialect.equals( Dialect.XFDL22_DIALECT.getName() ) ) {
		        coverSheet = new XFDL22CoverSheet( baCoverSheet );
		      }
		      else if ( dialect.equals( Dialect.XFDL23_DIALECT.getName() ) ) {
		        coverSheet = new XFDL23CoverSheet( baCoverSheet );
		        coverSheetDialect = Dialect.XFDL23_DIALECT;
		      }
		      else {
		        // Any dialect other than the two XFDL names stops the build with an unchecked
		        // exception.
		        throw new UnsupportedOperationException( "System only supports XFDL 2.2/2.3 forms!!!" );
		      }
	    
	    }
	    else throw new ObjectNotFoundException( "Failed to retrieve cover sheet for [familyId=" + tOpportunity.getFamilyID() + ", dialect=" + dialect + "]" );
	
	    daoFactory.getListLookupDAO();
	    TFormDAO tFormDAO = daoFactory.getTFormDAO();
	    TForm tForm = null;
	    FormVersion form = null;
	    Agency owningAgency = null;
	    
	    List mandatoryFormVersions = new ArrayList();
	    LabelValueBean label = null;
	    // The bean value is parsed as the form ID, and the resulting FormVersion entries keep the
	    // order of the input list.
	    for(int i = 0; i < mandatoryFormBeans.size(); i++){
		    label = (LabelValueBean) mandatoryFormBeans.get(i);
		    tForm = tFormDAO.getTFormById(new Long(label.getValue()),false);
		    form = new FormVersion(tForm.getFormName(),tForm.getVersion());
		    form.setDescription(tForm.getDescription());
		    form.setFormId(tForm.getFormID());
		    owningAgency = new Agency();
		    owningAgency.setName( tForm.getOwningAgency() );
		    form.setOwningAgency( owningAgency );
		    mandatoryFormVersions.add(form);
	    }
	    
	    List optionalFormVersions = new ArrayList();	    
	    for(int i = 0; i < optionalFormBeans.size(); i++){
		    label = (LabelValueBean) optionalFormBeans.get(i);
		    tForm = tFormDAO.getTFormById(new Long(label.getValue()),false);
		    // A missing optional form stops the whole build with ObjectNotFoundException.
		    if ( tForm == null ) {
			      _log.error( "Failed to retrieve form info for [formId=" + label.getValue() + "]" );
			      throw new ObjectNotFoundException( "Failed to form info for [formId=" + label.getValue() + "]" );
		    }
		    form = new FormVersion(tForm.getFormName(),tForm.getVersion());		    
		    form.setDescription(tForm.getDescription());
		    form.setFormId(tForm.getFormID());
		    owningAgency = new Agency();
		    owningAgency.setName( tForm.getOwningAgency() );
		    form.setOwningAgency( owningAgency );
		    optionalFormVersions.add(form);
	    }
	    
	    // The CFDA program is attached only when the number is non-blank after trimming, and the
	    // CFDA row must exist because it is used without a null check.
	    if(tOpportunity.getCfdaNumber() != null && !"".equals(tOpportunity.getCfdaNumber().trim())){
	    	TCfdaDAO tCfdaDAO = daoFactory.getTCfdaDAO();
	    	TCfda tCfda = tCfdaDAO.getTCfdaById(tOpportunity.getCfdaNumber(),false);

	    	CFDAProgram cfdaProgram = new CFDAProgram();		    
	    	cfdaProgram.setAgency(tCfda.getAgency());
	    	cfdaProgram.setCFDANumber(tCfda.getCfdaNumber());
	    	cfdaProgram.setProgramTitle(tCfda.getProgramTitle());
	    	
	    	opportunityData.setCFDAProgram(cfdaProgram);
	    }
	    
	    opportunityData.setOpening(tOpportunity.getOpeningDate());
	    opportunityData.setClosing(tOpportunity.getClosingDate());
	    opportunityData.setOpportunityNumber(tOpportunity.getOppNumber());
	    opportunityData.setOpportunityTitle(tOpportunity.getOppTitle());
	    opportunityData.setCompetitionId(tOpportunity.getCompetitionID());
	    opportunityData.setContactInfo(tOpportunity.getContactInfo());
	    // these flags are computed but not passed on to the opportunity data
	    boolean individuals = false;
	    boolean organizations = false;
	    // Switching on the Integer unboxes it, so the opportunity's open-to type must be non-null
	    // at this point.
	    switch(tOpportunity.getOpenToApplicantType()){
		    case 2:
		    	individuals = true;
		    	break;
		    case 3:
		    	individuals = true;
		    	organizations = true;
		    	break;
		    default:
		    	organizations = true;
		    	break;
	    }
	    
	    // The agency name in the cover data comes from group "<tag>-<agency>-AgencyEnroll", and
	    // the code is the stored agency value; that group must exist.
	    TGroups tGroup = daoFactory.getTGroupsDAO().getTGroupsById(AGENCY_GROUPINGTAG+"-"+tOpportunity.getOwningAgency()+"-AgencyEnroll",false);
	    
	    owningAgency = new Agency();
	    owningAgency.setCode(tOpportunity.getOwningAgency());
	    owningAgency.setName(tGroup.getValue());
	    opportunityData.setOwningAgency(owningAgency);
	    
	    // The grace period in days becomes the retention period, and a missing grace period gives
	    // 0.
	    int retentionPeriod = 0;
	    if(tOpportunity.getGracePeriod() != null) {
	    	retentionPeriod = tOpportunity.getGracePeriod().intValue();
	    }
	    opportunityData.setRetentionPeriod(retentionPeriod);
	    
	    TFamily tFamily = daoFactory.getTFamilyDAO().getTFamilyById(tOpportunity.getFamilyID(),false);
	    if ( tFamily == null ) {
		      _log.error( "Failed to retrieve family info for [familyId=" + tOpportunity.getFamilyID() + "]" );
		      throw new ObjectNotFoundException( "Failed to retrieve family info for [familyId=" + tOpportunity.getFamilyID() + "]" );
	    }
	    FormFamily formFamily = new FormFamily();
	    owningAgency = new Agency();
	    owningAgency.setName( tOpportunity.getOwningAgency() );
	    owningAgency.setName( tFamily.getFamilyOwningAgency() );
	    formFamily.setOwningAgency( owningAgency );
	    formFamily.setName( tFamily.getFamilyName() );
	    formFamily.setFormFamilyKey( new FormFamilyKey( tOpportunity.getFamilyID() ) );
	    
	    // The family's parent form must exist, or the build stops with ObjectNotFoundException.
	    TForm parentTForm = tFormDAO.getTFormById(tFamily.getParentFormID(),false);
	    if ( parentTForm == null ) {
	      _log.error( "Failed to retrieve parent form [formId=" + tFamily.getParentFormID() + "]" );
	      throw new ObjectNotFoundException( "Failed to retrieve parent form [formId=" + tFamily.getParentFormID() + "]" );
	    }
	    FormVersion parentForm = new FormVersion(parentTForm.getFormName(), parentTForm.getVersion());
	    parentForm.setDescription(parentTForm.getDescription());
	    formFamily.setParent(parentForm);
	    
	    // The package combines the chosen dialect, the family with its parent and both form lists,
	    // and it reaches the cover sheet through the opportunity data.
	    FormsPackage formpackage = new FormsPackage();
	    formpackage.setDialect(coverSheetDialect);
	    formpackage.setFormFamily(formFamily);
	    formpackage.setMandatoryForms(mandatoryFormVersions);
	    formpackage.setOptionalForms(optionalFormVersions);
	    
	    
	    opportunityData.setFormsPackage(formpackage);
	    
	    // The caller then reads the rendered bytes from the cover sheet through getBinaryData.
	    coverSheet.setOpportunityData(opportunityData);

	    return coverSheet;
	  }

	  /**
	   * True when the date lies on or after the opening date and on or before the end of the
	   * closing day plus any grace days. A missing opening date counts as already open, and a
	   * missing opportunity throws from getOpportunityInfo.
	   */
	  public boolean opportunityIsOpen( OpportunityKey key, Date date )
	    throws InFlowSuiteException {

	    boolean after_opening = false;
	    boolean before_closing = false;
	    OpportunityInfo oinfo = getOpportunityInfo( key );
	    Date closing = oinfo.getClosingDate();
	    
	    Calendar closing_calendar = Calendar.getInstance();
	    closing_calendar.setTime( closing );
	    // Adding 23 hours, 59 minutes and 59 seconds turns a closing date at midnight into
	    // 23:59:59 of that day; with a grace period of 3, the window ends at 23:59:59 three days
	    // later.
	    closing_calendar.add( Calendar.HOUR, 05 + 18 ); // make end of day
	    closing_calendar.add( Calendar.MINUTE, 59 );
	    closing_calendar.add( Calendar.SECOND, 59 );
	    
	    if ( oinfo.getGracePeriod() != null ) {
	      closing_calendar.add( Calendar.DATE, oinfo.getGracePeriod().intValue() );
	    }
	    
	    Date cdate = closing_calendar.getTime();
	    
	    Date opening = oinfo.getOpeningDate();
	    // Both bounds are inclusive, which is why equals is checked next to after and before.
	    if ( opening == null || date.after( opening ) || date.equals( opening ) ) {
	      after_opening = true;
	    }
	    if ( date.before( cdate ) || date.equals( cdate ) ) {
	      before_closing = true;
	    }

	    return ( after_opening && before_closing ) ? true : false;
	  }

	  /**
	   * Matches the two dialect names exactly; null or any other text throws
	   * IllegalArgumentException.
	   */
	  protected Dialect stringToDialect( String dialect ) {
		    if ( Dialect.XFDL22_DIALECT.getName().equals( dialect ) ) {
		      return Dialect.XFDL22_DIALECT;
		    }
		    if ( Dialect.XFDL23_DIALECT.getName().equals( dialect ) ) {
		      return Dialect.XFDL23_DIALECT;
		    }

		    throw new IllegalArgumentException( "Unknown dialect : " + dialect );
		  }

		  /**
		   * Maps the stored integer to an OpenToApplicantType; any value outside the three types
		   * throws IllegalArgumentException.
		   */
		  protected OpenToApplicantType intToListing( int openTo ) {
		    if ( openTo == OpenToApplicantType.ORGANANIZATIONS_ONLY.getOpenToValue() ) {
		      return OpenToApplicantType.ORGANANIZATIONS_ONLY;
		    }
		    if ( openTo == OpenToApplicantType.INDIVIDUALS_ONLY.getOpenToValue() ) {
		      return OpenToApplicantType.INDIVIDUALS_ONLY;
		    }
		    if ( openTo == OpenToApplicantType.INVD_AND_ORGS.getOpenToValue() ) {
		      return OpenToApplicantType.INVD_AND_ORGS;
		    }

		    throw new IllegalArgumentException( "Unknown Open To Applicant type : " + openTo );
		  }

		  /**
		   * Maps a listing character to listed or unlisted; any other character throws
		   * IllegalArgumentException.
		   */
		  protected OppListingType charToListing( char listingType ) {
		    if ( listingType == OppListingType.LISTED.getListingValue() ) {
		      return OppListingType.LISTED;
		    }
		    if ( listingType == OppListingType.UNLISTED.getListingValue() ) {
		      return OppListingType.UNLISTED;
		    }

		    throw new IllegalArgumentException( "Unknown Listing type : " + listingType );
		  }
		  
	  /**
	   * Because this method and the next are protected, a subclass can override them to return
	   * different DAOs, but only the calls that go through them are affected.
	   */
	  protected TFormDAO getTFormDAO(){
		  return DAOFactory.getDAOFactory().getTFormDAO();
	  }
	  
	  protected TOpportunityDAO getTOpportunityDAO(){
		  return DAOFactory.getDAOFactory().getTOpportunityDAO();
	  }
}
