package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

import java.util.Date;

/**
 * This interface defines the basic Opportunity Elements.
 */
public interface IOpportunity
{
  /** The default (empty) value for the principal key */
  public static final long DEFAULT_ID = -42L;

  /**
   * Returns true if this Opportunity is Open and Available on the supplied Date,
   * returns false otherwise
   * 
   * @param date the Date to check for
   * 
   * @return true if this Opportunity is Open and Available on the supplied Date,
   *              returns false otherwise
   */
  public boolean isOpenOn(Date date);

  /**
   * Returns true if this Opportunity is Available on the supplied Date,
   * returns false otherwise
   * 
   * @param date the Date to check for
   * 
   * @return true if this Opportunity is Available on the supplied Date,
   *              returns false otherwise
   */
  public boolean isAvailableOn(Date date);

  /**
   * Sets whether this Opportunity is open to organizations
   * 
   * @param openToOrganizations whether this Opportunity is open to
   *                            organizations
   */
  public void setOpenToOrganizations(boolean openToOrganizations);

  /**
   * Returns whether this Opportunity is open to organizations
   * 
   * @return whether this Opportunity is open to organizations
   */
  public boolean isOpenToOrganizations();

  /**
   * Sets whether this Opportunity is open to individuals
   * 
   * @param openToIndividuals whether this Opportunity is open to individuals
   */
  public void setOpenToIndividuals(boolean openToIndividuals);

  /**
   * Returns whether this Opportunity is open to individuals
   * 
   * @return whether this Opportunity is open to individuals
   */
  public boolean isOpenToIndividuals();
  
  /**
   * Returns the OpportunityKey that is uniquely identified based on this
   * OpportunityData
   * 
   * @return the OpportunityKey that is uniquely identified based on this
   *         OpportunityData
   */
  public OpportunityKey getOpportunityKey();

  /**
   * Returns the DB id associated with this particular Opportunity;
   * 
   * It will be IOpportunity.DEFAULT_ID if not set yet.
   * 
   * @return the DB id associated with this particular Opportunity;
   */
  public long getId();

  /**
   * Sets the DB id associated with this particular Opportunity;
   */
  public void setId(long id);

  /**
   * Returns this Opportunity's Opportunity Title (may be null)
   * 
   * @return this Opportunity's Opportunity Title (may be null)
   */
  public String getOpportunityTitle();

  /**
   * Sets this Opportunity's Opportunity Title
   * 
   * @param opportunityTitle this Opportunity's Opportunity Title
   */
  public void setOpportunityTitle(String opportunityTitle);

  /**
   * Returns the closing date for this Opportunity (may be null)
   * 
   * @return the closing date for this Opportunity (may be null)
   */
  public Date getClosing();

  /**
   * Sets the closing date for this Opportunity
   * 
   * @param closing the closing date for this Opportunity
   */
  public void setClosing(Date closing);

  /**
   * Returns the opening date for this Opportunity (may be null)
   * 
   * @return the opening date for this Opportunity (may be null)
   */
  public Date getOpening();

  /**
   * Sets the opening date for this Opportunity
   * 
   * @param opening the opening date for this Opportunity
   */
  public void setOpening(Date opening);

  /**
   * Returns the Application Data Retention Period (in days) for this
   * Opportunity
   * 
   * @return the Application Data Retention Period (in days) for this
   *         Opportunity
   */
  public int getRetentionPeriod();

  /**
   * Sets the Application Retention Period (in days) for this Opportunity
   * 
   * @param retentionPeriod the Application Retention Period (in days) for
   *          this Opportunity
   */
  public void setRetentionPeriod(int retentionPeriod);

  /**
   * Returns the contact info (may be null)
   * 
   * @return the contact info (may be null)
   */
  public String getContactInfo();

  /**
   * Sets the contact info
   * 
   * @param contactInfo the contact info
   */
  public void setContactInfo(String contactInfo);

  /**
   * Returns the Agency managing this Opportunity (may be null)
   * 
   * @return the Agency managing this Opportunity (may be null)
   */
  public Agency getOwningAgency();

  /**
   * Sets the Agency managing this Opportunity
   * 
   * @param owningAgency the Agency managing this Opportunity
   */
  public void setOwningAgency(Agency owningAgency);

  /**
   * Returns the CFDA Program associated with this Opportunity
   * 
   * @return the CFDA Program associated with this Opportunity
   */
  public CFDAProgram getCFDAProgram();

  /**
   * Sets the CFDA Program associated with this Opportunity
   * 
   * @param program the CFDA Program associated with this Opportunity
   */
  public void setCFDAProgram(CFDAProgram program);

}
