/*
 * Carries one opportunity's instructions document: the file bytes together with their extension
 * and MIME type, keyed by the opportunity id. All are plain nullable properties.
 */
package com.belvaren.InFlowSuiteCustomization.Grants_gov.CustomerDefinedClasses.valueObject.opportunity;

import java.io.Serializable;

/**
 * The instructions document of one opportunity, keyed by its opportunityID, with the file extension and MIME type.
 */
public class TInstructions implements Serializable {
    private Long opportunityID;
    private byte[] instructions;
    private String extension;
    private String mimetype;

    public Long getOpportunityID() {
        return opportunityID;
    }

    public void setOpportunityID(Long opportunityID) {
        this.opportunityID = opportunityID;
    }

    public byte[] getInstructions() {
        // Returns the stored array itself, so a caller that changes it changes this object's
        // content.
        return instructions;
    }

    public void setInstructions(byte[] instructions) {
        // Keeps the given array, not a copy, so later changes the caller makes to it show up here.
        this.instructions = instructions;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }
}
