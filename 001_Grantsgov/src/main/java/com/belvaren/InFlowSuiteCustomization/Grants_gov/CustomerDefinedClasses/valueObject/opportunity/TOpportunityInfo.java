/*
 * Holds the same opportunity fields as TOpportunity except the cover bytes, so it can describe an
 * opportunity without carrying the cover content. Getters and setters pass values straight through
 * with no checks.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable, and every field type here (Long, String, Date, Integer) is serializable too.
 */
public class TOpportunityInfo implements Serializable {
    /**
     * IDs, grace period and applicant type are boxed, so each can be null until set, and unboxing
     * a null throws NullPointerException.
     */
    private Long opportunityID;
    private Long familyID;
    private String dialect;
    private String oppNumber;
    private String oppTitle;
    private String cfdaNumber;
    /**
     * Dates are mutable and kept by reference; a caller that edits a returned date edits this
     * record.
     */
    private Date openingDate;
    private Date closingDate;
    private String owningAgency;
    private String programTitle;
    private String contactInfo;
    /**
     * No unit or range is enforced for this value.
     */
    private Long gracePeriod;
    private String competitionID;
    private Integer openToApplicantType;
    /**
     * Free string with no limit on its contents here.
     */
    private String listed;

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

    public String getDialect() {
        return dialect;
    }

    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    public Long getFamilyID() {
        return familyID;
    }

    /**
     * familyID is set on its own; nothing here checks that it agrees with opportunityID or with
     * any stored family.
     */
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
