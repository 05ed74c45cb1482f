package com.belvaren.InFlowSuite.DataManagement.PureEdge;

/**
 * An item that belongs to a group of its page (a cell of a list, popup or radio group)
 *
 */
public interface PEGroupMember {
    /**
     * Moves the item into the named group of its page.
     */
    public void setGroupName(String name);
}
