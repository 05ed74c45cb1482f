package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;

import java.util.Date;

/**
 * Business Class contain data about a Grants.Gov opportunity.
 */
public class OpportunityInfo {
	/**
	 * Plain data holder with no validation. Every field except openTo and listingType starts as
	 * null.
	 */
	private Long opportunityId;

	private Long familyId;



	/**
	 * Opportunity number, part of the opportunity key
	 */
	private String opportunityNumber;


	private String competitionId;


	private String opportunityTitle;

	/**
	 * Grace period after the closing date
	 */
	private Long gracePeriod;

	/**
	 * The opening date of an opportunity
	 */
	private Date openingDate;

	/**
	 * The closing date of an opportunity
	 */
	private Date closingDate;
	/**
	 * The agency who created this opportunity
	 */
	private String owningAgency;
	/**
	 * Title of the program.
	 */
	private String programTitle;

	/**
	 * Contact information about this opportunity.
	 */
	private String contactInfo;

	/**
	 * Defaults to ORGANANIZATIONS_ONLY until setOpenTo is called. setOpenTo accepts null and
	 * stores it.
	 */
	private OpenToApplicantType openTo = OpenToApplicantType.ORGANANIZATIONS_ONLY;


	/**
	 * Defaults to LISTED until setListingType replaces it.
	 */
	private OppListingType listingType = OppListingType.LISTED;

	private String cfdaNumber;
	
	/**
	 * Dialect of the forms; toString prints its name, or null when it is not set.
	 */
	private Dialect _dialect;


	
	public String getOpportunityTitle() {
		return opportunityTitle;
	}

	public void setOpportunityTitle(String opportunityTitle) {
		this.opportunityTitle = opportunityTitle;
	}

	
	/**
	 * Cached key. getOppKey builds it lazily, and setOppKey replaces it together with the three
	 * fields it is made from.
	 */
	private OpportunityKey oppKey;



	/**
	 * What type of applicants can apply for this opportunity
	 */
	public OpenToApplicantType getOpenTo() {
		return openTo;
	}
	public void setOpenTo(OpenToApplicantType openTo) {
		this.openTo = openTo;
	}
	public Long getFamilyId() {
		return familyId;
	}
	public void setFamilyId(Long fid) {
		familyId = fid;
	}

	public Long getOpportunityId() {
		return opportunityId;
	}
	public void setOpportunityId(Long id) {
		opportunityId = id;
	}
	/**
	 * Whether the opportunity is listed or unlisted.
	 */
	public OppListingType getListingType() {
		return listingType;
	}
	public void setListingType(OppListingType ltype) {
		listingType = ltype;
	}

	public String getCfdaNumber() {
		return cfdaNumber;
	}
	public void setCfdaNumber(String number) {
		cfdaNumber = number;
	}

	public Date getOpeningDate() {
		return openingDate;
	}
	public void setOpeningDate(Date date) {
		openingDate = date;
	}
	public Date getClosingDate() {
		return closingDate;
	}
	public void setClosingDate(Date date) {
		closingDate = date;
	}

	/**
	 * The agency owning the opportunity
	 */
	public String getOwningAgency() {
		return owningAgency;
	}
	public void setOwningAgency(String owningAgcy) {
		owningAgency = owningAgcy;
	}
	/**
	 * Dialect of the forms assigned to the opportunity
	 */
	public Dialect getDialect() {
		return _dialect;
	}
	public void setDialect(Dialect which) {
		_dialect = which;
	}
	public String getOpportunityNumber() {
		return opportunityNumber;
	}
	public void setOpportunityNumber(String number) {
		opportunityNumber = number;
	}

	public String getCompetitionId() {
		return competitionId;
	}
	public void setCompetitionId(String id) {
		competitionId = id;
	}

	public String getProgramTitle() {
		return programTitle;
	}
	public void setProgramTitle(String title) {
		programTitle = title;
	}

	public String getContactInfo() {
		return contactInfo;
	}
	public void setContactInfo(String contact) {
		contactInfo = contact;
	}

	public Long getGracePeriod() {
		return gracePeriod;
	}
	public void setGracePeriod(Long period) {
		gracePeriod = period;
	}

	/**
	 * Returns the opportunity key, built from the opportunity number, CFDA number and competition id if not set
	 */
	public OpportunityKey getOppKey() {
		// Built only once, from the values present at this first call. Changing the opportunity
		// number, CFDA number or competition id afterwards does not refresh a key that has already
		// been built. A key built while any of them is null keeps that null.
		if ( oppKey == null ) {
			oppKey = new OpportunityKey(this.getOpportunityNumber(),getCfdaNumber(),this.getCompetitionId());
		}
		return oppKey;
	}
	public void setOppKey(OpportunityKey key) {
		// All three parts are copied into the fields before the key is cached, so the getters
		// agree with the key. A null key throws here, on the first line, before any field is
		// changed.
		this.setCfdaNumber(key.getCFDANumber());
		this.setOpportunityNumber(key.getOpportunityNumber());
		this.setCompetitionId(key.getCompetitionId());
		this.oppKey = key;
	}
	/**
	 * Creates a meaningful string that displays information about the opportunity
	 */
	public String toString() {
		// Null fields print as "null" through string concatenation.
		StringBuffer result = new StringBuffer();
		result.append("[OpportuntunityId="+getOpportunityNumber()+", ");
		result.append("OpportunityTitle="+getOpportunityTitle()+", ");
		result.append("OpeningDate="+getOpeningDate()+", ");
		result.append("ClosingDate="+getClosingDate()+", ");
		result.append("CfdaNumber="+getCfdaNumber()+", ");
		result.append("CompetitionId="+getCompetitionId()+", ");
		result.append("ProgramTitle="+getProgramTitle()+", ");
		result.append("GracePeriod="+getGracePeriod()+", ");
		// A dialect that is not set prints as "null".
		result.append("Dialect="+(getDialect() == null ? null : getDialect().getName())+", ");
		result.append("FamilyId="+getFamilyId()+", ");
		result.append("ContactInfo="+getContactInfo()+", ");
		result.append("OwningAgency="+getOwningAgency()+"]");

		return result.toString();
	}
}
