/*
 * Signals an opportunity that already exists and carries that Opportunity so callers can inspect
 * it; toString falls back to a fixed text when no message was given.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps;

import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.AppSysException;

public class OpportunityExistsException extends AppSysException
{
  private Opportunity _existingOpportunity;

  public OpportunityExistsException(Opportunity existingOpp)
  {
    super();
    this._existingOpportunity = existingOpp;
  }

  /**
   * Standard Constructor
   * 
   * @param message
   */
  public OpportunityExistsException(String message,
      Opportunity existingOpp)
  {
    super(message);
    this._existingOpportunity = existingOpp;
  }

  public Opportunity getExistingOpportunity()
  {
    return _existingOpportunity;
  }

  public String toString()
  {
    String msg = getMessage();
    // Null and empty messages both get the default text; the opportunity, possibly null, prints
    // after it, for example "There is already an existing Opportunity: null".
    if (msg == null || "".equals(msg))
    {
      msg = "There is already an existing Opportunity:";
    }
    return msg + " " + _existingOpportunity;
  }

}
