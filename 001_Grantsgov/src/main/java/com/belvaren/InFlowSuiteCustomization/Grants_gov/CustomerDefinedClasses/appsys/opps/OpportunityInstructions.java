package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

/**
 * This class represents Opportunity Instructions. These are instructions that
 * the user can join up with an opportunity. These are provided as a barebones
 * version of what users could do.
 */
public class OpportunityInstructions
{

  /**
   * Starts at IOpportunity.DEFAULT_ID until a DB id is assigned, the same default Opportunity
   * uses.
   */
  private long   _id = IOpportunity.DEFAULT_ID;

  /**
   * Holds the related Opportunity's id by value, not a reference. It is 0 until set, which differs
   * from DEFAULT_ID.
   */
  private long   _opportunityId;

  private String _extension;

  /**
   * A free string; nothing here ties it to _extension.
   */
  private String _mimeType;

  public OpportunityInstructions()
  {
  }

  /**
   * Returns the extension associated with these OpportunityInstructions (may
   * be null)
   * 
   * @return the extension associated with these OpportunityInstructions (may
   *         be null)
   */
  public String getExtension()
  {
    return _extension;
  }

  /**
   * Sets the extension associated with these OpportunityInstructions
   * 
   * @param extension the extension associated with these OpportunityInstructions
   */
  public void setExtension(String extension)
  {
    this._extension = extension;
  }

  /**
   * Returns the id associated with this OpportunityInstruction
   * 
   * @return the id associated with this OpportunityInstruction
   */
  public long getId()
  {
    return _id;
  }

  /**
   * Sets the id associated with this OpportunityInstruction
   * 
   * @param id the id associated with this OpportunityInstruction
   */
  public void setId(long id)
  {
    this._id = id;
  }

  public String getMimeType()
  {
    return _mimeType;
  }

  public void setMimeType(String mimeType)
  {
    this._mimeType = mimeType;
  }

  /**
   * Returns the Opportunity Id associated with these OpportunityInstructions
   * 
   * @return the Opportunity Id associated with these OpportunityInstructions
   */
  public long getOpportunityId()
  {
    return _opportunityId;
  }

  /**
   * Sets the Opportunity Id associated with these OpportunityInstructions
   * 
   * @param opportunityId the Opportunity Id associated with these OpportunityInstructions
   */
  public void setOpportunityId(long opportunityId)
  {
    this._opportunityId = opportunityId;
  }

}
