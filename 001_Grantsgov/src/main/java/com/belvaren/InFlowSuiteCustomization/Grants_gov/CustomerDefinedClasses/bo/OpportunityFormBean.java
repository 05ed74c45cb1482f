/*
 * Carries one Grants.Gov opportunity's fields for a form, plus the templates on offer and the id
 * of the chosen one, through plain getters and setters with no checks. Fields are null until set.
 * Each getter returns the stored object itself, so lists, Dates and the instructions array stay
 * shared with whoever set them. It shares its opportunity fields with OppDownloadFormBean but
 * holds an instruction file name and a template choice in place of an application package.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializing the bean succeeds only if the templates, mandatoryForms and optionalForms lists hold
 * serializable elements.
 */
public class OpportunityFormBean implements Serializable {
	private String cfdaNumber;

	private Date closingDate;

	private String competitionId;

	private String contactInfo;

	private String extension;

	private Long gracePeriod;


	/**
	 * A raw List, so this class does not fix what its elements are; the getter returns the stored
	 * list, not a copy.
	 */
	private List mandatoryForms;

	private String mimeType;

	private Date openingDate;

	/**
	 * Declared as an Integer rather than an OpenToApplicantType, so any number or null is
	 * accepted; the constants in OpenToApplicantType carry 1, 2 and 3.
	 */
	private Integer openToApplicantType;

	private String oppNumber;

	private Long opportunityId;

	private String oppTitle;

	private List optionalForms;

	private String owningAgency;
	
	private String owningAgencyName;

	private String programTitle;

	// ID of the selected template
	private Long templateID;

	/**
	 * Kept apart from the instructions bytes, and nothing in this class keeps the two consistent,
	 * so setting one leaves the other as it was.
	 */
	private String instructionFileName;
	
	//list of available templates
	private List templates;
	/**
	 * Stored by reference, so getInstructions returns the same array that was set.
	 */
	private byte[] instructions;


	public String getCfdaNumber() {
		return cfdaNumber;
	}

	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	/**
	 * Returns the stored mutable Date, so changes to it change the bean.
	 */
	public Date getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(Date closingDate) {
		this.closingDate = closingDate;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public Long getGracePeriod() {
		return gracePeriod;
	}

	public void setGracePeriod(Long gracePeriod) {
		this.gracePeriod = gracePeriod;
	}

	public String getInstructionFileName() {
		return instructionFileName;
	}

	public void setInstructionFileName(String instructionFileName) {
		this.instructionFileName = instructionFileName;
	}

	public byte[] getInstructions() {
		return instructions;
	}

	public void setInstructions(byte[] instructions) {
		this.instructions = instructions;
	}

	public List getMandatoryForms() {
		return mandatoryForms;
	}

	public void setMandatoryForms(List mandatoryForms) {
		this.mandatoryForms = mandatoryForms;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public Date getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(Date openingDate) {
		this.openingDate = openingDate;
	}

	public Integer getOpenToApplicantType() {
		return openToApplicantType;
	}

	public void setOpenToApplicantType(Integer openToApplicantType) {
		this.openToApplicantType = openToApplicantType;
	}

	public String getOppNumber() {
		return oppNumber;
	}

	public void setOppNumber(String oppNumber) {
		this.oppNumber = oppNumber;
	}

	public Long getOpportunityId() {
		return opportunityId;
	}

	public void setOpportunityId(Long opportunityId) {
		this.opportunityId = opportunityId;
	}

	public String getOppTitle() {
		return oppTitle;
	}

	public void setOppTitle(String oppTitle) {
		this.oppTitle = oppTitle;
	}

	public List getOptionalForms() {
		return optionalForms;
	}

	public void setOptionalForms(List optionalForms) {
		this.optionalForms = optionalForms;
	}

	public String getOwningAgency() {
		return owningAgency;
	}

	public void setOwningAgency(String owningAgency) {
		this.owningAgency = owningAgency;
	}

	public String getOwningAgencyName() {
		return owningAgencyName;
	}

	public void setOwningAgencyName(String owningAgencyName) {
		this.owningAgencyName = owningAgencyName;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public Long getTemplateID() {
		return templateID;
	}

	/**
	 * Nothing checks that this id belongs to an entry of templates; the two are set independently
	 * and either may be null.
	 */
	public void setTemplateID(Long templateID) {
		this.templateID = templateID;
	}

	public List getTemplates() {
		return templates;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getTemplates.
	 */
	public void setTemplates(List templates) {
		this.templates = templates;
	}

}
