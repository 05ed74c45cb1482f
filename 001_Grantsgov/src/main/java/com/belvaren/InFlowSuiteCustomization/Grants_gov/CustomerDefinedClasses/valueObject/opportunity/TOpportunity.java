/*
 * Holds one opportunity record: identifiers, a family link and dialect, descriptive strings,
 * opening and closing dates, a grace period, an applicant type, a listed flag and cover bytes. It
 * carries the same fields as TOpportunityInfo plus coverLob. Every accessor stores or returns the
 * value as given, with no validation and no link between fields.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, and every field type, including the byte array, is serializable too.
 */
public class TOpportunity implements Serializable{
    /**
     * Boxed types let any numeric field stay null when no value is set, so callers must check
     * before unboxing.
     */
    private Long opportunityID;
    /**
     * Together with dialect and coverLob, this mirrors the fields of TFamilyCover.
     */
    private Long familyID;
    private String dialect;
    private String oppNumber;
    private String oppTitle;
    private String cfdaNumber;
    /**
     * Date is mutable and is stored and returned by reference, so changing a returned date changes
     * this record.
     */
    private Date openingDate;
    private Date closingDate;
    private String owningAgency;
    private String programTitle;
    private String contactInfo;
    /**
     * Stored as given; no unit or range is enforced here.
     */
    private Long gracePeriod;
    private String competitionID;
    private Integer openToApplicantType;
    /**
     * Kept as a free string; nothing here limits its values.
     */
    private String listed;
    /**
     * Byte array held by reference like the dates, never copied.
     */
    private byte[] coverLob;

    public String getCfdaNumber() {
        return cfdaNumber;
    }

    public void setCfdaNumber(String cfdaNumber) {
        this.cfdaNumber = cfdaNumber;
    }

    public Date getClosingDate() {
        return closingDate;
    }

    public void setClosingDate(Date closingDate) {
        this.closingDate = closingDate;
    }

    public String getCompetitionID() {
        return competitionID;
    }

    public void setCompetitionID(String competitionID) {
        this.competitionID = competitionID;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }

    public byte[] getCoverLob() {
        return coverLob;
    }

    public void setCoverLob(byte[] coverLob) {
        this.coverLob = coverLob;
    }

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public Long getFamilyID() {
        return familyID;
    }

    public void setFamilyID(Long familyID) {
        this.familyID = familyID;
    }

    public Long getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(Long gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public String getListed() {
        return listed;
    }

    public void setListed(String listed) {
        this.listed = listed;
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

    public Long getOpportunityID() {
        return opportunityID;
    }

    public void setOpportunityID(Long opportunityID) {
        this.opportunityID = opportunityID;
    }

    public String getOppTitle() {
        return oppTitle;
    }

    public void setOppTitle(String oppTitle) {
        this.oppTitle = oppTitle;
    }

    public String getOwningAgency() {
        return owningAgency;
    }

    public void setOwningAgency(String owningAgency) {
        this.owningAgency = owningAgency;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }
}
