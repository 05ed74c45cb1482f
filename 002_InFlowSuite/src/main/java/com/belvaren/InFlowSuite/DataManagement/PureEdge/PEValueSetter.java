package com.belvaren.InFlowSuite.DataManagement.PureEdge;

/**
 * A common interface to set values by SID
 *
 */
public interface PEValueSetter {
	/**
	 * Looks up the value object for a sid.
	 */
	public PEValue getValue(String sid);
	/**
	 * Sets the value of the object found by sid.
	 */
	public void setValue(String sid, String value);
        public PEGroup getGroup(String groupName);
}
