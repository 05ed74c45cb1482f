package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

import java.util.Calendar;
import java.util.Date;

/**
 * This is the basic implementatino of an Opportunity lacking forms.
 */
public class Opportunity extends OpportunityKey implements
    OpportunityKeyed, IOpportunity
{
  // This is the hibernate id
  private long     _id = DEFAULT_ID;

  private String   _opportunityTitle;

  private CFDAProgram _cfdaProgram;

  private Date     _opening;

  private Date     _closing;

  private int      _retentionPeriod;

  private Agency   _owningAgency;

  private String   _contactInfo;

  private int      _applicantType;      // bit 0: open to individuals,
                                         // bit 1: open to organizations

  /**
   * Returns true if this Opportunity is Open and Available on the supplied Date,
   * returns false otherwise
   * 
   * @param d the Date to check for
   * 
   * @return true if this Opportunity is Open and Available on the supplied Date,
   *              returns false otherwise
   */
  public boolean isOpenOn(Date d)
  {
    // The closing window and the opening date must both pass. Availability is computed even when
    // the opening test fails.
    boolean available = isAvailableOn(d);
    boolean open = false;
    // A null opening date means open from the start. The bound is inclusive, so d equal to the
    // opening date counts as open. d must be non-null when an opening date is set.
    if (_opening == null || _opening.before(d) || _opening.equals(d))
    {
      open = true;
    }
    return available && open;
  }

  /**
   * Returns true if this Opportunity is Available on the supplied Date,
   * returns false otherwise
   * 
   * @param d the Date to check for
   * 
   * @return true if this Opportunity is Available on the supplied Date,
   *              returns false otherwise
   */
  public boolean isAvailableOn(Date d)
  {
    boolean available = false;
    // With no closing date the opportunity stays available indefinitely, and the retention period
    // is ignored.
    if (_closing == null)
    {
      available = true;
    }
    else
    {
      // Moves the limit to the end of the closing day plus the retention days. For example,
      // closing at 00:00 with retention 30 gives 23:59:59 on the thirtieth day after. A later time
      // of day on _closing shifts the limit by the same amount. Calendar uses the default time
      // zone.
      Calendar c = Calendar.getInstance();
      c.setTime(_closing);
      c.add(Calendar.HOUR, 23); // 23:59:59
      c.add(Calendar.MINUTE, 59);
      c.add(Calendar.SECOND, 59);
      c.add(Calendar.DATE, _retentionPeriod);
      Date availableUntil = c.getTime();
      // Inclusive bound: d exactly at the limit is still available.
      if (d.before(availableUntil) || d.equals(availableUntil))
      {
        available = true;
      }
    }
    return available;
  }

  /**
   * Sets whether this Opportunity is open to organizations
   * 
   * @param openToOrganizations whether this Opportunity is open to
   *                            organizations
   */
  public void setOpenToOrganizations(boolean openToOrganizations)
  {
    if (openToOrganizations)
    {
      // Sets bit 1 (value 2) without touching bit 0.
      _applicantType |= 2;
    }
    else
    {
      // Keeps only bit 0, clearing bit 1 and any higher bits.
      _applicantType &= 1;
    }
  }

  /**
   * Returns whether this Opportunity is open to organizations
   * 
   * @return whether this Opportunity is open to organizations
   */
  public boolean isOpenToOrganizations()
  {
    // Reads bit 1. For example, 3 >> 1 = 1 and 1 % 2 = 1, so the value 3 means open to both.
    return ((_applicantType >> 1) % 2) == 1;
  }

  /**
   * Sets whether this Opportunity is open to individuals
   * 
   * @param openToIndividuals whether this Opportunity is open to individuals
   */
  public void setOpenToIndividuals(boolean openToIndividuals)
  {
    if (openToIndividuals)
    {
      _applicantType |= 1;
    }
    else
    {
      // ~1 clears only bit 0 and leaves the other bits unchanged.
      _applicantType &= ~1;
    }
  }

  /**
   * Returns whether this Opportunity is open to individuals
   * 
   * @return whether this Opportunity is open to individuals
   */
  public boolean isOpenToIndividuals()
  {
    return (_applicantType % 2) == 1;
  }

  /**
   * Leaves organizations on and individuals off. Starting from 0, this gives 2.
   */
  void setDefaultApplicantType()
  {
    setOpenToOrganizations(true);
    setOpenToIndividuals(false);
  }

  /**
   * {@inheritDoc}
   */
  public OpportunityKey getOpportunityKey()
  {
    // An Opportunity is its own key, since it extends OpportunityKey.
    return this;
  }

  /**
   * Returns the DB id associated with this particular Opportunity;
   * 
   * It will be IOpportunity.DEFAULT_ID if not set yet.
   * 
   * @return the DB id associated with this particular Opportunity;
   */
  public long getId()
  {
    return _id;
  }

  /**
   * Sets the DB id associated with this particular Opportunity;
   */
  public void setId(long id)
  {
    _id = id;
  }

  /**
   * Returns this Opportunity's OppportunityTitle (may be null)
   * 
   * @return this Opportunity's Opportunity Title (may be null)
   */
  public String getOpportunityTitle()
  {
    return _opportunityTitle;
  }

  /**
   * Sets this Opportunity's Opportunity Title
   * 
   * @param opportunityTitle this Opportunity's Opportunity Title
   */
  public void setOpportunityTitle(String opportunityTitle)
  {
    this._opportunityTitle = opportunityTitle;
  }

  /**
   * Returns the closing date for this Opportunity (may be null)
   * 
   * @return the closing date for this Opportunity (may be null)
   */
  public Date getClosing()
  {
    return _closing;
  }

  /**
   * Sets the closing date for this Opportunity
   * 
   * @param closing the closing date for this Opportunity
   */
  public void setClosing(Date closing)
  {
    this._closing = closing;
  }

  /**
   * Returns the opening date for this Opportunity (may be null)
   * 
   * @return the opening date for this Opportunity (may be null)
   */
  public Date getOpening()
  {
    return _opening;
  }

  /**
   * Sets the opening date for this Opportunity
   * 
   * @param opening the opening date for this Opportunity
   */
  public void setOpening(Date opening)
  {
    this._opening = opening;
  }

  /**
   * Returns the Application Data Retention Period (in days) for this
   * Opportunity
   * 
   * @return the Application Data Retention Period (in days) for this
   *         Opportunity
   */
  public int getRetentionPeriod()
  {
    return _retentionPeriod;
  }

  /**
   * Sets the Application Retention Period (in days) for this Opportunity
   * 
   * @param retentionPeriod the Application Retention Period (in days) for
   *          this Opportunity
   */
  public void setRetentionPeriod(int retentionPeriod)
  {
    this._retentionPeriod = retentionPeriod;
  }

  /**
   * Returns the contact info (may be null)
   * 
   * @return the contact info (may be null)
   */
  public String getContactInfo()
  {
    return _contactInfo;
  }

  /**
   * Sets the contact info
   * 
   * @param contactInfo the contact info
   */
  public void setContactInfo(String contactInfo)
  {
    this._contactInfo = contactInfo;
  }

  /**
   * Returns the Agency managing this Opportunity (may be null)
   * 
   * @return the Agency managing this Opportunity (may be null)
   */
  public Agency getOwningAgency()
  {
    return _owningAgency;
  }

  /**
   * Sets the Agency managing this Opportunity
   * 
   * @param owningAgency the Agency managing this Opportunity
   */
  public void setOwningAgency(Agency owningAgency)
  {
    this._owningAgency = owningAgency;
  }

  int getApplicantType()
  {
    return _applicantType;
  }

  /**
   * Sets the applicant type bits; 0 restores the default applicant type
   */
  void setApplicantType(int applicantType)
  {
    // 0 would mean open to nobody, so it is read as the default: organizations only, value 2. Any
    // other value is stored as-is, without a range check.
    if (applicantType == 0)
    {
      setDefaultApplicantType();
    }
    else
    {
      this._applicantType = applicantType;
    }
  }

  /**
   * Returns null when no CFDAProgram is set.
   */
  public String getCFDANumber()
  {
    CFDAProgram program = getCFDAProgram();
    if (program == null)
    {
      return null;
    }
    return program.getCFDANumber();
  }

  /**
   * Always throws. The number comes only from the CFDAProgram, so callers must set the program
   * instead.
   */
  public void setCFDANumber(String cfdaNumber)
  {
    throw new RuntimeException("On Opportunity objects the CFDANumber "
        + "should be set via the setCFDAProgram() Method.");
  }

  public CFDAProgram getCFDAProgram()
  {
    return _cfdaProgram;
  }

  public void setCFDAProgram(CFDAProgram program)
  {
    _cfdaProgram = program;
  }

}
