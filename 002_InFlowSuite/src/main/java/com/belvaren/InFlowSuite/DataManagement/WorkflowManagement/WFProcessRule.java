package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

/**
 * Return the next available workflow process,
 * based on the workflow process currently in place
 * if next process currently in place,
 * then return value is 0.
 *
 */
public abstract class WFProcessRule {

    /**
     * Subclasses supply the rule through getWFProcess.
     */
    public WFProcessRule () {

    }
    /**
     * Returns workflow process next in line from current process
     * @return the next workflow process
     */
    public abstract int getWFProcess(String activityName);




    }
