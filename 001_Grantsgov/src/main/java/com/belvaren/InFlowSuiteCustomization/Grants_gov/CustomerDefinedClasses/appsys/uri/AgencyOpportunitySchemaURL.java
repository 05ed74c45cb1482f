package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.uri;

import com.belvaren.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.appsys.opps.OpportunityKey;

/**
 * A URL where Agency Grant Opportunity Schemas are found.
 */
public class AgencyOpportunitySchemaURL
  extends OpportunitySchemaURL
{
  /**
   * Creates a new <CODE>AgencyOpportunitySchemaURL</CODE> instance.
   * @param schemaURL The URL to use to identify this Agency Grant 
   *      Opportunity Schema.
   * @throws IllegalArgumentException Is thrown if the supplied 
   *      schemaURL is not well formed (that is, is not in a form 
   *      readable by this class).
   */
  public AgencyOpportunitySchemaURL(
    String schemaURL
  ) throws IllegalArgumentException
  {
    // Any getBase call made while the superclass parses this string resolves to the override
    // below, so the agency path is included.
    super(schemaURL);
  }
  
  /**
   * Creates a new <CODE>AgencyOpportunitySchemaURL</CODE> instance.
   * @param oppKey The <CODE>OpportunityKey</CODE> identifying this Agency 
   *      Grant Opportunity Schema.
   */
  public AgencyOpportunitySchemaURL(OpportunityKey oppKey)
  {
    super(oppKey);
  }
  
  /**
   * Obtains that part of the URI that does not change. <BR><BR>
   * In this case, it will point to the Agency schemas path.
   * @return The unchanging portion of this <CODE>GgURI</CODE>.
   */
  public String getBase()
  {
    // The path is read from configuration on each call and appended with no separator. It uses no
    // fields, so it also works while a superclass constructor runs.
    return super.getBase() + 
      SystemConfiguration.getString("AGENCY_SCHEMA_PATH");
  }
  
}
