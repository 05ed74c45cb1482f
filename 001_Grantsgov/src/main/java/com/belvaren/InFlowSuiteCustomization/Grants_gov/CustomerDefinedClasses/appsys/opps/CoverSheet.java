/*
 * Combines one opportunity record and one forms package behind a single object. Opportunity
 * getters and setters forward to the OpportunityData in _oppData, and form getters and setters
 * forward to the FormsPackage in _formsPackage. Subclasses supply the dialect and the binary form.
 * setOpportunityData and setFormsPackage reject input whose dialect differs from getDialect(),
 * then replace the held object with a new one and copy fields into it. No constructor assigns
 * either delegate, so one must be set before the forwarding methods are used.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialect;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.Dialected;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.families.FormFamily;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.FormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.packages.IFormsPackage;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.security.Agency;

import java.util.Date;
import java.util.List;

/**
 * This is the basic way that a FormsPackage and an OpportunityData are
 * combined.<br>
 * A CoverSheet represents the minimal amount of information necessary to
 * search/list opportunities
 */
public abstract class CoverSheet implements OpportunityKeyed,
    IOpportunity, IOpportunityData, IFormsPackage, Dialected
{
  /**
   * Holds every opportunity field and is also returned as this sheet's OpportunityKey, since
   * OpportunityData extends Opportunity, which extends OpportunityKey.
   */
  OpportunityData _oppData = null;

  /**
   * Holds the form family and the mandatory and optional form lists; it is package-private like
   * _oppData, so code in the same package can reach it directly.
   */
  FormsPackage    _formsPackage;

  protected CoverSheet()
  {
  }

  /**
   * Returns the Binary data associated with this CoverSheet according to its
   * Dialect
   * 
   * @return the Binary data associated with this CoverSheet according to its
   *         Dialect
   */
  public abstract byte[] getBinaryData() throws AppSysException;

  /**
   * The sheet gets its own OpportunityData, so later setter calls on od do not change this sheet,
   * though objects such as the Dates and the CFDAProgram are shared by reference.
   */
  public void setOpportunityData(OpportunityData od)
      throws IllegalArgumentException
  {
    // The check comes before any change, so a mismatched od leaves the current data untouched.
    if (!this.getDialect().equals(od.getDialect()))
    {
      throw new IllegalArgumentException("The Dialect of "
          + "the supplied OpportunityData (" + od.getDialect()
          + ") does not match that of this CoverSheet ("
          + this.getDialect() + ")");
    }
    // A new object must exist before the forwarding setters below, because they all write into
    // _oppData.
    _oppData = new OpportunityData();
    this.setId(od.getId());
    this.setCFDAProgram(od.getCFDAProgram());
    this.setClosing(od.getClosing());
    this.setCompetitionId(od.getCompetitionId());
    this.setContactInfo(od.getContactInfo());
    // This repeats the dialect check on od's forms package and also replaces _formsPackage; if it
    // throws, _oppData has already been replaced and holds only the fields copied above.
    this.setFormsPackage(od.getFormsPackage());
    this.setOpening(od.getOpening());
    this.setOpportunityNumber(od.getOpportunityNumber());
    this.setOpportunityTitle(od.getOpportunityTitle());
    this.setOwningAgency(od.getOwningAgency());
    this.setRetentionPeriod(od.getRetentionPeriod());
    this.setOpenToIndividuals(od.isOpenToIndividuals());
    this.setOpenToOrganizations(od.isOpenToOrganizations());
  }

  protected final OpportunityData getTheOpportunityData()
  {
    return _oppData;
  }

  protected final void setTheOpportunityData(OpportunityData od)
  {
    _oppData = od;
  }

  protected final FormsPackage getTheFormsPackage()
  {
    return _formsPackage;
  }

  protected final void setTheFormsPackage(FormsPackage fp)
  {
    _formsPackage = fp;
  }

  public FormFamily getFormFamily()
  {
    return _formsPackage.getFormFamily();
  }

  public long getId()
  {
    return _oppData.getId();
  }

  public void setId(long id)
  {
    _oppData.setId(id);
  }

  public List getMandatoryForms()
  {
    return _formsPackage.getMandatoryForms();
  }

  public List getOptionalForms()
  {
    return _formsPackage.getOptionalForms();
  }

  /**
   * Changes only the forms package's dialect; whether getDialect reflects that depends on the
   * subclass.
   */
  public void setDialect(Dialect dialect)
  {
    _formsPackage.setDialect(dialect);
  }

  public void setFormFamily(FormFamily family)
  {
    _formsPackage.setFormFamily(family);
  }

  public void setMandatoryForms(List forms)
  {
    _formsPackage.setMandatoryForms(forms);
  }

  public void setOptionalForms(List forms)
  {
    _formsPackage.setOptionalForms(forms);
  }

  /**
   * OpportunityData derives this from the held CFDAProgram, so it is null when no program is set;
   * change it through setCFDAProgram.
   */
  public String getCFDANumber()
  {
    return _oppData.getCFDANumber();
  }

  public CFDAProgram getCFDAProgram()
  {
    return _oppData.getCFDAProgram();
  }

  public Date getClosing()
  {
    return _oppData.getClosing();
  }

  public String getCompetitionId()
  {
    return _oppData.getCompetitionId();
  }

  public String getContactInfo()
  {
    return _oppData.getContactInfo();
  }

  public Date getOpening()
  {
    return _oppData.getOpening();
  }

  public String getOpportunityNumber()
  {
    return _oppData.getOpportunityNumber();
  }

  public String getOpportunityTitle()
  {
    return _oppData.getOpportunityTitle();
  }

  public Agency getOwningAgency()
  {
    return _oppData.getOwningAgency();
  }

  public int getRetentionPeriod()
  {
    return _oppData.getRetentionPeriod();
  }

  /**
   * Per Opportunity, the window ends 23:59:59 after the closing date plus the retention period in
   * days; for example, a midnight closing with a retention of 30 stays available until 23:59:59
   * thirty days later, and a null closing is always available.
   */
  public boolean isAvailableOn(Date d)
  {
    return _oppData.isAvailableOn(d);
  }

  public boolean isOpenOn(Date d)
  {
    return _oppData.isOpenOn(d);
  }

  public boolean isOpenToIndividuals()
  {
    return _oppData.isOpenToIndividuals();
  }

  public boolean isOpenToOrganizations()
  {
    return _oppData.isOpenToOrganizations();
  }

  public void setCFDAProgram(CFDAProgram program)
  {
    _oppData.setCFDAProgram(program);
  }

  public void setClosing(Date closing)
  {
    _oppData.setClosing(closing);
  }

  public void setCompetitionId(String competitionId)
  {
    _oppData.setCompetitionId(competitionId);
  }

  public void setContactInfo(String contactInfo)
  {
    _oppData.setContactInfo(contactInfo);
  }

  public void setOpening(Date opening)
  {
    _oppData.setOpening(opening);
  }

  public void setOpenToIndividuals(boolean openToIndividuals)
  {
    _oppData.setOpenToIndividuals(openToIndividuals);
  }

  public void setOpenToOrganizations(boolean openToOrganizations)
  {
    _oppData.setOpenToOrganizations(openToOrganizations);
  }

  public void setOpportunityNumber(String opportunityNumber)
  {
    _oppData.setOpportunityNumber(opportunityNumber);
  }

  public void setOpportunityTitle(String opportunityTitle)
  {
    _oppData.setOpportunityTitle(opportunityTitle);
  }

  public void setOwningAgency(Agency owningAgency)
  {
    _oppData.setOwningAgency(owningAgency);
  }

  public void setRetentionPeriod(int retentionPeriod)
  {
    _oppData.setRetentionPeriod(retentionPeriod);
  }

  public IFormsPackage getFormsPackage()
  {
    return _formsPackage;
  }

  public void setFormsPackage(IFormsPackage fp)
  {
    // As in setOpportunityData, the check runs before anything is replaced.
    if (!this.getDialect().equals(fp.getDialect()))
    {
      throw new IllegalArgumentException("The Dialect of the supplied"
          + " FormsPackage (" + fp.getDialect() + ") does not match"
          + " that of this CoverSheet (" + this.getDialect() + ")");
    }

    // Must come before the three setters below, which write into the new package; this method
    // assigns no dialect to it.
    this._formsPackage = new FormsPackage();

    this.setFormFamily(fp.getFormFamily());
    this.setMandatoryForms(fp.getMandatoryForms());
    this.setOptionalForms(fp.getOptionalForms());
  }

  /**
   * {@inheritDoc}
   */
  public OpportunityKey getOpportunityKey()
  {
    // Returns the held OpportunityData itself, so the key follows later changes to this sheet's
    // opportunity fields and is null before any is set.
    return _oppData;
  }

  /**
   * Both setters compare incoming data against this value, so a subclass must return a non-null
   * Dialect before they are called.
   */
  public abstract Dialect getDialect();
  
}
