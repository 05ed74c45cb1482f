package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEValueSetter;

public interface ValueActionInterface {
	/**
	 * Gets the tagName attribute of the ValueActionInterface object
	 *
	 * @return The tagName value
	 */
	public String getTagName();

	public void saveValue(PEValueSetter page, String text);

	/**
	 * The variant that the states shown here call. The suffix picks the field on repeated pages.
	 */
	public void saveValue(PEValueSetter page, String text, String suffix);

	public ValueActionInterface deepCopy();
}
