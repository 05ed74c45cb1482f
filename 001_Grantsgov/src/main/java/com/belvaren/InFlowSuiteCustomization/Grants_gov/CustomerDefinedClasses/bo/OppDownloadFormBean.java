/*
 * Holds one Grants.Gov opportunity's descriptive fields along with its instructions and
 * application package as raw bytes, with no logic beyond getters and setters. Every field starts
 * as null and changes only through its setter, so callers must expect null for anything not yet
 * filled in. The fields match OpportunityFormBean, except that this class carries the application
 * package and lacks the template fields and the instruction file name.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Serializing the bean succeeds only if mandatoryForms and optionalForms hold serializable
 * elements; the Strings, Dates, wrapper numbers and byte arrays already are.
 */
public class OppDownloadFormBean  implements Serializable {

		private String cfdaNumber;
		private Date closingDate;
		private String competitionId;
		private String contactInfo;
		private String extension;
		private Long gracePeriod;
		/**
		 * Stored by reference, so the array handed to setInstructions is the same one
		 * getInstructions returns, and edits to it show through the bean.
		 */
		private byte[] instructions;
		/**
		 * A raw List with no element type, so this class does not limit what it may hold; the
		 * getter returns the stored list itself.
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
		/**
		 * Held by reference like instructions.
		 */
		private byte[] applicationPackage;
		
		/**
		 * @return Returns the applicationPackage.
		 */
		public byte[] getApplicationPackage() {
			return applicationPackage;
		}
		/**
		 * @param pkg The applicationPackage to set.
		 */
		public void setApplicationPackage(byte[] pkg) {
			// Keeps the caller's array without copying, so later writes to it change what
			// getApplicationPackage returns.
			applicationPackage = pkg;
		}
		
		public String getCfdaNumber() {
			return cfdaNumber;
		}
		
		public void setCfdaNumber(String cfdaNumber) {
			this.cfdaNumber = cfdaNumber;
		}
		
		/**
		 * Date is mutable and the stored object is returned as is, so a caller that changes the
		 * returned value changes the bean.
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

}
