/*
 * Holds one row of the application list; ApplicantWSManager.getAORApplicationList fills every
 * field through the setters, and toString renders them as one bracketed line.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

import java.util.Date;

public class ApplicationListInfo {

	private String cfdaNumber;
	private String opportunityNumber;
	private String competitionId;
	/**
	 * trackingNumber holds the PROCESSID column, while agencyTrackingNumber holds
	 * AGENCYTRACKINGNUMBER.
	 */
	private String trackingNumber;
	/**
	 * timestamp and lastStatusUpdate come from TS.TIMESTAMP and TS.UPDATE_TIME after conversion to
	 * Date.
	 */
	private Date timestamp;
	private String status;
	private String submissionTitle;	
	private String agencyTrackingNumber;
	private Date lastStatusUpdate;
	
	public String getCfdaNumber() {
		return cfdaNumber;
	}
	/**
	 * Setters store the value as given with no checks, so any field may be null.
	 */
	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}
	public String getTrackingNumber() {
		return trackingNumber;
	}
	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}
	public String getCompetitionId() {
		return competitionId;
	}
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
	public String getOpportunityNumber() {
		return opportunityNumber;
	}
	public void setOpportunityNumber(String opportunityNumber) {
		this.opportunityNumber = opportunityNumber;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSubmissionTitle() {
		return submissionTitle;
	}
	public void setSubmissionTitle(String submissionTitle) {
		this.submissionTitle = submissionTitle;
	}
	public Date getTimestamp() {
		return timestamp;
	}
	/**
	 * The Date reference is stored without copying, and the getter returns the same object, so
	 * later changes to that Date show through here.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getAgencyTrackingNumber() {
		return agencyTrackingNumber;
	}

	public void setAgencyTrackingNumber(String agencyTrackingNumber) {
		this.agencyTrackingNumber = agencyTrackingNumber;
	}

	public Date getLastStatusUpdate() {
		return lastStatusUpdate;
	}

	public void setLastStatusUpdate(Date lastStatusUpdate) {
		this.lastStatusUpdate = lastStatusUpdate;
	}
	
    /**
     * Fields appear in a fixed order that differs from the declaration order, each as Name=value
     * and separated by ", ". Null fields print as null, and dates use Date.toString. For example:
     * [TrackingNumber=P1, CfdaNumber=93.123, ..., LastStatusUpdate=null ].
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        
        buffer.append("[");
                buffer.append("TrackingNumber=");
                buffer.append(getTrackingNumber());
                buffer.append(", ");
                buffer.append("CfdaNumber=");
                buffer.append(getCfdaNumber());
                buffer.append(", ");
                buffer.append("OpportuntunityNumber=");
                buffer.append(getOpportunityNumber());
                buffer.append(", ");
                buffer.append("CompetitionId=");
                buffer.append(getCompetitionId());
                buffer.append(", ");
                buffer.append("Status=");
                buffer.append(getStatus());
                buffer.append(", ");
                buffer.append("SubmissionTitle=");
                buffer.append(getSubmissionTitle());
                buffer.append(", ");
                buffer.append("Timestamp=");
                buffer.append(getTimestamp());
                buffer.append(", ");
                buffer.append("AgencyTrackingNumber=");
                buffer.append(getAgencyTrackingNumber());
                buffer.append(", ");
                buffer.append("LastStatusUpdate=");
                buffer.append(getLastStatusUpdate());
                // The last field is followed by a space, not a comma, before the closing bracket.
                buffer.append(" ");
        buffer.append("]");
        
        return buffer.toString();
    }	
}
