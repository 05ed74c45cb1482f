/*
 * Holds one submission's status text under its process id as a plain serializable bean; both
 * fields start null and the setters store any value they get, null included.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

import java.io.Serializable;

/**
 * The status row of one processed submission, keyed by its processID.
 */
public class TStatus implements Serializable {
    private String processID;
    private String status;

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
