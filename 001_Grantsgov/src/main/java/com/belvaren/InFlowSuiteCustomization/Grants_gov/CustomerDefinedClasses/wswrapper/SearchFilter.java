package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.wswrapper;

/**
 * This class abstracts a search criteria filter that can be used
 * in a search.
 * <p>
 * You construct a SearchFilter with the filter type, and value.
 * A SearchFilter consists of three parts:
 * <ol>
 * <li>SearchFilter.getName()  The name of the search criteria
 *     e.g. an opportunity number</li>
 * <li>SearchFilter.getValue() The desired value of the search criteria
 *     e.g. 12345</li>
 * <li>SearchFilter.getFilterType() The search filter type
 *     e.g. FilterType.OPPNUM</li>
 * </ol>
 * </p>
 */
public class SearchFilter
{
	private String value = null;
	private FilterType filterType = null;

	/**
	 * Neither argument is checked. A null filter type makes getName and toString throw
	 * NullPointerException.
	 */
	public SearchFilter(FilterType f, String v)
	{
		filterType = f;
		value = v;
	}

	public String getName() { return filterType.toString(); }
	public String getValue() { return value; }
	public FilterType getFilterType() { return filterType; }

	public String toString()
	{
		// Example: new SearchFilter(FilterType.OPPNUM, "12345") prints as [OpportunityID=12345].
		return "[" + getName() + "=" + getValue() + "]";
	}
}
