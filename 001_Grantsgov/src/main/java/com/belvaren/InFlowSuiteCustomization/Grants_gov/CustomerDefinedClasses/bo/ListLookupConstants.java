package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.bo;

/**
 * Names of the pre-set queries used as the data source for lists.
 */
public class ListLookupConstants {
	/** Query used to populate an Inflow FormFamily. */
	public final static String FAMILY_FORM_LIST_QUERY = "FamilyFormListQuery";
	
	/** Query returning form families. */
	public final static String FAMILY_LIST_QUERY = "FamilyListQuery";
	
	/** Query returning the forms of a template. */
	public final static String TEMPLATE_FORM_LIST_QUERY = "TemplateFormListQuery";

	/** Similar to TEMPLATE_FORM_LIST_QUERY but the metadata of the query differs. */
	public final static String TEMPLATE_FORM_LIST_ABBR_DESC_QUERY = "TemplateFormListAbbrDescQuery";

	/** Query returning templates. */
	public final static String TEMPLATE_LIST_QUERY = "TemplateListQuery";
	
	/**
	 * Lookup key for the dialect form list. The string, not the constant name, is what must match
	 * the stored query name.
	 */
	public final static String DIALECT_FORM_LIST_QUERY = "DialectFormListQuery";

	/** Query returning Grants.Gov opportunities. */
	public final static String OPPORTUNITY_LIST_QUERY = "OpportunityListQuery";

	/** Query returning the forms of an opportunity. */
	public final static String OPPORTUNITY_FORM_LIST_QUERY = "OpportunityFormListQuery";

	/**
	 * Counterpart of TEMPLATE_FORM_LIST_ABBR_DESC_QUERY for the forms of an opportunity.
	 */
	public final static String OPPORTUNITY_FORM_LIST_ABBR_DESC_QUERY = "OpportunityFormListAbbrDescQuery";
}
