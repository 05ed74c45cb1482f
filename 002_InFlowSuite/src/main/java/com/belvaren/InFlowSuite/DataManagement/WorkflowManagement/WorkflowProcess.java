package com.belvaren.InFlowSuite.DataManagement.WorkflowManagement;

/**
 * Bean tracking current work item and process id.  Most often used as a return
 * type for methods cross cutting subclasses, aggregating workflow information
 * into one handy class.
 *
 */
public class WorkflowProcess {

    private String workItemId;
    private String processId;

    /**
     * Argument order is processId first, then workItemId; swapping them compiles silently.
     */
    public WorkflowProcess(String processId, String workItemId) {
        this.processId = processId;
        this.workItemId = workItemId;
    }


    public String getProcessId() {
        return processId;
    }

    public String getWorkItemId() {
        return workItemId;
    }
}
