package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

/**
 * Common WorkflowManagement base class
 *
 */
public class WorkflowActivityBase {

    /** simple activity status **/
    public static final String NEW_="new";

    /** simple activity status **/
    public static final String OPEN_="open";

    /** simple activity status **/
    public static final String CLOSED_="closed";

    /**
     * Single-character separator for resource entries, held as a char rather than a String.
     */
    public static final char ResourceSeparatorTag_ = ';';

	public WorkflowActivityBase() {}

}
