/*
 * Mutable holder for one opportunity list record. Callers fill the eight fields through setters
 * and read them through getters, and toString renders every field in one bracketed,
 * comma-separated line.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

import java.util.Date;

/**
 * Container class for encapsulating the information
 * obtained from an opportunity list record.
 */

public class OpportunityListInfo
{
	/**
	 * All fields start null, and no setter checks its argument, so any field may stay null.
	 */
	private String opportunityNumber = null;
	private String OpportunityTitle = null;
	/**
	 * Dates are kept as the same objects passed to the setters, not copies, and toString prints
	 * them with Date.toString.
	 */
	private Date openingDate = null;
	private Date closingDate = null;
	private String cfdaNumber = null;
	private String competitionId = null;
	private String schemaURL = null;
	private String instructionsURL = null;

	public String getCfdaNumber() { return cfdaNumber; }
	public void setCfdaNumber(String s) { cfdaNumber = s; }

	public Date getClosingDate() { return closingDate; }
	public void setClosingDate(Date d) { closingDate = d; }

	public String getCompetitionId() { return competitionId; }
	public void setCompetitionId(String s) { competitionId = s; }

	public String getInstructionsURL() { return instructionsURL; }
	public void setInstructionsURL(String s) { instructionsURL = s; }

	public Date getOpeningDate() { return openingDate; }
	public void setOpeningDate(Date d) { openingDate = d; }

	public String getOpportunityNumber() { return opportunityNumber; }
	public void setOpportunityNumber(String s) { opportunityNumber = s; }

	public String getOpportunityTitle() { return OpportunityTitle; }
	public void setOpportunityTitle(String s) { OpportunityTitle = s; }

	public String getSchemaURL() { return schemaURL; }
	public void setSchemaURL(String s) { schemaURL = s; }

	/**
	 * Unset fields print as the text null. For example, with only the opportunity number set to
	 * X1, the output begins "[OpportuntunityId=X1, OpportunityTitle=null" and ends
	 * "InstructionsURL=null]".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[OpportuntunityId=")
			.append(getOpportunityNumber())
			.append(", ")
			.append("OpportunityTitle=")
			.append(getOpportunityTitle())
			.append(", ")
			.append("OpeningDate=")
			.append(getOpeningDate())
			.append(", ")
			.append("ClosingDate=")
			.append(getClosingDate())
			.append(", ")
			.append("CfdaNumber=")
			.append(getCfdaNumber())
			.append(", ")
			.append("CompetitionId=")
			.append(getCompetitionId())
			.append(", ")
			.append("SchemaURL=")
			.append(getSchemaURL())
			.append(", ")
			.append("InstructionsURL=")
			.append(getInstructionsURL())
			.append("]");

		return sb.toString();
	}
}
