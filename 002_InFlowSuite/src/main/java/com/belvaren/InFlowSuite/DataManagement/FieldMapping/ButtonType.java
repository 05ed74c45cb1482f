package com.belvaren.InFlowSuite.DataManagement.FieldMapping;

/**
 * Read-only view of a button mapping: tag, location, sigOmit total field and sigOmit list.
 */
public interface ButtonType {
	
	/**
	 * Fetch the appropriate sigOmitTotalField	
	 */
	public String getSigOmitTotalField();
	
	/**
	 * Fetch the appropriate sigOmitList 
	 */
	public String[] getSigOmitList();

	/**
	 * Fetches the tag name for this button
	 */
	public String getTagName();

	/**
	 * Fetch the location of the button
	 */
	public String getLocation();
}
