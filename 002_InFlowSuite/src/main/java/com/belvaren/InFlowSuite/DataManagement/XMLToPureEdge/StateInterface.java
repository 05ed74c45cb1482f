package com.belvaren.InFlowSuite.DataManagement.XMLToPureEdge;

import com.belvaren.InFlowSuite.DataManagement.PureEdge.PEDocument;

/**
 * Each event method returns the state that handles the next event.
 */
public interface StateInterface {
	/**
	 * Sets the parent attribute of the StateInterface object
	 *
	 * @param parent The new parent value
	 */
	public void setParent(StateInterface parent);

	public StateInterface startElement(String tagName);

	public StateInterface endElement(String tagName);

	/**
	 * Gets the tagName attribute of the StateInterface object
	 *
	 * @return The tagName value
	 */
	public String getTagName();

	public void saveValue(String text);

	/**
	 * Sets the document attribute of the StateInterface object
	 *
	 * @param document The new document value
	 */
	public void setDocument(PEDocument document);

	/**
	 * Must produce an independent tree. The StateBaseImpl copy constructor relies on it for child
	 * states.
	 */
	public StateInterface deepCopy();
}
